/*
 * Binds the embedded gallery list item layout. inflate creates it without attaching, optionally
 * adds it to a parent, then bind resolves its five required children in the order button, caption,
 * image, title, top divider. Any absent child aborts binding with an exception naming that child,
 * and the root must be a LinearLayout.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.feature_article_details.R;

/**
 * Holds the views of R.layout.embedded_gallery_list_item, looked up once in bind.
 */
public final class EmbeddedGalleryListItemBinding implements ViewBinding {
  /**
   * The inflated root; the cast in bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button embeddedGalleryItemBt;

  @NonNull
  public final TextView embeddedGalleryItemCaptionTV;

  @NonNull
  public final SimpleDraweeView embeddedGalleryItemIV;

  @NonNull
  public final TextView embeddedGalleryItemTitleTV;

  @NonNull
  public final View embeddedGalleryItemTopDivider;

  private EmbeddedGalleryListItemBinding(@NonNull LinearLayout rootView, @NonNull Button embeddedGalleryItemBt, @NonNull TextView embeddedGalleryItemCaptionTV, @NonNull SimpleDraweeView embeddedGalleryItemIV, @NonNull TextView embeddedGalleryItemTitleTV, @NonNull View embeddedGalleryItemTopDivider) {
    this.rootView = rootView;
    this.embeddedGalleryItemBt = embeddedGalleryItemBt;
    this.embeddedGalleryItemCaptionTV = embeddedGalleryItemCaptionTV;
    this.embeddedGalleryItemIV = embeddedGalleryItemIV;
    this.embeddedGalleryItemTitleTV = embeddedGalleryItemTitleTV;
    this.embeddedGalleryItemTopDivider = embeddedGalleryItemTopDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the row gets no parent layout params and is never attached.
   */
  @NonNull
  public static EmbeddedGalleryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedGalleryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the row's own root rather than parent. The addView below does
    // the attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.embedded_gallery_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedGalleryListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so breaking out leaves id on the view that was not
    // found. Found views stay in locals until all five exist.
    missingId: {
      id = R.id.embeddedGalleryItem_Bt;
      Button embeddedGalleryItemBt = ViewBindings.findChildViewById(rootView, id);
      if (embeddedGalleryItemBt == null) {
        break missingId;
      }

      id = R.id.embeddedGalleryItem_CaptionTV;
      TextView embeddedGalleryItemCaptionTV = ViewBindings.findChildViewById(rootView, id);
      if (embeddedGalleryItemCaptionTV == null) {
        break missingId;
      }

      id = R.id.embeddedGalleryItem_IV;
      SimpleDraweeView embeddedGalleryItemIV = ViewBindings.findChildViewById(rootView, id);
      if (embeddedGalleryItemIV == null) {
        break missingId;
      }

      id = R.id.embeddedGalleryItem_TitleTV;
      TextView embeddedGalleryItemTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (embeddedGalleryItemTitleTV == null) {
        break missingId;
      }

      id = R.id.embeddedGalleryItem_TopDivider;
      View embeddedGalleryItemTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (embeddedGalleryItemTopDivider == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after every child is found, so a wrongly typed root
      // surfaces as a ClassCastException, not as the missing-view error.
      return new EmbeddedGalleryListItemBinding((LinearLayout) rootView, embeddedGalleryItemBt, embeddedGalleryItemCaptionTV, embeddedGalleryItemIV, embeddedGalleryItemTitleTV, embeddedGalleryItemTopDivider);
    }
    // Example: a layout lacking the divider reaches here with id
    // R.id.embeddedGalleryItem_TopDivider and throws a NullPointerException naming it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
