/*
 * Binds the debug history layout. inflate always inflates detached and adds the root to the parent
 * itself only when asked. bind then looks up the description, recycler and title by ID in that
 * order. The first missing one stops the lookup, and its resource name goes into a
 * NullPointerException.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.feature_article_details.R;

/**
 * Holds the views of R.layout.activity_debug_history, looked up once in bind.
 */
public final class ActivityDebugHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleHistoryDesc;

  @NonNull
  public final RecyclerView articleHistoryRecycler;

  @NonNull
  public final TextView articleHistoryTitle;

  /**
   * Private, so instances only come from bind, which has already checked every view.
   */
  private ActivityDebugHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView articleHistoryDesc, @NonNull RecyclerView articleHistoryRecycler, @NonNull TextView articleHistoryTitle) {
    this.rootView = rootView;
    this.articleHistoryDesc = articleHistoryDesc;
    this.articleHistoryRecycler = articleHistoryRecycler;
    this.articleHistoryTitle = articleHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater still uses parent for the root's layout params but
    // returns the layout root. With true it would return the parent, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_debug_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before its lookup, so after a break id names the missing view.
    missingId: {
      id = R.id.articleHistory_desc;
      TextView articleHistoryDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleHistoryDesc == null) {
        break missingId;
      }

      id = R.id.articleHistory_recycler;
      RecyclerView articleHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (articleHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.articleHistory_title;
      TextView articleHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleHistoryTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here.
      return new ActivityDebugHistoryBinding((LinearLayout) rootView, articleHistoryDesc, articleHistoryRecycler, articleHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
