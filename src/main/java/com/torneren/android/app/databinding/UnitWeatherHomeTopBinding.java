/*
 * Binds the children of the unit_weather_home_top layout to typed final fields: the current
 * temperature and feels-like values, conditions icon and text, precipitation chance, location
 * controls, alert and closing count buttons, and a sponsor area. inflate creates the layout and
 * hands its root to bind. bind can also be called on an existing root, which is how
 * UnitWeatherHomeBinding binds its topContainer child. bind checks all seventeen child IDs in the
 * order shown and stops at the first missing one, throwing an exception that names it. It builds
 * the instance only when every lookup succeeds.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

public final class UnitWeatherHomeTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button despite the Tv suffix; closingsCountTv is the same, so code that sets the
   * count text is working with button views.
   */
  @NonNull
  public final Button alertsCountTv;

  @NonNull
  public final ImageView chancePrecipImg;

  @NonNull
  public final TextView chancePrecipTv;

  @NonNull
  public final Button changeLocationBt;

  @NonNull
  public final Button closingsCountTv;

  @NonNull
  public final ImageView currentWeatherConditionsIconImg;

  @NonNull
  public final Button locateMeBt;

  @NonNull
  public final TextView locationTv;

  /**
   * Outer container for the sponsor area; sponsorAdContainer and sponsorTv are looked up
   * separately, and nothing in this binding records whether they sit inside it.
   */
  @NonNull
  public final LinearLayout sponsorAdAndLabelContainer;

  @NonNull
  public final LinearLayout sponsorAdContainer;

  @NonNull
  public final TextView sponsorTv;

  /**
   * A ConstraintLayout Barrier places itself from the views it references, but here it is simply
   * fetched like any other child so its referenced IDs or visibility can be changed in code.
   */
  @NonNull
  public final Barrier weatherAndClosingsButtonsBarrier;

  @NonNull
  public final TextView weatherConditionTv;

  /**
   * The field name drops the underscore from the resource ID wh_currentTempValueContainer, so a
   * search in the layout file must use the underscored form; the other wh fields follow the same
   * rule.
   */
  @NonNull
  public final LinearLayout whCurrentTempValueContainer;

  @NonNull
  public final TextView whCurrentTempValueTv;

  @NonNull
  public final LinearLayout whFeelsLikeContainer;

  @NonNull
  public final TextView whFeelsLikeValueTv;

  private UnitWeatherHomeTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button alertsCountTv, @NonNull ImageView chancePrecipImg,
      @NonNull TextView chancePrecipTv, @NonNull Button changeLocationBt,
      @NonNull Button closingsCountTv, @NonNull ImageView currentWeatherConditionsIconImg,
      @NonNull Button locateMeBt, @NonNull TextView locationTv,
      @NonNull LinearLayout sponsorAdAndLabelContainer, @NonNull LinearLayout sponsorAdContainer,
      @NonNull TextView sponsorTv, @NonNull Barrier weatherAndClosingsButtonsBarrier,
      @NonNull TextView weatherConditionTv, @NonNull LinearLayout whCurrentTempValueContainer,
      @NonNull TextView whCurrentTempValueTv, @NonNull LinearLayout whFeelsLikeContainer,
      @NonNull TextView whFeelsLikeValueTv) {
    this.rootView = rootView;
    this.alertsCountTv = alertsCountTv;
    this.chancePrecipImg = chancePrecipImg;
    this.chancePrecipTv = chancePrecipTv;
    this.changeLocationBt = changeLocationBt;
    this.closingsCountTv = closingsCountTv;
    this.currentWeatherConditionsIconImg = currentWeatherConditionsIconImg;
    this.locateMeBt = locateMeBt;
    this.locationTv = locationTv;
    this.sponsorAdAndLabelContainer = sponsorAdAndLabelContainer;
    this.sponsorAdContainer = sponsorAdContainer;
    this.sponsorTv = sponsorTv;
    this.weatherAndClosingsButtonsBarrier = weatherAndClosingsButtonsBarrier;
    this.weatherConditionTv = weatherConditionTv;
    this.whCurrentTempValueContainer = whCurrentTempValueContainer;
    this.whCurrentTempValueTv = whCurrentTempValueTv;
    this.whFeelsLikeContainer = whFeelsLikeContainer;
    this.whFeelsLikeValueTv = whFeelsLikeValueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitWeatherHomeTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitWeatherHomeTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation rather than through the inflater's own attach
    // flag; when attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.unit_weather_home_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitWeatherHomeTopBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, leaving id set to the ID
    // that failed, so only the first missing view is reported even when several are absent.
    missingId: {
      id = R.id.alertsCountTv;
      Button alertsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (alertsCountTv == null) {
        break missingId;
      }

      id = R.id.chancePrecipImg;
      ImageView chancePrecipImg = ViewBindings.findChildViewById(rootView, id);
      if (chancePrecipImg == null) {
        break missingId;
      }

      id = R.id.chancePrecipTv;
      TextView chancePrecipTv = ViewBindings.findChildViewById(rootView, id);
      if (chancePrecipTv == null) {
        break missingId;
      }

      id = R.id.changeLocationBt;
      Button changeLocationBt = ViewBindings.findChildViewById(rootView, id);
      if (changeLocationBt == null) {
        break missingId;
      }

      id = R.id.closingsCountTv;
      Button closingsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (closingsCountTv == null) {
        break missingId;
      }

      id = R.id.currentWeatherConditionsIconImg;
      ImageView currentWeatherConditionsIconImg = ViewBindings.findChildViewById(rootView, id);
      if (currentWeatherConditionsIconImg == null) {
        break missingId;
      }

      id = R.id.locateMeBt;
      Button locateMeBt = ViewBindings.findChildViewById(rootView, id);
      if (locateMeBt == null) {
        break missingId;
      }

      id = R.id.locationTv;
      TextView locationTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.sponsorAdAndLabelContainer;
      LinearLayout sponsorAdAndLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (sponsorAdAndLabelContainer == null) {
        break missingId;
      }

      id = R.id.sponsorAdContainer;
      LinearLayout sponsorAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (sponsorAdContainer == null) {
        break missingId;
      }

      id = R.id.sponsorTv;
      TextView sponsorTv = ViewBindings.findChildViewById(rootView, id);
      if (sponsorTv == null) {
        break missingId;
      }

      id = R.id.weatherAndClosingsButtonsBarrier;
      Barrier weatherAndClosingsButtonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (weatherAndClosingsButtonsBarrier == null) {
        break missingId;
      }

      id = R.id.weatherConditionTv;
      TextView weatherConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (weatherConditionTv == null) {
        break missingId;
      }

      // The resource ID keeps its wh_ prefix and underscore, while the field takes the camel-cased
      // name whCurrentTempValueContainer.
      id = R.id.wh_currentTempValueContainer;
      LinearLayout whCurrentTempValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (whCurrentTempValueContainer == null) {
        break missingId;
      }

      id = R.id.wh_currentTempValueTv;
      TextView whCurrentTempValueTv = ViewBindings.findChildViewById(rootView, id);
      if (whCurrentTempValueTv == null) {
        break missingId;
      }

      id = R.id.wh_feelsLikeContainer;
      LinearLayout whFeelsLikeContainer = ViewBindings.findChildViewById(rootView, id);
      if (whFeelsLikeContainer == null) {
        break missingId;
      }

      id = R.id.wh_feelsLikeValueTv;
      TextView whFeelsLikeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (whFeelsLikeValueTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all child lookups succeed, so a root
      // of another type throws a ClassCastException rather than the missing-view exception.
      return new UnitWeatherHomeTopBinding((ConstraintLayout) rootView, alertsCountTv,
          chancePrecipImg, chancePrecipTv, changeLocationBt, closingsCountTv,
          currentWeatherConditionsIconImg, locateMeBt, locationTv, sponsorAdAndLabelContainer,
          sponsorAdContainer, sponsorTv, weatherAndClosingsButtonsBarrier, weatherConditionTv,
          whCurrentTempValueContainer, whCurrentTempValueTv, whFeelsLikeContainer,
          whFeelsLikeValueTv);
    }
    // Converts the failing int ID to its resource name so the error text points at the layout
    // entry that needs to exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
