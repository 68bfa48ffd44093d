/*
 * Binds the commerce block layout, a title TextView and two CommerceItemView entries, so the code
 * filling the block reads them as fields. inflate always inflates detached and attaches by hand.
 * bind stops at the first missing ID and reports it.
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

import com.torneren.android.feature_article_details.R;
import com.torneren.android.feature_article_details.ui.views.CommerceItemView;

/**
 * Holds the views of R.layout.article_detail_commerce, looked up once in bind.
 */
public final class ArticleDetailCommerceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommerceItemView commerceContentFirstItem;

  @NonNull
  public final CommerceItemView commerceContentSecondItem;

  @NonNull
  public final TextView commerceContentTitleTV;

  /**
   * Takes the root and the three children bind has already found; only bind calls it.
   */
  private ArticleDetailCommerceBinding(@NonNull LinearLayout rootView, @NonNull CommerceItemView commerceContentFirstItem, @NonNull CommerceItemView commerceContentSecondItem, @NonNull TextView commerceContentTitleTV) {
    this.rootView = rootView;
    this.commerceContentFirstItem = commerceContentFirstItem;
    this.commerceContentSecondItem = commerceContentSecondItem;
    this.commerceContentTitleTV = commerceContentTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailCommerceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailCommerceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns this layout's own root. parent only
    // supplies layout params, unless attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.article_detail_commerce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailCommerceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order: first item, second item, title. If both items were missing, the
    // error names commerceContent_firstItem, because it is checked first.
    missingId: {
      id = R.id.commerceContent_firstItem;
      CommerceItemView commerceContentFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (commerceContentFirstItem == null) {
        break missingId;
      }

      id = R.id.commerceContent_secondItem;
      CommerceItemView commerceContentSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (commerceContentSecondItem == null) {
        break missingId;
      }

      id = R.id.commerceContent_titleTV;
      TextView commerceContentTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (commerceContentTitleTV == null) {
        break missingId;
      }

      // Every child is non-null here, which matches the @NonNull fields.
      return new ArticleDetailCommerceBinding((LinearLayout) rootView, commerceContentFirstItem, commerceContentSecondItem, commerceContentTitleTV);
    }
    // getResourceName gives the full package:id/name form of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
