/*
 * Supplies the Cast mini controller only when ChromecastUtils reports Chromecast support for the
 * activity, and otherwise inflates a plain container layout, so the host gets a view in either
 * case. retainInstance keeps the fragment instance across configuration changes.
 */
package com.torneren.android.app.chromecast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment
import torneren.android.feature_common.R

class HTVMiniCastControllerFragment : MiniControllerFragment() {
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    retainInstance = true
  }
  
  override fun onCreateView(
    layoutInflater: LayoutInflater,
    viewGroup: ViewGroup?,
    bundle: Bundle?
  ): View {
    var view: View
    
    view = if (ChromecastUtils.deviceSupportsChromecast(activity)) {
       // The !! asserts that the framework's mini controller returned a view.
       super.onCreateView(layoutInflater, viewGroup, bundle)!!
    } else {
      layoutInflater.inflate(R.layout.linear_layout_container, viewGroup, false)
    }
    
    return view
  }
}
