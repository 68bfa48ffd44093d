/*
 * Wraps a nowcast_coming_up tree with a LinearLayout root and three TextViews. The inflate
 * overloads build that tree and call bind, which looks up the text views in a fixed order and
 * returns a binding only when all three are found. The object holds no other state; its fields are
 * final references into the view tree.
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

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.nowcast_coming_up, looked up once in bind.
 */
public final class NowcastComingUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three text fields share one type, so only their IDs tell them apart, and swapping IDs in
   * the layout would not make bind fail.
   */
  @NonNull
  public final TextView nowcastCta;

  @NonNull
  public final TextView nowcastHeadline;

  @NonNull
  public final TextView nowcastTitle;

  private NowcastComingUpBinding(@NonNull LinearLayout rootView, @NonNull TextView nowcastCta, @NonNull TextView nowcastHeadline, @NonNull TextView nowcastTitle) {
    this.rootView = rootView;
    this.nowcastCta = nowcastCta;
    this.nowcastHeadline = nowcastHeadline;
    this.nowcastTitle = nowcastTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowcastComingUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowcastComingUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives root its layout parameters while leaving the
    // adding to the code below.
    View root = inflater.inflate(R.layout.nowcast_coming_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowcastComingUpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cta, headline, title. If the headline is the first missing view, id holds
    // R.id.nowcastHeadline when the block is left.
    missingId: {
      id = R.id.nowcastCta;
      TextView nowcastCta = ViewBindings.findChildViewById(rootView, id);
      if (nowcastCta == null) {
        break missingId;
      }

      id = R.id.nowcastHeadline;
      TextView nowcastHeadline = ViewBindings.findChildViewById(rootView, id);
      if (nowcastHeadline == null) {
        break missingId;
      }

      id = R.id.nowcastTitle;
      TextView nowcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (nowcastTitle == null) {
        break missingId;
      }

      return new NowcastComingUpBinding((LinearLayout) rootView, nowcastCta, nowcastHeadline, nowcastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
