/*
 * Binds the article header layout: fourteen views under one LinearLayout root, covering author,
 * date, titles, branding, top image and next-story label, so header code reaches each one as a
 * field. inflate creates the tree detached and attaches it only on request. bind checks thirteen
 * child IDs in field order and reuses the root for articleHeader, stopping at the first ID it
 * cannot find.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.customview.HTVArticleHeaderView;
import com.torneren.android.feature_article_details.R;

/**
 * Holds the views of R.layout.article_detail_header, looked up once in bind.
 */
public final class ArticleDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articleAuthorContainer;

  @NonNull
  public final SimpleDraweeView articleAuthorImg;

  @NonNull
  public final TextView articleAuthorNameTv;

  @NonNull
  public final TextView articleAuthorTitleTv;

  @NonNull
  public final TextView articleDateTv;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final LinearLayout articleHeader;

  @NonNull
  public final TextView articleSubtitleTv;

  @NonNull
  public final TextView articleTitleTv;

  /**
   * Typed as a plain View, so any view class with that ID in the layout is accepted.
   */
  @NonNull
  public final View authorBottomDivider;

  @NonNull
  public final SimpleDraweeView detailBrandingImg;

  @NonNull
  public final TextView detailBrandingTv;

  /**
   * An app view class, whose own setup runs during inflation, before bind.
   */
  @NonNull
  public final HTVArticleHeaderView detailHeaderTopHeader;

  @NonNull
  public final TextView nextStoryLabel;

  @NonNull
  public final FrameLayout topImageContainer;

  /**
   * Fifteen arguments in field order; only bind calls this private constructor.
   */
  private ArticleDetailHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout articleAuthorContainer, @NonNull SimpleDraweeView articleAuthorImg, @NonNull TextView articleAuthorNameTv, @NonNull TextView articleAuthorTitleTv, @NonNull TextView articleDateTv, @NonNull LinearLayout articleHeader, @NonNull TextView articleSubtitleTv, @NonNull TextView articleTitleTv, @NonNull View authorBottomDivider, @NonNull SimpleDraweeView detailBrandingImg, @NonNull TextView detailBrandingTv, @NonNull HTVArticleHeaderView detailHeaderTopHeader, @NonNull TextView nextStoryLabel, @NonNull FrameLayout topImageContainer) {
    this.rootView = rootView;
    this.articleAuthorContainer = articleAuthorContainer;
    this.articleAuthorImg = articleAuthorImg;
    this.articleAuthorNameTv = articleAuthorNameTv;
    this.articleAuthorTitleTv = articleAuthorTitleTv;
    this.articleDateTv = articleDateTv;
    this.articleHeader = articleHeader;
    this.articleSubtitleTv = articleSubtitleTv;
    this.articleTitleTv = articleTitleTv;
    this.authorBottomDivider = authorBottomDivider;
    this.detailBrandingImg = detailBrandingImg;
    this.detailBrandingTv = detailBrandingTv;
    this.detailHeaderTopHeader = detailHeaderTopHeader;
    this.nextStoryLabel = nextStoryLabel;
    this.topImageContainer = topImageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false is fixed: attachToParent is applied by hand afterwards, so the inflater returns
    // the header root that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.article_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup break to one shared error path, with id still set
    // to the ID that failed.
    missingId: {
      // Checks run in alphabetical ID order, matching the field order. If both articleDateTv and
      // topImageContainer were missing, the error names articleDateTv, the earlier check.
      id = R.id.articleAuthorContainer;
      // findChildViewById searches within the root's children, so these views may sit at any depth
      // below it.
      LinearLayout articleAuthorContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleAuthorContainer == null) {
        break missingId;
      }

      id = R.id.articleAuthorImg;
      SimpleDraweeView articleAuthorImg = ViewBindings.findChildViewById(rootView, id);
      if (articleAuthorImg == null) {
        break missingId;
      }

      id = R.id.articleAuthorNameTv;
      TextView articleAuthorNameTv = ViewBindings.findChildViewById(rootView, id);
      if (articleAuthorNameTv == null) {
        break missingId;
      }

      id = R.id.articleAuthorTitleTv;
      TextView articleAuthorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (articleAuthorTitleTv == null) {
        break missingId;
      }

      id = R.id.articleDateTv;
      TextView articleDateTv = ViewBindings.findChildViewById(rootView, id);
      if (articleDateTv == null) {
        break missingId;
      }

      // There is no lookup for the header because the root itself is used, so this step cannot
      // fail.
      LinearLayout articleHeader = (LinearLayout) rootView;

      id = R.id.articleSubtitleTv;
      TextView articleSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (articleSubtitleTv == null) {
        break missingId;
      }

      id = R.id.articleTitleTv;
      TextView articleTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (articleTitleTv == null) {
        break missingId;
      }

      id = R.id.authorBottomDivider;
      View authorBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (authorBottomDivider == null) {
        break missingId;
      }

      id = R.id.detailBrandingImg;
      SimpleDraweeView detailBrandingImg = ViewBindings.findChildViewById(rootView, id);
      if (detailBrandingImg == null) {
        break missingId;
      }

      id = R.id.detailBrandingTv;
      TextView detailBrandingTv = ViewBindings.findChildViewById(rootView, id);
      if (detailBrandingTv == null) {
        break missingId;
      }

      id = R.id.detailHeader_topHeader;
      // The result is assigned as an HTVArticleHeaderView, so a different view class with this ID
      // throws ClassCastException here.
      HTVArticleHeaderView detailHeaderTopHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailHeaderTopHeader == null) {
        break missingId;
      }

      id = R.id.nextStoryLabel;
      TextView nextStoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextStoryLabel == null) {
        break missingId;
      }

      id = R.id.topImageContainer;
      FrameLayout topImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (topImageContainer == null) {
        break missingId;
      }

      // Both the first and the seventh arguments are the root cast to LinearLayout, so a root of
      // another type throws ClassCastException.
      return new ArticleDetailHeaderBinding((LinearLayout) rootView, articleAuthorContainer, articleAuthorImg, articleAuthorNameTv, articleAuthorTitleTv, articleDateTv, articleHeader, articleSubtitleTv, articleTitleTv, authorBottomDivider, detailBrandingImg, detailBrandingTv, detailHeaderTopHeader, nextStoryLabel, topImageContainer);
    }
    // Reached only through a break, so id holds the missing view's ID and the message gives its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
