/*
 * Turns navigation requests into started screens, external links, system intents or a process
 * exit, from one singleton that implements INavigator. Most methods build an Intent with a few
 * string extras and start it at once. Others first search the app config menu through
 * MenuItemFinder and hand any match to DeeplinkSolver, falling back to fixed titles, ad tags or a
 * browser. startBrowseDetailActivity sends content to a screen by its ContentType. The only shared
 * state is four dependencies injected lazily through Koin, so Koin must be running before the
 * first call that reads one of them.
 */
package com.torneren.android.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import com.elnefen.android.hub.LOG_TAG
import com.elnefen.magnumapi.network.model.config.MenuItem
import com.elnefen.magnumapi.network.model.config.MenuType
import com.elnefen.magnumapi.network.model.content.Author
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.Gallery
import com.elnefen.magnumapi.network.model.content.HtmlContent
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.activity.FullScreenVideoActivity
import com.torneren.android.app.activity.HtvWebViewActivity
import com.torneren.android.app.activity.HurricaneImageActivity
import com.torneren.android.app.activity.UtilityMapActivity
import com.torneren.android.app.activity.ZoomImageActivity
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.ui.SettingsActivity
import com.torneren.android.app.feature_settings.ui.push.PushCustomizationsActivity
import com.torneren.android.app.feature_settings.ui.push.PushSettingsActivity
import com.torneren.android.app.feature_severe_weather.SevereWeatherAlertsActivity
import com.torneren.android.app.feature_sunset.SunsetActivity
import com.torneren.android.app.feed.custom.CustomFeedActivity
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapState
import com.torneren.android.app.feed.weather.WeatherActivity
import com.torneren.android.app.utils.content.getHighestQualityCrop
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import com.torneren.android.feature_article_details.ui.historyDebug.ArticleHistoryTestActivity
import com.torneren.android.feature_author_details.data.AuthorDetailsMapper
import com.torneren.android.feature_author_details.domain.AuthorDetails
import com.torneren.android.feature_author_details.ui.AuthorDetailActivity
import com.torneren.android.feature_closings.ui.ClosingsActivity
import com.torneren.android.feature_gallery.ui.BrowseGalleryActivity
import com.torneren.android.feature_location_disclaimer.ui.LocationDisclaimerActivity
import com.torneren.android.feature_nowcast.ui.NowcastActivity
import com.torneren.android.feature_search.ui.SearchActivity
import com.torneren.android.feature_search_location.ui.SearchLocationActivity
import com.torneren.android.feature_weather_alerts.ui.AlertsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.system.exitProcess

object Navigator: INavigator, KoinComponent {

    /**
     * Resolved from Koin on first access, not when the object loads; the other three fields below
     * work the same way.
     */
    private val deeplinkSolver by inject<DeeplinkSolver>()
    private val authorMapper by inject<AuthorDetailsMapper>()
    private val appConfigManager by inject<AppConfigManager>()
    private val brazeAnalytics by inject<BrazeAnalytics>()


    /**
     * CLEAR_TOP with SINGLE_TOP means that if MainActivity is already in the task, the screens
     * above it are closed and the existing instance gets the intent through onNewIntent instead of
     * being created again.
     */
    override fun startMainActivity(ctx: Context) {
        Intent(ctx, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ctx.startActivity(this)
        }
    }

    /**
     * The result comes back to the given activity's onActivityResult under requestCode, so the
     * caller must handle that code there.
     */
    fun startUtilityMapActivity(activity: Activity, utilityMapState: UtilityMapState, requestCode: Int) {
        activity.startActivityForResult(UtilityMapActivity.createIntent(activity, utilityMapState), requestCode)
    }

    override fun startUtilityMapActivity(context: Context, contentIdToFocusAtStart: Int?) {
        context.startActivity(UtilityMapActivity.createIntent(context, contentIdToFocusAtStart))
    }

    fun startSettingsActivity(context: Context) {
        context.startActivity(SettingsActivity.createIntent(context))
    }

    @JvmStatic
    fun startSearchActivity(context: Context, title: String, adTag: String) {
        Intent(context, SearchActivity::class.java).apply {
            putExtra("appBarTitle", title)
            putExtra("adTag", adTag)
            context.startActivity(this)
        }
    }

    @JvmStatic
    fun startFeedActivity(context: Context, endpoint: String, adTag: String?) {
        Intent(context, CustomFeedActivity::class.java).apply {
            putExtra("feedType", endpoint)
            putExtra("adTag", adTag ?: "")
            context.startActivity(this)
        }
    }

    /**
     * Passes a null ad tag, which the overload below turns into an empty string.
     */
    override fun startWeatherActivity(context: Context) {
        startWeatherActivity(context, null)
    }

