/*
 * Shows a modal that cannot be cancelled and whose body text names the app and bolds a few words,
 * sized to a share of the screen. onCreate must inflate the binding before setBodyText and the
 * click listeners run, because they all read the lateinit binding. The OK button runs the callback
 * passed to the constructor and then closes the dialog. The quit control only closes it. The app
 * name comes from a string resource id given by the injected StationResourceResolver.
 */
package com.torneren.android.app.feature_severe_weather

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.Window
import com.torneren.android.app.feature_severe_weather.databinding.ModalPushRevokedBinding
import com.torneren.android.app.utils.StationResourceResolver
import com.torneren.android.app.utils.kotlinextensions.makeWordsBold
import torneren.android.feature_common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushRevokedDialog(context: Context, private val onOkButtonClicked:()->Unit):Dialog(context), KoinComponent {
    /**
     * Set only in onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : ModalPushRevokedBinding
    private val stationResourceResolver : StationResourceResolver by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Replaces the window's default background, so only the inflated layout's own drawing
        // shows around the content.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        binding = ModalPushRevokedBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // quit control or the OK button.
        setCancelable(false)
        adjustDialogDimensions()
        setBodyText()

        // Closes the dialog without invoking onOkButtonClicked.
        binding.modalQuit.setOnClickListener {
            dismiss()
        }

        binding.pushRevokedModalOkBt.setOnClickListener {
            // The callback runs before dismiss, so it still runs while the dialog is showing.
            onOkButtonClicked()
            dismiss()
        }
    }

    private fun setBodyText(){
        val appName = context.getString(stationResourceResolver.appNameResId)
        val modalPushText = context.getString(R.string.push_revoked_modal_content_1, appName)

        val wordsToHighlight = listOf("Notifications", appName, "\"ON\"")

        val modalPushTextHighlighted: SpannableString = makeWordsBold(modalPushText, wordsToHighlight)

        binding.pushRevokedModalContent1.text = modalPushTextHighlighted
    }

    private fun adjustDialogDimensions(){
        val displayMetrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        var params = window?.attributes
        // For a 1080x2340 display this sets 918 wide and 1755 tall.
        params?.width = (width * .85).toInt()
        params?.height = (height * .75).toInt()

        window?.attributes = params
    }
}
