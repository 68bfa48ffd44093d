/*
 * Wraps a layout_station_too_far tree: a LinearLayout root holding a single required TextView.
 * inflate creates the tree and hands it to bind, and only bind checks that the text view exists,
 * so every path to an instance goes through that check.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.layout_station_too_far, looked up once in bind.
 */
public final class LayoutStationTooFarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stationTooFarTextView;

  private LayoutStationTooFarBinding(@NonNull LinearLayout rootView, @NonNull TextView stationTooFarTextView) {
    this.rootView = rootView;
    this.stationTooFarTextView = stationTooFarTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStationTooFarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into layout
    // parameters, and the root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStationTooFarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_station_too_far, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStationTooFarBinding bind(@NonNull View rootView) {
    int id;
    // Even with only one child to check, a missing text view leaves the labeled block and reaches
    // the shared throw below, with id set to R.id.stationTooFarTextView.
    missingId: {
      id = R.id.stationTooFarTextView;
      TextView stationTooFarTextView = ViewBindings.findChildViewById(rootView, id);
      if (stationTooFarTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutStationTooFarBinding((LinearLayout) rootView, stationTooFarTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
