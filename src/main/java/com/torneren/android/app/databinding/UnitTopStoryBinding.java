/*
 * Binds the unit_top_story layout: a LinearLayout root with five TextViews, three
 * SimpleDraweeViews, an ImageView, a LinearLayout, a FrameLayout, an HTVMapView and a
 * ShareControl. bind looks up these thirteen children by ID in the order the fields are declared.
 * It constructs the binding only after every lookup has succeeded. There is no nested binding
 * here, so one bind call checks every required view of the layout.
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
 * Holds the views of R.layout.unit_top_story, looked up once in bind.
 */
public final class UnitTopStoryBinding implements ViewBinding {
  /**
   * The parent of every view held in the fields below; getRoot hands it out for attaching to a
   * container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topStoryAuthorNameTV;

  /**
   * topStoryAuthorPicIV, topStoryBrandingIV and topStoryIV are Fresco SimpleDraweeViews. This
   * class only holds them and loads no image into any of them.
   */
  @NonNull
  public final SimpleDraweeView topStoryAuthorPicIV;

  @NonNull
  public final LinearLayout topStoryBottomBg;

  @NonNull
  public final SimpleDraweeView topStoryBrandingIV;

  @NonNull
  public final TextView topStoryBrandingTV;

  @NonNull
  public final SimpleDraweeView topStoryIV;

  @NonNull
  public final TextView topStoryImgCopyrightTv;

  @NonNull
  public final HTVMapView topStoryMapView;

  @NonNull
  public final ImageView topStoryMediaIconIV;

  /**
   * Held as a FrameLayout, so the layout must use FrameLayout or a subclass under
   * topStorySelector. Any other class makes the assignment in bind throw ClassCastException, not
   * the NullPointerException used for a missing view.
   */
  @NonNull
  public final FrameLayout topStorySelector;

  @NonNull
  public final ShareControl topStoryShareContainer;

  @NonNull
  public final TextView topStoryTimeTV;

  @NonNull
  public final TextView topStoryTitleTV;

  private UnitTopStoryBinding(@NonNull LinearLayout rootView, @NonNull TextView topStoryAuthorNameTV, @NonNull SimpleDraweeView topStoryAuthorPicIV, @NonNull LinearLayout topStoryBottomBg, @NonNull SimpleDraweeView topStoryBrandingIV, @NonNull TextView topStoryBrandingTV, @NonNull SimpleDraweeView topStoryIV, @NonNull TextView topStoryImgCopyrightTv, @NonNull HTVMapView topStoryMapView, @NonNull ImageView topStoryMediaIconIV, @NonNull FrameLayout topStorySelector, @NonNull ShareControl topStoryShareContainer, @NonNull TextView topStoryTimeTV, @NonNull TextView topStoryTitleTV) {
    this.rootView = rootView;
    this.topStoryAuthorNameTV = topStoryAuthorNameTV;
    this.topStoryAuthorPicIV = topStoryAuthorPicIV;
    this.topStoryBottomBg = topStoryBottomBg;
    this.topStoryBrandingIV = topStoryBrandingIV;
    this.topStoryBrandingTV = topStoryBrandingTV;
    this.topStoryIV = topStoryIV;
    this.topStoryImgCopyrightTv = topStoryImgCopyrightTv;
    this.topStoryMapView = topStoryMapView;
    this.topStoryMediaIconIV = topStoryMediaIconIV;
    this.topStorySelector = topStorySelector;
    this.topStoryShareContainer = topStoryShareContainer;
    this.topStoryTimeTV = topStoryTimeTV;
    this.topStoryTitleTV = topStoryTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitTopStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller must add it to a container before it can be
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitTopStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done separately below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.unit_top_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitTopStoryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read the last ID
    // tried.
    int id;
    missingId: {
      id = R.id.topStoryAuthorNameTV;
      TextView topStoryAuthorNameTV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryAuthorNameTV == null) {
        break missingId;
      }

      id = R.id.topStoryAuthorPicIV;
      SimpleDraweeView topStoryAuthorPicIV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryAuthorPicIV == null) {
        break missingId;
      }

      id = R.id.topStoryBottomBg;
      LinearLayout topStoryBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (topStoryBottomBg == null) {
        break missingId;
      }

      id = R.id.topStoryBrandingIV;
      SimpleDraweeView topStoryBrandingIV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryBrandingIV == null) {
        break missingId;
      }

      id = R.id.topStoryBrandingTV;
      TextView topStoryBrandingTV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryBrandingTV == null) {
        break missingId;
      }

      id = R.id.topStoryIV;
      SimpleDraweeView topStoryIV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryIV == null) {
        break missingId;
      }

      id = R.id.topStoryImgCopyrightTv;
      TextView topStoryImgCopyrightTv = ViewBindings.findChildViewById(rootView, id);
      if (topStoryImgCopyrightTv == null) {
        break missingId;
      }

      id = R.id.topStoryMapView;
      HTVMapView topStoryMapView = ViewBindings.findChildViewById(rootView, id);
      if (topStoryMapView == null) {
        break missingId;
      }

      // Lookup order matters only for the error message. With both topStoryMapView and
      // topStoryTitleTV absent, the exception names topStoryMapView, because the block exits at
      // the first miss.
      id = R.id.topStoryMediaIconIV;
      ImageView topStoryMediaIconIV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryMediaIconIV == null) {
        break missingId;
      }

      id = R.id.topStorySelector;
      FrameLayout topStorySelector = ViewBindings.findChildViewById(rootView, id);
      if (topStorySelector == null) {
        break missingId;
      }

      id = R.id.topStoryShareContainer;
      ShareControl topStoryShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (topStoryShareContainer == null) {
        break missingId;
      }

      id = R.id.topStoryTimeTV;
      TextView topStoryTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryTimeTV == null) {
        break missingId;
      }

      id = R.id.topStoryTitleTV;
      TextView topStoryTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (topStoryTitleTV == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Many share a type, with five
      // TextViews and three SimpleDraweeViews, so swapping two would still compile but store views
      // in the wrong fields.
      return new UnitTopStoryBinding((LinearLayout) rootView, topStoryAuthorNameTV, topStoryAuthorPicIV, topStoryBottomBg, topStoryBrandingIV, topStoryBrandingTV, topStoryIV, topStoryImgCopyrightTv, topStoryMapView, topStoryMediaIconIV, topStorySelector, topStoryShareContainer, topStoryTimeTV, topStoryTitleTV);
    }
    // Reached only by a break out of missingId, never after the successful return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
