/*
 * Binds one search-hit row. inflate creates the row's view tree, and bind finds its three text
 * views by id, throwing if any is absent. The row root must be a LinearLayout. Because bind
 * accepts an existing view, a row view that already exists can be bound again without inflating.
 */
package com.torneren.android.feature_search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.feature_search.R;

/**
 * Holds the views of R.layout.searchhit_row, looked up once in bind.
 */
public final class SearchhitRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hitHeadingTv;

  @NonNull
  public final TextView hitTextTv;

  @NonNull
  public final TextView hitTitleTv;

  private SearchhitRowBinding(@NonNull LinearLayout rootView, @NonNull TextView hitHeadingTv, @NonNull TextView hitTextTv, @NonNull TextView hitTitleTv) {
    this.rootView = rootView;
    this.hitHeadingTv = hitHeadingTv;
    this.hitTextTv = hitTextTv;
    this.hitTitleTv = hitTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchhitRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the row gets no LayoutParams from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchhitRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the row LayoutParams from that parent,
    // while leaving it detached unless attachToParent asks otherwise.
    View root = inflater.inflate(R.layout.searchhit_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchhitRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run heading, then text, then title; id tracks the current one so the error names the
    // first missing view.
    missingId: {
      id = R.id.hitHeadingTv;
      TextView hitHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (hitHeadingTv == null) {
        break missingId;
      }

      id = R.id.hitTextTv;
      TextView hitTextTv = ViewBindings.findChildViewById(rootView, id);
      if (hitTextTv == null) {
        break missingId;
      }

      id = R.id.hitTitleTv;
      TextView hitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (hitTitleTv == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the row's root is another type.
      return new SearchhitRowBinding((LinearLayout) rootView, hitHeadingTv, hitTextTv, hitTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
