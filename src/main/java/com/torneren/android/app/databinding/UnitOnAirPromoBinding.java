/*
 * Binds the unit_on_air_promo layout: a LinearLayout root holding image containers, a title
 * TextView, and a row of two Buttons split by a separator view. The inflate overloads create the
 * view tree and hand its root to bind. bind finds each of the nine children by ID in a fixed order
 * and passes them, with the cast root, to the private constructor. The first ID that cannot be
 * found ends the search, so a binding object exists only when every field is non-null.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.unit_on_air_promo, looked up once in bind.
 */
public final class UnitOnAirPromoBinding implements ViewBinding {
  /**
   * The same LinearLayout that bind received, kept so getRoot can return it already typed and
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout onAirPromoBottomContainer;

  @NonNull
  public final FrameLayout onAirPromoImageContainer;

  @NonNull
  public final SimpleDraweeView onAirPromoImageView;

  @NonNull
  public final LinearLayout onAirPromoNetworkContent;

  @NonNull
  public final ImageView onAirPromoNetworkIV;

  @NonNull
  public final Button onAirPromoNetworkNewsBt;

  /**
   * Typed as plain View, so bind accepts any view class the layout declares under this ID; only
   * the ID has to exist.
   */
  @NonNull
  public final View onAirPromoNetworkSeparator;

  @NonNull
  public final Button onAirPromoNetworkShowsBt;

  @NonNull
  public final TextView onAirPromoTitleTV;

  private UnitOnAirPromoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout onAirPromoBottomContainer, @NonNull FrameLayout onAirPromoImageContainer, @NonNull SimpleDraweeView onAirPromoImageView, @NonNull LinearLayout onAirPromoNetworkContent, @NonNull ImageView onAirPromoNetworkIV, @NonNull Button onAirPromoNetworkNewsBt, @NonNull View onAirPromoNetworkSeparator, @NonNull Button onAirPromoNetworkShowsBt, @NonNull TextView onAirPromoTitleTV) {
    this.rootView = rootView;
    this.onAirPromoBottomContainer = onAirPromoBottomContainer;
    this.onAirPromoImageContainer = onAirPromoImageContainer;
    this.onAirPromoImageView = onAirPromoImageView;
    this.onAirPromoNetworkContent = onAirPromoNetworkContent;
    this.onAirPromoNetworkIV = onAirPromoNetworkIV;
    this.onAirPromoNetworkNewsBt = onAirPromoNetworkNewsBt;
    this.onAirPromoNetworkSeparator = onAirPromoNetworkSeparator;
    this.onAirPromoNetworkShowsBt = onAirPromoNetworkShowsBt;
    this.onAirPromoTitleTV = onAirPromoTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitOnAirPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitOnAirPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so attachment stays a separate,
    // caller-controlled step below.
    View root = inflater.inflate(R.layout.unit_on_air_promo, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws, the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitOnAirPromoBinding bind(@NonNull View rootView) {
    // Set before each search, so that after a break out of the block it still holds the ID of the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.onAirPromoBottomContainer;
      LinearLayout onAirPromoBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoBottomContainer == null) {
        break missingId;
      }

      id = R.id.onAirPromoImageContainer;
      FrameLayout onAirPromoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoImageContainer == null) {
        break missingId;
      }

      id = R.id.onAirPromoImageView;
      SimpleDraweeView onAirPromoImageView = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoImageView == null) {
        break missingId;
      }

      id = R.id.onAirPromoNetworkContent;
      LinearLayout onAirPromoNetworkContent = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoNetworkContent == null) {
        break missingId;
      }

      id = R.id.onAirPromoNetworkIV;
      ImageView onAirPromoNetworkIV = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoNetworkIV == null) {
        break missingId;
      }

      id = R.id.onAirPromoNetworkNewsBt;
      Button onAirPromoNetworkNewsBt = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoNetworkNewsBt == null) {
        break missingId;
      }

      id = R.id.onAirPromoNetworkSeparator;
      View onAirPromoNetworkSeparator = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoNetworkSeparator == null) {
        break missingId;
      }

      id = R.id.onAirPromoNetworkShowsBt;
      Button onAirPromoNetworkShowsBt = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoNetworkShowsBt == null) {
        break missingId;
      }

      id = R.id.onAirPromoTitleTV;
      TextView onAirPromoTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (onAirPromoTitleTV == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Because it comes after all nine
      // lookups succeed, a root of another type throws ClassCastException only at this point.
      return new UnitOnAirPromoBinding((LinearLayout) rootView, onAirPromoBottomContainer, onAirPromoImageContainer, onAirPromoImageView, onAirPromoNetworkContent, onAirPromoNetworkIV, onAirPromoNetworkNewsBt, onAirPromoNetworkSeparator, onAirPromoNetworkShowsBt, onAirPromoTitleTV);
    }
    // Reached only through a break. getResourceName turns the integer into a name of the form
    // package:id/entry. For example, with onAirPromoTitleTV absent, the message ends in
    // id/onAirPromoTitleTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
