/*
 * Turns the push settings layout into a typed holder of its views. Both inflate overloads build
 * the view tree and hand its root to bind, which looks up each required child by resource id and
 * passes them to the private constructor. Lookups run in a fixed order inside a labeled block, and
 * the first child that comes back null ends the block and raises a NullPointerException naming
 * that id. The app bar child is stored wrapped in its own AppbarMainBinding rather than as a View,
 * and the root must be a RelativeLayout because bind casts it. All fields are final, so a binding
 * stays tied to the tree it was built from.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.feature_settings.R;

import torneren.android.feature_common.databinding.AppbarMainBinding;

public final class ActivityPushSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView brazeDeviceIdText;

  @NonNull
  public final TextView brazeNotificationIdText;

  @NonNull
  public final TextView firebaseInstanceIdText;

  @NonNull
  public final ScrollView layoutRoot;

  @NonNull
  public final SwitchCompat pushEnabledSwitch;

  @NonNull
  public final SwitchCompat pushQuietModeSwitch;

  /**
   * Holds a nested binding rather than a raw View, so the app bar's own children are reached
   * through it.
   */
  @NonNull
  public final AppbarMainBinding pushSettingsAppbar;

  @NonNull
  public final TextView pushSettingsTitle;

  @NonNull
  public final SwitchCompat pushSoundSwitch;

  @NonNull
  public final SwitchCompat pushVibrateSwitch;

  @NonNull
  public final TextView quietModeValues;

  private ActivityPushSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView brazeDeviceIdText, @NonNull TextView brazeNotificationIdText,
      @NonNull TextView firebaseInstanceIdText, @NonNull ScrollView layoutRoot,
      @NonNull SwitchCompat pushEnabledSwitch, @NonNull SwitchCompat pushQuietModeSwitch,
      @NonNull AppbarMainBinding pushSettingsAppbar, @NonNull TextView pushSettingsTitle,
      @NonNull SwitchCompat pushSoundSwitch, @NonNull SwitchCompat pushVibrateSwitch,
      @NonNull TextView quietModeValues) {
    this.rootView = rootView;
    this.brazeDeviceIdText = brazeDeviceIdText;
    this.brazeNotificationIdText = brazeNotificationIdText;
    this.firebaseInstanceIdText = firebaseInstanceIdText;
    this.layoutRoot = layoutRoot;
    this.pushEnabledSwitch = pushEnabledSwitch;
    this.pushQuietModeSwitch = pushQuietModeSwitch;
    this.pushSettingsAppbar = pushSettingsAppbar;
    this.pushSettingsTitle = pushSettingsTitle;
    this.pushSoundSwitch = pushSoundSwitch;
    this.pushVibrateSwitch = pushVibrateSwitch;
    this.quietModeValues = quietModeValues;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params, then adds the view by hand; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message then names.
    int id;
    missingId: {
      id = R.id.brazeDeviceIdText;
      TextView brazeDeviceIdText = ViewBindings.findChildViewById(rootView, id);
      // A null here or at any later check jumps past the constructor; since the checks run in this
      // order, only the first absent id is reported when several are missing.
      if (brazeDeviceIdText == null) {
        break missingId;
      }

      id = R.id.brazeNotificationIdText;
      TextView brazeNotificationIdText = ViewBindings.findChildViewById(rootView, id);
      if (brazeNotificationIdText == null) {
        break missingId;
      }

      id = R.id.firebaseInstanceIdText;
      TextView firebaseInstanceIdText = ViewBindings.findChildViewById(rootView, id);
      if (firebaseInstanceIdText == null) {
        break missingId;
      }

      id = R.id.layout_root;
      ScrollView layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.pushEnabledSwitch;
      SwitchCompat pushEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.pushQuietModeSwitch;
      SwitchCompat pushQuietModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushQuietModeSwitch == null) {
        break missingId;
      }

      id = R.id.pushSettingsAppbar;
      View pushSettingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsAppbar == null) {
        break missingId;
      }
      // Runs only once the app bar view is found; that view's inner lookups happen inside
      // AppbarMainBinding.bind, and its failures are not caught here.
      AppbarMainBinding binding_pushSettingsAppbar = AppbarMainBinding.bind(pushSettingsAppbar);

      id = R.id.pushSettingsTitle;
      TextView pushSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsTitle == null) {
        break missingId;
      }

      id = R.id.pushSoundSwitch;
      SwitchCompat pushSoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSoundSwitch == null) {
        break missingId;
      }

      id = R.id.pushVibrateSwitch;
      SwitchCompat pushVibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushVibrateSwitch == null) {
        break missingId;
      }

      id = R.id.quietModeValues;
      TextView quietModeValues = ViewBindings.findChildViewById(rootView, id);
      if (quietModeValues == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // makes it throw ClassCastException.
      return new ActivityPushSettingsBinding((RelativeLayout) rootView, brazeDeviceIdText,
          brazeNotificationIdText, firebaseInstanceIdText, layoutRoot, pushEnabledSwitch,
          pushQuietModeSwitch, binding_pushSettingsAppbar, pushSettingsTitle, pushSoundSwitch,
          pushVibrateSwitch, quietModeValues);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
