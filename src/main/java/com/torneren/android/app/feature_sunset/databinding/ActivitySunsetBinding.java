/*
 * Holds the views of the sunset layout. inflate builds the layout, optionally adds it to a parent,
 * and hands the root to bind. bind finds the OK button by id and wraps the root and button
 * together. When the button is absent, bind throws a NullPointerException naming the id's
 * resource, so a layout change that drops the button fails here at once.
 */
package com.torneren.android.app.feature_sunset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.torneren.android.app.feature_sunset.R;

/**
 * Holds the views of R.layout.activity_sunset, looked up once in bind.
 */
public final class ActivitySunsetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton okSunsetBtn;

  private ActivitySunsetBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton okSunsetBtn) {
    this.rootView = rootView;
    this.okSunsetBtn = okSunsetBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySunsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySunsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that its layout params are used, but with attach set to false;
    // adding the view by hand keeps root as the inflated view and not the parent.
    View root = inflater.inflate(R.layout.activity_sunset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySunsetBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labeled block with break skips the return and falls through to the exception,
    // which uses the id of the view that was missing.
    missingId: {
      id = R.id.okSunsetBtn;
      MaterialButton okSunsetBtn = ViewBindings.findChildViewById(rootView, id);
      if (okSunsetBtn == null) {
        break missingId;
      }

      // The layout's root is expected to be a FrameLayout, as getRoot declares.
      return new ActivitySunsetBinding((FrameLayout) rootView, okSunsetBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
