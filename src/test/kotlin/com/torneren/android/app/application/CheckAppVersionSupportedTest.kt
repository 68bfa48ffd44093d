/*
 * Runs CheckAppVersionSupported against a fake AppConfigManager whose config sets only the Android
 * minimum. Versions compare number by number, not as strings. "5.7.9" is below this build because
 * 9 < 90, and "5.10.0" is above it because 10 > 7. A missing or non-numeric minimum yields
 * Either.Left.
 */
package com.torneren.android.app.application

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** This build (5.7.90) is supported when the config's Android minimum is not above it. */
class CheckAppVersionSupportedTest {

    /**
     * Each call builds a new checker over a fresh config. article_ad_mrec_sizes is set only so
     * that AppConfig can be constructed.
     */
    private fun check(androidMin: String?): Either<Throwable, Boolean> =
        CheckAppVersionSupported(object : AppConfigManager {
            override val appConfig = AppConfig(article_ad_mrec_sizes = emptyList(), platform_support = AppConfig.PlatformSupport(androidMin))
            override fun initialize() = Unit
        }).execute()

    @Test
    fun versionsAreComparedAsSemver() {
        assertEquals(true, check("5.7.90").rightOrNull())
        assertEquals(true, check("5.7.9").rightOrNull())
        assertEquals(false, check("5.7.91").rightOrNull())
        assertEquals(false, check("5.10.0").rightOrNull())
    }

    @Test
    fun missingOrInvalidMinimumIsAnError() {
        assertTrue(check(null) is Either.Left)
        assertTrue(check("five") is Either.Left)
    }
}
