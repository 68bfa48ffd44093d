/*
 * Inflates or binds the hurricane image screen's layout: a LinearLayout root holding two texts, a
 * close button and a Fresco drawee image. Both inflate overloads end in bind, which looks up the
 * four views in order and constructs the binding only if all are found. Otherwise it throws a
 * NullPointerException naming the first absent ID.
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
 * Holds the views of R.layout.activity_hurricane_image, looked up once in bind.
 */
public final class ActivityHurricaneImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionTv;

  @NonNull
  public final TextView creditTv;

  @NonNull
  public final ImageButton quitHurricane;

  @NonNull
  public final SimpleDraweeView screenImage;

  /**
   * The constructor is private, so instances only come from bind, which has already checked that
   * every reference is non-null.
   */
  private ActivityHurricaneImageBinding(@NonNull LinearLayout rootView, @NonNull TextView captionTv, @NonNull TextView creditTv, @NonNull ImageButton quitHurricane, @NonNull SimpleDraweeView screenImage) {
    this.rootView = rootView;
    this.captionTv = captionTv;
    this.creditTv = creditTv;
    this.quitHurricane = quitHurricane;
    this.screenImage = screenImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHurricaneImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root's XML layout params are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHurricaneImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView; bind still gets root, not parent.
    View root = inflater.inflate(R.layout.activity_hurricane_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHurricaneImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.captionTv;
      // findChildViewById searches rootView's descendants and returns null when the ID is not
      // found there.
      TextView captionTv = ViewBindings.findChildViewById(rootView, id);
      if (captionTv == null) {
        break missingId;
      }

      id = R.id.creditTv;
      TextView creditTv = ViewBindings.findChildViewById(rootView, id);
      if (creditTv == null) {
        break missingId;
      }

      id = R.id.quitHurricane;
      ImageButton quitHurricane = ViewBindings.findChildViewById(rootView, id);
      if (quitHurricane == null) {
        break missingId;
      }

      id = R.id.screenImage;
      SimpleDraweeView screenImage = ViewBindings.findChildViewById(rootView, id);
      if (screenImage == null) {
        break missingId;
      }

      return new ActivityHurricaneImageBinding((LinearLayout) rootView, captionTv, creditTv, quitHurricane, screenImage);
    }
    // id still holds the lookup that failed, so getResourceName yields a package:id/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
