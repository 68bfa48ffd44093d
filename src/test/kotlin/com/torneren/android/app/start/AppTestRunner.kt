/*
 * Resets the app's process-wide state around each test by reflection through the sandbox's class
 * loader, the loader whose copies of these classes the test uses. beforeTest turns on
 * content-provider installation and resets before the Application is created. afterTest resets
 * again so the next test in the same sandbox starts clean. Each reset stops Koin, clears the push
 * SDK's singletons and then empties the event bus.
 */
package com.torneren.android.app.start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric's runner for the tests that run the manifest's Application: as Android does, the
 * manifest's content providers (Firebase's and androidx.startup's) are installed before the
 * Application starts; and each test's Application starts as in a new process: with no Koin, no
 * push SDK (nor its activity tracker), and with no subscribers or sticky events left on the app's
 * event bus by an earlier test, nor a main-thread delivery of one pending. The bus is
 * cleared only where it exists: made before the main looper, it would deliver nothing on the main thread.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is reached by reflection on the environment's runtime class. It must run
        // before super.beforeTest, which creates the Application.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
        newProcess(sandbox.robolectricClassLoader)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // The test class was loaded by the sandbox loader, so this reaches the same static state
        // the test used.
        newProcess(bootstrappedMethod.declaringClass.classLoader)
        super.afterTest(method, bootstrappedMethod)
    }

    private fun newProcess(loader: ClassLoader) {
        val koin = loader.loadClass("org.koin.core.context.GlobalContext")
        // stopKoin on GlobalContext's object instance clears the global Koin, so the next
        // Application's startKoin does not fail on one already started.
        koin.getMethod("stopKoin").invoke(koin.getField("INSTANCE").get(null))
        for (singleton in listOf("com.velsarix.android.PushSDK", "com.velsarix.android.ActivityLifecycleTracker")) {
            // Sets each class's private static instance field to null, so the next start builds a
            // new instance.
            loader.loadClass(singleton).getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val busClass = loader.loadClass("com.torneren.android.app.support.events.HTVEventBus")
        // This reads the lazy delegate field behind default; unlike reading default, it does not
        // create the bus.
        val made = busClass.getDeclaredField("default\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!made.isInitialized()) return
        val bus = made.value
        val eventBus = loader.loadClass("org.greenrobot.eventbus.EventBus")
        val subscribers = eventBus.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>
        // The keys are copied to a list first, because unregister removes entries from the map
        // being walked.
        subscribers.keys.toList().forEach { eventBus.getMethod("unregister", Any::class.java).invoke(bus, it) }
        eventBus.getMethod("removeAllStickyEvents").invoke(bus)
        // A delivery that the last test's looper reset dropped would leave the main poster waiting for it.
        val mainPoster = eventBus.getDeclaredField("mainThreadPoster").apply { isAccessible = true }.get(bus) ?: return
        // With handlerActive cleared, the next main-thread post schedules a new delivery.
        mainPoster.javaClass.getDeclaredField("handlerActive").apply { isAccessible = true }.setBoolean(mainPoster, false)
    }
}
