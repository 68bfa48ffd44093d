/*
 * Wraps a layout_loading view tree whose root is a FrameLayout and exposes its progress bar and
 * two error containers. Both inflate overloads funnel into bind, which looks the three children up
 * by ID in a fixed order and either returns a fully filled binding or throws. The fields are final
 * and set only once, so a binding keeps pointing at the views found at bind time.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.layout_loading, looked up once in bind.
 */
public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final LinearLayout errorTimeoutContainer;

  @NonNull
  public final ProgressBar loadingView;

  private LayoutLoadingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout errorContainer, @NonNull LinearLayout errorTimeoutContainer, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.errorTimeoutContainer = errorTimeoutContainer;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater give root layout parameters
    // from the parent. With attachToParent true the code calls addView itself, which fails if
    // parent is null.
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the labeled block is left with id still holding the ID that failed, for
    // instance R.id.loadingView when only the progress bar is absent.
    missingId: {
      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.errorTimeoutContainer;
      LinearLayout errorTimeoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorTimeoutContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new LayoutLoadingBinding((FrameLayout) rootView, errorContainer, errorTimeoutContainer, loadingView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the
    // NullPointerException message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
