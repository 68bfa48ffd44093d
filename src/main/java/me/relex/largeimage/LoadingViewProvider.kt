/*
 * A LargeDraweeView builds one instance, by reflection when the class is named in XML, so
 * implementations need a public no-argument constructor.
 */
package me.relex.largeimage

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** Makes the view shown while a large image loads, and follows its progress (0..100). */
interface LoadingViewProvider {
    fun createLoadingView(context: Context, container: ViewGroup): View
    fun progress(progress: Int)
}
