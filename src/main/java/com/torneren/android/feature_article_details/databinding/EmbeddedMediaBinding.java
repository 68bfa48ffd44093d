/*
 * Binds the embedded media layout to typed fields for its image, overlay image and text. inflate
 * creates the view unattached, optionally adds it to a parent, and passes its root to bind. bind
 * resolves the three children in that order and throws on the first one missing.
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
 * Holds the views of R.layout.embedded_media, looked up once in bind.
 */
public final class EmbeddedMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView embeddedMediaImg;

  @NonNull
  public final ImageView embeddedMediaOverlayImg;

  @NonNull
  public final TextView embeddedMediaTextTv;

  private EmbeddedMediaBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView embeddedMediaImg, @NonNull ImageView embeddedMediaOverlayImg, @NonNull TextView embeddedMediaTextTv) {
    this.rootView = rootView;
    this.embeddedMediaImg = embeddedMediaImg;
    this.embeddedMediaOverlayImg = embeddedMediaOverlayImg;
    this.embeddedMediaTextTv = embeddedMediaTextTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout root.
    View root = inflater.inflate(R.layout.embedded_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedMediaBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, which is what the error path reports after a break.
    missingId: {
      id = R.id.embeddedMediaImg;
      SimpleDraweeView embeddedMediaImg = ViewBindings.findChildViewById(rootView, id);
      if (embeddedMediaImg == null) {
        break missingId;
      }

      id = R.id.embeddedMediaOverlayImg;
      ImageView embeddedMediaOverlayImg = ViewBindings.findChildViewById(rootView, id);
      if (embeddedMediaOverlayImg == null) {
        break missingId;
      }

      id = R.id.embeddedMediaTextTv;
      TextView embeddedMediaTextTv = ViewBindings.findChildViewById(rootView, id);
      if (embeddedMediaTextTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all three children are found.
      return new EmbeddedMediaBinding((LinearLayout) rootView, embeddedMediaImg, embeddedMediaOverlayImg, embeddedMediaTextTv);
    }
    // Example: with the overlay missing, id is R.id.embeddedMediaOverlayImg and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
