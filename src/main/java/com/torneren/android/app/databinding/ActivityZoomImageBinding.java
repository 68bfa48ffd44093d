/*
 * Inflates or binds the zoom image layout and keeps its large drawee image view and close button,
 * under a FrameLayout root. bind requires both IDs and throws a NullPointerException naming
 * whichever is missing first.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import me.relex.largeimage.LargeDraweeView;

/**
 * Holds the views of R.layout.activity_zoom_image, looked up once in bind.
 */
public final class ActivityZoomImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view with this ID must be a LargeDraweeView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LargeDraweeView imageView;

  @NonNull
  public final ImageButton modalQuit;

  private ActivityZoomImageBinding(@NonNull FrameLayout rootView, @NonNull LargeDraweeView imageView, @NonNull ImageButton modalQuit) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.modalQuit = modalQuit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; otherwise the inflated root goes to
    // bind.
    View root = inflater.inflate(R.layout.activity_zoom_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      LargeDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The Java field is modalQuit, while the resource ID is modal_quit.
      id = R.id.modal_quit;
      ImageButton modalQuit = ViewBindings.findChildViewById(rootView, id);
      if (modalQuit == null) {
        break missingId;
      }

      return new ActivityZoomImageBinding((FrameLayout) rootView, imageView, modalQuit);
    }
    // If imageView is missing, modal_quit is never looked up and the message names imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
