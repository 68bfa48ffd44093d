/*
 * Binds the unit_utility_map layout: a LinearLayout root with two frame holders, a ViewPager2
 * carousel, a UtilityMapFilterLayout, five MaterialButtons, two plain shadow views and two
 * included layouts. The inflate overloads produce the tree and bind resolves every child by ID.
 * Along the way, bind turns the two included roots into LayoutStationTooFarBinding objects. The
 * binding is complete only when all thirteen references resolve; the first missing ID becomes a
 * NullPointerException.
 */
package com.torneren.android.app.databinding;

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

import com.google.android.material.button.MaterialButton;
import com.torneren.android.app.R;
import com.torneren.android.app.feed.views.utilitymap.filter.UtilityMapFilterLayout;

/**
 * Holds the views of R.layout.unit_utility_map, looked up once in bind.
 */
public final class UnitUtilityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * mapShadowAbove and mapShadowBelow are typed as plain View, so this binding puts no constraint
   * on their XML class.
   */
  @NonNull
  public final View mapShadowAbove;

  @NonNull
  public final View mapShadowBelow;

  @NonNull
  public final MaterialButton searchButton;

  /**
   * Two fields share the LayoutStationTooFarBinding type. Each comes from a separate
   * LayoutStationTooFarBinding.bind call on a different root, found under its own ID.
   */
  @NonNull
  public final LayoutStationTooFarBinding stationTooFarLayout;

  @NonNull
  public final LayoutStationTooFarBinding stationTooFarLayoutTimer;

  /**
   * A ViewPager2 shows pages only once a caller gives it an adapter; the binding supplies just the
   * reference.
   */
  @NonNull
  public final ViewPager2 utilityMapCarousel;

  @NonNull
  public final MaterialButton utilityMapCollapseButton;

  @NonNull
  public final FrameLayout utilityMapContentLayout;

  @NonNull
  public final MaterialButton utilityMapExpandButton;

  @NonNull
  public final MaterialButton utilityMapFilterButton;

  /**
   * bind requires the view under this ID to be a UtilityMapFilterLayout or a subclass; otherwise
   * the assignment throws ClassCastException.
   */
  @NonNull
  public final UtilityMapFilterLayout utilityMapFilterLayout;

  @NonNull
  public final FrameLayout utilityMapHolder;

  @NonNull
  public final MaterialButton utilityMapLocationButton;

  private UnitUtilityMapBinding(@NonNull LinearLayout rootView, @NonNull View mapShadowAbove, @NonNull View mapShadowBelow, @NonNull MaterialButton searchButton, @NonNull LayoutStationTooFarBinding stationTooFarLayout, @NonNull LayoutStationTooFarBinding stationTooFarLayoutTimer, @NonNull ViewPager2 utilityMapCarousel, @NonNull MaterialButton utilityMapCollapseButton, @NonNull FrameLayout utilityMapContentLayout, @NonNull MaterialButton utilityMapExpandButton, @NonNull MaterialButton utilityMapFilterButton, @NonNull UtilityMapFilterLayout utilityMapFilterLayout, @NonNull FrameLayout utilityMapHolder, @NonNull MaterialButton utilityMapLocationButton) {
    this.rootView = rootView;
    this.mapShadowAbove = mapShadowAbove;
    this.mapShadowBelow = mapShadowBelow;
    this.searchButton = searchButton;
    this.stationTooFarLayout = stationTooFarLayout;
    this.stationTooFarLayoutTimer = stationTooFarLayoutTimer;
    this.utilityMapCarousel = utilityMapCarousel;
    this.utilityMapCollapseButton = utilityMapCollapseButton;
    this.utilityMapContentLayout = utilityMapContentLayout;
    this.utilityMapExpandButton = utilityMapExpandButton;
    this.utilityMapFilterButton = utilityMapFilterButton;
    this.utilityMapFilterLayout = utilityMapFilterLayout;
    this.utilityMapHolder = utilityMapHolder;
    this.utilityMapLocationButton = utilityMapLocationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitUtilityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitUtilityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the whole tree, including both included station layouts, before any lookup starts.
    View root = inflater.inflate(R.layout.unit_utility_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitUtilityMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mapShadowAbove;
      View mapShadowAbove = ViewBindings.findChildViewById(rootView, id);
      if (mapShadowAbove == null) {
        break missingId;
      }

      id = R.id.mapShadowBelow;
      View mapShadowBelow = ViewBindings.findChildViewById(rootView, id);
      if (mapShadowBelow == null) {
        break missingId;
      }

      id = R.id.searchButton;
      MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The included root is fetched as a plain View, and the null check must pass before it
      // reaches the nested bind on the following lines.
      id = R.id.stationTooFarLayout;
      View stationTooFarLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationTooFarLayout == null) {
        break missingId;
      }
      // The nested bind runs before stationTooFarLayoutTimer is even searched, so the first
      // include is processed fully before the second is looked at.
      LayoutStationTooFarBinding binding_stationTooFarLayout = LayoutStationTooFarBinding.bind(stationTooFarLayout);

      id = R.id.stationTooFarLayoutTimer;
      View stationTooFarLayoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (stationTooFarLayoutTimer == null) {
        break missingId;
      }
      LayoutStationTooFarBinding binding_stationTooFarLayoutTimer = LayoutStationTooFarBinding.bind(stationTooFarLayoutTimer);

      // Every lookup from here to the end is a direct view search with no nested binding.
      id = R.id.utilityMapCarousel;
      ViewPager2 utilityMapCarousel = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapCarousel == null) {
        break missingId;
      }

      id = R.id.utilityMapCollapseButton;
      MaterialButton utilityMapCollapseButton = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapCollapseButton == null) {
        break missingId;
      }

      id = R.id.utilityMapContentLayout;
      FrameLayout utilityMapContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapContentLayout == null) {
        break missingId;
      }

      id = R.id.utilityMapExpandButton;
      MaterialButton utilityMapExpandButton = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapExpandButton == null) {
        break missingId;
      }

      id = R.id.utilityMapFilterButton;
      MaterialButton utilityMapFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapFilterButton == null) {
        break missingId;
      }

      id = R.id.utilityMapFilterLayout;
      UtilityMapFilterLayout utilityMapFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapFilterLayout == null) {
        break missingId;
      }

      id = R.id.utilityMapHolder;
      FrameLayout utilityMapHolder = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapHolder == null) {
        break missingId;
      }

      id = R.id.utilityMapLocationButton;
      MaterialButton utilityMapLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapLocationButton == null) {
        break missingId;
      }

      // The two nested bindings go in the same order as their fields: the plain one first, then
      // the timer one. Since both have the same type, swapping them would compile but exchange the
      // two fields.
      return new UnitUtilityMapBinding((LinearLayout) rootView, mapShadowAbove, mapShadowBelow, searchButton, binding_stationTooFarLayout, binding_stationTooFarLayoutTimer, utilityMapCarousel, utilityMapCollapseButton, utilityMapContentLayout, utilityMapExpandButton, utilityMapFilterButton, utilityMapFilterLayout, utilityMapHolder, utilityMapLocationButton);
    }
    // Example: with no view under utilityMapLocationButton, id still holds that ID after the final
    // break, and the message ends in id/utilityMapLocationButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
