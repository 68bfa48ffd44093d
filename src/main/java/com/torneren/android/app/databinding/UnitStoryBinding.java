/*
 * Binds the unit_story layout: a LinearLayout root with header image views, title, time and
 * branding TextViews, a ShareControl, an HTVMapView and an included author layout. bind walks the
 * IDs in field order. It finds the author block as a plain View and hands it to
 * LayoutStoryAuthorBinding.bind, so that nested call runs before the outer search goes on. Any
 * absent outer ID stops bind with a NullPointerException carrying that ID's resource name.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;
import com.torneren.android.app.customview.ShareControl;
import com.torneren.android.app.customview.map.HTVMapView;

/**
 * Holds the views of R.layout.unit_story, looked up once in bind.
 */
public final class UnitStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding object rather than a view. It was built on the view found under R.id.authorLayout,
   * and the included layout's own views are reached through it.
   */
  @NonNull
  public final LayoutStoryAuthorBinding authorLayout;

  @NonNull
  public final TextView imageCopyrightTv;

  @NonNull
  public final ShareControl shareButtonContainer;

  @NonNull
  public final SimpleDraweeView storyBrandingImg;

  @NonNull
  public final TextView storyBrandingTv;

  @NonNull
  public final SimpleDraweeView storyHeaderImage;

  @NonNull
  public final FrameLayout storyHeaderImageContainer;

  @NonNull
  public final ImageView storyHeaderOverlayIcon;

  @NonNull
  public final HTVMapView storyMapView;

  /**
   * Filled by bind from rootView itself rather than by a child search, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout storyRoot;

  @NonNull
  public final TextView storyTime;

  @NonNull
  public final TextView storyTitleTv;

  private UnitStoryBinding(@NonNull LinearLayout rootView, @NonNull LayoutStoryAuthorBinding authorLayout, @NonNull TextView imageCopyrightTv, @NonNull ShareControl shareButtonContainer, @NonNull SimpleDraweeView storyBrandingImg, @NonNull TextView storyBrandingTv, @NonNull SimpleDraweeView storyHeaderImage, @NonNull FrameLayout storyHeaderImageContainer, @NonNull ImageView storyHeaderOverlayIcon, @NonNull HTVMapView storyMapView, @NonNull LinearLayout storyRoot, @NonNull TextView storyTime, @NonNull TextView storyTitleTv) {
    this.rootView = rootView;
    this.authorLayout = authorLayout;
    this.imageCopyrightTv = imageCopyrightTv;
    this.shareButtonContainer = shareButtonContainer;
    this.storyBrandingImg = storyBrandingImg;
    this.storyBrandingTv = storyBrandingTv;
    this.storyHeaderImage = storyHeaderImage;
    this.storyHeaderImageContainer = storyHeaderImageContainer;
    this.storyHeaderOverlayIcon = storyHeaderOverlayIcon;
    this.storyMapView = storyMapView;
    this.storyRoot = storyRoot;
    this.storyTime = storyTime;
    this.storyTitleTv = storyTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation, optional attachment and binding happen in that order. If bind throws after
    // attachToParent was true, the inflated root stays attached to parent.
    View root = inflater.inflate(R.layout.unit_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitStoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.authorLayout;
      // Fetched as a plain View; the nested binding built on the next line decides which views
      // inside it are needed.
      View authorLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorLayout == null) {
        break missingId;
      }
      // Called right after the null check, so whatever LayoutStoryAuthorBinding.bind does runs
      // before later outer IDs such as imageCopyrightTv are searched.
      LayoutStoryAuthorBinding binding_authorLayout = LayoutStoryAuthorBinding.bind(authorLayout);

      id = R.id.imageCopyrightTv;
      TextView imageCopyrightTv = ViewBindings.findChildViewById(rootView, id);
      if (imageCopyrightTv == null) {
        break missingId;
      }

      id = R.id.shareButtonContainer;
      ShareControl shareButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareButtonContainer == null) {
        break missingId;
      }

      id = R.id.storyBrandingImg;
      SimpleDraweeView storyBrandingImg = ViewBindings.findChildViewById(rootView, id);
      if (storyBrandingImg == null) {
        break missingId;
      }

      id = R.id.storyBrandingTv;
      TextView storyBrandingTv = ViewBindings.findChildViewById(rootView, id);
      if (storyBrandingTv == null) {
        break missingId;
      }

      id = R.id.storyHeaderImage;
      SimpleDraweeView storyHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (storyHeaderImage == null) {
        break missingId;
      }

      id = R.id.storyHeaderImageContainer;
      FrameLayout storyHeaderImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (storyHeaderImageContainer == null) {
        break missingId;
      }

      id = R.id.storyHeaderOverlayIcon;
      ImageView storyHeaderOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (storyHeaderOverlayIcon == null) {
        break missingId;
      }

      id = R.id.storyMapView;
      HTVMapView storyMapView = ViewBindings.findChildViewById(rootView, id);
      if (storyMapView == null) {
        break missingId;
      }

      // The one field not found by ID. The root is cast into it, so id still holds
      // R.id.storyMapView and no lookup happens between the map view and storyTime.
      LinearLayout storyRoot = (LinearLayout) rootView;

      id = R.id.storyTime;
      TextView storyTime = ViewBindings.findChildViewById(rootView, id);
      if (storyTime == null) {
        break missingId;
      }

      id = R.id.storyTitleTv;
      TextView storyTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (storyTitleTv == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as storyRoot; both uses rely
      // on the root being a LinearLayout.
      return new UnitStoryBinding((LinearLayout) rootView, binding_authorLayout, imageCopyrightTv, shareButtonContainer, storyBrandingImg, storyBrandingTv, storyHeaderImage, storyHeaderImageContainer, storyHeaderOverlayIcon, storyMapView, storyRoot, storyTime, storyTitleTv);
    }
    // Example: with no view under storyTitleTv, id still equals R.id.storyTitleTv after the last
    // break, so the message ends in id/storyTitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
