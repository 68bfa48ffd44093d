/*
 * Inflates or binds the weather detail layout: a FrameLayout root with an action bar tray slot, an
 * ad container, the included app bar and loading layouts, a Fresco background image and the
 * weather feed RecyclerView. bind resolves these six IDs in declaration order, wraps both includes
 * in their own bindings, and constructs the instance only after every lookup succeeds. The first
 * missing ID ends binding with a NullPointerException carrying its resource name, so the layout
 * and these fields must change together.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;
import torneren.android.feature_common.databinding.AppbarMainBinding;

/**
 * Holds the views of R.layout.activity_weather, looked up once in bind.
 */
public final class ActivityWeatherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actionbarTrayFrag;

  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final AppbarMainBinding appbar;

  @NonNull
  public final LayoutLoadingBinding loadingContainer;

  /**
   * This view is looked up like the others and is required, so a layout without weatherDetailBg
   * cannot be bound.
   */
  @NonNull
  public final SimpleDraweeView weatherDetailBg;

  @NonNull
  public final RecyclerView weatherFeedRecycler;

  private ActivityWeatherBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actionbarTrayFrag, @NonNull FrameLayout adFragContainer, @NonNull AppbarMainBinding appbar, @NonNull LayoutLoadingBinding loadingContainer, @NonNull SimpleDraweeView weatherDetailBg, @NonNull RecyclerView weatherFeedRecycler) {
    this.rootView = rootView;
    this.actionbarTrayFrag = actionbarTrayFrag;
    this.adFragContainer = adFragContainer;
    this.appbar = appbar;
    this.loadingContainer = loadingContainer;
    this.weatherDetailBg = weatherDetailBg;
    this.weatherFeedRecycler = weatherFeedRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's XML layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root rather than parent.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionbar_tray_frag;
      // The generic lookup is cast to FrameLayout on assignment; a view of another type with this
      // ID throws ClassCastException.
      FrameLayout actionbarTrayFrag = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTrayFrag == null) {
        break missingId;
      }

      id = R.id.ad_frag_container;
      FrameLayout adFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (adFragContainer == null) {
        break missingId;
      }

      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // This is the nested binding for the include; failures inside it come from
      // AppbarMainBinding.bind, not from this method's missingId path.
      AppbarMainBinding binding_appbar = AppbarMainBinding.bind(appbar);

      id = R.id.loadingContainer;
      View loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingContainer = LayoutLoadingBinding.bind(loadingContainer);

      id = R.id.weatherDetailBg;
      SimpleDraweeView weatherDetailBg = ViewBindings.findChildViewById(rootView, id);
      if (weatherDetailBg == null) {
        break missingId;
      }

      id = R.id.weatherFeedRecycler;
      RecyclerView weatherFeedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (weatherFeedRecycler == null) {
        break missingId;
      }

      return new ActivityWeatherBinding((FrameLayout) rootView, actionbarTrayFrag, adFragContainer, binding_appbar, binding_loadingContainer, weatherDetailBg, weatherFeedRecycler);
    }
    // For example, a missing weatherDetailBg leaves id at R.id.weatherDetailBg, and the message
    // ends with :id/weatherDetailBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
