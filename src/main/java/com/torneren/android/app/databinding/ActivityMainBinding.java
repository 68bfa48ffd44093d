/*
 * Inflates or binds the main feed layout. Its LinearLayout root holds a fragment container for the
 * action bar tray, an ad container, the included app bar and loading layouts, the feed
 * RecyclerView and its SwipeRefreshLayout. Both inflate overloads end in bind, which resolves six
 * IDs in order and turns the two includes into nested bindings. bind either returns a fully
 * populated instance or throws a NullPointerException naming the first ID it could not find.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import torneren.android.feature_common.databinding.AppbarMainBinding;

/**
 * Holds the views of R.layout.activity_main, looked up once in bind.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here the tray slot is a FragmentContainerView rather than a FrameLayout, so the assignment in
   * bind throws ClassCastException if the layout uses another view type for this ID.
   */
  @NonNull
  public final FragmentContainerView actionbarTrayFrag;

  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final AppbarMainBinding appbar;

  @NonNull
  public final LayoutLoadingBinding loadingContainer;

  @NonNull
  public final RecyclerView mainFeedRecycler;

  @NonNull
  public final SwipeRefreshLayout mainSwipeRefresh;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView actionbarTrayFrag, @NonNull FrameLayout adFragContainer, @NonNull AppbarMainBinding appbar, @NonNull LayoutLoadingBinding loadingContainer, @NonNull RecyclerView mainFeedRecycler, @NonNull SwipeRefreshLayout mainSwipeRefresh) {
    this.rootView = rootView;
    this.actionbarTrayFrag = actionbarTrayFrag;
    this.adFragContainer = adFragContainer;
    this.appbar = appbar;
    this.loadingContainer = loadingContainer;
    this.mainFeedRecycler = mainFeedRecycler;
    this.mainSwipeRefresh = mainSwipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching is done by addView so that bind always gets
    // the inflated root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path, with
    // id still set.
    missingId: {
      id = R.id.actionbar_tray_frag;
      FragmentContainerView actionbarTrayFrag = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTrayFrag == null) {
        break missingId;
      }

      id = R.id.ad_frag_container;
      FrameLayout adFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (adFragContainer == null) {
        break missingId;
      }

      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The appbar include becomes a nested AppbarMainBinding, whose own bind may throw for views
      // inside it.
      AppbarMainBinding binding_appbar = AppbarMainBinding.bind(appbar);

      id = R.id.loadingContainer;
      View loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }
      // The loading include works the same way: the found view is handed to
      // LayoutLoadingBinding.bind.
      LayoutLoadingBinding binding_loadingContainer = LayoutLoadingBinding.bind(loadingContainer);

      id = R.id.mainFeedRecycler;
      RecyclerView mainFeedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mainFeedRecycler == null) {
        break missingId;
      }

      id = R.id.mainSwipeRefresh;
      SwipeRefreshLayout mainSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mainSwipeRefresh == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, actionbarTrayFrag, adFragContainer, binding_appbar, binding_loadingContainer, mainFeedRecycler, mainSwipeRefresh);
    }
    // For example, if both mainFeedRecycler and mainSwipeRefresh are missing, only
    // mainFeedRecycler is reported, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
