/*
 * Puts every subclass's content view inside a drawer layout and fills the drawer's list from the
 * app config menu that arrives over the event bus. setContentView must run before the first config
 * event, because the subscriber writes to menuList. Registration only happens in onStart.
 * menuItems is the flat list behind both the adapter and the click listener, so a tapped position
 * maps straight back to its item.
 */
package com.torneren.android.app.drawer

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.torneren.android.app.R
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.support.events.AppConfigUpdatedEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.elnefen.magnumapi.network.model.config.MenuItem as ConfigMenuItem

/**
 * Base of the feed screens, between the appbar screens and [com.torneren.android.app.feed.BaseFeedActivity]:
 * the feeds are the screens reached from the main menu, which a navigation drawer around their
 * content holds: the items of the current app config's menu, each with its subsection under it.
 */
abstract class MainDrawerActivity : HTVMainAppbarActivity() {
    /** Whether the appbar's home button opens the main menu (the main feed) instead of going up. */
    protected open val homeOpensMainMenu = false

    /**
     * Set in setContentView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var drawer: DrawerLayout
    private lateinit var menuList: ListView
    /**
     * Each top item is followed by its subsection items; a menu of A (with a1 and a2) and B gives
     * A, a1, a2, B, so tapping position 2 opens a2.
     */
    private var menuItems = emptyList<ConfigMenuItem>()

    override fun setContentView(view: View?) {
        // Inflated with no parent because it becomes the activity's content root through
        // super.setContentView below.
        drawer = layoutInflater.inflate(R.layout.activity_main_drawer, null) as DrawerLayout
        drawer.requireViewById<FrameLayout>(R.id.mainDrawerContent).addView(view)
        menuList = drawer.requireViewById(R.id.mainDrawerMenu)
        menuList.setOnItemClickListener { _, _, position, _ ->
            drawer.closeDrawer(GravityCompat.START)
            // menuItems is read at click time, so a tap always uses the latest config's list.
            deeplinkSolver.handleMenuItem(this, menuItems[position])
        }
        // super receives the drawer, so the subclass's view lives inside the drawer's content
        // frame.
        super.setContentView(drawer)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only when homeOpensMainMenu is true is the up arrow shown, and it is replaced by the
        // drawer arrow icon.
        if (homeOpensMainMenu) supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(DrawerArrowDrawable(this@MainDrawerActivity))
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so updates arrive only while the screen is started, and each start
        // refills the menu.
        registerToEventBus()
    }

    override fun onStop() {
        unregisterFromEventBus()
        super.onStop()
    }

    /** Sticky: the menu of the current config arrives on registering, then each new one. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAppConfigUpdated(event: AppConfigUpdatedEvent) {
        val items = event.appConfig.menu.orEmpty()
        // Membership uses the items' equals, so a top-level entry equal to some subsection entry
        // is indented too.
        val subsections = items.flatMap { it.subsection.orEmpty() }.toSet()
        menuItems = items.flatMap { listOf(it) + it.subsection.orEmpty() }
        // A null text shows as an empty row; each event replaces the whole adapter.
        menuList.adapter = object : ArrayAdapter<String>(this, R.layout.main_drawer_menu_item, menuItems.map { it.text.orEmpty() }) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                super.getView(position, convertView, parent).apply {
                    // Subsection entries are indented under their item.
                    val start = if (menuItems[position] in subsections) paddingTop * 3 else paddingTop
                    // Start padding is computed from paddingTop, not from the current start
                    // padding, so reusing a view never adds indent twice; with paddingTop 12, a
                    // subsection gets 36 and a top item 12.
                    setPaddingRelative(start, paddingTop, paddingEnd, paddingBottom)
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Falls through to super either way, so super's own handling of home still runs.
        if (item.itemId == android.R.id.home && homeOpensMainMenu) drawer.openDrawer(GravityCompat.START)
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START) else super.onBackPressed()
    }
}
