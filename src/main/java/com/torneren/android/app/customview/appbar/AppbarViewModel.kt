/*
 * Holds the appbar alert-carousel state, which is whether it auto-rotates plus slide requests; a
 * manual slide also turns rotation off.
 */
package com.torneren.android.app.customview.appbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.customview.appbar.carousel.Carousel
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent

class AppbarViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val animationSettingsChecker: AnimationSettingsChecker
) : HTVViewModel(dispatchers) {

    companion object {
        /**
         * Lives in the companion object, so every AppbarViewModel instance shares one rotation
         * flag; the initial true is posted, so observers receive it on the main thread later.
         */
        private val mAlertCarouselRotating: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
            .apply { postValue(true) }
    }
    val alertCarouselRotating: LiveData<Boolean> = mAlertCarouselRotating
    val alertCarouselSlideEvent: SingleLiveEvent<Carousel.Direction> = SingleLiveEvent()

    fun updateRotationBasedOnAccessibilitySettings() {
        // Rotation follows the animation setting; with animations disabled this posts false.
        mAlertCarouselRotating.postValue(animationSettingsChecker.isAnimationEnabled())
    }

    fun toggleCarouselRotation(enable: Boolean) {
        mAlertCarouselRotating.postValue(enable)
    }

    fun slideAlertsCarousel(direction: Carousel.Direction) {
        // A manual slide leaves auto-rotation off until toggleCarouselRotation or
        // updateRotationBasedOnAccessibilitySettings posts true again.
        alertCarouselSlideEvent.postValue(direction)
        toggleCarouselRotation(false)
    }
}
