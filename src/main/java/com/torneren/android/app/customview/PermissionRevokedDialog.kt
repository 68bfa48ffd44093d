/*
 * Shows a dialog that cannot be cancelled, sized to a fraction of the screen, with a quit button,
 * a button that opens the app's system settings, and a disclaimer rendered from HTML. onCreate
 * must set the window feature before setContentView, then sizes the window, wires the buttons and
 * fills the text, in that order. The disclaimer comes from the injected GetLocationDisclaimerInfo,
 * has its list markup repaired, and is parsed by Html.fromHtml into the TextView. Its links are
 * then made clickable, and the first URL also gets a TalkBack action.
 */
package com.torneren.android.app.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.DisplayMetrics
import android.view.Window
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.torneren.android.app.databinding.ModalPermissionsChangedBinding
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.getUrls
import com.torneren.android.app.utils.restoreUrlSpans
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.torneren.android.feature_location_disclaimer.domain.GetLocationDisclaimerInfo
import torneren.android.feature_common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both dependencies come from Koin through KoinComponent and are resolved lazily on first access.
 */
class PermissionRevokedDialog(context: Context) : Dialog(context), KoinComponent {

    private lateinit var binding: ModalPermissionsChangedBinding
    private val getDisclaimerInfo: GetLocationDisclaimerInfo by inject()
    private val navigator: INavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature throws if it is called after content has been added, so it must
        // stay before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding = ModalPermissionsChangedBinding.inflate(layoutInflater)

        val view = binding.root
        setContentView(view)
        // Back presses and outside touches no longer close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false)
        // This runs after setContentView, so the window attributes it sets are applied to the
        // shown dialog.
        adjustDialogDimensions()
        setClickListeners()
        setDisclaimerText()
    }

    private fun adjustDialogDimensions() {
        val displayMetrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        val windowAttributes = window?.attributes
        // For example, a 1080 x 2400 px display gives a window of 918 x 1800 px.
        windowAttributes?.width = (width * 0.85).toInt()
        windowAttributes?.height = (height * 0.75).toInt()
        window?.attributes = windowAttributes
    }

    private fun setClickListeners() = binding.apply {
        modalQuit.setOnClickListener { dismiss() }
        permissionsChangedModalOkBt.setOnClickListener {
            // The settings screen is launched before dismiss, while the dialog's context is still
            // in use.
            navigator.openAppSystemSettings(context)
            dismiss()
        }
    }

    private fun setDisclaimerText() {
        val locationInfo = getDisclaimerInfo.execute()
        // A null disclaimer becomes an empty text. Raw newlines would collapse in HTML, so they
        // are turned into <br /> breaks.
        val disclaimerTxt = (locationInfo.disclaimerText ?: "").replace("\n", "<br />")

        val fixedRawHtml = disclaimerTxt.replaceBrokenHtmlListTags()
        // The repaired list markup is parsed with HtmlListTagHandler as the custom tag handler.
        val spannedHtml = Html.fromHtml(
            fixedRawHtml,
            Html.FROM_HTML_MODE_LEGACY,
            null,
            HtmlListTagHandler()
        )

        // The text must be on the TextView before Linkify runs, because Linkify scans the view's
        // current text.
        binding.onboardingLocationDisclaimerTV.text = spannedHtml
        makePrivacyNoticeClickable(binding.onboardingLocationDisclaimerTV, spannedHtml)
    }

    private fun makePrivacyNoticeClickable(textView: TextView, spannedText: Spanned) {
        Linkify.addLinks(textView, Linkify.WEB_URLS)
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Linkify drops the links the text already has, so the HTML anchors are set again.
        textView.restoreUrlSpans(spannedText)

        // Setting talkback
        val firstUrl = spannedText.getUrls().firstOrNull()
        // Only the first URL found gets an accessibility action. With no URL, or a blank one, no
        // action is added.
        if (!firstUrl.isNullOrBlank()) {
            ViewCompat.addAccessibilityAction(
                binding.onboardingLocationDisclaimerTV,
                context.getString(R.string.accessibility_open_privacy_notice)
            ) { _, _ ->
                navigator.launchBrowser(context, firstUrl)
                // Returning true reports the accessibility action as handled.
                true
            }
        }
    }
}
