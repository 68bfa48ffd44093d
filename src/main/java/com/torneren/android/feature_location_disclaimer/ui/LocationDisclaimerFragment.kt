/*
 * Shows the location disclaimer text from an activity-scoped view model and sends the
 * enable-button click back to it. Each view-state update turns the disclaimer text into a Spanned
 * and puts it in the text view. That text is then made clickable: Linkify marks plain web URLs,
 * the HTML anchors are put back, and the first URL found gets an accessibility action that opens
 * it through the injected navigator. The view model is scoped to the host activity, so other
 * fragments in that activity share its state.
 */
package com.torneren.android.feature_location_disclaimer.ui

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.torneren.android.app.feature_location_disclaimer.databinding.FragmentLocationDisclaimerBinding
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.getUrls
import com.torneren.android.app.utils.restoreUrlSpans
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.torneren.android.feature_location_disclaimer.presentation.LocationDisclaimerViewModel
import torneren.android.feature_common.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LocationDisclaimerFragment : Fragment() {
    /**
     * Set to null in onDestroyView so the fragment keeps no reference to a destroyed view
     * hierarchy.
     */
    private var _binding: FragmentLocationDisclaimerBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Read only when the enable button is clicked, so a value set after the view is created still
     * takes effect. Kept in the arguments, so it outlives the fragment's recreation.
     */
    var needBackgroundLocationPermission: Boolean
        get() = arguments?.getBoolean("need_background_location_permission") ?: false
        set(value) { arguments = (arguments ?: Bundle()).apply { putBoolean("need_background_location_permission", value) } }

    /**
     * Scoped to the host activity rather than this fragment, so the state outlives this fragment's
     * view and is shared with sibling fragments.
     */
    private val activityViewModel: LocationDisclaimerViewModel by activityViewModel()
    private val navigator: INavigator by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLocationDisclaimerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners go on the new binding each time a view is created, because the old views are
        // gone after onDestroyView.
        setClickListeners()
        // Uses the view's lifecycle owner, not the fragment, so observation follows the current
        // view's lifecycle.
        viewLifecycleOwner.doOnChange(
            activityViewModel.viewState
        ) { viewState ->
            setDisclaimer(viewState.disclaimerData.disclaimerText)
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun setDisclaimer(text: String?) {
        // Null text becomes an empty disclaimer. Html.fromHtml collapses raw newlines into spaces,
        // so they are turned into breaks first; for example, "A\nB" becomes "A<br />B" and renders
        // on two lines.
        val privacyNoticeString = (text ?: "").replace("\n", "<br />")
        val privacyNoticeFormatted = privacyNoticeString.replaceBrokenHtmlListTags()
        // The null image getter means img tags get no drawable loaded. The custom tag handler
        // renders the list tags that replaceBrokenHtmlListTags produced.
        val spannedText = Html.fromHtml(privacyNoticeFormatted, Html.FROM_HTML_MODE_LEGACY, null, HtmlListTagHandler())
        binding.onboardingLocationDisclaimerTV.text = spannedText
        makePrivacyNoticeClickable(binding.onboardingLocationDisclaimerTV, spannedText)
    }

    private fun setClickListeners() {
        binding.onboardingLocationEnableBt.setOnClickListener {
            activityViewModel.onEnableLocationClicked(needBackgroundLocationPermission)
        }
    }

    private fun makePrivacyNoticeClickable(textView: TextView, spannedText: Spanned) {
        Linkify.addLinks(textView, Linkify.WEB_URLS)
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Linkify drops the links the text already has, so the HTML anchors are set again.
        textView.restoreUrlSpans(spannedText)
        // Only the first URL gets an accessibility action, and a blank one is skipped so the
        // action never opens an empty address.
        spannedText.getUrls().firstOrNull()?.let { url ->
            if (url.isNotBlank()) {
                ViewCompat.addAccessibilityAction(
                    binding.onboardingLocationDisclaimerTV,
                    getString(R.string.accessibility_open_privacy_notice)
                ) { _, _ ->
                    navigator.launchBrowser(requireContext(), url)
                    // Returning true reports the action as handled.
                    true
                }
            }
        }
    }
}
