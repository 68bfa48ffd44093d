/*
 * Binds the ccpa_do_not_sell layout to its one link text view: inflate builds the layout, bind
 * finds ccpaLinkTextTv under the LinearLayout root, and the private constructor stores both.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import torneren.android.feature_common.R;

/**
 * Holds the views of R.layout.ccpa_do_not_sell, looked up once in bind.
 */
public final class CcpaDoNotSellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ccpaLinkTextTv;

  /**
   * Reached only from bind, after the text view was found.
   */
  private CcpaDoNotSellBinding(@NonNull LinearLayout rootView, @NonNull TextView ccpaLinkTextTv) {
    this.rootView = rootView;
    this.ccpaLinkTextTv = ccpaLinkTextTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcpaDoNotSellBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcpaDoNotSellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; it is added to parent below only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.ccpa_do_not_sell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcpaDoNotSellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ccpaLinkTextTv;
      TextView ccpaLinkTextTv = ViewBindings.findChildViewById(rootView, id);
      // With only one lookup, any failure names ccpaLinkTextTv in the thrown NullPointerException.
      if (ccpaLinkTextTv == null) {
        break missingId;
      }

      return new CcpaDoNotSellBinding((LinearLayout) rootView, ccpaLinkTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
