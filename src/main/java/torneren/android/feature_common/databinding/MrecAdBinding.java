/*
 * Wraps an inflated mrec_ad layout, exposing its LinearLayout root, the mrecAd FrameLayout and the
 * mrecAdContainer LinearLayout. Both inflate overloads end in bind, which looks up the two
 * children in order and either builds the binding or throws, naming the first missing id.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import torneren.android.feature_common.R;

/**
 * Holds the views of R.layout.mrec_ad, looked up once in bind.
 */
public final class MrecAdBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the bound tree's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mrecAd;

  @NonNull
  public final LinearLayout mrecAdContainer;

  private MrecAdBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mrecAd, @NonNull LinearLayout mrecAdContainer) {
    this.rootView = rootView;
    this.mrecAd = mrecAd;
    this.mrecAdContainer = mrecAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MrecAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MrecAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent and the
    // returned view is the layout's own root. attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.mrec_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MrecAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mrecAd;
      FrameLayout mrecAd = ViewBindings.findChildViewById(rootView, id);
      if (mrecAd == null) {
        break missingId;
      }

      id = R.id.mrecAdContainer;
      LinearLayout mrecAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (mrecAdContainer == null) {
        break missingId;
      }

      // Reached only when both lookups found views. If mrecAd is missing, mrecAdContainer is never
      // looked up.
      return new MrecAdBinding((LinearLayout) rootView, mrecAd, mrecAdContainer);
    }
    // id still holds the failed lookup, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
