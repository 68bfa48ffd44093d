/*
 * Inflates or wraps the article_detail_webview layout and exposes its root ConstraintLayout with
 * typed references to a Space and a DetailWebview. Both inflate overloads hand the view tree to
 * bind, which looks up each child by ID and builds the holder only when all are found; otherwise
 * it throws.
 */
package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.customview.DetailWebview;
import com.torneren.android.feature_article_details.R;

public final class ArticleDetailWebviewBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final Space topMargin;

    public final DetailWebview webview;

    private ArticleDetailWebviewBinding(ConstraintLayout rootView, Space topMargin, DetailWebview webview) {
        this.rootView = rootView;
        this.topMargin = topMargin;
        this.webview = webview;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ArticleDetailWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * The parent is passed to inflate only so layout params are resolved, and attaching is left to
     * addView. The parent must be non-null when attachToParent is true, or addView throws.
     */
    public static ArticleDetailWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.article_detail_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks topMargin first, then webview, so only the first missing view is named in the
     * exception. rootView must be a ConstraintLayout or the cast fails.
     */
    public static ArticleDetailWebviewBinding bind(View rootView) {
        int id;
        missingId: {
            Space topMargin = (Space) ViewBindings.findChildViewById(rootView, R.id.topMargin);
            if (topMargin != null) {
                DetailWebview webview = (DetailWebview) ViewBindings.findChildViewById(rootView, R.id.webview);
                if (webview != null) {
                    return new ArticleDetailWebviewBinding((ConstraintLayout) rootView, topMargin, webview);
                }
                id = R.id.webview;
            } else {
                id = R.id.topMargin;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
