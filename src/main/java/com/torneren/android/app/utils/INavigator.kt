/*
 * Declares the app's navigation contract, with one call per destination. Each call takes a Context
 * or activity plus the content, id, URL or flag needed to open an app screen, an external app, the
 * browser, the phone dialer or the system settings. Callers depend only on this interface, and the
 * concrete launching logic lives in whatever class implements it. Four launchers return a Boolean,
 * and the rest return nothing.
 */
package com.torneren.android.app.utils

import android.app.Activity
import android.content.Context

import com.elnefen.magnumapi.network.model.content.Author
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.Gallery
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.application.HTVActivity

interface INavigator {
    /* Activity launching helpers */
    fun launchBrowser(ctx: Context, url: String?): Boolean
    fun launchBrowser(ctx: Context, url: String?, newTask: Boolean): Boolean
    fun openPhoneDialer(ctx: Context, number: String)
    fun startMainActivity(ctx: Context)
    fun startPushSettingsActivity(ctx: Context)
    fun startWeatherActivity(context: Context)
    fun startWeatherAlertsActivity(context: Context)
    fun startSearchLocationActivity(context: Context)
    fun openAppSystemSettings(context: Context)
    /**
     * Default arguments declared here apply to calls made through INavigator. Overriding
     * implementations cannot redeclare them, so fromMap and the other defaults hold unless the
     * caller passes a value.
     */
    fun startArticleDetailActivity(context: Context, coid: Int, fromMap: Boolean = false)
    fun startFullScreenVideo(context: Context, video: DetailContent)
    fun startBrowseDetailActivity(context: HTVActivity, content: Content)
    fun startBrowseDetailActivity(context: HTVActivity, item: MediaStub)
    /**
     * All three startBrowseDetailActivity overloads take an HTVActivity rather than a plain
     * Context. This one takes a nullable content type and link URL alongside the content id.
     */
    fun startBrowseDetailActivity(activity: HTVActivity, type: ContentType?, coid: Int, linkUrl: String?)
    fun startBrowseGalleryActivity(context: Context, gallery: Gallery)
    fun startAuthorDetailActivity(context: Context, author: AuthorStub)
    fun startAuthorDetailActivity(context: Context, author: Author)
    fun startVersionSunsetActivity(context: Context)
    fun startClosingsActivity(context: Context)
    fun startWebViewActivity(context: Context, title: String, url: String)
    fun startWeatherAlertsActivity(context: Context, title: String, adTag: String)
    fun startHurricaneActivity(context: Context, item: MediaStub)
    fun startNowcastActivity(context: Context)
    fun startSevereWeatherAlertsActivity(context: Context, askLocation: Boolean = false)
    fun startUtilityMapActivity(context: Context, contentIdToFocusAtStart: Int? = null)
    /**
     * Takes an Activity rather than a Context, together with a requestCode for the caller to match
     * when the result comes back.
     */
    fun startLocationDisclaimerActivityForResult(context: Activity, requestCode: Int, needBgPermissionToo: Boolean)
    fun closeApplication(activity: Activity?)

    fun startArticleHistoryTestActivity(ctx: Context)

    fun launchFacebookByIdentifier(ctx: Context, fbIdentifier: String?)
    fun launchPlaystoreAppPage(ctx: Context): Boolean
    fun launchTwitterByIdentifier(ctx: Context, twitterUsername: String?): Boolean
    fun enlargeImage(context: Context, url: String)
    fun enlargeImage(context: Context, imageStubs: Collection<ImageStub>)
}
