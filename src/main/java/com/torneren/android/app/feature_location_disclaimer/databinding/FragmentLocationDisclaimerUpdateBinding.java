/*
 * Resolves five required views of the location update layout, three buttons and two text views,
 * and exposes them as final fields. bind checks them in alphabetical id order, which is also the
 * constructor's parameter order, so the first missing one in that order is the one reported.
 * inflate only puts the inflation step in front of bind.
 */
package com.torneren.android.app.feature_location_disclaimer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.torneren.android.app.feature_location_disclaimer.R;

/**
 * Holds the views of R.layout.fragment_location_disclaimer_update, looked up once in bind.
 */
public final class FragmentLocationDisclaimerUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton locationUpdateAgreeBt;

  @NonNull
  public final MaterialButton locationUpdateAppSettingsBt;

  @NonNull
  public final MaterialButton locationUpdateCloseAppBt;

  @NonNull
  public final TextView locationUpdateDisclaimerTV;

  @NonNull
  public final TextView locationUpdateStatusTV;

  private FragmentLocationDisclaimerUpdateBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton locationUpdateAgreeBt, @NonNull MaterialButton locationUpdateAppSettingsBt, @NonNull MaterialButton locationUpdateCloseAppBt, @NonNull TextView locationUpdateDisclaimerTV, @NonNull TextView locationUpdateStatusTV) {
    this.rootView = rootView;
    this.locationUpdateAgreeBt = locationUpdateAgreeBt;
    this.locationUpdateAppSettingsBt = locationUpdateAppSettingsBt;
    this.locationUpdateCloseAppBt = locationUpdateCloseAppBt;
    this.locationUpdateDisclaimerTV = locationUpdateDisclaimerTV;
    this.locationUpdateStatusTV = locationUpdateStatusTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, typed narrower than ViewBinding's View.
    return rootView;
  }

  @NonNull
  public static FragmentLocationDisclaimerUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationDisclaimerUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params; attachment is decided separately, so
    // bind always receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_location_disclaimer_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationDisclaimerUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the agree and settings buttons exist but locationUpdateCloseAppBt does not,
    // id holds R.id.locationUpdateCloseAppBt at the break, the two later lookups never run, and
    // the message ends with that entry's full resource name, such as
    // package:id/locationUpdateCloseAppBt.
    missingId: {
      id = R.id.locationUpdateAgreeBt;
      MaterialButton locationUpdateAgreeBt = ViewBindings.findChildViewById(rootView, id);
      if (locationUpdateAgreeBt == null) {
        break missingId;
      }

      id = R.id.locationUpdateAppSettingsBt;
      MaterialButton locationUpdateAppSettingsBt = ViewBindings.findChildViewById(rootView, id);
      if (locationUpdateAppSettingsBt == null) {
        break missingId;
      }

      id = R.id.locationUpdateCloseAppBt;
      MaterialButton locationUpdateCloseAppBt = ViewBindings.findChildViewById(rootView, id);
      if (locationUpdateCloseAppBt == null) {
        break missingId;
      }

      id = R.id.locationUpdateDisclaimerTV;
      TextView locationUpdateDisclaimerTV = ViewBindings.findChildViewById(rootView, id);
      if (locationUpdateDisclaimerTV == null) {
        break missingId;
      }

      id = R.id.locationUpdateStatusTV;
      TextView locationUpdateStatusTV = ViewBindings.findChildViewById(rootView, id);
      if (locationUpdateStatusTV == null) {
        break missingId;
      }

      return new FragmentLocationDisclaimerUpdateBinding((LinearLayout) rootView, locationUpdateAgreeBt, locationUpdateAppSettingsBt, locationUpdateCloseAppBt, locationUpdateDisclaimerTV, locationUpdateStatusTV);
    }
    // getResourceName turns the numeric id into its package:type/entry text, so the exception
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
