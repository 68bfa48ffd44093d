/*
 * Shows one slide of the app bar's alert carousel. The factory packs the page index, the total
 * count and a serialized NewsAlert into the arguments, and onCreate reads them back. onViewCreated
 * then fills in the title, the "n / total" counter and the description, sets which controls are
 * visible, and wires up clicks. The caret and play/pause buttons only send requests to the
 * activity-scoped AppbarViewModel, so all slides share one rotation state, and each slide redraws
 * its play/pause icon from that observed state. A click on the description logs an analytics
 * event, then opens a browser, an article, the closings screen or the weather screen, depending on
 * the alert's type and dest.
 */
package com.torneren.android.app.customview.appbar.carousel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elnefen.magnumapi.network.model.content.NewsAlert
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVFragment
import com.torneren.android.app.customview.appbar.AppbarViewModel
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.doOnChange
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import torneren.android.feature_common.R
import torneren.android.feature_common.databinding.FragCarouselAlertBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class AlertCarouselFragment : HTVFragment() {

    private lateinit var binding: FragCarouselAlertBinding

    private val analyticsService: IAnalyticsService by inject()

    private val firebaseAnalyticsManager: FirebaseAnalyticsManager by inject()

    private val navigator: INavigator by inject()

    private val appbarViewModel: AppbarViewModel by activityViewModel()

    /**
     * Turns the 0-based page index into a 1-based number, so page 0 shows as 1 and page 3 as 4;
     * coerceAtLeast keeps a negative index at 1.
     */
    private val displayNum: Int get() = (pageNumber + 1).coerceAtLeast(1)

    private var totalPagesNumber: Int = 0

    private lateinit var alertData: NewsAlert

    private var pageNumber: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageNumber = arguments?.getInt("page") ?: 0
        totalPagesNumber = arguments?.getInt("alertsLength") ?: 0
        // The cast throws if "alert" is absent, so instances must come from create, which always
        // sets it.
        alertData = arguments?.getSerializable("alert") as NewsAlert
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragCarouselAlertBinding.inflate(inflater, container, false)
        val view = binding.root
        // The page number in the tag gives each slide's root view its own tag, e.g. page 2 ends in
        // "TAG2".
        view.tag = "ALERT_CAROUSEL_FRAG_TAG$pageNumber"

        return view
    }

    override fun onResume() {
        super.onResume()
        binding.root.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setVisibilities()
        setupSlideInfo()
        assignListeners()

        // Skips observing the shared rotation state when the fragment has no activity.
        if (activity == null) return

        // While rotating, the button shows pause and offers to pause; when stopped, it shows play,
        // with the content description to match.
        viewLifecycleOwner.doOnChange(appbarViewModel.alertCarouselRotating) { isRotating ->
            val resID = if (isRotating) R.drawable.vector_pause else R.drawable.vector_play
            val contentDescID =
                if (isRotating) R.string.appbar_alerts_carousel_pause_desc else R.string.appbar_alerts_carousel_play_desc
            binding.slidePlayPauseBt.setImageResource(resID)
            binding.slidePlayPauseBt.contentDescription = getString(contentDescID)
        }
    }

    private fun setupSlideInfo() {

        val alert = alertData
        val title = alert.title
        val count = alert.count
        val displayCount = "$displayNum / $totalPagesNumber"
        val cmsType = alert.type
        val pageType = alert.dest


        var text = ""
        // Link and detail alerts show their own text, while closings and weather build a sentence
        // from count, e.g. count 3 gives "There are currently 3 active closings or delays". Any
        // other dest leaves the description empty.
        when {
            cmsType == ContentType.link -> text = alert.text
            pageType == "detail" -> text = alert.text
            pageType == "closings" -> text = when {
                count == 1 -> "There is currently 1 active closing or delay"
                else -> "There are currently $count active closings or delays"
            }
            pageType == "weather" -> text = when {
                count == 1 -> "There is currently 1 active weather alert"
                else -> "There are currently $count active weather alerts"
            }
        }

        binding.slideTitleTV.text = title
        binding.slideCountTV.text = displayCount
        binding.slideCountTV.contentDescription = "Alert $displayNum of $totalPagesNumber"
        binding.slideDescriptionTV.text = text
    }

    private fun setVisibilities() {
        // The single-page case must come first, because with one page displayNum 1 also equals the
        // total. With 3 pages, slide 1 hides only the left caret, slide 3 hides only the right
        // one, and slide 2 shows both.
        val (left, right) = when {
            totalPagesNumber == 1 -> View.GONE to View.GONE
            displayNum == 1 -> View.GONE to View.VISIBLE
            displayNum == totalPagesNumber -> View.VISIBLE to View.GONE
            else -> View.VISIBLE to View.VISIBLE
        }

        binding.slideCaretLeftBt.visibility = left
        binding.slideCaretRightBt.visibility = right
        binding.slidePlayPauseBt.setVisible(totalPagesNumber > 1)
    }

    private fun assignListeners() {
        val cmsType = alertData.type
        // A null dest becomes "", so the blank check below stops any navigation.
        val pageType = alertData.dest ?: ""

        binding.slideDescriptionTV.setOnClickListener {
            activity?.let { activity ->
                firebaseAnalyticsManager.sendEvent(FirebaseEvent.UserClickedAlertBar())
                // The analytics event has already been sent at this point, so taps on alerts with
                // no destination are still counted.
                if (pageType.isBlank()) return@setOnClickListener


                when {
                    // For link alerts, the dest string itself is passed to launchBrowser.
                    cmsType == ContentType.link -> navigator.launchBrowser(activity, pageType)

                    pageType == "detail" -> navigator.startArticleDetailActivity(activity,
                                                                                 alertData.coid)

                    pageType == "closings" -> navigator.startClosingsActivity(activity)

                    pageType == "weather" -> navigator.startWeatherAlertsActivity(activity)
                }
            }
        }



        binding.slidePlayPauseBt.setOnClickListener {
            // If the view model holds no value yet, it is treated as rotating, so the first tap
            // asks to stop the rotation.
            val isRotating = appbarViewModel.alertCarouselRotating.value ?: true
            appbarViewModel.toggleCarouselRotation(!isRotating)
        }

        binding.slideCaretRightBt.setOnClickListener {
            appbarViewModel.slideAlertsCarousel(Carousel.Direction.Forward)
        }

        binding.slideCaretLeftBt.setOnClickListener {
            appbarViewModel.slideAlertsCarousel(Carousel.Direction.Backward)
        }
    }

    companion object {
        /**
         * pageNumber is 0-based; alertsLength is the number of slides, used for the counter and
         * for caret visibility.
         */
        fun create(pageNumber: Int, alert: NewsAlert, alertsLength: Int):
                AlertCarouselFragment {
            val args = Bundle()
            args.putInt("page", pageNumber)
            args.putInt("alertsLength", alertsLength)
            args.putSerializable("alert", alert)
            return AlertCarouselFragment().apply { arguments = args }
        }
    }
}
