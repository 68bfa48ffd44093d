/*
 * Turns the push-revoked modal layout into a typed holder of its close button, text and OK button.
 * inflate builds the tree from the modal_push_revoked layout, and bind looks up the three children
 * by id in order. bind throws a NullPointerException naming the first one missing. The root must
 * be a LinearLayout because bind casts it.
 */
package com.torneren.android.app.feature_severe_weather.databinding;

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
import com.torneren.android.app.feature_severe_weather.R;

public final class ModalPushRevokedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton modalQuit;

  @NonNull
  public final TextView pushRevokedModalContent1;

  @NonNull
  public final MaterialButton pushRevokedModalOkBt;

  private ModalPushRevokedBinding(@NonNull LinearLayout rootView, @NonNull ImageButton modalQuit,
      @NonNull TextView pushRevokedModalContent1, @NonNull MaterialButton pushRevokedModalOkBt) {
    this.rootView = rootView;
    this.modalQuit = modalQuit;
    this.pushRevokedModalContent1 = pushRevokedModalContent1;
    this.pushRevokedModalOkBt = pushRevokedModalOkBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalPushRevokedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalPushRevokedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent can still lend layout params; passing attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.modal_push_revoked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalPushRevokedBinding bind(@NonNull View rootView) {
    int id;
    // Each break below leaves id set to the lookup that failed, so the exception after the block
    // names that view.
    missingId: {
      id = R.id.modal_quit;
      ImageButton modalQuit = ViewBindings.findChildViewById(rootView, id);
      if (modalQuit == null) {
        break missingId;
      }

      id = R.id.pushRevokedModal_Content1;
      TextView pushRevokedModalContent1 = ViewBindings.findChildViewById(rootView, id);
      if (pushRevokedModalContent1 == null) {
        break missingId;
      }

      id = R.id.pushRevokedModal_OkBt;
      MaterialButton pushRevokedModalOkBt = ViewBindings.findChildViewById(rootView, id);
      if (pushRevokedModalOkBt == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new ModalPushRevokedBinding((LinearLayout) rootView, modalQuit,
          pushRevokedModalContent1, pushRevokedModalOkBt);
    }
    // Turns the failed numeric id into its readable resource name so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
