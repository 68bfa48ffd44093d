/*
 * Wraps a Firebase message whose data carries two JSON strings, "pn_notification" (title and body)
 * and "pn_data" (all other fields), and builds an Android notification from it. Both strings are
 * parsed once at construction, and the typed getters read from that parsed state, falling back to
 * the Firebase notification block or the message itself. toNotificationCompat reads those getters
 * to set up the open and dismiss intents, channel, colour, icons, badge count, style, silence and
 * actions. Instances come only from the companion's factories, which check the payload first
 * because the init block dereferences both keys without null checks.
 */
package com.velsarix.android.models

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import com.google.firebase.messaging.RemoteMessage
import com.velsarix.android.PNHelpers
import com.velsarix.android.PNNotificationDismissedReceiver
import com.velsarix.android.PNNotificationOpenedReceiver
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.PNSharedPreferences
import com.velsarix.android.PushLogger
import com.velsarix.android.PushSDK
import com.velsarix.android.R
import com.velsarix.android.badge.PNBadge
import com.velsarix.android.enums.PNNotificationBadgeBehavior
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.providers.RemoteImageLoader
import java.io.FileInputStream
import kotlin.math.min
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The constructor is private, so fromData and fromRemoteMessage are the only ways to create an
 * instance, and both run isPNNotificationPayload first.
 */
