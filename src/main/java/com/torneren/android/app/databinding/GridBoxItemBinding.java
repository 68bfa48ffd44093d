/*
 * Wraps an inflated grid_box_item view tree and exposes its five child views as final fields.
 * Callers either use one of the inflate overloads, which always end in bind, or call bind directly
 * on a view tree they already have. bind resolves every child by ID before building the object, so
 * an instance never exists with a missing view. The first absent ID stops the lookup and raises an
 * exception.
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

/**
 * Holds the views of R.layout.grid_box_item, looked up once in bind.
 */
public final class GridBoxItemBinding implements ViewBinding {
  /**
   * The same view passed to bind, kept so getRoot returns the exact top of the tree the fields
   * were found in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gridBoxBrandingTv;

  @NonNull
  public final FrameLayout gridBoxIconFrameLayout;

  @NonNull
  public final ImageView gridBoxIconIv;

  @NonNull
  public final SimpleDraweeView gridBoxImgIv;

  @NonNull
  public final TextView gridBoxTitleTv;

  /**
   * Private so every instance comes from bind, which has already checked that none of the
   * arguments is null.
   */
  private GridBoxItemBinding(@NonNull LinearLayout rootView, @NonNull TextView gridBoxBrandingTv, @NonNull FrameLayout gridBoxIconFrameLayout, @NonNull ImageView gridBoxIconIv, @NonNull SimpleDraweeView gridBoxImgIv, @NonNull TextView gridBoxTitleTv) {
    this.rootView = rootView;
    this.gridBoxBrandingTv = gridBoxBrandingTv;
    this.gridBoxIconFrameLayout = gridBoxIconFrameLayout;
    this.gridBoxIconIv = gridBoxIconIv;
    this.gridBoxImgIv = gridBoxImgIv;
    this.gridBoxTitleTv = gridBoxTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridBoxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, but a non-null parent still supplies layout
    // parameters for root. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.grid_box_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridBoxItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so when a break jumps out, id names the first view
    // missing in this order. For example, with gridBoxIconIv absent the lookup stops there and the
    // last two views are never searched.
    missingId: {
      id = R.id.gridBoxBrandingTv;
      TextView gridBoxBrandingTv = ViewBindings.findChildViewById(rootView, id);
      if (gridBoxBrandingTv == null) {
        break missingId;
      }

      id = R.id.gridBoxIconFrameLayout;
      FrameLayout gridBoxIconFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridBoxIconFrameLayout == null) {
        break missingId;
      }

      id = R.id.gridBoxIconIv;
      ImageView gridBoxIconIv = ViewBindings.findChildViewById(rootView, id);
      if (gridBoxIconIv == null) {
        break missingId;
      }

      id = R.id.gridBoxImgIv;
      SimpleDraweeView gridBoxImgIv = ViewBindings.findChildViewById(rootView, id);
      if (gridBoxImgIv == null) {
        break missingId;
      }

      id = R.id.gridBoxTitleTv;
      TextView gridBoxTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (gridBoxTitleTv == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's top view is not a LinearLayout.
      return new GridBoxItemBinding((LinearLayout) rootView, gridBoxBrandingTv, gridBoxIconFrameLayout, gridBoxIconIv, gridBoxImgIv, gridBoxTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
