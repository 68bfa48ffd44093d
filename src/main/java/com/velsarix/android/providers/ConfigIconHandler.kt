package com.velsarix.android.providers

import com.velsarix.android.models.PNApplicationConfig

/**
 * Runs after a fetched config has been stored. When the config has a small icon URL, it starts a
 * background download that scales, saves and records the icon. It then passes the config to
 * onComplete without waiting for that download.
 */
class ConfigIconHandler(
    private val provider: ApplicationConfigProvider,
    private val onComplete: (PNApplicationConfig) -> Unit
) : (PNApplicationConfig) -> Unit {
    override fun invoke(cfg: PNApplicationConfig) {
        val smallIconUrl = cfg.smallIconUrl
        if (smallIconUrl != null) {
            RemoteImageLoader.loadAsync(
                IconPathAssigner(provider),
                provider.context,
                smallIconUrl,
                saveBitmap = true,
                IconScaler(provider),
                IconDownloadLogger
            )
        }
        onComplete(cfg)
    }

}
