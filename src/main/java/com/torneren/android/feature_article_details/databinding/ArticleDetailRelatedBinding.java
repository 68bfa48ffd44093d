/*
 * Binds the related-article row layout to typed fields. inflate builds the row detached, adds it
 * to a parent only on request, and hands its root to bind. bind looks up each required child by id
 * and fails on the first one that is absent. The root must be a LinearLayout; it is stored once as
 * rootView and again as articleRelatedLayout.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.feature_article_details.R;

/**
 * Holds the views of R.layout.article_detail_related, looked up once in bind.
 */
public final class ArticleDetailRelatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView articleRelatedImage;

  @NonNull
  public final View articleRelatedImageOverlayPlayBg;

  @NonNull
  public final ImageView articleRelatedImageOverlayPlayButton;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout articleRelatedLayout;

  @NonNull
  public final TextView articleRelatedTitle;

  private ArticleDetailRelatedBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView articleRelatedImage, @NonNull View articleRelatedImageOverlayPlayBg, @NonNull ImageView articleRelatedImageOverlayPlayButton, @NonNull LinearLayout articleRelatedLayout, @NonNull TextView articleRelatedTitle) {
    this.rootView = rootView;
    this.articleRelatedImage = articleRelatedImage;
    this.articleRelatedImageOverlayPlayBg = articleRelatedImageOverlayPlayBg;
    this.articleRelatedImageOverlayPlayButton = articleRelatedImageOverlayPlayButton;
    this.articleRelatedLayout = articleRelatedLayout;
    this.articleRelatedTitle = articleRelatedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the layout's own root, which bind
   * needs, while parent still supplies the layout params. Attaching is then done by hand, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ArticleDetailRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_detail_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailRelatedBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every lookup stores its id in id before searching, so a break leaves id
    // naming the first missing view. Views are searched in the order image, play background, play
    // button, title.
    missingId: {
      id = R.id.articleRelatedImage;
      SimpleDraweeView articleRelatedImage = ViewBindings.findChildViewById(rootView, id);
      if (articleRelatedImage == null) {
        break missingId;
      }

      id = R.id.articleRelatedImageOverlayPlayBg;
      View articleRelatedImageOverlayPlayBg = ViewBindings.findChildViewById(rootView, id);
      if (articleRelatedImageOverlayPlayBg == null) {
        break missingId;
      }

      id = R.id.articleRelatedImageOverlayPlayButton;
      ImageView articleRelatedImageOverlayPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (articleRelatedImageOverlayPlayButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout, and it runs
      // before the title lookup.
      LinearLayout articleRelatedLayout = (LinearLayout) rootView;

      id = R.id.articleRelatedTitle;
      TextView articleRelatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleRelatedTitle == null) {
        break missingId;
      }

      return new ArticleDetailRelatedBinding((LinearLayout) rootView, articleRelatedImage, articleRelatedImageOverlayPlayBg, articleRelatedImageOverlayPlayButton, articleRelatedLayout, articleRelatedTitle);
    }
    // Example: if the play button is absent, id here is R.id.articleRelatedImageOverlayPlayButton,
    // and getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
