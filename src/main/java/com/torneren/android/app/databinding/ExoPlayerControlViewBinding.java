package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.exo_player_control_view, looked up once in bind.
 */
public final class ExoPlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closedCaptionsButton;

  @NonNull
  public final ImageButton enterFullscreenButton;

  @NonNull
  public final ImageButton exitFullscreenButton;

  @NonNull
  public final ImageButton showPlaylistBt;

  private ExoPlayerControlViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closedCaptionsButton, @NonNull ImageButton enterFullscreenButton, @NonNull ImageButton exitFullscreenButton, @NonNull ImageButton showPlaylistBt) {
    this.rootView = rootView;
    this.closedCaptionsButton = closedCaptionsButton;
    this.enterFullscreenButton = enterFullscreenButton;
    this.exitFullscreenButton = exitFullscreenButton;
    this.showPlaylistBt = showPlaylistBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exo_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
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

      return new ExoPlayerControlViewBinding((LinearLayout) rootView, closedCaptionsButton, enterFullscreenButton, exitFullscreenButton, showPlaylistBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
