/*
 * Binds the frag_carousel_alert layout to typed fields for its left, right and play-pause buttons
 * and its count, description and title texts. inflate builds the layout and calls bind, which
 * looks up the six views in a fixed order and gives them, with the LinearLayout root, to the
 * private constructor. If any is missing, bind throws a NullPointerException naming the first
 * absent id.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import torneren.android.feature_common.R;

/**
 * Holds the views of R.layout.frag_carousel_alert, looked up once in bind.
 */
public final class FragCarouselAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton slideCaretLeftBt;

  @NonNull
  public final ImageButton slideCaretRightBt;

  @NonNull
  public final TextView slideCountTV;

  @NonNull
  public final TextView slideDescriptionTV;

  @NonNull
  public final ImageButton slidePlayPauseBt;

  @NonNull
  public final TextView slideTitleTV;

  /**
   * Private, so every instance comes from bind with all six views present.
   */
  private FragCarouselAlertBinding(@NonNull LinearLayout rootView, @NonNull ImageButton slideCaretLeftBt, @NonNull ImageButton slideCaretRightBt, @NonNull TextView slideCountTV, @NonNull TextView slideDescriptionTV, @NonNull ImageButton slidePlayPauseBt, @NonNull TextView slideTitleTV) {
    this.rootView = rootView;
    this.slideCaretLeftBt = slideCaretLeftBt;
    this.slideCaretRightBt = slideCaretRightBt;
    this.slideCountTV = slideCountTV;
    this.slideDescriptionTV = slideDescriptionTV;
    this.slidePlayPauseBt = slidePlayPauseBt;
    this.slideTitleTV = slideTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragCarouselAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragCarouselAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below runs only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_carousel_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragCarouselAlertBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view: with both carets
    // found but no count text, the message names slideCountTV.
    missingId: {
      id = R.id.slideCaretLeftBt;
      ImageButton slideCaretLeftBt = ViewBindings.findChildViewById(rootView, id);
      if (slideCaretLeftBt == null) {
        break missingId;
      }

      id = R.id.slideCaretRightBt;
      ImageButton slideCaretRightBt = ViewBindings.findChildViewById(rootView, id);
      if (slideCaretRightBt == null) {
        break missingId;
      }

      id = R.id.slideCountTV;
      TextView slideCountTV = ViewBindings.findChildViewById(rootView, id);
      if (slideCountTV == null) {
        break missingId;
      }

      id = R.id.slideDescriptionTV;
      TextView slideDescriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (slideDescriptionTV == null) {
        break missingId;
      }

      id = R.id.slidePlayPauseBt;
      // Each view must have its declared type; a view with this id that is not an ImageButton
      // makes the assignment cast throw.
      ImageButton slidePlayPauseBt = ViewBindings.findChildViewById(rootView, id);
      if (slidePlayPauseBt == null) {
        break missingId;
      }

      id = R.id.slideTitleTV;
      TextView slideTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (slideTitleTV == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new FragCarouselAlertBinding((LinearLayout) rootView, slideCaretLeftBt, slideCaretRightBt, slideCountTV, slideDescriptionTV, slidePlayPauseBt, slideTitleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
