/*
 * Binds the appbar_main layout, whose root is a Toolbar, to typed fields for its logo, title,
 * alerts and forecast views. inflate builds the layout and calls bind, which looks up the nine
 * child views in a fixed order and gives them, with the root, to the private constructor. A
 * missing view makes bind throw, so a successful binding always has every field set.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import torneren.android.feature_common.R;

/**
 * Holds the views of R.layout.appbar_main, looked up once in bind.
 */
public final class AppbarMainBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView appbarLogoIV;

  @NonNull
  public final TextView appbarTitleTV;

  @NonNull
  public final ImageView mainAppbarAlertsCaret;

  @NonNull
  public final TextView mainAppbarAlertsCountTV;

  @NonNull
  public final ImageView mainAppbarAlertsIconIV;

  @NonNull
  public final LinearLayout mainAppbarAlertsView;

  @NonNull
  public final LinearLayout mainAppbarForecastBt;

  @NonNull
  public final ImageView mainAppbarForecastIcon;

  @NonNull
  public final TextView mainAppbarForecastTempTV;

  /**
   * Private, so all instances come from bind and every field is non-null.
   */
  private AppbarMainBinding(@NonNull Toolbar rootView, @NonNull ImageView appbarLogoIV, @NonNull TextView appbarTitleTV, @NonNull ImageView mainAppbarAlertsCaret, @NonNull TextView mainAppbarAlertsCountTV, @NonNull ImageView mainAppbarAlertsIconIV, @NonNull LinearLayout mainAppbarAlertsView, @NonNull LinearLayout mainAppbarForecastBt, @NonNull ImageView mainAppbarForecastIcon, @NonNull TextView mainAppbarForecastTempTV) {
    this.rootView = rootView;
    this.appbarLogoIV = appbarLogoIV;
    this.appbarTitleTV = appbarTitleTV;
    this.mainAppbarAlertsCaret = mainAppbarAlertsCaret;
    this.mainAppbarAlertsCountTV = mainAppbarAlertsCountTV;
    this.mainAppbarAlertsIconIV = mainAppbarAlertsIconIV;
    this.mainAppbarAlertsView = mainAppbarAlertsView;
    this.mainAppbarForecastBt = mainAppbarForecastBt;
    this.mainAppbarForecastIcon = mainAppbarForecastIcon;
    this.mainAppbarForecastTempTV = mainAppbarForecastTempTV;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    // The root is the Toolbar itself, not a child found by id.
    return rootView;
  }

  @NonNull
  public static AppbarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters for that
    // parent without adding it; the add happens below only when attachToParent is true, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.appbar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.appbarLogoIV;
      // Lookups run in this order and stop at the first miss: if the logo and title are present
      // but the caret isn't, the error names mainAppbarAlertsCaret.
      ImageView appbarLogoIV = ViewBindings.findChildViewById(rootView, id);
      if (appbarLogoIV == null) {
        break missingId;
      }

      id = R.id.appbarTitleTV;
      TextView appbarTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (appbarTitleTV == null) {
        break missingId;
      }

      id = R.id.mainAppbarAlertsCaret;
      ImageView mainAppbarAlertsCaret = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarAlertsCaret == null) {
        break missingId;
      }

      id = R.id.mainAppbarAlertsCountTV;
      TextView mainAppbarAlertsCountTV = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarAlertsCountTV == null) {
        break missingId;
      }

      id = R.id.mainAppbarAlertsIconIV;
      ImageView mainAppbarAlertsIconIV = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarAlertsIconIV == null) {
        break missingId;
      }

      id = R.id.mainAppbarAlertsView;
      // The found view must really be a LinearLayout; the generic result is cast on assignment, so
      // a view of another type throws ClassCastException.
      LinearLayout mainAppbarAlertsView = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarAlertsView == null) {
        break missingId;
      }

      id = R.id.mainAppbarForecastBt;
      LinearLayout mainAppbarForecastBt = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarForecastBt == null) {
        break missingId;
      }

      id = R.id.mainAppbarForecastIcon;
      ImageView mainAppbarForecastIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarForecastIcon == null) {
        break missingId;
      }

      id = R.id.mainAppbarForecastTempTV;
      TextView mainAppbarForecastTempTV = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbarForecastTempTV == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast fails if the layout's root is
      // not a Toolbar.
      return new AppbarMainBinding((Toolbar) rootView, appbarLogoIV, appbarTitleTV, mainAppbarAlertsCaret, mainAppbarAlertsCountTV, mainAppbarAlertsIconIV, mainAppbarAlertsView, mainAppbarForecastBt, mainAppbarForecastIcon, mainAppbarForecastTempTV);
    }
    // For a missing title this gives the name ending in id/appbarTitleTV, which goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
