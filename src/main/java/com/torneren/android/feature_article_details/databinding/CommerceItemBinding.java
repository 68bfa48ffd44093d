/*
 * Binds the commerce item layout, whose views are inflated straight into a caller's parent. That
 * parent, not a root of the layout, becomes the binding's root, and bind finds the image and the
 * title among its descendants, failing on the first one absent.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.feature_article_details.R;

/**
 * Holds the views of R.layout.commerce_item, looked up once in bind.
 */
public final class CommerceItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView commerceItemImage;

  @NonNull
  public final TextView commerceItemTitleTV;

  private CommerceItemBinding(@NonNull View rootView, @NonNull SimpleDraweeView commerceItemImage, @NonNull TextView commerceItemTitleTV) {
    this.rootView = rootView;
    this.commerceItemImage = commerceItemImage;
    this.commerceItemTitleTV = commerceItemTitleTV;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommerceItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views land inside it and parent
    // is what bind must search.
    inflater.inflate(R.layout.commerce_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CommerceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commerceItem_image;
      SimpleDraweeView commerceItemImage = ViewBindings.findChildViewById(rootView, id);
      if (commerceItemImage == null) {
        break missingId;
      }

      id = R.id.commerceItem_titleTV;
      TextView commerceItemTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (commerceItemTitleTV == null) {
        break missingId;
      }

      return new CommerceItemBinding(rootView, commerceItemImage, commerceItemTitleTV);
    }
    // id holds the lookup that broke out, e.g. R.id.commerceItem_titleTV when only the image was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
