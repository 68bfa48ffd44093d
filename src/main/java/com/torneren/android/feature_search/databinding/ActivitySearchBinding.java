/*
 * Binds the search screen's layout. inflate creates the view tree, and bind finds seven required
 * children by id; one of them is an included appbar that gets its own nested binding. bind checks
 * every view before constructing anything, so it returns a complete binding or throws naming the
 * first absent id. The root must be a LinearLayout, and the stored references do not change for
 * the binding's life.
 */
package com.torneren.android.feature_search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.feature_search.R;
import torneren.android.feature_common.databinding.AppbarMainBinding;

/**
 * Holds the views of R.layout.activity_search, looked up once in bind.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a layout with another root class fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final ImageButton clearSearchBt;

  @NonNull
  public final ProgressBar loadingMorePb;

  /**
   * Holds a nested binding rather than a view, so the appbar's children are reached through that
   * binding's own fields.
   */
  @NonNull
  public final AppbarMainBinding searchAppbar;

  @NonNull
  public final EditText searchBoxEt;

  @NonNull
  public final TextView searchMessageTv;

  @NonNull
  public final RecyclerView searchResultsRv;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adFragContainer, @NonNull ImageButton clearSearchBt, @NonNull ProgressBar loadingMorePb, @NonNull AppbarMainBinding searchAppbar, @NonNull EditText searchBoxEt, @NonNull TextView searchMessageTv, @NonNull RecyclerView searchResultsRv) {
    this.rootView = rootView;
    this.adFragContainer = adFragContainer;
    this.clearSearchBt = clearSearchBt;
    this.loadingMorePb = loadingMorePb;
    this.searchAppbar = searchAppbar;
    this.searchBoxEt = searchBoxEt;
    this.searchMessageTv = searchMessageTv;
    this.searchResultsRv = searchResultsRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new view itself. Attaching, when asked
    // for, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the single error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.ad_frag_container;
      FrameLayout adFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (adFragContainer == null) {
        break missingId;
      }

      id = R.id.clearSearchBt;
      ImageButton clearSearchBt = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBt == null) {
        break missingId;
      }

      id = R.id.loadingMorePb;
      ProgressBar loadingMorePb = ViewBindings.findChildViewById(rootView, id);
      if (loadingMorePb == null) {
        break missingId;
      }

      id = R.id.searchAppbar;
      // Any view class is accepted here, since it is only handed to AppbarMainBinding.bind for
      // that binding's own lookups.
      View searchAppbar = ViewBindings.findChildViewById(rootView, id);
      if (searchAppbar == null) {
        break missingId;
      }
      AppbarMainBinding binding_searchAppbar = AppbarMainBinding.bind(searchAppbar);

      id = R.id.searchBoxEt;
      EditText searchBoxEt = ViewBindings.findChildViewById(rootView, id);
      if (searchBoxEt == null) {
        break missingId;
      }

      id = R.id.searchMessageTv;
      TextView searchMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (searchMessageTv == null) {
        break missingId;
      }

      id = R.id.searchResultsRv;
      RecyclerView searchResultsRv = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRv == null) {
        break missingId;
      }

      return new ActivitySearchBinding((LinearLayout) rootView, adFragContainer, clearSearchBt, loadingMorePb, binding_searchAppbar, searchBoxEt, searchMessageTv, searchResultsRv);
    }
    // Example: if both searchBoxEt and searchResultsRv are absent, only searchBoxEt is named,
    // since lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
