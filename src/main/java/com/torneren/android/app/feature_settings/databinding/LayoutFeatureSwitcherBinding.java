/*
 * Binds a small form of two buttons and an editable URL field, resolving all three children once
 * in bind. Callers get either a complete binding or an exception naming the first child that was
 * not found.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

/**
 * Holds the views of R.layout.layout_feature_switcher, looked up once in bind.
 */
public final class LayoutFeatureSwitcherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button featureCancelButton;

  @NonNull
  public final Button featureOkayButton;

  @NonNull
  public final EditText featureUrl;

  /**
   * Only bind calls this, after checking each argument; there is no public way to build a binding
   * from unchecked views.
   */
  private LayoutFeatureSwitcherBinding(@NonNull LinearLayout rootView, @NonNull Button featureCancelButton, @NonNull Button featureOkayButton, @NonNull EditText featureUrl) {
    this.rootView = rootView;
    this.featureCancelButton = featureCancelButton;
    this.featureOkayButton = featureOkayButton;
    this.featureUrl = featureUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeatureSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeatureSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated LinearLayout; passing attachToParent
    // through would make inflate return the parent instead, and bind would then treat the parent
    // as the root.
    View root = inflater.inflate(R.layout.layout_feature_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeatureSwitcherBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cancel, okay, url; on the first null the break skips the rest and the
    // constructor, leaving id set to that child's id.
    missingId: {
      id = R.id.featureCancelButton;
      Button featureCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (featureCancelButton == null) {
        break missingId;
      }

      id = R.id.featureOkayButton;
      Button featureOkayButton = ViewBindings.findChildViewById(rootView, id);
      if (featureOkayButton == null) {
        break missingId;
      }

      id = R.id.featureUrl;
      EditText featureUrl = ViewBindings.findChildViewById(rootView, id);
      if (featureUrl == null) {
        break missingId;
      }

      return new LayoutFeatureSwitcherBinding((LinearLayout) rootView, featureCancelButton, featureOkayButton, featureUrl);
    }
    // Only reached through a break, so id always holds an assigned lookup id; with featureUrl
    // missing, the message ends in id/featureUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
