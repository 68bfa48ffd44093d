/*
 * Binds one list row made of a title and a description text view, checked once in bind. It carries
 * no state beyond the three view references, so each inflated row needs its own instance.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

/**
 * Holds the views of R.layout.row_push_alert_arrow, looked up once in bind.
 */
public final class RowPushAlertArrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertArrowDescriptionTv;

  @NonNull
  public final TextView alertArrowTitleTv;

  private RowPushAlertArrowBinding(@NonNull LinearLayout rootView, @NonNull TextView alertArrowDescriptionTv, @NonNull TextView alertArrowTitleTv) {
    this.rootView = rootView;
    this.alertArrowDescriptionTv = alertArrowDescriptionTv;
    this.alertArrowTitleTv = alertArrowTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPushAlertArrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a row detached from any list; the view is returned without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPushAlertArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching regardless of attachToParent, so the parent only shapes layout
    // params; the manual addView then attaches when asked.
    View root = inflater.inflate(R.layout.row_push_alert_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPushAlertArrowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The description is looked up before the title, following id order, so a row missing both
      // reports the description.
      id = R.id.alertArrowDescriptionTv;
      TextView alertArrowDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (alertArrowDescriptionTv == null) {
        break missingId;
      }

      id = R.id.alertArrowTitleTv;
      TextView alertArrowTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (alertArrowTitleTv == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or the cast throws after both lookups pass.
      return new RowPushAlertArrowBinding((LinearLayout) rootView, alertArrowDescriptionTv, alertArrowTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
