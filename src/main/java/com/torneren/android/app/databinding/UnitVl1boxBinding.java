/*
 * Binds the unit_vl1box layout, a LinearLayout root holding a bottom LinearLayout, a Button, two
 * FrameLayouts, two SimpleDraweeViews and a title TextView. bind resolves these seven children in
 * field order and throws a NullPointerException naming the first ID it cannot find. The inflate
 * overloads only produce a root and pass it to bind.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.unit_vl1box, looked up once in bind.
 */
public final class UnitVl1boxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout vl1boxBottomContainer;

  @NonNull
  public final Button vl1boxCTABt;

  @NonNull
  public final FrameLayout vl1boxImageContainer;

  /**
   * vl1boxImageView and vl1boxLogoImageView are Fresco SimpleDraweeViews; nothing in this class
   * loads images into them.
   */
  @NonNull
  public final SimpleDraweeView vl1boxImageView;

  @NonNull
  public final FrameLayout vl1boxLogoImageContainer;

  @NonNull
  public final SimpleDraweeView vl1boxLogoImageView;

  @NonNull
  public final TextView vl1boxTitleTV;

  private UnitVl1boxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vl1boxBottomContainer, @NonNull Button vl1boxCTABt, @NonNull FrameLayout vl1boxImageContainer, @NonNull SimpleDraweeView vl1boxImageView, @NonNull FrameLayout vl1boxLogoImageContainer, @NonNull SimpleDraweeView vl1boxLogoImageView, @NonNull TextView vl1boxTitleTV) {
    this.rootView = rootView;
    this.vl1boxBottomContainer = vl1boxBottomContainer;
    this.vl1boxCTABt = vl1boxCTABt;
    this.vl1boxImageContainer = vl1boxImageContainer;
    this.vl1boxImageView = vl1boxImageView;
    this.vl1boxLogoImageContainer = vl1boxLogoImageContainer;
    this.vl1boxLogoImageView = vl1boxLogoImageView;
    this.vl1boxTitleTV = vl1boxTitleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitVl1boxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitVl1boxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent for layout parameters but not attached. A null parent is
    // fine here as long as attachToParent is false.
    View root = inflater.inflate(R.layout.unit_vl1box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitVl1boxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vl1boxBottomContainer;
      LinearLayout vl1boxBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (vl1boxBottomContainer == null) {
        break missingId;
      }

      // A miss on any ID, for example vl1boxCTABt, leaves id at that value and jumps past the
      // block, skipping all later lookups and the constructor.
      id = R.id.vl1boxCTABt;
      Button vl1boxCTABt = ViewBindings.findChildViewById(rootView, id);
      if (vl1boxCTABt == null) {
        break missingId;
      }

      id = R.id.vl1boxImageContainer;
      FrameLayout vl1boxImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (vl1boxImageContainer == null) {
        break missingId;
      }

      id = R.id.vl1boxImageView;
      SimpleDraweeView vl1boxImageView = ViewBindings.findChildViewById(rootView, id);
      if (vl1boxImageView == null) {
        break missingId;
      }

      id = R.id.vl1boxLogoImageContainer;
      FrameLayout vl1boxLogoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (vl1boxLogoImageContainer == null) {
        break missingId;
      }

      id = R.id.vl1boxLogoImageView;
      SimpleDraweeView vl1boxLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (vl1boxLogoImageView == null) {
        break missingId;
      }

      id = R.id.vl1boxTitleTV;
      TextView vl1boxTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (vl1boxTitleTV == null) {
        break missingId;
      }

      // Eight arguments in constructor order. The first is the root cast to LinearLayout, which
      // throws ClassCastException if the layout root is another type.
      return new UnitVl1boxBinding((LinearLayout) rootView, vl1boxBottomContainer, vl1boxCTABt, vl1boxImageContainer, vl1boxImageView, vl1boxLogoImageContainer, vl1boxLogoImageView, vl1boxTitleTV);
    }
    // getResourceName returns a package:type/entry name, so for a missing title the message ends
    // in id/vl1boxTitleTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
