/*
 * Binds the children of the unit_weather_lead_top layout to typed final fields: location controls,
 * alert and closing count buttons, a conditions icon, the current ZIP and temperature text, and a
 * sponsor area. It mirrors the home top binding, with a few differences. It adds currentZipTv,
 * uses ElevationImageView for the conditions icon, uses wl_-prefixed IDs for the temperature and
 * sponsor containers, and has no precipitation or feels-like views. inflate creates the layout and
 * passes the root to bind. bind looks up fourteen children in order and throws at the first
 * missing one.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;
import com.torneren.android.app.customview.ElevationImageView;

public final class UnitWeatherLeadTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Button despite the Tv suffix, like closingsCountTv below, so text updates go to button
   * views.
   */
  @NonNull
  public final Button alertsCountTv;

  @NonNull
  public final Button changeLocationBt;

  @NonNull
  public final Button closingsCountTv;

  /**
   * Uses the app's ElevationImageView type, so the view with this ID in the layout must be that
   * class for the typed lookup to return it as one.
   */
  @NonNull
  public final ElevationImageView currentWeatherConditionsIconImg;

  /**
   * Present only in this lead variant; the home top binding has no ZIP text view.
   */
  @NonNull
  public final TextView currentZipTv;

  @NonNull
  public final Button locateMeBt;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final LinearLayout sponsorAdContainer;

  @NonNull
  public final TextView sponsorTv;

  /**
   * Barrier helper fetched like a normal child so code can change its referenced views or
   * visibility.
   */
  @NonNull
  public final Barrier weatherAndClosingsButtonsBarrier;

  /**
   * The resource ID is wl_currentTempContainer, so the layout must be searched with the
   * underscored wl_ form; wlCurrentTempValueTv and wlSponsorAdAndLabelContainer follow the same
   * rule.
   */
  @NonNull
  public final LinearLayout wlCurrentTempContainer;

  @NonNull
  public final TextView wlCurrentTempValueTv;

  @NonNull
  public final LinearLayout wlSponsorAdAndLabelContainer;

  private UnitWeatherLeadTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button alertsCountTv, @NonNull Button changeLocationBt,
      @NonNull Button closingsCountTv, @NonNull ElevationImageView currentWeatherConditionsIconImg,
      @NonNull TextView currentZipTv, @NonNull Button locateMeBt, @NonNull TextView locationTv,
      @NonNull LinearLayout sponsorAdContainer, @NonNull TextView sponsorTv,
      @NonNull Barrier weatherAndClosingsButtonsBarrier,
      @NonNull LinearLayout wlCurrentTempContainer, @NonNull TextView wlCurrentTempValueTv,
      @NonNull LinearLayout wlSponsorAdAndLabelContainer) {
    this.rootView = rootView;
    this.alertsCountTv = alertsCountTv;
    this.changeLocationBt = changeLocationBt;
    this.closingsCountTv = closingsCountTv;
    this.currentWeatherConditionsIconImg = currentWeatherConditionsIconImg;
    this.currentZipTv = currentZipTv;
    this.locateMeBt = locateMeBt;
    this.locationTv = locationTv;
    this.sponsorAdContainer = sponsorAdContainer;
    this.sponsorTv = sponsorTv;
    this.weatherAndClosingsButtonsBarrier = weatherAndClosingsButtonsBarrier;
    this.wlCurrentTempContainer = wlCurrentTempContainer;
    this.wlCurrentTempValueTv = wlCurrentTempValueTv;
    this.wlSponsorAdAndLabelContainer = wlSponsorAdAndLabelContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitWeatherLeadTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitWeatherLeadTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.unit_weather_lead_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitWeatherLeadTopBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the throw at the end, with id naming the lookup that
    // failed; views after that one are never looked up.
    missingId: {
      id = R.id.alertsCountTv;
      Button alertsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (alertsCountTv == null) {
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
      ElevationImageView currentWeatherConditionsIconImg = ViewBindings.findChildViewById(rootView, id);
      if (currentWeatherConditionsIconImg == null) {
        break missingId;
      }

      id = R.id.currentZipTv;
      TextView currentZipTv = ViewBindings.findChildViewById(rootView, id);
      if (currentZipTv == null) {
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

      // Unlike the IDs above, this one carries the wl_ prefix, while the field drops the
      // underscore.
      id = R.id.wl_currentTempContainer;
      LinearLayout wlCurrentTempContainer = ViewBindings.findChildViewById(rootView, id);
      if (wlCurrentTempContainer == null) {
        break missingId;
      }

      id = R.id.wl_currentTempValueTv;
      TextView wlCurrentTempValueTv = ViewBindings.findChildViewById(rootView, id);
      if (wlCurrentTempValueTv == null) {
        break missingId;
      }

      id = R.id.wl_sponsorAdAndLabelContainer;
      LinearLayout wlSponsorAdAndLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (wlSponsorAdAndLabelContainer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all fourteen lookups succeed, so a root of
      // another type throws a ClassCastException here instead of the missing-view exception.
      return new UnitWeatherLeadTopBinding((ConstraintLayout) rootView, alertsCountTv,
          changeLocationBt, closingsCountTv, currentWeatherConditionsIconImg, currentZipTv,
          locateMeBt, locationTv, sponsorAdContainer, sponsorTv, weatherAndClosingsButtonsBarrier,
          wlCurrentTempContainer, wlCurrentTempValueTv, wlSponsorAdAndLabelContainer);
    }
    // Resolves the failing int ID to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
