/*
 * Binds a row with a switch plus title and description texts, all required. bind finds them under
 * the row's root in id order and throws on the first one missing, so a constructed binding holds
 * three non-null views.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

/**
 * Holds the views of R.layout.row_push_alert_switch, looked up once in bind.
 */
public final class RowPushAlertSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat alertSwitch;

  @NonNull
  public final TextView alertSwitchDescriptionTv;

  @NonNull
  public final TextView alertSwitchTitleTv;

  /**
   * Stores the views as found; nothing here reads or sets the switch's checked state.
   */
  private RowPushAlertSwitchBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat alertSwitch, @NonNull TextView alertSwitchDescriptionTv, @NonNull TextView alertSwitchTitleTv) {
    this.rootView = rootView;
    this.alertSwitch = alertSwitch;
    this.alertSwitchDescriptionTv = alertSwitchDescriptionTv;
    this.alertSwitchTitleTv = alertSwitchTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPushAlertSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as inflate(inflater, null, false): a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPushAlertSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_push_alert_switch, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, since the call is
      // made on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPushAlertSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Worked case: if alertSwitch exists but alertSwitchDescriptionTv does not, the second check
      // breaks with id already set to R.id.alertSwitchDescriptionTv, and alertSwitchTitleTv is
      // never searched.
      id = R.id.alertSwitch;
      SwitchCompat alertSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alertSwitch == null) {
        break missingId;
      }

      id = R.id.alertSwitchDescriptionTv;
      TextView alertSwitchDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (alertSwitchDescriptionTv == null) {
        break missingId;
      }

      id = R.id.alertSwitchTitleTv;
      TextView alertSwitchTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (alertSwitchTitleTv == null) {
        break missingId;
      }

      return new RowPushAlertSwitchBinding((LinearLayout) rootView, alertSwitch, alertSwitchDescriptionTv, alertSwitchTitleTv);
    }
    // getResourceName resolves the id against rootView's resources, giving text like
    // package:id/alertSwitch for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