    fun startWeatherActivity(context: Context, adTag: String?) {
        Intent(context, WeatherActivity::class.java).apply {
            putExtra("adTag", adTag ?: "")
            context.startActivity(this)
        }
    }

    override fun startWeatherAlertsActivity(context: Context, title: String, adTag: String) {
        context.startActivity(AlertsActivity.createIntent(context, title, adTag))
    }

    /**
     * Uses the first menu item of type alerts for the title and ad tag. If the config or menu is
     * missing, or holds no such item, "Alerts" and "weather/alerts" are used instead.
     */
    override fun startWeatherAlertsActivity(context: Context) {
        val menuItem = MenuItemFinder.getFirstMenuItemOfType(appConfigManager.appConfig?.menu, MenuType.alerts)
        val title = menuItem?.text ?: "Alerts"
        val adTag = menuItem?.ad_tag ?: "weather/alerts"
        startWeatherAlertsActivity(context, title, adTag)
    }

    fun startClosingsActivity(context: Context, title: String, adTag: String) {
        context.startActivity(ClosingsActivity.createIntent(context, title, adTag))
    }

    /**
     * Works like the alerts overload above, but with the closings menu type and "Closings" /
     * "weather/closings" as the fallbacks.
     */
    override fun startClosingsActivity(context: Context) {
        val menuItem = MenuItemFinder.getFirstMenuItemOfType(appConfigManager.appConfig?.menu, MenuType.closings)
        val title = menuItem?.text ?: "Closings"
        val adTag = menuItem?.ad_tag ?: "weather/closings"
        startClosingsActivity(context, title, adTag)
    }

    /**
     * Looks for a menu item in three steps, each tried only if the one before found nothing: an
     * endpoint equal to url, then the ad tag "weather/radar", then the deeplink
     * "native/weather/radar". A match goes to DeeplinkSolver. With no match, the radar event is
     * recorded and url opened through browse. If there is no match and url is null, nothing
     * happens.
     */
    fun startInteractiveRadar(context: Context, menu: List<MenuItem>?, url: String?) {
        val itemForEndpoint = MenuItemFinder.getMenuItemWithMatchingEndpoint(menu, url)
            ?: MenuItemFinder.getMenuItemWithMatchingAdtag(menu, "weather/radar")
                    ?: MenuItemFinder.getMenuItemWithMatchingDeeplink(menu, "native/weather/radar")
        if (itemForEndpoint == null) {
            if (url != null) {
                brazeAnalytics.checkedRadar()
                browse(context, url)
            }
        } else {
            deeplinkSolver.handleMenuItem(context, itemForEndpoint)
        }
    }

    /**
     * Nullable title, content and adTag are stored as empty strings, so HtvWebViewActivity always
     * gets all four extras. contentType decides whether content is read as a URL or a content id.
     */
    fun startWebViewActivity(context: Context, title: String? = null, contentType: HtvWebViewActivity.Type, content: String?, adTag: String? = null) {
        Intent(context, HtvWebViewActivity::class.java).apply {
            putExtra("appBarTitle", title ?: "")
            putExtra("arg_type", contentType)
            putExtra("webLinkContent", content ?: "")
            putExtra("adTag", adTag ?: "")
            context.startActivity(this)
        }
    }