class PNNotification private constructor(
    internal val context: Context,
    val message: RemoteMessage,
    data: Map<String, String>,
    internal val sdk: PushSDK
) {
    companion object Factory {
        /**
         * ignoreUnknownKeys lets extra payload fields pass without failing decoding of
         * NotificationInternals, the data map or the action list.
         */
        private val JSON = Json {
            ignoreUnknownKeys = true
        }
        private const val TAG = "PNNotification"

        /**
         * Unlike fromRemoteMessage, this takes the data map separately, so the checked and parsed
         * fields can differ from remoteMessage.data.
         */
        internal fun fromData(context: Context, remoteMessage: RemoteMessage, data: Map<String, String>, sdk: PushSDK): PNNotification? {
            if (isPNNotificationPayload(data)) {
                return PNNotification(context, remoteMessage, data, sdk)
            }
            return null
        }

        fun fromRemoteMessage(context: Context, remoteMessage: RemoteMessage, sdk: PushSDK): PNNotification? {
            if (isPNNotificationPayload(remoteMessage.data)) {
                return PNNotification(context, remoteMessage, remoteMessage.data, sdk)
            }
            return null
        }

        /**
         * Only presence and non-blankness are checked; the strings are parsed as JSON later in
         * init, where malformed JSON throws from the constructor.
         */
        fun isPNNotificationPayload(data: Map<String, String>): Boolean {
            return data["pn_data"]?.isNotBlank() == true && data["pn_notification"]?.isNotBlank() == true
        }

        /**
         * Tries the sources in a fixed order and returns the first bitmap that decodes. An http(s)
         * URL goes to RemoteImageLoader, then the classpath, then assets with each extension, then
         * an app drawable. For "logo", it tries the classpath entry "logo", then assets
         * "logo.png", "logo.webp" and so on, then the drawable named logo. A blank string or any
         * Throwable gives null.
         */
        private fun loadBitmap(notification: PNNotification, url: String, callback: IconLoadCallback? = null): Bitmap? {
            if (url.isBlank()) return null

            val path = url.trim()

            // The prefix test is case-sensitive and runs on the trimmed path, but the untrimmed
            // url is what gets passed to the loader.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                return RemoteImageLoader.load(notification.context, url, false, null, callback)
            }

            try {
                val bundled = runCatching {
                    javaClass.classLoader?.getResourceAsStream(path)?.let { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                }.getOrNull()
                if (bundled != null) return bundled

                // The extensions are tried in list order, so if both "x.png" and "x.webp" exist,
                // the png wins.
                for (ext in listOf(".png", ".webp", ".jpg", ".gif", ".bmp")) {
                    val bitmap = runCatching {
                        notification.context.assets.open("$path$ext").use { stream ->
                            BitmapFactory.decodeStream(stream)
                        }
                    }.getOrNull()
                    if (bitmap != null) return bitmap
                }

                // resolveIconResource returns 0 for "not found", which maps to null here.
                val resource = notification.resolveIconResource(url)
                return if (resource != 0) {
                    BitmapFactory.decodeResource(notification.context.resources, resource)
                } else null
            } catch (e: Throwable) {
                return null
            }
        }
    }

    /**
     * Decoded from "pn_notification"; supplies title and body.
     */
    private val internals: NotificationInternals
    var data: HashMap<String, JsonElement> = hashMapOf()
        private set
    /**
     * Recorded once at construction, so it reflects whether the app was in the foreground on
     * receipt, not when the notification is built.
     */
    internal val receivedState: String

    init {
        internals = JSON.decodeFromString(data["pn_notification"]!!)
        this.data = JSON.decodeFromString(data["pn_data"]!!)
        // toNotificationCompat compares this value with the literal "foreground" to force silence.
        receivedState = if (PNHelpers.isAppInForeground(context)) "foreground" else "background"
    }

    /**
     * Decoded again on every access. A missing "pn_actions" or one that fails to decode gives an
     * empty list rather than an error.
     */
    val actions: List<PNNotificationAction>
        get() {
            val actions = data["pn_actions"] ?: return emptyList()
            return runCatching {
                JSON.decodeFromJsonElement<List<PNNotificationAction>>(actions)
            }.getOrDefault(emptyList())
        }

    val accentColor: String?
        get() = data["small_icon_accent_color"]?.jsonPrimitive?.contentOrNull

    /**
     * The count comes first from the Firebase notification block, then from an integer "badge"
     * field. With no count the result is null and no badge is applied. The behaviour is matched
     * case-insensitively; for example, badge 2 with "Increment" gives INCREMENT(2), while a
     * missing or unknown behaviour falls back to SET.
     */
    val badgeConfig: PNBadgeConfig?
        get() {
            val notificationCount = notification?.notificationCount ?: data["badge"]?.jsonPrimitive?.intOrNull

            return if (notificationCount != null) {
                val behaviorString = data["badge_behavior"]?.jsonPrimitive?.contentOrNull?.lowercase()
                val behavior = when (behaviorString) {
                    "set" -> PNNotificationBadgeBehavior.SET
                    "increment" -> PNNotificationBadgeBehavior.INCREMENT
                    else -> PNNotificationBadgeBehavior.SET
                }
                PNBadgeConfig(notificationCount, behavior)
            } else null
        }

    val badgeIconType: Int
        get() = data["badge_icon_size"]?.jsonPrimitive?.intOrNull ?: 1

    val body: String?
        get() = internals.body

    val category: String
        get() = data["category"]?.jsonPrimitive?.contentOrNull ?: "alarm"

    /**
     * Precedence is the Firebase channel, then "channel_id" in data, then the default channel's
     * identifier.
     */
    val channelId: String
        get() = notification?.channelId
            ?: data["channel_id"]?.jsonPrimitive?.contentOrNull
            ?: PNNotificationChannel.DEFAULT_CHANNEL.identifier

    /**
     * Each source counts only if it parses as an Int. A tag "abc" is skipped, and a tag "17" wins
     * over everything else. The final fallback to id means this getter throws whenever id does.
     */
    val collapseKey: Int
        get() = notification?.tag?.toIntOrNull()
            ?: message.collapseKey?.toIntOrNull()
            ?: data["collapse_key"]?.jsonPrimitive?.intOrNull
            ?: id

    val contentWebhookURL: String?
        get() = data["content_webhook_url"]?.jsonPrimitive?.contentOrNull

    val groupId: String
        get() = data["group_id"]?.jsonPrimitive?.contentOrNull ?: "pn_default_group"

    val iconURL: String?
        get() = data["icon"]?.jsonPrimitive?.contentOrNull

    /**
     * Throws if "notification_id" is absent or not an integer, so any caller of id, collapseKey or
     * toSimpleObject depends on it.
     */
    val id: Int
        get() = data["notification_id"]!!.jsonPrimitive.int

    val imageURL: String?
        get() = data["image"]?.jsonPrimitive?.contentOrNull

    /**
     * Required: a missing "landing_url" throws here, and toNotificationCompat parses it into the
     * open intent's data URI.
     */
    val landingURL: String
        get() = data["landing_url"]!!.jsonPrimitive.content

    val meta: PNNotificationMeta?
        get() = data["meta"]?.jsonObject?.let { PNNotificationMeta(it) }

    val notification: RemoteMessage.Notification?
        get() = message.notification

    val piid: String
        get() = data["piid"]!!.jsonPrimitive.content

    /**
     * toNotificationCompat later overrides this on the builder with PRIORITY_HIGH, so this value
     * only survives in toSimpleObject.
     */
    val priority: Int
        get() = notification?.notificationPriority ?: message.priority

    val smallIconURL: String?
        get() = data["small_icon"]?.jsonPrimitive?.contentOrNull

    val title: String
        get() = internals.title ?: "New Content Available"

    val ttl: Int
        get() = message.ttl

    /**
     * Like priority, this is replaced by VISIBILITY_PUBLIC later in toNotificationCompat.
     */
    val visibility: Int
        get() = data["visibility"]?.jsonPrimitive?.intOrNull ?: 1

    /**
     * Besides building the notification, this has a side effect: when badgeConfig is present it
     * rewrites the stored badge count and the launcher badge on every call.
     */
    internal fun toNotificationCompat(context: Context, app: PNApplicationConfig?): android.app.Notification {
        // The whole RemoteMessage travels as an extra, so the receiving side can rebuild this
        // object from it.
        val intent = Intent(context, PNNotificationOpenedReceiver::class.java).apply {
            this.data = Uri.parse(landingURL)
            putExtra("pn_message", this@PNNotification.message)
            putExtra("pn_action", "pn_action_default")
            putExtra("pn_click_behavior", notification?.clickAction)
        }

        // collapseKey is the request code, so notifications sharing a key share one PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces its extras with the newest message.
        val pendingIntent = PendingIntent.getActivity(
            context,
            collapseKey,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val dismissIntent = Intent(context, PNNotificationDismissedReceiver::class.java).apply {
            putExtra("pn_message", this@PNNotification.message)
            putExtra("pn_action", "pn_action_dismiss")
        }

        // The request code is negated, so for a key of 42 the dismiss intent uses -42, and it
        // differs from the open intent's code for any nonzero key.
        val deletePendingIntent = PendingIntent.getBroadcast(
            context,
            -collapseKey,
            dismissIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Use the app config's default channel or fall back to "pn_default_channel"
        val channels = app?.channels ?: emptyList()
        // Uses the first channel marked default in the app config, or the literal when there is no
        // config or no default channel.
        var channelId = channels.find { it.isDefault }?.identifier ?: "pn_default_channel"

        // But if the received notification has a specific non-default channel, respect it
        if (this.channelId != "pn_default_channel") {
            channelId = this.channelId
        }
        val notificationChannelId = channelId

        val builder = NotificationCompat.Builder(context, notificationChannelId)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(deletePendingIntent)
            .setCategory(category)
            .setPriority(priority)
            .setVisibility(visibility)
            .setChannelId(notificationChannelId)
            .setGroup(groupId)

        builder.setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(body)
            .setTicker(body)

        // Apply accent color: server small_icon_accent_color takes precedence,
        // then fall back to the app-wide notificationColor from PNApplicationConfig.
        val effectiveAccentColor = accentColor ?: app?.notificationColor
        if (effectiveAccentColor != null) {
            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Any other string makes it
            // throw IllegalArgumentException, and nothing here catches it.
            builder.setColor(Color.parseColor(effectiveAccentColor))
        }

        // Resolve small icon via IconCompat — supports both drawable resources
        // AND bitmap-backed icons.
        //
        // Priority:
        //   1. small_icon URL from push payload
        //   2. Icon file stored from the app config
        //   3. Local resource (manifest meta-data, configured resource or push_small_icon drawable)
        val smallBitmap = smallIconURL?.let { loadBitmap(this, it, IconLoadCallback(this)) }
        val resolvedSmallIcon = if (smallBitmap != null) {
            IconCompat.createWithBitmap(smallBitmap)
        } else {
            // Fall back to the stored icon file, then to a local resource
            val storedIconPath = PNSharedPreferences.getString(sdk.settings.store, PNSettingsKey.NOTIFICATION_ICON_PATH.key)
            if (storedIconPath != null) {
                // Icon stored from the app config — load it from the app's files
                PushLogger.logger.verbose("[Small icon] Using small icon from app config store")
                val bitmap = run {
                    var fileInputStream: FileInputStream? = null
                    try {
                        PushLogger.logger.debug("[j][Small icon] getting bitmap $storedIconPath")
                        fileInputStream = this.context.openFileInput(storedIconPath)
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888
                        BitmapFactory.decodeStream(fileInputStream, null, options)
                    } catch (e: Exception) {
                        e.message?.let { PushLogger.logger.error(it) }
                        null
                    } finally {
                        // Closing in finally releases the stream whether decoding succeeded,
                        // returned null or threw.
                        fileInputStream?.close()
                    }
                }
                if (bitmap != null) {
                    IconCompat.createWithBitmap(bitmap)
                } else {
                    PushLogger.logger.debug("[Small icon] Using local resource")
                    IconCompat.createWithResource(this.context, smallIconResource)
                }
            } else {
                PushLogger.logger.debug("[Small icon] Using local resource")
                IconCompat.createWithResource(this.context, smallIconResource)
            }
        }
        builder.setSmallIcon(resolvedSmallIcon)

        // These calls come after the earlier setPriority and setVisibility, so HIGH and PUBLIC are
        // what the built notification carries.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // Apply badge config to the notification and store the new count
        badgeConfig?.let { config ->
            val pnManager = PNSettingsManager.getInstance(context)
            // Starts from 0 when nothing is stored. For example, with 3 stored, INCREMENT of 2
            // stores and shows 5, while SET of 2 stores 2.
            val currentCount = pnManager.store.prefs.getInt(PNSettingsKey.BADGE_COUNT.key, 0)
            val newCount = when (config.behavior) {
                PNNotificationBadgeBehavior.INCREMENT -> currentCount + config.count
                PNNotificationBadgeBehavior.SET -> config.count
            }
            builder.setBadgeIconType(badgeIconType)
            builder.setNumber(newCount)
            pnManager.store.putValue(PNSettingsKey.BADGE_COUNT.key, newCount)
            PNBadge.setBadge(context, newCount)
        }

        val image = imageURL?.let { loadBitmap(this, it) }
        // The large icon falls back to the big picture when there is no separate icon URL or it
        // fails to load.
        val icon = iconURL?.let { loadBitmap(this, it) } ?: image

        val shouldUseImageAsIcon = app?.useNotificationImageForIcon ?: false
        // Crop the icon to a centered square
        val processedIcon = if (shouldUseImageAsIcon && icon != null) {
            val centerX = icon.width / 2
            val centerY = icon.height / 2
            val size = min(icon.width, icon.height)
            val radius = size / 2
            Bitmap.createBitmap(icon,
                centerX - radius,
                centerY - radius,
                size,
                size
            )
        } else icon

        processedIcon?.let { builder.setLargeIcon(it) }
        image?.let {
            val bigPicture = NotificationCompat.BigPictureStyle().bigPicture(it)

            // When the image doubles as the icon, the expanded view gets a fully transparent
            // bitmap of the same size as its large icon, so the picture does not also show as an
            // icon.
            if (shouldUseImageAsIcon && processedIcon != null) {
                val transparentBitmap = Bitmap.createBitmap(
                    processedIcon.width,
                    processedIcon.height,
                    Bitmap.Config.ARGB_8888
                )
                bigPicture.bigLargeIcon(transparentBitmap)
            } else {
                processedIcon?.let { bigPicture.bigLargeIcon(it) }
            }
            builder.setStyle(bigPicture)
        }

        // Notifications received in the foreground stay silent unless the app config allows showing them
        val shouldDisplay = app?.shouldDisplayNotificationsInForeground ?: false
        // A foreground message is silent unless the config allows foreground display; otherwise
        // the payload's "silent" flag decides.
        builder.setSilent(if (receivedState == "foreground" && !shouldDisplay) true else isSilent)

        // Actions are added in the order they were decoded from "pn_actions".
        actions.forEach { action ->
            builder.addAction(action.toNotificationCompatAction(context, this))
        }

        return builder.build()
    }

    /**
     * Evaluates every getter, so it throws under the same conditions as id, piid and landingURL.
     */
    fun toSimpleObject(): Map<String, *> {
        return hashMapOf(
            "id" to id,
            "piid" to piid,
            "landingURL" to landingURL,
            "imageURL" to imageURL,
            "contentWebhookURL" to contentWebhookURL,
            "actions" to actions.map { it.toSimpleObject() },
            "badgeConfig" to badgeConfig?.toSimpleObject(),
            "meta" to meta?.toSimpleObject(),
            "title" to title,
            "body" to body,
            "iconURL" to iconURL,
            "ttl" to ttl,
            "priority" to priority,
            "collapseKey" to collapseKey,
            "channelId" to channelId,
            "groupId" to groupId,
            "isSilent" to isSilent
        )
    }

    /**
     * A missing "silent" field, or one that is not a boolean primitive, counts as not silent.
     */
    val isSilent: Boolean
        get() = data["silent"]?.jsonPrimitive?.booleanOrNull ?: false

    /**
     * Resolves a string identifier to an app drawable resource ID at runtime.
     * Returns 0 if the resource is not found in the host app's APK.
     *
     * Resolution order:
     *   1. Name lookup in app's "drawable" folder (e.g., "push_small_icon", "icon", "logo")
     *   2. Parsing the value as a number, treated as a raw resource ID
     */
    private fun resolveIconResource(value: String): Int {
        val name = value.trim()
        if (name.isBlank()) return 0

        // A single digit is not treated as a resource name
        if (name.matches(Regex("^[0-9]"))) return 0

        // Try drawable folder lookup
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        if (id != 0) return id

        // Try parsing as a resource ID reference
        return runCatching { name.toInt() }.getOrNull() ?: 0
    }

    /**
     * Returns the small icon resource ID for the notification.
     * Priority:
     *   1. Meta directive (com.velsarix.android.push.smallicon) from AndroidManifest.xml
     *   2. Configured resource from app_config (stored in SharedPreferences)
     *   3. Fallback to the SDK's own push_small_icon drawable
     */
    val smallIconResource: Int
        get() {
            val manager = sdk.settings
            val localIcon = try {
                // API 33 and later take the flags as an ApplicationInfoFlags object; older
                // versions take the int overload.
                val ai = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getApplicationInfo(
                        context.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
                } else {
                    context.packageManager.getApplicationInfo(
                        context.packageName, PackageManager.GET_META_DATA)
                }
                // getInt returns 0 for a missing key, and takeIf turns that into null. A null
                // metaData bundle throws here and is caught below as null.
                ai.metaData.getInt("com.velsarix.android.push.smallicon").takeIf { it != 0 }
            } catch (e: Exception) {
                e.message?.let { msg -> PushLogger.logger.error(msg) }
                null
            }

            localIcon?.let {
                PushLogger.logger.debug("[$TAG] Small icon using meta directive $localIcon")
                return it
            }

            // 2. Try a configured resource from app_config store via SharedPreferences
            val configuredIcon = manager.store.getValue<Int>(PNSettingsKey.NOTIFICATION_ICON_RESOURCE.key)
            if (configuredIcon != null) {
                PushLogger.logger.debug("[$TAG] Small icon using notificationIconResource ${manager.store.getValue<Int>(PNSettingsKey.NOTIFICATION_ICON_RESOURCE.key)}")
                return configuredIcon
            }

            // 3. Fall back to the SDK's own push_small_icon drawable
            PushLogger.logger.debug("[Small icon] Using fallback icon")
            // This resource is from the SDK's own R class, so it is always available, whatever the
            // host app contains.
            return R.drawable.push_small_icon
        }
}
