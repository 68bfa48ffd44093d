/*
 * Binds the nowcast player screen's layout. inflate builds the view tree and passes it to bind,
 * which finds the six required child views by id and keeps them as fields. The root itself must be
 * a FrameLayout. bind either returns a fully populated object or throws, so callers never hold a
 * half-filled binding. getRoot returns the top of that tree.
 */
package com.torneren.android.feature_nowcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.feature_nowcast.R;

/**
 * Holds the views of R.layout.activity_exo_nowcast, looked up once in bind.
 */
public final class ActivityExoNowcastBinding implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout, so a layout with another root class throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adUiContainer;

  @NonNull
  public final ImageButton bannerClose;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageView bannerView;

  @NonNull
  public final TextView countdownTv;

  @NonNull
  public final FrameLayout exoFragment;

  private ActivityExoNowcastBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adUiContainer, @NonNull ImageButton bannerClose, @NonNull FrameLayout bannerContainer, @NonNull ImageView bannerView, @NonNull TextView countdownTv, @NonNull FrameLayout exoFragment) {
    this.rootView = rootView;
    this.adUiContainer = adUiContainer;
    this.bannerClose = bannerClose;
    this.bannerContainer = bannerContainer;
    this.bannerView = bannerView;
    this.countdownTv = countdownTv;
    this.exoFragment = exoFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExoNowcastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExoNowcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the new view rather
    // than parent. parent still supplies the LayoutParams, and the view is added by hand below.
    View root = inflater.inflate(R.layout.activity_exo_nowcast, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExoNowcastBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id naming the first missing
    // view in this order.
    missingId: {
      id = R.id.adUiContainer;
      FrameLayout adUiContainer = ViewBindings.findChildViewById(rootView, id);
      if (adUiContainer == null) {
        break missingId;
      }

      id = R.id.banner_close;
      ImageButton bannerClose = ViewBindings.findChildViewById(rootView, id);
      if (bannerClose == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_view;
      ImageView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.countdownTv;
      TextView countdownTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTv == null) {
        break missingId;
      }

      id = R.id.exo_fragment;
      FrameLayout exoFragment = ViewBindings.findChildViewById(rootView, id);
      if (exoFragment == null) {
        break missingId;
      }

      return new ActivityExoNowcastBinding((FrameLayout) rootView, adUiContainer, bannerClose, bannerContainer, bannerView, countdownTv, exoFragment);
    }
    // Turns the numeric id into its resource name, in the form package:id/countdownTv, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
