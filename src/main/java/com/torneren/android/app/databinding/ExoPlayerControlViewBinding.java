/*
 * Binds the player control layout's buttons for closed captions, entering and leaving fullscreen,
 * and showing the playlist. The layout is inflated straight into a given parent, so there is no
 * parentless inflate and the binding's root is that parent. bind finds the four buttons in order
 * and throws a NullPointerException naming the first missing ID.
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
 * Holds the views of R.layout.exo_player_control_view, looked up once in bind. The layout's root is a
 * merge tag (the player's control view inflates it into itself), so the root is the view it was
 * merged into.
 */
public final class ExoPlayerControlViewBinding implements ViewBinding {
  /**
   * Plain View type, because the root is whatever container the layout was merged into, not a type
   * fixed by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton closedCaptionsButton;

  @NonNull
  public final ImageButton enterFullscreenButton;

  @NonNull
  public final ImageButton exitFullscreenButton;

  @NonNull
  public final ImageButton showPlaylistBt;

  private ExoPlayerControlViewBinding(@NonNull View rootView, @NonNull ImageButton closedCaptionsButton, @NonNull ImageButton enterFullscreenButton, @NonNull ImageButton exitFullscreenButton, @NonNull ImageButton showPlaylistBt) {
    this.rootView = rootView;
    this.closedCaptionsButton = closedCaptionsButton;
    this.enterFullscreenButton = enterFullscreenButton;
    this.exitFullscreenButton = exitFullscreenButton;
    this.showPlaylistBt = showPlaylistBt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent and merges the layout's children into it; bind
    // then searches parent.
    inflater.inflate(R.layout.exo_player_control_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ExoPlayerControlViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closedCaptionsButton;
      ImageButton closedCaptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (closedCaptionsButton == null) {
        break missingId;
      }

      id = R.id.enterFullscreenButton;
      ImageButton enterFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (enterFullscreenButton == null) {
        break missingId;
      }

      id = R.id.exitFullscreenButton;
      ImageButton exitFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (exitFullscreenButton == null) {
        break missingId;
      }

      id = R.id.showPlaylistBt;
      ImageButton showPlaylistBt = ViewBindings.findChildViewById(rootView, id);
      if (showPlaylistBt == null) {
        break missingId;
      }

      // There is no cast here, since any View may serve as the root.
      return new ExoPlayerControlViewBinding(rootView, closedCaptionsButton, enterFullscreenButton, exitFullscreenButton, showPlaylistBt);
    }
    // If closedCaptionsButton is absent, id is still R.id.closedCaptionsButton and the message
    // names it, even when later buttons are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
