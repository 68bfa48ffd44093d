/*
 * Wraps a modal_permissions_changed tree: a LinearLayout root with an ImageButton, a TextView and
 * a MaterialButton. bind finds the three children by ID in order and builds the binding only when
 * all are present, and the inflate overloads produce the tree and call bind. Field names follow
 * the resource IDs in camel case, so modalQuit is found under R.id.modal_quit.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.modal_permissions_changed, looked up once in bind.
 */
public final class ModalPermissionsChangedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton modalQuit;

  @NonNull
  public final TextView onboardingLocationDisclaimerTV;

  /**
   * The lookup assigns to MaterialButton, so a plain Button under this ID throws
   * ClassCastException in bind.
   */
  @NonNull
  public final MaterialButton permissionsChangedModalOkBt;

  private ModalPermissionsChangedBinding(@NonNull LinearLayout rootView, @NonNull ImageButton modalQuit, @NonNull TextView onboardingLocationDisclaimerTV, @NonNull MaterialButton permissionsChangedModalOkBt) {
    this.rootView = rootView;
    this.modalQuit = modalQuit;
    this.onboardingLocationDisclaimerTV = onboardingLocationDisclaimerTV;
    this.permissionsChangedModalOkBt = permissionsChangedModalOkBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalPermissionsChangedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalPermissionsChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches root. When attachToParent is true the code adds it to parent
    // here, so parent must not be null.
    View root = inflater.inflate(R.layout.modal_permissions_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalPermissionsChangedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The error message uses this resource name, so a missing close button is reported under
      // modal_quit rather than modalQuit.
      id = R.id.modal_quit;
      ImageButton modalQuit = ViewBindings.findChildViewById(rootView, id);
      if (modalQuit == null) {
        break missingId;
      }

      id = R.id.onboardingLocationDisclaimerTV;
      TextView onboardingLocationDisclaimerTV = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLocationDisclaimerTV == null) {
        break missingId;
      }

      id = R.id.permissionsChangedModalOkBt;
      MaterialButton permissionsChangedModalOkBt = ViewBindings.findChildViewById(rootView, id);
      if (permissionsChangedModalOkBt == null) {
        break missingId;
      }

      return new ModalPermissionsChangedBinding((LinearLayout) rootView, modalQuit, onboardingLocationDisclaimerTV, permissionsChangedModalOkBt);
    }
    // getResourceName gives the package-qualified name of the failing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
