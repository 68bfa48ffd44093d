/*
 * inflate creates the author detail layout and passes its root to bind. bind checks each required
 * child id in a fixed order and wraps the included social-links view in its own
 * IncludeAuthorSocialBinding. It then builds the instance, or throws naming the first id it could
 * not find. The root is a CoordinatorLayout that doubles as mainContentContainer, and every field
 * is final and non-null once built.
 */
package com.torneren.android.feature_author_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torneren.android.feature_author_details.R;

/**
 * Holds the views of R.layout.activity_detail_author, looked up once in bind.
 */
public final class ActivityDetailAuthorBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; mainContentContainer holds the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final NestedScrollView authorBioScroll;

  @NonNull
  public final TextView authorBioTv;

  @NonNull
  public final LinearLayout authorCredentials;

  @NonNull
  public final SimpleDraweeView authorImage;

  @NonNull
  public final TextView authorNameTv;

  /**
   * A nested binding rather than a view; the included layout's own views are reached through it.
   */
  @NonNull
  public final IncludeAuthorSocialBinding authorSocialLinks;

  @NonNull
  public final TextView authorTitleTv;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout collapsingToolbarAuthorContainer;

  @NonNull
  public final TextView errorTimeoutView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * bind takes this from the root by cast rather than by id lookup, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final CoordinatorLayout mainContentContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton toolbarBackArrow;

  /**
   * Private: instances come only from bind, which has checked every argument against null.
   */
  private ActivityDetailAuthorBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout adFragContainer, @NonNull AppBarLayout appbarLayout, @NonNull NestedScrollView authorBioScroll, @NonNull TextView authorBioTv, @NonNull LinearLayout authorCredentials, @NonNull SimpleDraweeView authorImage, @NonNull TextView authorNameTv, @NonNull IncludeAuthorSocialBinding authorSocialLinks, @NonNull TextView authorTitleTv, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout collapsingToolbarAuthorContainer, @NonNull TextView errorTimeoutView, @NonNull TextView errorView, @NonNull ProgressBar loadingView, @NonNull CoordinatorLayout mainContentContainer, @NonNull Toolbar toolbar, @NonNull ImageButton toolbarBackArrow) {
    this.rootView = rootView;
    this.adFragContainer = adFragContainer;
    this.appbarLayout = appbarLayout;
    this.authorBioScroll = authorBioScroll;
    this.authorBioTv = authorBioTv;
    this.authorCredentials = authorCredentials;
    this.authorImage = authorImage;
    this.authorNameTv = authorNameTv;
    this.authorSocialLinks = authorSocialLinks;
    this.authorTitleTv = authorTitleTv;
    this.collapsingToolbar = collapsingToolbar;
    this.collapsingToolbarAuthorContainer = collapsingToolbarAuthorContainer;
    this.errorTimeoutView = errorTimeoutView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.mainContentContainer = mainContentContainer;
    this.toolbar = toolbar;
    this.toolbarBackArrow = toolbarBackArrow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching even when the caller asks to attach, then added by hand, so the
    // parent still supplies layout params. Attaching needs a non-null parent, since parent.addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_detail_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailAuthorBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup that returns null breaks out of this labelled block to the exception below.
    // Reaching the end of the block means every required view was found.
    missingId: {
      id = R.id.ad_frag_container;
      // findChildViewById searches below the root for the id.
      FrameLayout adFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (adFragContainer == null) {
        break missingId;
      }

      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.authorBioScroll;
      NestedScrollView authorBioScroll = ViewBindings.findChildViewById(rootView, id);
      if (authorBioScroll == null) {
        break missingId;
      }

      id = R.id.authorBioTv;
      TextView authorBioTv = ViewBindings.findChildViewById(rootView, id);
      if (authorBioTv == null) {
        break missingId;
      }

      id = R.id.authorCredentials;
      LinearLayout authorCredentials = ViewBindings.findChildViewById(rootView, id);
      if (authorCredentials == null) {
        break missingId;
      }

      id = R.id.authorImage;
      SimpleDraweeView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.authorNameTv;
      TextView authorNameTv = ViewBindings.findChildViewById(rootView, id);
      if (authorNameTv == null) {
        break missingId;
      }

      id = R.id.authorSocialLinks;
      // Looked up as a plain View; its typed children are bound by the nested binding.
      View authorSocialLinks = ViewBindings.findChildViewById(rootView, id);
      if (authorSocialLinks == null) {
        break missingId;
      }
      // The nested bind runs here, before the remaining ids are checked, so anything it reports
      // about the include comes first.
      IncludeAuthorSocialBinding binding_authorSocialLinks = IncludeAuthorSocialBinding.bind(authorSocialLinks);

      id = R.id.authorTitleTv;
      TextView authorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (authorTitleTv == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_author_container;
      LinearLayout collapsingToolbarAuthorContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarAuthorContainer == null) {
        break missingId;
      }

      id = R.id.errorTimeoutView;
      TextView errorTimeoutView = ViewBindings.findChildViewById(rootView, id);
      if (errorTimeoutView == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, not the missing-id
      // error.
      CoordinatorLayout mainContentContainer = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBackArrow;
      ImageButton toolbarBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackArrow == null) {
        break missingId;
      }

      return new ActivityDetailAuthorBinding((CoordinatorLayout) rootView, adFragContainer, appbarLayout, authorBioScroll, authorBioTv, authorCredentials, authorImage, authorNameTv, binding_authorSocialLinks, authorTitleTv, collapsingToolbar, collapsingToolbarAuthorContainer, errorTimeoutView, errorView, loadingView, mainContentContainer, toolbar, toolbarBackArrow);
    }
    // Reached only through a break. getResourceName turns the failed id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, so the layout must keep every id checked
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
