/*
 * Wraps a row_utility_map_filter tree: a LinearLayout root holding a CheckBox, a TextView and a
 * SimpleDraweeView. bind looks the three up by ID and returns a binding only when every one is
 * found, otherwise throwing with the first missing ID. The inflate overloads create the tree and
 * delegate to bind. The fields are final, so one binding stays tied to the views of one inflated
 * row.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.row_utility_map_filter, looked up once in bind.
 */
public final class RowUtilityMapFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The assignment in bind checks each field against its declared class, so a view of another
   * class under the same ID throws ClassCastException there.
   */
  @NonNull
  public final CheckBox utilityMapFilterCheckbox;

  @NonNull
  public final TextView utilityMapFilterDisplayName;

  @NonNull
  public final SimpleDraweeView utilityMapFilterIcon;

  private RowUtilityMapFilterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox utilityMapFilterCheckbox, @NonNull TextView utilityMapFilterDisplayName, @NonNull SimpleDraweeView utilityMapFilterIcon) {
    this.rootView = rootView;
    this.utilityMapFilterCheckbox = utilityMapFilterCheckbox;
    this.utilityMapFilterDisplayName = utilityMapFilterDisplayName;
    this.utilityMapFilterIcon = utilityMapFilterIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowUtilityMapFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowUtilityMapFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is never attached by the inflater. When attachToParent is true it is added to parent
    // here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_utility_map_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowUtilityMapFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the failure path reports exactly the view that was not
    // found: checkbox first, then display name, then icon.
    missingId: {
      id = R.id.utilityMapFilterCheckbox;
      CheckBox utilityMapFilterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapFilterCheckbox == null) {
        break missingId;
      }

      id = R.id.utilityMapFilterDisplayName;
      TextView utilityMapFilterDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapFilterDisplayName == null) {
        break missingId;
      }

      id = R.id.utilityMapFilterIcon;
      SimpleDraweeView utilityMapFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (utilityMapFilterIcon == null) {
        break missingId;
      }

      return new RowUtilityMapFilterBinding((LinearLayout) rootView, utilityMapFilterCheckbox, utilityMapFilterDisplayName, utilityMapFilterIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
