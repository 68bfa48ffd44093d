/*
 * Wraps a layout_weather_feature tree and exposes eight children: the author image, info
 * container, name and overlay, a title, a ShareControl, and two branding views. bind looks them up
 * one by one in a fixed order and constructs the binding only after all eight are found, so every
 * public field is non-null. inflate builds the tree and delegates to bind. The binding keeps no
 * other state, and its fields never change after construction.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;
import com.torneren.android.app.customview.ShareControl;

/**
 * Holds the views of R.layout.layout_weather_feature, looked up once in bind.
 */
public final class LayoutWeatherFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView authorImage;

  @NonNull
  public final LinearLayout authorInfo;

  @NonNull
  public final TextView authorNameTv;

  /**
   * Typed as plain View, so callers get only View methods on the overlay without a cast.
   */
  @NonNull
  public final View authorOverlay;

  @NonNull
  public final TextView featureTitle;

  /**
   * The lookup's generic result is assigned to ShareControl, so a view of another class under this
   * ID throws ClassCastException in bind.
   */
  @NonNull
  public final ShareControl shareButtonContainer;

  @NonNull
  public final SimpleDraweeView weatherBrandingLogo;

  @NonNull
  public final TextView weatherBrandingText;

  private LayoutWeatherFeatureBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView authorImage, @NonNull LinearLayout authorInfo, @NonNull TextView authorNameTv, @NonNull View authorOverlay, @NonNull TextView featureTitle, @NonNull ShareControl shareButtonContainer, @NonNull SimpleDraweeView weatherBrandingLogo, @NonNull TextView weatherBrandingText) {
    this.rootView = rootView;
    this.authorImage = authorImage;
    this.authorInfo = authorInfo;
    this.authorNameTv = authorNameTv;
    this.authorOverlay = authorOverlay;
    this.featureTitle = featureTitle;
    this.shareButtonContainer = shareButtonContainer;
    this.weatherBrandingLogo = weatherBrandingLogo;
    this.weatherBrandingText = weatherBrandingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root is inflated against parent but not attached by the inflater. Attaching happens on the
    // next lines only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_weather_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeatherFeatureBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. With featureTitle and weatherBrandingText both absent, the lookup
    // stops at featureTitle, so the exception reports only that one and the later views are never
    // searched.
    missingId: {
      id = R.id.authorImage;
      SimpleDraweeView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.authorInfo;
      LinearLayout authorInfo = ViewBindings.findChildViewById(rootView, id);
      if (authorInfo == null) {
        break missingId;
      }

      id = R.id.authorNameTv;
      TextView authorNameTv = ViewBindings.findChildViewById(rootView, id);
      if (authorNameTv == null) {
        break missingId;
      }

      id = R.id.authorOverlay;
      // The overlay only has to exist under this ID; any view class is accepted.
      View authorOverlay = ViewBindings.findChildViewById(rootView, id);
      if (authorOverlay == null) {
        break missingId;
      }

      id = R.id.featureTitle;
      TextView featureTitle = ViewBindings.findChildViewById(rootView, id);
      if (featureTitle == null) {
        break missingId;
      }

      id = R.id.shareButtonContainer;
      ShareControl shareButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareButtonContainer == null) {
        break missingId;
      }

      id = R.id.weatherBrandingLogo;
      SimpleDraweeView weatherBrandingLogo = ViewBindings.findChildViewById(rootView, id);
      if (weatherBrandingLogo == null) {
        break missingId;
      }

      id = R.id.weatherBrandingText;
      TextView weatherBrandingText = ViewBindings.findChildViewById(rootView, id);
      if (weatherBrandingText == null) {
        break missingId;
      }

      return new LayoutWeatherFeatureBinding((LinearLayout) rootView, authorImage, authorInfo, authorNameTv, authorOverlay, featureTitle, shareButtonContainer, weatherBrandingLogo, weatherBrandingText);
    }
    // The numeric id is turned into its resource name for the message, for example the name of
    // R.id.shareButtonContainer when that control is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
