/*
 * An event holding one AppConfig for bus subscribers.
 */
package com.torneren.android.app.support.events

import com.elnefen.magnumapi.network.model.config.AppConfig

class AppConfigUpdatedEvent(val appConfig: AppConfig)
