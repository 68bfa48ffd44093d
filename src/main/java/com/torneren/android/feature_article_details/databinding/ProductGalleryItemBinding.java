/*
 * Binds the product gallery item layout, turning two price texts, the title, the product image, a
 * Material shop button and the vendor text into typed fields. inflate creates the view detached
 * and adds it to a parent only on request. bind then checks the six children in declaration order,
 * throws on the first one missing, and casts the root to LinearLayout.
 */
package com.torneren.android.feature_article_details.databinding;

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
import com.google.android.material.button.MaterialButton;
import com.torneren.android.feature_article_details.R;

/**
 * Holds the views of R.layout.product_gallery_item, looked up once in bind.
 */
public final class ProductGalleryItemBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newPriceText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView productGalleryItemTitle;

  @NonNull
  public final SimpleDraweeView productImageView;

  @NonNull
  public final MaterialButton shopNowButton;

  @NonNull
  public final TextView vendorLink;

  private ProductGalleryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView newPriceText, @NonNull TextView originalPriceText, @NonNull TextView productGalleryItemTitle, @NonNull SimpleDraweeView productImageView, @NonNull MaterialButton shopNowButton, @NonNull TextView vendorLink) {
    this.rootView = rootView;
    this.newPriceText = newPriceText;
    this.originalPriceText = originalPriceText;
    this.productGalleryItemTitle = productGalleryItemTitle;
    this.productImageView = productImageView;
    this.shopNowButton = shopNowButton;
    this.vendorLink = vendorLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root has no parent layout params.
   */
  @NonNull
  public static ProductGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached on purpose: attaching through inflate would return parent instead of the
    // item root that bind expects.
    View root = inflater.inflate(R.layout.product_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor; id then still names the view whose lookup
    // returned null, e.g. R.id.shopNowButton when the first four were found.
    missingId: {
      id = R.id.newPriceText;
      TextView newPriceText = ViewBindings.findChildViewById(rootView, id);
      if (newPriceText == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.productGalleryItemTitle;
      TextView productGalleryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (productGalleryItemTitle == null) {
        break missingId;
      }

      id = R.id.productImageView;
      SimpleDraweeView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.shopNowButton;
      // The lookup is typed by the assignment, so a view with this id that is not a MaterialButton
      // fails with ClassCastException rather than the missing-view error.
      MaterialButton shopNowButton = ViewBindings.findChildViewById(rootView, id);
      if (shopNowButton == null) {
        break missingId;
      }

      id = R.id.vendorLink;
      TextView vendorLink = ViewBindings.findChildViewById(rootView, id);
      if (vendorLink == null) {
        break missingId;
      }

      return new ProductGalleryItemBinding((LinearLayout) rootView, newPriceText, originalPriceText, productGalleryItemTitle, productImageView, shopNowButton, vendorLink);
    }
    // getResourceName gives the full name of the missing id for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
