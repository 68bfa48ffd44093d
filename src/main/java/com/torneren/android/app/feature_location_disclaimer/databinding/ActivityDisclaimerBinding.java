/*
 * Wraps an inflated or existing view tree and resolves its two required children once, so callers
 * read typed fields instead of searching by id. Both inflate overloads end in bind, which either
 * returns a fully filled instance or throws; there is no partly bound state.
 */
package com.torneren.android.app.feature_location_disclaimer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_location_disclaimer.R;

/**
 * Holds the views of R.layout.activity_disclaimer, looked up once in bind.
 */
public final class ActivityDisclaimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton disclaimerQuit;

  @NonNull
  public final FrameLayout disclaimerRoot;

  /**
   * Private, so instances only come from bind, which has already checked every argument against
   * null.
   */
  private ActivityDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton disclaimerQuit, @NonNull FrameLayout disclaimerRoot) {
    this.rootView = rootView;
    this.disclaimerQuit = disclaimerQuit;
    this.disclaimerRoot = disclaimerRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below; the parent, when given,
    // still supplies layout params for the inflated root.
    View root = inflater.inflate(R.layout.activity_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisclaimerBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor to the throw; id is reassigned
    // before each lookup, so at the throw it holds the id of the view that was missing.
    missingId: {
      id = R.id.disclaimerQuit;
      ImageButton disclaimerQuit = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerQuit == null) {
        break missingId;
      }

      id = R.id.disclaimerRoot;
      FrameLayout disclaimerRoot = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerRoot == null) {
        break missingId;
      }

      return new ActivityDisclaimerBinding((LinearLayout) rootView, disclaimerQuit, disclaimerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
