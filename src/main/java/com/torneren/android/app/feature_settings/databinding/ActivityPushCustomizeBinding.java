/*
 * Binds the push customization screen's layout: two frame containers, a list, a header text and an
 * included app bar. bind looks up each by id in turn and, for the app bar, wraps the found view in
 * its own AppbarMainBinding, so callers reach the included layout's children through that nested
 * binding. Any missing view stops the lookup and raises an exception naming it.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.customview.ExpandableHeightListView;
import com.torneren.android.app.feature_settings.R;
import torneren.android.feature_common.databinding.AppbarMainBinding;

/**
 * Holds the views of R.layout.activity_push_customize, looked up once in bind.
 */
public final class ActivityPushCustomizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionbarTrayFrag;

  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final ExpandableHeightListView alertsListview;

  /**
   * Holds a binding, not a view: the included app bar's root is found under
   * pushCustomizationsAppbar and rebound with AppbarMainBinding.
   */
  @NonNull
  public final AppbarMainBinding pushCustomizationsAppbar;

  @NonNull
  public final TextView pushCustomizeAlertsHeaderTV;

  private ActivityPushCustomizeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout actionbarTrayFrag, @NonNull FrameLayout adFragContainer, @NonNull ExpandableHeightListView alertsListview, @NonNull AppbarMainBinding pushCustomizationsAppbar, @NonNull TextView pushCustomizeAlertsHeaderTV) {
    this.rootView = rootView;
    this.actionbarTrayFrag = actionbarTrayFrag;
    this.adFragContainer = adFragContainer;
    this.alertsListview = alertsListview;
    this.pushCustomizationsAppbar = pushCustomizationsAppbar;
    this.pushCustomizeAlertsHeaderTV = pushCustomizeAlertsHeaderTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushCustomizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in alphabetical id order and each reassigns id first, so the exception after
      // the block reports exactly the lookup that came back null.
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

      id = R.id.alertsListview;
      ExpandableHeightListView alertsListview = ViewBindings.findChildViewById(rootView, id);
      if (alertsListview == null) {
        break missingId;
      }

      id = R.id.pushCustomizationsAppbar;
      // Typed as View because only its presence is checked here; the included layout's children
      // are resolved by AppbarMainBinding.bind, not by this method.
      View pushCustomizationsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (pushCustomizationsAppbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so AppbarMainBinding.bind is never handed null;
      // whatever it throws propagates out of this bind unchanged.
      AppbarMainBinding binding_pushCustomizationsAppbar = AppbarMainBinding.bind(pushCustomizationsAppbar);

      id = R.id.pushCustomizeAlertsHeaderTV;
      TextView pushCustomizeAlertsHeaderTV = ViewBindings.findChildViewById(rootView, id);
      if (pushCustomizeAlertsHeaderTV == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout at the top of activity_push_customize.
      return new ActivityPushCustomizeBinding((LinearLayout) rootView, actionbarTrayFrag, adFragContainer, alertsListview, binding_pushCustomizationsAppbar, pushCustomizeAlertsHeaderTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
