/*
 * Inflates or binds the video player fragment's layout: a FrameLayout root holding a back button,
 * a refresh button, an error container, the Media3 PlayerView, two overlay views for the next
 * video and the playlist, and a loading spinner. Both inflate overloads end in bind, which
 * resolves the seven IDs in a fixed order and builds the binding only when all of them exist. Any
 * absent ID stops binding with a NullPointerException naming it, so every one of these views must
 * stay in the layout.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import com.torneren.android.app.videoplayer.ui.NextVideoOverlayView;
import com.torneren.android.app.videoplayer.ui.PlaylistOverlayView;

/**
 * Holds the views of R.layout.fragment_exo_player, looked up once in bind.
 */
public final class FragmentExoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonRefresh;

  @NonNull
  public final LinearLayout errorContainer;

  /**
   * NextVideoOverlayView and PlaylistOverlayView are app classes, so the assignment in bind throws
   * ClassCastException if the layout uses another type for these IDs.
   */
  @NonNull
  public final NextVideoOverlayView nextVideoOverlay;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final PlaylistOverlayView playlistOverlay;

  @NonNull
  public final ProgressBar videoLoadingSpinner;

  private FragmentExoPlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageButton buttonBack, @NonNull Button buttonRefresh, @NonNull LinearLayout errorContainer, @NonNull NextVideoOverlayView nextVideoOverlay, @NonNull PlayerView playerView, @NonNull PlaylistOverlayView playlistOverlay, @NonNull ProgressBar videoLoadingSpinner) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonRefresh = buttonRefresh;
    this.errorContainer = errorContainer;
    this.nextVideoOverlay = nextVideoOverlay;
    this.playerView = playerView;
    this.playlistOverlay = playlistOverlay;
    this.videoLoadingSpinner = videoLoadingSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent, so the root's XML layout
    // params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens below so bind receives the FrameLayout
    // root. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExoPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonRefresh;
      Button buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.nextVideoOverlay;
      NextVideoOverlayView nextVideoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoOverlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      // A missing nextVideoOverlay is reported before a missing playerView, since lookups stop at
      // the first failure.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playlistOverlay;
      PlaylistOverlayView playlistOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playlistOverlay == null) {
        break missingId;
      }

      id = R.id.videoLoadingSpinner;
      ProgressBar videoLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingSpinner == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's root type; all seven views were found non-null
      // above.
      return new FragmentExoPlayerBinding((FrameLayout) rootView, buttonBack, buttonRefresh, errorContainer, nextVideoOverlay, playerView, playlistOverlay, videoLoadingSpinner);
    }
    // For example, a layout without videoLoadingSpinner passes the first six lookups and then
    // reports :id/videoLoadingSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
