package com.torneren.android.app.drawer

import com.torneren.android.app.activity.HTVMainAppbarActivity

/**
 * Base of the feed screens, between the appbar screens and [com.torneren.android.app.feed.BaseFeedActivity]:
 * the feeds are the screens reached from the main menu.
 */
abstract class MainDrawerActivity : HTVMainAppbarActivity()
