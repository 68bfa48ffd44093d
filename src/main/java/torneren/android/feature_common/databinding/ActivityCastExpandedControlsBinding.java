/*
 * Binds the activity_cast_expanded_controls layout to typed fields. inflate creates the layout and
 * hands it to bind, which finds the media route button and the toolbar and passes them, with the
 * root, to the private constructor. bind throws if either view is missing.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import torneren.android.feature_common.R;

/**
 * Holds the views of R.layout.activity_cast_expanded_controls, looked up once in bind.
 */
public final class ActivityCastExpandedControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MediaRouteButton mediaRouteBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, with every view already found.
   */
  private ActivityCastExpandedControlsBinding(@NonNull LinearLayout rootView, @NonNull MediaRouteButton mediaRouteBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mediaRouteBtn = mediaRouteBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCastExpandedControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCastExpandedControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching happens below only when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cast_expanded_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCastExpandedControlsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id names the first view that was not found.
    missingId: {
      id = R.id.mediaRouteBtn;
      MediaRouteButton mediaRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCastExpandedControlsBinding((LinearLayout) rootView, mediaRouteBtn, toolbar);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
