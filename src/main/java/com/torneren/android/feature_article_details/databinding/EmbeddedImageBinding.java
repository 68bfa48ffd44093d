package com.torneren.android.feature_article_details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.feature_article_details.R;

public final class EmbeddedImageBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView embeddedImageCaptionTv;

    /**
     * Same object as rootView, because bind casts the root itself rather than looking up a child.
     * Changes made through this field change the root.
     */
    public final LinearLayout embeddedImageContainer;

    /**
     * Typed as a plain View, so only View-level properties are available without a cast.
     */
    public final View embeddedImageDividerBottom;

    public final SimpleDraweeView embeddedImg;

    public final Button embeddedImgButton;

    public final TextView embeddedImgCopyrightTv;

    public final FrameLayout embeddedImgFL;

    public final AppCompatImageButton enlargeButton;

    private EmbeddedImageBinding(LinearLayout rootView, TextView embeddedImageCaptionTv, LinearLayout embeddedImageContainer, View embeddedImageDividerBottom, SimpleDraweeView embeddedImg, Button embeddedImgButton, TextView embeddedImgCopyrightTv, FrameLayout embeddedImgFL, AppCompatImageButton enlargeButton) {
        this.rootView = rootView;
        this.embeddedImageCaptionTv = embeddedImageCaptionTv;
        this.embeddedImageContainer = embeddedImageContainer;
        this.embeddedImageDividerBottom = embeddedImageDividerBottom;
        this.embeddedImg = embeddedImg;
        this.embeddedImgButton = embeddedImgButton;
        this.embeddedImgCopyrightTv = embeddedImgCopyrightTv;
        this.embeddedImgFL = embeddedImgFL;
        this.enlargeButton = enlargeButton;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not applied against any parent.
     */
    public static EmbeddedImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * The parent is passed to inflate only to generate layout params, and attach is always false
     * there; addView runs when attachToParent is set. A null parent with attachToParent true fails
     * at addView.
     */
    public static EmbeddedImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.embedded_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmbeddedImageBinding bind(View rootView) {
        int id;
        missingId: {
            TextView embeddedImageCaptionTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.embeddedImageCaptionTv);
            if (embeddedImageCaptionTv != null) {
                // No lookup here: the root is cast directly, which throws ClassCastException if
                // rootView is not a LinearLayout.
                LinearLayout embeddedImageContainer = (LinearLayout) rootView;
                View embeddedImageDividerBottom = ViewBindings.findChildViewById(rootView, R.id.embedded_image_divider_bottom);
                if (embeddedImageDividerBottom != null) {
                    SimpleDraweeView embeddedImg = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.embeddedImg);
                    if (embeddedImg != null) {
                        Button embeddedImgButton = (Button) ViewBindings.findChildViewById(rootView, R.id.embeddedImgButton);
                        if (embeddedImgButton != null) {
                            TextView embeddedImgCopyrightTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.embeddedImgCopyrightTv);
                            if (embeddedImgCopyrightTv != null) {
                                FrameLayout embeddedImgFL = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.embeddedImgFL);
                                if (embeddedImgFL != null) {
                                    AppCompatImageButton enlargeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, R.id.enlargeButton);
                                    if (enlargeButton != null) {
                                        return new EmbeddedImageBinding((LinearLayout) rootView, embeddedImageCaptionTv, embeddedImageContainer, embeddedImageDividerBottom, embeddedImg, embeddedImgButton, embeddedImgCopyrightTv, embeddedImgFL, enlargeButton);
                                    }
                                    id = R.id.enlargeButton;
                                } else {
                                    id = R.id.embeddedImgFL;
                                }
                            } else {
                                id = R.id.embeddedImgCopyrightTv;
                            }
                        } else {
                            id = R.id.embeddedImgButton;
                        }
                    } else {
                        id = R.id.embeddedImg;
                    }
                } else {
                    id = R.id.embedded_image_divider_bottom;
                }
            } else {
                id = R.id.embeddedImageCaptionTv;
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the recorded int ID
        // into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
