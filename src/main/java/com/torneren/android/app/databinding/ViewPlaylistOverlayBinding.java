/*
 * Binds the close button and three item rows of the playlist overlay, wrapping each row in its own
 * ViewPlaylistOverlayItemBinding. inflate adds the layout's views straight into the given parent
 * and then binds the parent itself. So the parent, not a view from the layout, becomes the root.
 * bind follows the same found-or-throw path as the other bindings, and it casts each row to a
 * TextView through the item binding.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.view_playlist_overlay, looked up once in bind.
 */
public final class ViewPlaylistOverlayBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or whatever view bind was given, so it is typed as a
   * plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton playlistOverlayCloseBt;

  /**
   * The row fields are nested bindings; their own root is the row view.
   */
  @NonNull
  public final ViewPlaylistOverlayItemBinding playlistOverlayItemOne;

  @NonNull
  public final ViewPlaylistOverlayItemBinding playlistOverlayItemThree;

  @NonNull
  public final ViewPlaylistOverlayItemBinding playlistOverlayItemTwo;

  private ViewPlaylistOverlayBinding(@NonNull View rootView, @NonNull ImageButton playlistOverlayCloseBt, @NonNull ViewPlaylistOverlayItemBinding playlistOverlayItemOne, @NonNull ViewPlaylistOverlayItemBinding playlistOverlayItemThree, @NonNull ViewPlaylistOverlayItemBinding playlistOverlayItemTwo) {
    this.rootView = rootView;
    this.playlistOverlayCloseBt = playlistOverlayCloseBt;
    this.playlistOverlayItemOne = playlistOverlayItemOne;
    this.playlistOverlayItemThree = playlistOverlayItemThree;
    this.playlistOverlayItemTwo = playlistOverlayItemTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaylistOverlayBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected up front with its name in the message, because the layout's views
    // go into it and it becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the lookups in bind find
    // them under parent.
    inflater.inflate(R.layout.view_playlist_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPlaylistOverlayBinding bind(@NonNull View rootView) {
    // Holds the id being tried, so the message after a break names the missing view.
    int id;
    missingId: {
      id = R.id.playlistOverlayCloseBt;
      ImageButton playlistOverlayCloseBt = ViewBindings.findChildViewById(rootView, id);
      if (playlistOverlayCloseBt == null) {
        break missingId;
      }

      id = R.id.playlistOverlayItemOne;
      View playlistOverlayItemOne = ViewBindings.findChildViewById(rootView, id);
      if (playlistOverlayItemOne == null) {
        break missingId;
      }
      // The item's bind casts the row to TextView, so a row of another type throws
      // ClassCastException instead of the missing-id error.
      ViewPlaylistOverlayItemBinding binding_playlistOverlayItemOne = ViewPlaylistOverlayItemBinding.bind(playlistOverlayItemOne);

      id = R.id.playlistOverlayItemThree;
      View playlistOverlayItemThree = ViewBindings.findChildViewById(rootView, id);
      if (playlistOverlayItemThree == null) {
        break missingId;
      }
      ViewPlaylistOverlayItemBinding binding_playlistOverlayItemThree = ViewPlaylistOverlayItemBinding.bind(playlistOverlayItemThree);

      id = R.id.playlistOverlayItemTwo;
      View playlistOverlayItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (playlistOverlayItemTwo == null) {
        break missingId;
      }
      ViewPlaylistOverlayItemBinding binding_playlistOverlayItemTwo = ViewPlaylistOverlayItemBinding.bind(playlistOverlayItemTwo);

      // All three rows share one type, so the argument order One, Three, Two must match the
      // constructor's parameters, or rows land in the wrong fields without any error.
      return new ViewPlaylistOverlayBinding(rootView, playlistOverlayCloseBt, binding_playlistOverlayItemOne, binding_playlistOverlayItemThree, binding_playlistOverlayItemTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
