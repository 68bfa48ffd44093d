/*
 * Wraps the unit_mrec layout, a LinearLayout root, and exposes its single FrameLayout child as
 * mrecAd. Both inflate overloads build the tree and end in bind; callers that already hold a root
 * can call bind directly. bind searches the root's descendants for R.id.mrecAd and builds the
 * binding only when it is found; otherwise it throws a NullPointerException naming that ID.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.unit_mrec, looked up once in bind.
 */
public final class UnitMrecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mrecAd;

  private UnitMrecBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mrecAd) {
    this.rootView = rootView;
    this.mrecAd = mrecAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitMrecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitMrecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root layout parameters suited
    // to parent. A true attachToParent therefore needs a non-null parent for the addView call
    // below.
    View root = inflater.inflate(R.layout.unit_mrec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitMrecBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mrecAd;
      FrameLayout mrecAd = ViewBindings.findChildViewById(rootView, id);
      if (mrecAd == null) {
        break missingId;
      }

      return new UnitMrecBinding((LinearLayout) rootView, mrecAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
