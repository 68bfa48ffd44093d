/*
 * Gives typed access to the nine views of the closings screen, from the toolbar and search field
 * to the list and its loading, error and empty texts. inflate builds R.layout.activity_closings
 * and hands its root to bind. bind finds every child by ID and returns a binding holding them, or
 * throws naming the first one missing.
 */
package com.torneren.android.feature_closings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.feature_closings.R;

/**
 * Holds the views of R.layout.activity_closings, looked up once in bind.
 */
public final class ActivityClosingsBinding implements ViewBinding {
  /**
   * The root that bind received, kept typed as LinearLayout for getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final Toolbar closingsAppbar;

  @NonNull
  public final TextView closingsErrorTimeoutView;

  @NonNull
  public final TextView closingsErrorView;

  @NonNull
  public final ProgressBar closingsLoadingView;

  @NonNull
  public final RecyclerView closingsRecyclerView;

  @NonNull
  public final LinearLayout closingsSearchContainer;

  @NonNull
  public final EditText closingsSearchET;

  @NonNull
  public final TextView noClosingsView;

  /**
   * Private: only bind calls it, after every lookup has succeeded, so no field is null.
   */
  private ActivityClosingsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adFragContainer, @NonNull Toolbar closingsAppbar, @NonNull TextView closingsErrorTimeoutView, @NonNull TextView closingsErrorView, @NonNull ProgressBar closingsLoadingView, @NonNull RecyclerView closingsRecyclerView, @NonNull LinearLayout closingsSearchContainer, @NonNull EditText closingsSearchET, @NonNull TextView noClosingsView) {
    this.rootView = rootView;
    this.adFragContainer = adFragContainer;
    this.closingsAppbar = closingsAppbar;
    this.closingsErrorTimeoutView = closingsErrorTimeoutView;
    this.closingsErrorView = closingsErrorView;
    this.closingsLoadingView = closingsLoadingView;
    this.closingsRecyclerView = closingsRecyclerView;
    this.closingsSearchContainer = closingsSearchContainer;
    this.closingsSearchET = closingsSearchET;
    this.noClosingsView = noClosingsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to resolve the root's layout_ attributes against, so
   * whoever adds the root must set its layout params.
   */
  @NonNull
  public static ActivityClosingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClosingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false even when attaching, because with true inflate would return parent instead of the
    // layout's root, and bind needs the LinearLayout; addView below attaches it instead.
    View root = inflater.inflate(R.layout.activity_closings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClosingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the view not found.
    // Lookups run in the order below, so only the first absent view is reported even when several
    // are missing.
    missingId: {
      id = R.id.adFragContainer;
      FrameLayout adFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (adFragContainer == null) {
        break missingId;
      }

      id = R.id.closingsAppbar;
      Toolbar closingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (closingsAppbar == null) {
        break missingId;
      }

      id = R.id.closingsErrorTimeoutView;
      TextView closingsErrorTimeoutView = ViewBindings.findChildViewById(rootView, id);
      if (closingsErrorTimeoutView == null) {
        break missingId;
      }

      id = R.id.closingsErrorView;
      TextView closingsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (closingsErrorView == null) {
        break missingId;
      }

      id = R.id.closingsLoadingView;
      ProgressBar closingsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (closingsLoadingView == null) {
        break missingId;
      }

      id = R.id.closingsRecyclerView;
      RecyclerView closingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (closingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.closingsSearchContainer;
      LinearLayout closingsSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (closingsSearchContainer == null) {
        break missingId;
      }

      id = R.id.closingsSearchET;
      EditText closingsSearchET = ViewBindings.findChildViewById(rootView, id);
      if (closingsSearchET == null) {
        break missingId;
      }

      id = R.id.noClosingsView;
      TextView noClosingsView = ViewBindings.findChildViewById(rootView, id);
      if (noClosingsView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even with all nine
      // children found.
      return new ActivityClosingsBinding((LinearLayout) rootView, adFragContainer, closingsAppbar, closingsErrorTimeoutView, closingsErrorView, closingsLoadingView, closingsRecyclerView, closingsSearchContainer, closingsSearchET, noClosingsView);
    }
    // getResourceName turns the number into the package:type/name form, so the message ends like
    // id/closingsSearchET.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
