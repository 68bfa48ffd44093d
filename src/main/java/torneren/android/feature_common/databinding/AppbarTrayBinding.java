/*
 * Binds the appbar_tray layout: inflate builds it and calls bind, which finds the alerts pager and
 * the nowcast container under the root and passes them to the private constructor, or throws,
 * naming the first one missing.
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
import androidx.viewpager2.widget.ViewPager2;

import torneren.android.feature_common.R;

/**
 * Holds the views of R.layout.appbar_tray, looked up once in bind.
 */
public final class AppbarTrayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 alertsCarouselPager;

  @NonNull
  public final FrameLayout nowcastContainer;

  /**
   * Only bind calls this, so both fields are always set.
   */
  private AppbarTrayBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 alertsCarouselPager, @NonNull FrameLayout nowcastContainer) {
    this.rootView = rootView;
    this.alertsCarouselPager = alertsCarouselPager;
    this.nowcastContainer = nowcastContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarTrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarTrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; false leaves adding the root to the
    // caller.
    View root = inflater.inflate(R.layout.appbar_tray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarTrayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alertsCarouselPager;
      // The view with this id must be a ViewPager2, or the assignment cast throws
      // ClassCastException.
      ViewPager2 alertsCarouselPager = ViewBindings.findChildViewById(rootView, id);
      if (alertsCarouselPager == null) {
        break missingId;
      }

      id = R.id.nowcastContainer;
      FrameLayout nowcastContainer = ViewBindings.findChildViewById(rootView, id);
      if (nowcastContainer == null) {
        break missingId;
      }

      // Needs a LinearLayout root; if the pager is present but the nowcast container is not, bind
      // throws before this point, naming nowcastContainer.
      return new AppbarTrayBinding((LinearLayout) rootView, alertsCarouselPager, nowcastContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
