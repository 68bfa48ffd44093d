/*
 * Gives typed access to the three image buttons of the author social row. inflate builds
 * R.layout.include_author_social and passes its root to bind. bind finds each button by ID and
 * returns the binding only if all three exist; otherwise it throws with the missing ID's resource
 * name. The root must be a LinearLayout.
 */
package com.torneren.android.feature_author_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.feature_author_details.R;

/**
 * Holds the views of R.layout.include_author_social, looked up once in bind.
 */
public final class IncludeAuthorSocialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton navEmail;

  @NonNull
  public final ImageButton navFb;

  @NonNull
  public final ImageButton navTwitter;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private IncludeAuthorSocialBinding(@NonNull LinearLayout rootView, @NonNull ImageButton navEmail, @NonNull ImageButton navFb, @NonNull ImageButton navTwitter) {
    this.rootView = rootView;
    this.navEmail = navEmail;
    this.navFb = navFb;
    this.navTwitter = navTwitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAuthorSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAuthorSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false in every case, so the LinearLayout root, not parent, reaches bind;
    // attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.include_author_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAuthorSocialBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out leaves it on the missing view, e.g. R.id.navFb
    // when navEmail is found but navFb is not.
    missingId: {
      id = R.id.navEmail;
      ImageButton navEmail = ViewBindings.findChildViewById(rootView, id);
      if (navEmail == null) {
        break missingId;
      }

      id = R.id.navFb;
      ImageButton navFb = ViewBindings.findChildViewById(rootView, id);
      if (navFb == null) {
        break missingId;
      }

      id = R.id.navTwitter;
      ImageButton navTwitter = ViewBindings.findChildViewById(rootView, id);
      if (navTwitter == null) {
        break missingId;
      }

      return new IncludeAuthorSocialBinding((LinearLayout) rootView, navEmail, navFb, navTwitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
