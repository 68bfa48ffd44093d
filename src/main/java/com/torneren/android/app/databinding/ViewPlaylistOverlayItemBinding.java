/*
 * Wraps a layout whose root is a single TextView. There are no child lookups, so bind only checks
 * for null and casts. ViewPlaylistOverlayBinding uses it for each of its three rows.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.view_playlist_overlay_item, looked up once in bind.
 */
public final class ViewPlaylistOverlayItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewPlaylistOverlayItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaylistOverlayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaylistOverlayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but returns the TextView itself; the add happens
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_playlist_overlay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaylistOverlayItemBinding bind(@NonNull View rootView) {
    // A null root is the only failure checked here, since there are no ids to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a TextView.
    return new ViewPlaylistOverlayItemBinding((TextView) rootView);
  }
}
