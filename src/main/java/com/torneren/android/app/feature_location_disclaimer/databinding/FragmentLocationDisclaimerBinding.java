/*
 * Gives typed access to the text view and button of R.layout.fragment_location_disclaimer. Every
 * entry point funnels into bind, which checks the children in declaration order and fails on the
 * first absent one.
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
 * Holds the views of R.layout.fragment_location_disclaimer, looked up once in bind.
 */
public final class FragmentLocationDisclaimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView onboardingLocationDisclaimerTV;

  @NonNull
  public final MaterialButton onboardingLocationEnableBt;

  private FragmentLocationDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull TextView onboardingLocationDisclaimerTV, @NonNull MaterialButton onboardingLocationEnableBt) {
    this.rootView = rootView;
    this.onboardingLocationDisclaimerTV = onboardingLocationDisclaimerTV;
    this.onboardingLocationEnableBt = onboardingLocationEnableBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params, so the root's own layout
    // attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_location_disclaimer, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationDisclaimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.onboardingLocationDisclaimerTV;
      // findChildViewById looks only at descendants of rootView, never rootView itself, and
      // returns null rather than throwing when nothing matches.
      TextView onboardingLocationDisclaimerTV = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLocationDisclaimerTV == null) {
        break missingId;
      }

      id = R.id.onboardingLocationEnableBt;
      MaterialButton onboardingLocationEnableBt = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLocationEnableBt == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type makes it throw
      // ClassCastException here after both lookups succeed.
      return new FragmentLocationDisclaimerBinding((LinearLayout) rootView, onboardingLocationDisclaimerTV, onboardingLocationEnableBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
