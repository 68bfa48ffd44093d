/*
 * Inflates or binds the utility map layout and keeps its ad container and map root FrameLayouts.
 * bind checks for both IDs in order and returns the binding only when both exist. Otherwise it
 * throws a NullPointerException naming the missing one.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.activity_utility_map, looked up once in bind.
 */
public final class ActivityUtilityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final FrameLayout utilityMapRoot;

  private ActivityUtilityMapBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adFragContainer, @NonNull FrameLayout utilityMapRoot) {
    this.rootView = rootView;
    this.adFragContainer = adFragContainer;
    this.utilityMapRoot = utilityMapRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUtilityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's XML layout params, and sizing is left to
    // whoever adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUtilityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding afterwards keeps bind working on the inflated LinearLayout;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_utility_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUtilityMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_frag_container;
      FrameLayout adFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (adFragContainer == null) {
        break missingId;
      }

      // This lookup is reached only when the ad container was found, so a missing ad container is
      // reported even if this view is also absent.
      id = R.id.utilityMapRoot;
      FrameLayout utilityMapRoot = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapRoot == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityUtilityMapBinding((LinearLayout) rootView, adFragContainer, utilityMapRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
