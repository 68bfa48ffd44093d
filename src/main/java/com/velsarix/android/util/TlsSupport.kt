/*
 * Updates the security provider through Google Play services, then creates a TLSv1.2 SSLContext
 * and an engine from it; any exception is only logged, so the caller continues either way.
 */
package com.velsarix.android.util

import android.content.Context
import com.google.android.gms.security.ProviderInstaller
import com.velsarix.android.PushLogger
import javax.net.ssl.SSLContext

internal object TlsSupport {
	@Suppress("SwallowedException")
	fun installSecurityProvider(context: Context) {
		try {
			ProviderInstaller.installIfNeeded(context)
			val sslContext = SSLContext.getInstance("TLSv1.2")
			// Null key managers, trust managers and random source select the platform defaults.
			sslContext.init(null, null, null)
			sslContext.createSSLEngine()
		} catch (e: Exception) {

			PushLogger.logger.error(e.stackTraceToString())
		}
	}
}
