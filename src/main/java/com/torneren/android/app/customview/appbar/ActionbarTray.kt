/*
 * A fragment that hosts the app bar's alert carousel and a nowcast container. onViewCreated builds
 * pagerAdapter and carouselRotator in setupAlertsDropdown before anything else uses them, since
 * both are lateinit. The activity-scoped AppbarViewModel then drives rotation on and off and slide
 * events into the rotator. Auto-rotation pauses when the fragment pauses or the dropdown is
 * hidden, and resumes on resume, when shown, or after new alerts arrive while resumed. Nowcast
 * views come from an injected manager, and updateNowcast keeps at most one of them attached in
 * nowcastContainer.
 */
package com.torneren.android.app.customview.appbar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.elnefen.magnumapi.network.model.content.NewsAlert
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.torneren.android.app.customview.appbar.carousel.AlertsPagerAdapter
import com.torneren.android.app.customview.appbar.carousel.Carousel
import com.torneren.android.app.customview.appbar.carousel.CarouselAdapterImpl
import com.torneren.android.app.customview.appbar.carousel.CarouselRotatorImpl
import com.torneren.android.app.customview.appbar.nowcast.INowcastViewsManager
import com.torneren.android.app.utils.doOnChange
import torneren.android.feature_common.databinding.AppbarTrayBinding
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ActionbarTray : Fragment() {

    private val appbarViewModel: AppbarViewModel by activityViewModel()

    /**
     * Looked up on each access, so it needs an attached context; if the service is not an
     * AccessibilityManager this yields null and the listener registration calls are skipped.
     */
    private val accessibilityManager: AccessibilityManager?
        get() = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    /**
     * Held as one instance so that the object registered in onViewCreated is the same one removed
     * in onDestroyView.
     */
    private val onAccessibilitySettingsChangedListener =
        AccessibilityManager.TouchExplorationStateChangeListener {
            appbarViewModel.updateRotationBasedOnAccessibilitySettings()
        }

    private val delegate = object : AccessibilityDelegateCompat() {
        // Pager scroll events are dropped while no alert page holds accessibility focus, so
        // carousel movement is not announced to a screen reader; all other events, and scrolls
        // once focus is inside the bar, go through the default handling.
        override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
            return if (event.eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED && !isFocusInTheAlertBar()) {
                false
            } else {
                super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    }

    /**
     * Reads pagerAdapter, so calling it before setupAlertsDropdown has run throws an
     * uninitialized-property error.
     */
    fun isFocusInTheAlertBar() = pagerAdapter.lastAccessibilityFocusedView != null

    private lateinit var binding: AppbarTrayBinding
    private lateinit var nowcastViewsManager: INowcastViewsManager
    private lateinit var pagerAdapter: AlertsPagerAdapter
    private lateinit var carouselRotator: Carousel.RotationController

    /**
     * The nowcast view now attached to nowcastContainer, or null when there is none; updateNowcast
     * compares against it before swapping views.
     */
    private var activeNowcast: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AppbarTrayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first: the observers below call carouselRotator, which is created here.
        setupAlertsDropdown()
        setupNowcastHolder(binding.nowcastContainer)

        // The observers are registered only while attached to an activity, which the
        // activity-scoped view model needs.
        if (activity != null) {
            viewLifecycleOwner.doOnChange(appbarViewModel.alertCarouselRotating) {
                carouselRotator.toggleAutoLoop(it)
            }
            viewLifecycleOwner.doOnChange(appbarViewModel.alertCarouselSlideEvent, carouselRotator::slide)
        }
        // Paired with the removal in onDestroyView, so the listener lives only as long as the
        // view.
        accessibilityManager?.addTouchExplorationStateChangeListener(onAccessibilitySettingsChangedListener)
    }

    override fun onDestroyView() {
        accessibilityManager?.removeTouchExplorationStateChangeListener(onAccessibilitySettingsChangedListener)
        super.onDestroyView()
    }

    private fun setupNowcastHolder(root: ViewGroup) {
        // The container is passed as a Koin parameter to build the manager for this root.
        nowcastViewsManager = getKoin().get { parametersOf(root) }
    }

    private fun setupAlertsDropdown() {
        pagerAdapter = AlertsPagerAdapter(binding.alertsCarouselPager, this)

        val carouselAdapter = CarouselAdapterImpl(binding.alertsCarouselPager)
        carouselRotator = CarouselRotatorImpl(carouselAdapter, pagerAdapter)

        ViewCompat.setAccessibilityDelegate(
            binding.alertsCarouselPager,
            delegate
        )
        binding.alertsCarouselPager.adapter = pagerAdapter
        binding.alertsCarouselPager.offscreenPageLimit = 1
        binding.alertsCarouselPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Holds the previous scroll state so that transitions can be detected; it starts at 0,
            // which equals SCROLL_STATE_IDLE.
            private var previousState: Int = 0
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {
                // DRAGGING followed by SETTLING means a finger swipe was released; programmatic
                // slides go from IDLE straight to SETTLING and do not match.
                if (checkIfUserManuallyChangedThePage(state, previousState)) {
                    // user has manually changed the active page, stop the auto rotation
                    appbarViewModel.toggleCarouselRotation(false)
                }

                if (checkIfPageStoppedMoving(state)) {
                    // Once the pager is at rest, accessibility focus goes back to the view of the
                    // current page.
                    pagerAdapter.returnAccessibilityFocusOnView(binding.alertsCarouselPager.currentItem)
                }
                // Updated only after both checks, because they must compare against the prior
                // state.
                previousState = state
            }

            override fun onPageSelected(position: Int) {}
        })
    }

    private fun checkIfPageStoppedMoving(state: Int): Boolean {
        return state == ViewPager2.SCROLL_STATE_IDLE
    }

    /**
     * True only for the transition DRAGGING to SETTLING; for example, IDLE to SETTLING returns
     * false.
     */
    private fun checkIfUserManuallyChangedThePage(
        state: Int,
        previousState: Int
    ) = previousState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING

    fun updateAlertsData(alerts: Array<NewsAlert>) {
        pagerAdapter.updateAlerts(alerts)
        // New alerts start at the first one, which gets a whole turn, instead of the old page.
        binding.alertsCarouselPager.setCurrentItem(0, false)
        // Rotation resumes here only while the fragment is resumed; otherwise onResume resumes it
        // later.
        if (isResumed) carouselRotator.resume()
    }

    fun showDropdown() {
        this.binding.alertsCarouselPager.visibility = View.VISIBLE
        // Showing and hiding are paired with resume and pause, so a hidden carousel does not
        // rotate.
        carouselRotator.resume()
    }

    fun hideDropdown() {
        this.binding.alertsCarouselPager.visibility = View.GONE
        carouselRotator.pause()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates rotation from the accessibility settings before resuming the rotator.
        appbarViewModel.updateRotationBasedOnAccessibilitySettings()
        carouselRotator.resume()
    }

    override fun onPause() {
        // Rotation is paused before the base class pause runs.
        carouselRotator.pause()
        super.onPause()
    }

    /**
     * A null nowcast removes any attached view. A non-null nowcast with no activity does nothing.
     * If the manager returns no view, the old view is removed. Otherwise the returned view
     * replaces the current one only when the two are not equal.
     */
    fun updateNowcast(nowcast: NowcastData?) {
        if (nowcast == null) {
            if (activeNowcast != null) {
                binding.nowcastContainer.removeView(activeNowcast)
                activeNowcast = null
            }
        } else {
            activity?.let {
                val nowcastView = nowcastViewsManager.getView(nowcast, it) ?: run {
                    if (activeNowcast != null) {
                        binding.nowcastContainer.removeView(activeNowcast)
                        activeNowcast = null
                    }
                    // Leaves updateNowcast entirely, skipping the swap below.
                    return@updateNowcast
                }
                if (nowcastView != activeNowcast) {
                    binding.nowcastContainer.removeView(activeNowcast)
                    binding.nowcastContainer.addView(nowcastView)
                    activeNowcast = nowcastView
                }
            }
        }
    }
}
