/*
 * Wraps a story_row tree and exposes a number, title and branding text, an image and a divider,
 * plus the LinearLayout root under a second name. bind casts the root first, then looks up the
 * five children by ID in order and builds the binding only when all exist. The inflate overloads
 * produce the tree and call bind. Since storyRowRoot and getRoot return the same object, either
 * can be used to reach the row container.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.story_row, looked up once in bind.
 */
public final class StoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, set from the cast in bind rather than from an ID lookup.
   */
  @NonNull
  public final LinearLayout storyRowRoot;

  @NonNull
  public final TextView tabItemBrandingTV;

  /**
   * Plain View, so bind only requires a view with this ID, of any class.
   */
  @NonNull
  public final View tabItemDivider;

  @NonNull
  public final SimpleDraweeView tabItemImageIV;

  @NonNull
  public final TextView tabItemNumberTV;

  @NonNull
  public final TextView tabItemTitleTV;

  private StoryRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout storyRowRoot, @NonNull TextView tabItemBrandingTV, @NonNull View tabItemDivider, @NonNull SimpleDraweeView tabItemImageIV, @NonNull TextView tabItemNumberTV, @NonNull TextView tabItemTitleTV) {
    this.rootView = rootView;
    this.storyRowRoot = storyRowRoot;
    this.tabItemBrandingTV = tabItemBrandingTV;
    this.tabItemDivider = tabItemDivider;
    this.tabItemImageIV = tabItemImageIV;
    this.tabItemNumberTV = tabItemNumberTV;
    this.tabItemTitleTV = tabItemTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach root. The block below does so only when asked, and a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.story_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any child is checked.
      LinearLayout storyRowRoot = (LinearLayout) rootView;

      // From here id is set before each lookup so that, on a break, it names the first missing
      // child in the order branding, divider, image, number, title.
      id = R.id.tabItemBrandingTV;
      TextView tabItemBrandingTV = ViewBindings.findChildViewById(rootView, id);
      if (tabItemBrandingTV == null) {
        break missingId;
      }

      id = R.id.tabItemDivider;
      View tabItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabItemDivider == null) {
        break missingId;
      }

      id = R.id.tabItemImageIV;
      SimpleDraweeView tabItemImageIV = ViewBindings.findChildViewById(rootView, id);
      if (tabItemImageIV == null) {
        break missingId;
      }

      id = R.id.tabItemNumberTV;
      TextView tabItemNumberTV = ViewBindings.findChildViewById(rootView, id);
      if (tabItemNumberTV == null) {
        break missingId;
      }

      id = R.id.tabItemTitleTV;
      TextView tabItemTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (tabItemTitleTV == null) {
        break missingId;
      }

      return new StoryRowBinding((LinearLayout) rootView, storyRowRoot, tabItemBrandingTV, tabItemDivider, tabItemImageIV, tabItemNumberTV, tabItemTitleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
