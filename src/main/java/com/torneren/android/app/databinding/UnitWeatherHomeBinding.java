/*
 * Binds the children of the unit_weather_home layout to typed final fields, so callers can reach
 * each view without looking it up themselves. Both inflate overloads create the layout and then
 * pass its root to bind, and a caller that already has an inflated root can call bind directly.
 * bind looks up each required child by ID in a fixed order. It wraps the featureStory and
 * topContainer children in their own nested binding objects. It then either returns a fully filled
 * instance or throws an exception naming the first ID it could not find.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.torneren.android.app.R;
import com.torneren.android.app.customview.sizechangedlistener.CustomConstraintLayout;

public final class UnitWeatherHomeBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView backgroundImg;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child, so both getRoot() and this field return the layout's top view.
   */
  @NonNull
  public final CustomConstraintLayout constraintLayout;

  @NonNull
  public final View featureBackground;

  /**
   * Holds the nested binding for the featureStory child rather than the raw view; the view itself
   * is that binding's root.
   */
  @NonNull
  public final LayoutWeatherFeatureBinding featureStory;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Nested binding for the topContainer child, giving access to the current-conditions, location
   * and sponsor views defined in UnitWeatherHomeTopBinding.
   */
  @NonNull
  public final UnitWeatherHomeTopBinding topContainer;

  @NonNull
  public final MaterialButton viewInteractiveRadarTxt;

  @NonNull
  public final Space whiteRecBottomSpace;

  private UnitWeatherHomeBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull SimpleDraweeView backgroundImg, @NonNull CustomConstraintLayout constraintLayout,
      @NonNull View featureBackground, @NonNull LayoutWeatherFeatureBinding featureStory,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull UnitWeatherHomeTopBinding topContainer, @NonNull MaterialButton viewInteractiveRadarTxt,
      @NonNull Space whiteRecBottomSpace) {
    this.rootView = rootView;
    this.backgroundImg = backgroundImg;
    this.constraintLayout = constraintLayout;
    this.featureBackground = featureBackground;
    this.featureStory = featureStory;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.topContainer = topContainer;
    this.viewInteractiveRadarTxt = viewInteractiveRadarTxt;
    this.whiteRecBottomSpace = whiteRecBottomSpace;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitWeatherHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitWeatherHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below, so parent only
    // supplies layout params to the inflater; if attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.unit_weather_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitWeatherHomeBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this labelled block skips the return and falls through to the throw below,
    // with id still holding the ID of the lookup that failed.
    missingId: {
      id = R.id.backgroundImg;
      SimpleDraweeView backgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImg == null) {
        break missingId;
      }

      // The root itself fills this field with no lookup, and the cast throws a ClassCastException
      // if the root is not a CustomConstraintLayout.
      CustomConstraintLayout constraintLayout = (CustomConstraintLayout) rootView;

      id = R.id.featureBackground;
      View featureBackground = ViewBindings.findChildViewById(rootView, id);
      if (featureBackground == null) {
        break missingId;
      }

      id = R.id.featureStory;
      View featureStory = ViewBindings.findChildViewById(rootView, id);
      if (featureStory == null) {
        break missingId;
      }
      // The nested bind runs only once the featureStory view is found, and it can throw for its
      // own missing children before the remaining lookups here run.
      LayoutWeatherFeatureBinding binding_featureStory = LayoutWeatherFeatureBinding.bind(featureStory);

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // Like featureStory, topContainer is bound as a whole nested binding, so any of its required
      // children missing makes this bind fail too.
      UnitWeatherHomeTopBinding binding_topContainer = UnitWeatherHomeTopBinding.bind(topContainer);

      id = R.id.viewInteractiveRadarTxt;
      MaterialButton viewInteractiveRadarTxt = ViewBindings.findChildViewById(rootView, id);
      if (viewInteractiveRadarTxt == null) {
        break missingId;
      }

      id = R.id.whiteRecBottomSpace;
      Space whiteRecBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (whiteRecBottomSpace == null) {
        break missingId;
      }

      return new UnitWeatherHomeBinding((CustomConstraintLayout) rootView, backgroundImg,
          constraintLayout, featureBackground, binding_featureStory, guidelineLeft, guidelineRight,
          binding_topContainer, viewInteractiveRadarTxt, whiteRecBottomSpace);
    }
    // getResourceName turns the int ID into its readable resource name, so the exception message
    // names the exact view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
