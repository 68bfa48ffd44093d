/*
 * Pure arithmetic for hiding header elements: a negative distance means hide. With toolbar 200 and
 * offset -100, the photo distance is -100 + 90 = -10, so the photo hides. With image 120, the
 * credentials distance is 110, so the credentials stay.
 */
package com.torneren.android.feature_author_details.ui

class AppBarScrollCalculator {

    fun calculatePhotoDistance(verticalOffset: Int, toolBarHeight: Int): Int {
        // toInt truncates toward zero. For example, toolbar 201 and offset -90 give 0.45, which
        // becomes 0, so the photo is not yet hidden.
        return (verticalOffset + (toolBarHeight * TOOLBAR_HEIGHT_PERCENT)).toInt()
    }

    fun shouldHidePhoto(verticalOffset: Int, toolBarHeight: Int): Boolean {
        return calculatePhotoDistance(verticalOffset, toolBarHeight) < 0
    }

    fun calculateCredentialsDistance(
        verticalOffset: Int,
        toolBarHeight: Int,
        authorImageDimension: Float
    ): Int {
        // The float image dimension is added before truncation.
        val test = calculatePhotoDistance(verticalOffset, toolBarHeight) + authorImageDimension
        return test.toInt()
    }

    fun shouldHideCredentials(
        verticalOffset: Int,
        toolBarHeight: Int,
        authorImageDimension: Float
    ): Boolean {
        return calculateCredentialsDistance(
            verticalOffset,
            toolBarHeight,
            authorImageDimension
        ) < 0
    }

    companion object {
        // Fraction of the toolbar height added to the vertical offset when computing distances.
        private const val TOOLBAR_HEIGHT_PERCENT = 0.45
    }
}
