/*
 * Inflates or binds the custom feed layout and keeps direct references to its views, so callers do
 * not repeat lookups. Both inflate overloads end in bind. bind finds each required view by ID in a
 * fixed order, wraps the two included layouts in their own bindings, and builds the instance only
 * when every view is present. A missing view stops binding with a NullPointerException that names
 * its resource, so a layout change that drops or renames an ID fails at bind time.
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

import com.torneren.android.app.R;
import torneren.android.feature_common.databinding.AppbarMainBinding;

/**
 * Holds the views of R.layout.activity_custom_feed, looked up once in bind.
 */
public final class ActivityCustomFeedBinding implements ViewBinding {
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

  @NonNull
  public final RecyclerView customFeedRecycler;

  private ActivityCustomFeedBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actionbarTrayFrag, @NonNull FrameLayout adFragContainer, @NonNull AppbarMainBinding appbar, @NonNull LayoutLoadingBinding loadingContainer, @NonNull RecyclerView customFeedRecycler) {
    this.rootView = rootView;
    this.actionbarTrayFrag = actionbarTrayFrag;
    this.adFragContainer = adFragContainer;
    this.appbar = appbar;
    this.loadingContainer = loadingContainer;
    this.customFeedRecycler = customFeedRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not apply the root's layout params from the XML; use
    // the three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so bind receives the layout's own root; with attach
    // set to true the inflater would return parent instead. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_custom_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionbar_tray_frag;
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
      // The included app bar is bound by its own binding, which can throw for views missing inside
      // it.
      AppbarMainBinding binding_appbar = AppbarMainBinding.bind(appbar);

      id = R.id.loadingContainer;
      View loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingContainer = LayoutLoadingBinding.bind(loadingContainer);

      id = R.id.customFeedRecycler;
      RecyclerView customFeedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (customFeedRecycler == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityCustomFeedBinding((FrameLayout) rootView, actionbarTrayFrag, adFragContainer, binding_appbar, binding_loadingContainer, customFeedRecycler);
    }
    // Each lookup sets id first, so here id holds the first missing view; for example, a missing
    // appbar gives a message ending in :id/appbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