    /**
     * Checks connectivity first: when offline, only a short toast appears and the screen is not
     * started.
     */
    override fun startNowcastActivity(context: Context) {
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, "Connection offline", Toast.LENGTH_SHORT).show()
        } else {
            context.startActivity(Intent(context, NowcastActivity::class.java))
        }
    }

    @JvmStatic
    fun startFullScreenVideo(context: Context, coid: Int) {
        Intent(context, FullScreenVideoActivity::class.java).apply {
            putExtra("itemId", coid)
            context.startActivity(this)
        }
    }

    override fun startFullScreenVideo(context: Context, video: DetailContent) {
        Intent(context, FullScreenVideoActivity::class.java).apply {
            putExtra("serializableVideo", video)
            context.startActivity(this)
        }
    }

    override fun startArticleDetailActivity(context: Context, coid: Int, fromMap: Boolean) {
        context.startActivity(ArticleDetailActivity.createIntent(context, coid, fromMap))
    }

    /**
     * Finds the custom alerts menu item by endpoint "alerts-custom", then ad tag "utility/alerts",
     * then deeplink "native/alerts-custom". If none matches, the call does nothing at all.
     */
    fun startPushCustomizeActivity(context: Context) {
        val menu = appConfigManager.appConfig?.menu
        val itemForAdTag = MenuItemFinder.getMenuItemWithMatchingEndpoint(menu,"alerts-custom")
            ?: MenuItemFinder.getMenuItemWithMatchingAdtag(menu,"utility/alerts")
                    ?: MenuItemFinder.getMenuItemWithMatchingDeeplink(menu, "native/alerts-custom")
        if (itemForAdTag != null) {
            deeplinkSolver.handleMenuItem(context, itemForAdTag)
        }
    }

    @JvmStatic
    fun startPushCustomizeActivity(context: Context, adTag: String) {
        Intent(context, PushCustomizationsActivity::class.java).apply {
            // Assigning flags replaces any earlier flags, so CLEAR_TOP is the only one set. An
            // existing PushCustomizationsActivity in the task has the screens above it closed.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("adTag", adTag)
            context.startActivity(this)
        }
    }

    /**
     * Both public author overloads map their input to AuthorDetails with authorMapper, then start
     * the detail screen through the private overload below.
     */
    override fun startAuthorDetailActivity(context: Context, author: AuthorStub) {
        startAuthorDetailActivity(context, authorMapper.map(author))
    }

    override fun startAuthorDetailActivity(context: Context, author: Author) {
        startAuthorDetailActivity(context, authorMapper.map(author))
    }

    private fun startAuthorDetailActivity(context: Context, author: AuthorDetails) {
        context.startActivity(AuthorDetailActivity.createIntent(context, author))
    }

    override fun startBrowseGalleryActivity(context: Context, gallery: Gallery) {
        Intent(context, BrowseGalleryActivity::class.java).apply {
            putExtra("serializableGallery", gallery)
            context.startActivity(this)
        }
    }

    override fun startHurricaneActivity(context: Context, item: MediaStub) {
        context.startActivity(HurricaneImageActivity.createIntent(context, item))
    }

    /**
     * Only HtmlContent has a url. Other content passes an empty string rather than null, so for a
     * link type the menu lookup below still runs, using "".
     */
    override fun startBrowseDetailActivity(context: HTVActivity, content: Content) {
        if (content is HtmlContent) {
            startBrowseDetailActivity(context, content.type, content.coid, content.url)
        } else {
            startBrowseDetailActivity(context, content.type, content.coid, "")
        }
    }

    override fun startBrowseDetailActivity(context: HTVActivity, item: MediaStub) {
        startBrowseDetailActivity(context, item.type, item.coid, item.link_url)
    }

    /**
     * Chooses the target by type. link opens a matching menu item in the web view, or the browser
     * if nothing matches. The article-like types open the article detail screen by coid. html goes
     * to the browser. A null or any other type only shows a toast.
     */
    override fun startBrowseDetailActivity(activity: HTVActivity, type: ContentType?, coid: Int, linkUrl: String?) {
        when (type) {
            ContentType.link -> {
                // A null linkUrl for a link type is ignored without any feedback.
                if (linkUrl != null) {
                    // The !! needs the app config to be loaded; if it is null this line throws
                    // before any lookup.
                    val items = (activity.app.appConfig!!).menu
                    val matchingMenuItem = MenuItemFinder.getMenuItemWithMatchingEndpoint(items, linkUrl)
                    if (matchingMenuItem == null) {
                        launchBrowser(activity, linkUrl)
                    } else {
                        // A webview menu item opens its endpoint as a URL. Any other menu type
                        // opens its coid as text with type COID, so coid 42 is sent as "42".
                        val (infoType, info) = when (matchingMenuItem.type) {
                            com.elnefen.magnumapi.network.model.config.MenuType.webview ->
                                HtvWebViewActivity.Type.URL to matchingMenuItem.endpoint
                            else ->
                                HtvWebViewActivity.Type.COID to matchingMenuItem.coid.toString()
                        }
                        startWebViewActivity(activity, matchingMenuItem.text, infoType, info, matchingMenuItem.ad_tag)
                    }
                }
            }
            ContentType.article,
            ContentType.listicle,
            ContentType.video,
            ContentType.livevideo,
            ContentType.gallery,
            ContentType.image,
            ContentType.dataviz ->
                startArticleDetailActivity(activity, coid)
            ContentType.html ->
                launchBrowser(activity, linkUrl)
            null ->
                Toast.makeText(activity, "null content type", Toast.LENGTH_SHORT).show()
            else ->
                Toast.makeText(activity, "$type not yet supported", Toast.LENGTH_SHORT).show()
        }
    }

    override fun launchBrowser(ctx: Context, url: String?): Boolean {
        return launchBrowser(ctx, url, false)
    }

    /**
     * A null url is passed on as an empty string. The Boolean result comes straight from browse.
     */
    override fun launchBrowser(ctx: Context, url: String?, newTask: Boolean): Boolean {
        return browse(ctx, url ?: "", newTask)
    }

    /**
     * Surrounding whitespace is trimmed before the tel: URI is built; inner spaces stay.
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     */
    override fun openPhoneDialer(ctx: Context, number: String) {
        Uri.parse("tel:${number.trim()}").let { dialUrl ->
            ctx.startActivity(Intent(Intent.ACTION_DIAL, dialUrl))
        }
    }

    /**
     * Expression body: returns the Boolean from launchBrowser for the fixed store URL.
     */
    override fun launchPlaystoreAppPage(ctx: Context) =
        launchBrowser(ctx, "https://play.google.com/store/apps/details?id=com.elnefen.android.wlwt")

    override fun startSevereWeatherAlertsActivity(context: Context, askLocation: Boolean) {
        context.startActivity( Intent(context, SevereWeatherAlertsActivity::class.java).apply {
            putExtra("askLocation", askLocation)
        })
    }

    /**
     * NEW_TASK with CLEAR_TASK removes the whole existing task, so the sunset screen becomes its
     * root and Back cannot return to earlier screens.
     */
    override fun startVersionSunsetActivity(context: Context) {
        context.startActivity( Intent(context, SunsetActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } )
    }

    /**
     * The assignment sets NEW_TASK as the only flag, which lets this start from a Context that is
     * not an Activity.
     */
    fun startLocationDisclaimerActivity(context: Context) {
        context.startActivity( Intent(context, LocationDisclaimerActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } )
    }

    /**
     * needBgPermissionToo is passed into the intent built by
     * LocationDisclaimerActivity.createIntent. The outcome returns to this activity under
     * requestCode.
     */
    override fun startLocationDisclaimerActivityForResult(
        context: Activity,
        requestCode: Int,
        needBgPermissionToo: Boolean
    ) {
        context.startActivityForResult(LocationDisclaimerActivity.createIntent(context, needBgPermissionToo), requestCode)
    }

    /**
     * The package name is written into the URI here, not read from the context, so the settings
     * page shown is always the one for that fixed package.
     */
    override fun openAppSystemSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.elnefen.android.wlwt")))
    }

    /**
     * Order matters: the home screen is launched and the activity finished first, then exitProcess
     * ends the process, so nothing after it runs. With a null activity, only the process exit
     * happens.
     */
    override fun closeApplication(activity: Activity?) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity?.startActivity(intent)
        activity?.finish()
        exitProcess(0)
    }

    override fun startWebViewActivity(context: Context, title: String, url: String) {
        startWebViewActivity(context, title, HtvWebViewActivity.Type.URL, url, null)
    }

    override fun launchFacebookByIdentifier(ctx: Context, fbIdentifier: String?) {
        // A null identifier returns without opening anything, since this method has no result to
        // report failure.
        if (fbIdentifier == null) return
        launchBrowser(ctx, "https://facebook.com/$fbIdentifier")
    }

    override fun launchTwitterByIdentifier(ctx: Context, twitterUsername: String?): Boolean {
        if (twitterUsername == null) {
            return false
        } else {
            val tried = launchBrowser(ctx, "twitter://user?screen_name=$twitterUsername", true)
            if (!tried) {
                return launchBrowser(ctx, "https://twitter.com/$twitterUsername")
            } else {
                return tried
            }
        }
    }

    override fun startSearchLocationActivity(context: Context) {
        context.startActivity(SearchLocationActivity.createIntent(context))
    }

    override fun startArticleHistoryTestActivity(ctx: Context) {
        ctx.startActivity(Intent(ctx, ArticleHistoryTestActivity::class.java))
    }

    override fun startPushSettingsActivity(ctx: Context) {
        ctx.startActivity(Intent(ctx, PushSettingsActivity::class.java))
    }

    override fun enlargeImage(context: Context, url: String) {
        context.startActivity(ZoomImageActivity.createIntent(context, url))
    }

    /**
     * Picks the highest quality crop and opens it only when the crop exists and its url is neither
     * null nor empty. Otherwise the call does nothing.
     */
    override fun enlargeImage(context: Context, imageStubs: Collection<ImageStub>) {
        val highestQualityCrop = getHighestQualityCrop(imageStubs)
        if (highestQualityCrop != null) {
            val url = highestQualityCrop.url
            if (url != null) {
                // Written to standard output with println rather than through Android's Log,
                // prefixed with LOG_TAG.
                println("$LOG_TAG D: highest resolution crop: $highestQualityCrop")
                if (url.isNotEmpty()) {
                    enlargeImage(context, url)
                }
            }
        }
    }

}
