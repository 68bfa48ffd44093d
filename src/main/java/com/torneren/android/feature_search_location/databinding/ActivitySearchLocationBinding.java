/*
 * Binds the location search screen's layout. inflate creates the view tree, and bind looks up its
 * thirteen required children by id, in alphabetical order, before building the object. If any is
 * absent, bind throws naming the first one missing in that order, so a binding is never half
 * populated. The typed locals in bind also check each view's class, so the layout must use a class
 * assignable to each declared type.
 */
package com.torneren.android.feature_search_location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.torneren.android.feature_search_location.R;

/**
 * Holds the views of R.layout.activity_search_location, looked up once in bind.
 */
public final class ActivitySearchLocationBinding implements ViewBinding {
  /**
   * bind casts the root it is given to LinearLayout; another root class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout currentLocationLayout;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View loadingFadeBackground;

  @NonNull
  public final RecyclerView locationsRecyclerView;

  @NonNull
  public final TextView noLocationFoundMessageTV;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * recentLocationTextView and recentsLocationLayout differ by one letter; both are required and
   * looked up separately.
   */
  @NonNull
  public final TextView recentLocationTextView;

  @NonNull
  public final LinearLayout recentsLocationLayout;

  @NonNull
  public final RecyclerView recentsLocationRecyclerView;

  @NonNull
  public final TextView searchLocationErrorTimeoutView;

  @NonNull
  public final TextView searchLocationErrorView;

  /**
   * The framework android.widget.SearchView, not the AppCompat one.
   */
  @NonNull
  public final SearchView searchView;

  /**
   * The AppCompat Toolbar from androidx, not android.widget.Toolbar; the view under R.id.toolbar
   * must be that class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * A Material Components button, so the layout must use MaterialButton or a subclass for this id.
   */
  @NonNull
  public final MaterialButton useMyLocationMessageButton;

  private ActivitySearchLocationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout currentLocationLayout, @NonNull View loadingFadeBackground, @NonNull RecyclerView locationsRecyclerView, @NonNull TextView noLocationFoundMessageTV, @NonNull ProgressBar progressBar, @NonNull TextView recentLocationTextView, @NonNull LinearLayout recentsLocationLayout, @NonNull RecyclerView recentsLocationRecyclerView, @NonNull TextView searchLocationErrorTimeoutView, @NonNull TextView searchLocationErrorView, @NonNull SearchView searchView, @NonNull Toolbar toolbar, @NonNull MaterialButton useMyLocationMessageButton) {
    this.rootView = rootView;
    this.currentLocationLayout = currentLocationLayout;
    this.loadingFadeBackground = loadingFadeBackground;
    this.locationsRecyclerView = locationsRecyclerView;
    this.noLocationFoundMessageTV = noLocationFoundMessageTV;
    this.progressBar = progressBar;
    this.recentLocationTextView = recentLocationTextView;
    this.recentsLocationLayout = recentsLocationLayout;
    this.recentsLocationRecyclerView = recentsLocationRecyclerView;
    this.searchLocationErrorTimeoutView = searchLocationErrorTimeoutView;
    this.searchLocationErrorView = searchLocationErrorView;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.useMyLocationMessageButton = useMyLocationMessageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the call returns the new view and not parent. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchLocationBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the id that came back null.
    missingId: {
      id = R.id.currentLocationLayout;
      LinearLayout currentLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationLayout == null) {
        break missingId;
      }

      id = R.id.loadingFadeBackground;
      // Example: a layout that lacks both loadingFadeBackground and toolbar fails here first, so
      // the message names loadingFadeBackground.
      View loadingFadeBackground = ViewBindings.findChildViewById(rootView, id);
      if (loadingFadeBackground == null) {
        break missingId;
      }

      id = R.id.locationsRecyclerView;
      RecyclerView locationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.noLocationFoundMessageTV;
      TextView noLocationFoundMessageTV = ViewBindings.findChildViewById(rootView, id);
      if (noLocationFoundMessageTV == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recentLocationTextView;
      TextView recentLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (recentLocationTextView == null) {
        break missingId;
      }

      id = R.id.recentsLocationLayout;
      LinearLayout recentsLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentsLocationLayout == null) {
        break missingId;
      }

      id = R.id.recentsLocationRecyclerView;
      RecyclerView recentsLocationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentsLocationRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchLocationErrorTimeoutView;
      TextView searchLocationErrorTimeoutView = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationErrorTimeoutView == null) {
        break missingId;
      }

      id = R.id.searchLocationErrorView;
      TextView searchLocationErrorView = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationErrorView == null) {
        break missingId;
      }

      id = R.id.searchView;
      // findChildViewById's result is cast to this local's type, so a view of another class under
      // R.id.searchView throws ClassCastException instead of reaching the null check.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.useMyLocationMessageButton;
      MaterialButton useMyLocationMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (useMyLocationMessageButton == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every field of the result is
      // non-null.
      return new ActivitySearchLocationBinding((LinearLayout) rootView, currentLocationLayout, loadingFadeBackground, locationsRecyclerView, noLocationFoundMessageTV, progressBar, recentLocationTextView, recentsLocationLayout, recentsLocationRecyclerView, searchLocationErrorTimeoutView, searchLocationErrorView, searchView, toolbar, useMyLocationMessageButton);
    }
    // getResourceName gives the form package:type/entry, for example ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
