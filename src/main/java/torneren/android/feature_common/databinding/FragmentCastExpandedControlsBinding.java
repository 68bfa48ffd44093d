/*
 * Wraps one inflated cast expanded-controls layout and exposes its eleven child views as final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which is the single place where every view is looked up and checked. The constructor is private,
 * so an instance exists only after all eleven lookups have succeeded. The fields never change
 * after construction, and the binding keeps no state or listeners of its own beyond the view
 * references.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import torneren.android.feature_common.R;

/**
 * Holds the views of R.layout.fragment_cast_expanded_controls, looked up once in bind.
 */
public final class FragmentCastExpandedControlsBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the view it is given to FrameLayout, so it only works
   * for a tree whose root is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView expandedControlsBgIV;

  @NonNull
  public final ImageButton expandedControlsCCBt;

  @NonNull
  public final TextView expandedControlsCurrentTimeTV;

  @NonNull
  public final TextView expandedControlsDurationTV;

  @NonNull
  public final ImageButton expandedControlsForwardBt;

  @NonNull
  public final ProgressBar expandedControlsLoadingBar;

  @NonNull
  public final ImageButton expandedControlsPlayPauseBt;

  @NonNull
  public final ImageButton expandedControlsRewindBt;

  @NonNull
  public final SeekBar expandedControlsSeekbar;

  @NonNull
  public final TextView expandedControlsSubtitleTV;

  @NonNull
  public final ImageButton expandedControlsVolumeBt;

  /**
   * Private, so bind is the only caller, and it calls this only after every argument has been
   * found non-null.
   */
  private FragmentCastExpandedControlsBinding(@NonNull FrameLayout rootView, @NonNull ImageView expandedControlsBgIV, @NonNull ImageButton expandedControlsCCBt, @NonNull TextView expandedControlsCurrentTimeTV, @NonNull TextView expandedControlsDurationTV, @NonNull ImageButton expandedControlsForwardBt, @NonNull ProgressBar expandedControlsLoadingBar, @NonNull ImageButton expandedControlsPlayPauseBt, @NonNull ImageButton expandedControlsRewindBt, @NonNull SeekBar expandedControlsSeekbar, @NonNull TextView expandedControlsSubtitleTV, @NonNull ImageButton expandedControlsVolumeBt) {
    this.rootView = rootView;
    this.expandedControlsBgIV = expandedControlsBgIV;
    this.expandedControlsCCBt = expandedControlsCCBt;
    this.expandedControlsCurrentTimeTV = expandedControlsCurrentTimeTV;
    this.expandedControlsDurationTV = expandedControlsDurationTV;
    this.expandedControlsForwardBt = expandedControlsForwardBt;
    this.expandedControlsLoadingBar = expandedControlsLoadingBar;
    this.expandedControlsPlayPauseBt = expandedControlsPlayPauseBt;
    this.expandedControlsRewindBt = expandedControlsRewindBt;
    this.expandedControlsSeekbar = expandedControlsSeekbar;
    this.expandedControlsSubtitleTV = expandedControlsSubtitleTV;
    this.expandedControlsVolumeBt = expandedControlsVolumeBt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no layout params from a
   * container. Use the three-argument form when the view will live inside a known ViewGroup.
   */
  @NonNull
  public static FragmentCastExpandedControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCastExpandedControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while still returning the layout's own root. With true it would return parent instead, which
    // bind could not use.
    View root = inflater.inflate(R.layout.fragment_cast_expanded_controls, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException instead of returning a partial binding when any of the eleven
   * views is absent, so every public field is non-null.
   */
  @NonNull
  public static FragmentCastExpandedControlsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block still knows which lookup
    // failed.
    int id;
    // Each break leaves this block and skips the return. Control lands on the error path with id
    // still set to the failing view's id.
    missingId: {
      id = R.id.expandedControlsBgIV;
      // Lookups run in this fixed order, so only the first missing view is reported, even when
      // several are absent.
      ImageView expandedControlsBgIV = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsBgIV == null) {
        break missingId;
      }

      id = R.id.expandedControlsCCBt;
      ImageButton expandedControlsCCBt = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsCCBt == null) {
        break missingId;
      }

      id = R.id.expandedControlsCurrentTimeTV;
      TextView expandedControlsCurrentTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsCurrentTimeTV == null) {
        break missingId;
      }

      id = R.id.expandedControlsDurationTV;
      TextView expandedControlsDurationTV = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsDurationTV == null) {
        break missingId;
      }

      id = R.id.expandedControlsForwardBt;
      ImageButton expandedControlsForwardBt = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsForwardBt == null) {
        break missingId;
      }

      id = R.id.expandedControlsLoadingBar;
      ProgressBar expandedControlsLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsLoadingBar == null) {
        break missingId;
      }

      id = R.id.expandedControlsPlayPauseBt;
      ImageButton expandedControlsPlayPauseBt = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsPlayPauseBt == null) {
        break missingId;
      }

      id = R.id.expandedControlsRewindBt;
      ImageButton expandedControlsRewindBt = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsRewindBt == null) {
        break missingId;
      }

      id = R.id.expandedControlsSeekbar;
      SeekBar expandedControlsSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsSeekbar == null) {
        break missingId;
      }

      id = R.id.expandedControlsSubtitleTV;
      TextView expandedControlsSubtitleTV = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsSubtitleTV == null) {
        break missingId;
      }

      id = R.id.expandedControlsVolumeBt;
      ImageButton expandedControlsVolumeBt = ViewBindings.findChildViewById(rootView, id);
      if (expandedControlsVolumeBt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound tree's root is not a FrameLayout, even
      // when all the children were found.
      return new FragmentCastExpandedControlsBinding((FrameLayout) rootView, expandedControlsBgIV, expandedControlsCCBt, expandedControlsCurrentTimeTV, expandedControlsDurationTV, expandedControlsForwardBt, expandedControlsLoadingBar, expandedControlsPlayPauseBt, expandedControlsRewindBt, expandedControlsSeekbar, expandedControlsSubtitleTV, expandedControlsVolumeBt);
    }
    // getResourceName gives the package-qualified package:type/entry form. For example, a missing
    // seek bar yields a message ending in ":id/expandedControlsSeekbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
