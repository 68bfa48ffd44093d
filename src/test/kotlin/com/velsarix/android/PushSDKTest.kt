package com.velsarix.android

import android.os.Looper
import com.torneren.android.app.R
import com.velsarix.server.startConfigServer
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [PlayServicesPresent::class])
class PushSDKTest {

    @Test
    fun setConfigurationFetchesItsConfigFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val port = URL(app.getString(R.string.velsarix_config_host)).port
        val server = startConfigServer(File("stubs/com/velsarix/server/velsarix-config.json"), port)
        try {
            PushSDK.setConfiguration("velsarix-test-key", app)
            val settings = PNSettingsManager.getInstance(app)
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (settings.getAppConfig() != null) break
                Thread.sleep(100)
            }
            assertEquals(4107, settings.getAppConfig()?.appId)
        } finally {
            server.stop(0)
        }
    }
}
