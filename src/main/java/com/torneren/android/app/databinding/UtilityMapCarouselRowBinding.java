/*
 * Gives typed access to the six child views of the utility map carousel row, so callers look each
 * one up once instead of calling findViewById repeatedly. Both inflate forms build the view tree
 * and pass its root to bind. bind finds every id in turn, stops at the first one that is missing,
 * and wraps the views together with their root. The constructor is private, so bind is the only
 * way to get an instance. The root must be a LinearLayout because bind casts it.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.utility_map_carousel_row, looked up once in bind.
 */
public final class UtilityMapCarouselRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView developingLabelTV;

  @NonNull
  public final TextView distanceTV;

  @NonNull
  public final SimpleDraweeView imageIV;

  @NonNull
  public final ImageButton shareIconBt;

  @NonNull
  public final TextView timestampTV;

  @NonNull
  public final TextView titleTV;

  /**
   * Only stores views that bind has already found and checked for null.
   */
  private UtilityMapCarouselRowBinding(@NonNull LinearLayout rootView, @NonNull TextView developingLabelTV, @NonNull TextView distanceTV, @NonNull SimpleDraweeView imageIV, @NonNull ImageButton shareIconBt, @NonNull TextView timestampTV, @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.developingLabelTV = developingLabelTV;
    this.distanceTV = distanceTV;
    this.imageIV = imageIV;
    this.shareIconBt = shareIconBt;
    this.timestampTV = timestampTV;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilityMapCarouselRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have nothing to resolve against, so the
    // caller must supply layout params when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtilityMapCarouselRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params while still
    // returning the layout's own root; attaching is done separately below.
    View root = inflater.inflate(R.layout.utility_map_carousel_row, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtilityMapCarouselRowBinding bind(@NonNull View rootView) {
    // id always holds the id being tried, so a break leaves it at the missing one; if distanceTV
    // is absent, id equals R.id.distanceTV when the throw is reached.
    int id;
    // Any null lookup breaks out of this block to the throw after it; the return is reached only
    // when all six views are found.
    missingId: {
      id = R.id.developingLabelTV;
      TextView developingLabelTV = ViewBindings.findChildViewById(rootView, id);
      if (developingLabelTV == null) {
        break missingId;
      }

      id = R.id.distanceTV;
      TextView distanceTV = ViewBindings.findChildViewById(rootView, id);
      if (distanceTV == null) {
        break missingId;
      }

      id = R.id.imageIV;
      SimpleDraweeView imageIV = ViewBindings.findChildViewById(rootView, id);
      if (imageIV == null) {
        break missingId;
      }

      id = R.id.shareIconBt;
      ImageButton shareIconBt = ViewBindings.findChildViewById(rootView, id);
      if (shareIconBt == null) {
        break missingId;
      }

      id = R.id.timestampTV;
      TextView timestampTV = ViewBindings.findChildViewById(rootView, id);
      if (timestampTV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, which is separate from the
      // missing-id error.
      return new UtilityMapCarouselRowBinding((LinearLayout) rootView, developingLabelTV, distanceTV, imageIV, shareIconBt, timestampTV, titleTV);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
