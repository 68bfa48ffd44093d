/*
 * Reads the advertising ID and limit-ad-tracking flag by binding to the Google Play services
 * identifier service and calling it over Binder directly. getAdvertisingInfo first checks that the
 * Play Store and Google Play services are present, then binds with a ServiceConnectionBinder. It
 * blocks on that binder's queue until onServiceConnected hands over the IBinder.
 * ReqBinder.asInterface wraps that IBinder in a Req, and ReqHandler marshals each call into
 * Parcels. Any failure yields null.
 */
package com.sydalor.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import java.util.concurrent.LinkedBlockingQueue

object AdvertisingIdClient {
    class Info(
        val limitAdTracking: Boolean,
        val id: String?
    )

    fun getAdvertisingInfo(context: Context): Info? {
        /**
         * The take() below waits for onServiceConnected, which Android delivers on the main
         * thread, so calling from there could never return.
         */
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot be called from the main thread")
        }
        val connection = try {
            // Throws if the Play Store package is missing, and the catch turns that into a null
            // result before any binding.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            if (isGmsEnabled(context)) {
                val binder = ServiceConnectionBinder()
                val intent = Intent("com.google.android.gms.ads.identifier.service.START")
                intent.setPackage("com.google.android.gms")
                // A false bindService result means no connection will arrive, so null skips the
                // blocking wait.
                if (context.bindService(intent, binder, Context.BIND_AUTO_CREATE)) binder else null
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        } ?: return null
        try {
            // take() blocks until the service connects, and the !! turns a null interface into an
            // exception caught below.
            val ilet = Req.ReqBinder.asInterface(connection.binderQueue.take())!!
            val advertisingId = ilet.getId()
            val limitAdTracking = ilet.isLimitAdTracking()
            return Info(limitAdTracking, advertisingId)
        } catch (e: Throwable) {
            return null
        } finally {
            // Runs after success and failure alike, so the binding made above is released once its
            // binder has been taken.
            context.unbindService(connection)
        }
    }

    /**
     * False when Google Play services is missing or the lookup fails, not only when it is
     * disabled.
     */
    fun isGmsEnabled(context: Context) = try {
        context.packageManager.getApplicationInfo("com.google.android.gms", 0).enabled
    } catch (e: Throwable) {
        false
    }

    interface Req : IInterface {
        fun isLimitAdTracking(): Boolean
        fun getId(): String?

        abstract class ReqBinder : Binder(), Req {
            public companion object  {
                fun asInterface(binder: IBinder?): Req? {
                    if (binder == null) return null
                    val iInterface = binder.queryLocalInterface(DESCRIPTOR)
                    // An in-process object that already implements Req is used as it is, and
                    // otherwise calls go through the ReqHandler proxy.
                    return if (iInterface is Req) iInterface else ReqHandler(binder)
                }
                private const val DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
            }
            class ReqHandler(val binder: IBinder) : Req {
                override fun asBinder() = binder
                @Throws(RemoteException::class)
                override fun getId(): String? {
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    return try {
                        data.writeInterfaceToken(ReqBinder.DESCRIPTOR)
                        binder.transact(1, data, reply, 0)
                        // Rethrows any exception the remote side wrote into the reply before the
                        // result is read.
                        reply.readException()
                        reply.readString()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                }
                @Throws(RemoteException::class)
                override fun isLimitAdTracking(): Boolean {
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    return try {
                        data.writeInterfaceToken(ReqBinder.DESCRIPTOR)
                        data.writeInt(1)
                        binder.transact(2, data, reply, 0)
                        reply.readException()
                        // Any non-zero int in the reply counts as tracking limited.
                        reply.readInt() != 0
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                }
            }
        }
    }

    class ServiceConnectionBinder : ServiceConnection {
        var consumed = false
        private val _binderQueue = LinkedBlockingQueue<IBinder>()

        // The queue may only be taken from once per connection.
        val binderQueue get() = if (consumed) throw IllegalStateException() else {
            consumed = true
            _binderQueue
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // put on this unbounded queue does not wait, so the binder is ready as soon as
                // take() runs.
                _binderQueue.put(service)
            } catch (_: InterruptedException) {}
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

}
