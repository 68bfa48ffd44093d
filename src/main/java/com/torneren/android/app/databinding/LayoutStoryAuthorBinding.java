/*
 * Wraps a layout_story_author tree: a LinearLayout root with an author image and a name text view.
 * Instances come only from bind, reached directly or through inflate, which finds both children by
 * ID and throws if either is absent. Callers read the public fields after bind returns, and
 * nothing here changes them afterwards.
 */
package com.torneren.android.app.databinding;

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
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.layout_story_author, looked up once in bind.
 */
public final class LayoutStoryAuthorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView storyAuthorImg;

  @NonNull
  public final TextView storyAuthorNameTv;

  /**
   * Private; every argument comes from bind's lookups, which have already been checked for null.
   */
  private LayoutStoryAuthorBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView storyAuthorImg, @NonNull TextView storyAuthorNameTv) {
    this.rootView = rootView;
    this.storyAuthorImg = storyAuthorImg;
    this.storyAuthorNameTv = storyAuthorNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoryAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoryAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation rather than by the inflater, so a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_story_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoryAuthorBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked first, so if both children are missing the exception names
    // storyAuthorImg and the name lookup is never reached.
    missingId: {
      id = R.id.storyAuthorImg;
      SimpleDraweeView storyAuthorImg = ViewBindings.findChildViewById(rootView, id);
      if (storyAuthorImg == null) {
        break missingId;
      }

      id = R.id.storyAuthorNameTv;
      TextView storyAuthorNameTv = ViewBindings.findChildViewById(rootView, id);
      if (storyAuthorNameTv == null) {
        break missingId;
      }

      return new LayoutStoryAuthorBinding((LinearLayout) rootView, storyAuthorImg, storyAuthorNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
