package com.sydalor.core

import io.ktor.client.plugins.cookies.HttpCookies

/// The HttpCookies plugin configuration is where the storage property gets initialized and used
internal object CookieConfigInstaller : (HttpCookies.Config) -> Unit {
    /**
     * Runs when the lazy client is first built; the session manager's storage holds cookies for
     * all requests.
     */
    override fun invoke(config: HttpCookies.Config) {
        config.storage = CoreSessionManager.cookieStorage
    }

}
