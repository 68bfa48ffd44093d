/*
 * Inflates or binds the content app bar layout, whose root is an HTVContentAppbar holding a share
 * icon and a title text. bind checks both IDs in order and casts the root. ActivityWebviewBinding
 * uses this binding to wrap its included app bar.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import com.torneren.android.app.customview.appbar.HTVContentAppbar;

/**
 * Holds the views of R.layout.appbar_content, looked up once in bind.
 */
public final class AppbarContentBinding implements ViewBinding {
  /**
   * Typed as HTVContentAppbar, so getRoot gives callers that class without a cast.
   */
  @NonNull
  private final HTVContentAppbar rootView;

  @NonNull
  public final ImageView appbarShareIV;

  @NonNull
  public final TextView appbarTitleTV;

  private AppbarContentBinding(@NonNull HTVContentAppbar rootView, @NonNull ImageView appbarShareIV, @NonNull TextView appbarTitleTV) {
    this.rootView = rootView;
    this.appbarShareIV = appbarShareIV;
    this.appbarTitleTV = appbarTitleTV;
  }

  @Override
  @NonNull
  public HTVContentAppbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees the HTVContentAppbar; the later addView requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.appbar_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbarShareIV;
      // Only descendants are searched, so these IDs must belong to children of the app bar.
      ImageView appbarShareIV = ViewBindings.findChildViewById(rootView, id);
      if (appbarShareIV == null) {
        break missingId;
      }

      id = R.id.appbarTitleTV;
      TextView appbarTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (appbarTitleTV == null) {
        break missingId;
      }

      // This cast throws ClassCastException when bind is given a view that is not an
      // HTVContentAppbar, such as an include of the wrong type.
      return new AppbarContentBinding((HTVContentAppbar) rootView, appbarShareIV, appbarTitleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
