/*
 * Binds a layout whose root view is itself the container. bind needs no child lookups, and one
 * LinearLayout fills both rootView and the container field.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torneren.android.feature_article_details.R;

/**
 * Holds the views of R.layout.article_detail_connatix, looked up once in bind.
 */
public final class ArticleDetailConnatixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, exposed under the container's own name.
   */
  @NonNull
  public final LinearLayout connatixContainer;

  private ArticleDetailConnatixBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout connatixContainer) {
    this.rootView = rootView;
    this.connatixContainer = connatixContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailConnatixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailConnatixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is set, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.article_detail_connatix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailConnatixBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null from Java callers is caught here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout throws ClassCastException at this cast.
    LinearLayout connatixContainer = (LinearLayout) rootView;
    return new ArticleDetailConnatixBinding((LinearLayout) rootView, connatixContainer);
  }
}
