/*
 * Resolves the settings screen's views: an ad container, an autoplay switch, four buttons, six
 * text views, a version label layout and an included app bar. All lookups happen once in bind, in
 * alphabetical id order, and the first one missing aborts binding with an exception naming that
 * id, so no instance exists with a null field. The app bar is exposed as a nested
 * AppbarMainBinding rather than a raw view. inflate only adds inflation in front of bind.
 */
package com.torneren.android.app.feature_settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.torneren.android.app.feature_settings.R;
import torneren.android.feature_common.databinding.AppbarMainBinding;

/**
 * Holds the views of R.layout.activity_settings, looked up once in bind.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.ad_frag_container; the field is that id with its underscores turned into camel
   * case, while the other ids here already match their field names.
   */
  @NonNull
  public final FrameLayout adFragContainer;

  @NonNull
  public final SwitchCompat autoplaySwitch;

  @NonNull
  public final MaterialButton callStationBt;

  @NonNull
  public final TextView ccpaTv;

  @NonNull
  public final TextView conditionsTv;

  @NonNull
  public final MaterialButton configPushBt;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final MaterialButton sendBugsBt;

  @NonNull
  public final MaterialButton sendTipsBt;

  @NonNull
  public final TextView serverValueTv;

  @NonNull
  public final AppbarMainBinding settingsAppbar;

  @NonNull
  public final TextView versionLabelTv;

  /**
   * Both this layout and versionLabelWithoutEasterEggTv are required by bind, so removing either
   * from the layout makes binding throw.
   */
  @NonNull
  public final LinearLayout versionLabelWithEasterEggLayout;

  @NonNull
  public final TextView versionLabelWithoutEasterEggTv;

  /**
   * Fifteen parameters in the same order as the fields; a new view has to be added here, to the
   * fields and to bind together.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adFragContainer, @NonNull SwitchCompat autoplaySwitch, @NonNull MaterialButton callStationBt, @NonNull TextView ccpaTv, @NonNull TextView conditionsTv, @NonNull MaterialButton configPushBt, @NonNull TextView privacyTv, @NonNull MaterialButton sendBugsBt, @NonNull MaterialButton sendTipsBt, @NonNull TextView serverValueTv, @NonNull AppbarMainBinding settingsAppbar, @NonNull TextView versionLabelTv, @NonNull LinearLayout versionLabelWithEasterEggLayout, @NonNull TextView versionLabelWithoutEasterEggTv) {
    this.rootView = rootView;
    this.adFragContainer = adFragContainer;
    this.autoplaySwitch = autoplaySwitch;
    this.callStationBt = callStationBt;
    this.ccpaTv = ccpaTv;
    this.conditionsTv = conditionsTv;
    this.configPushBt = configPushBt;
    this.privacyTv = privacyTv;
    this.sendBugsBt = sendBugsBt;
    this.sendTipsBt = sendTipsBt;
    this.serverValueTv = serverValueTv;
    this.settingsAppbar = settingsAppbar;
    this.versionLabelTv = versionLabelTv;
    this.versionLabelWithEasterEggLayout = versionLabelWithEasterEggLayout;
    this.versionLabelWithoutEasterEggTv = versionLabelWithoutEasterEggTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view passed to bind, so getRoot().findViewById reaches the same tree as
    // the fields.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root's layout attributes are not
    // applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned view is the layout root that bind expects; when
    // attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if autoplaySwitch is missing, id is R.id.autoplaySwitch when the break fires,
    // the twelve later lookups are skipped, and the throw below names autoplaySwitch's resource.
    missingId: {
      id = R.id.ad_frag_container;
      FrameLayout adFragContainer = ViewBindings.findChildViewById(rootView, id);
      if (adFragContainer == null) {
        break missingId;
      }

      id = R.id.autoplaySwitch;
      SwitchCompat autoplaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoplaySwitch == null) {
        break missingId;
      }

      id = R.id.callStationBt;
      MaterialButton callStationBt = ViewBindings.findChildViewById(rootView, id);
      if (callStationBt == null) {
        break missingId;
      }

      id = R.id.ccpaTv;
      TextView ccpaTv = ViewBindings.findChildViewById(rootView, id);
      if (ccpaTv == null) {
        break missingId;
      }

      id = R.id.conditionsTv;
      TextView conditionsTv = ViewBindings.findChildViewById(rootView, id);
      if (conditionsTv == null) {
        break missingId;
      }

      id = R.id.configPushBt;
      MaterialButton configPushBt = ViewBindings.findChildViewById(rootView, id);
      if (configPushBt == null) {
        break missingId;
      }

      id = R.id.privacyTv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.sendBugsBt;
      MaterialButton sendBugsBt = ViewBindings.findChildViewById(rootView, id);
      if (sendBugsBt == null) {
        break missingId;
      }

      id = R.id.sendTipsBt;
      MaterialButton sendTipsBt = ViewBindings.findChildViewById(rootView, id);
      if (sendTipsBt == null) {
        break missingId;
      }

      id = R.id.serverValueTv;
      TextView serverValueTv = ViewBindings.findChildViewById(rootView, id);
      if (serverValueTv == null) {
        break missingId;
      }

      id = R.id.settingsAppbar;
      // Only presence is checked for the included app bar; its inner views are left to
      // AppbarMainBinding.bind on the next line.
      View settingsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppbar == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method before the later lookups run.
      AppbarMainBinding binding_settingsAppbar = AppbarMainBinding.bind(settingsAppbar);

      id = R.id.versionLabelTv;
      TextView versionLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (versionLabelTv == null) {
        break missingId;
      }

      id = R.id.versionLabelWithEasterEggLayout;
      LinearLayout versionLabelWithEasterEggLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionLabelWithEasterEggLayout == null) {
        break missingId;
      }

      id = R.id.versionLabelWithoutEasterEggTv;
      TextView versionLabelWithoutEasterEggTv = ViewBindings.findChildViewById(rootView, id);
      if (versionLabelWithoutEasterEggTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivitySettingsBinding((LinearLayout) rootView, adFragContainer, autoplaySwitch, callStationBt, ccpaTv, conditionsTv, configPushBt, privacyTv, sendBugsBt, sendTipsBt, serverValueTv, binding_settingsAppbar, versionLabelTv, versionLabelWithEasterEggLayout, versionLabelWithoutEasterEggTv);
    }
    // Builds the message from the id the failed lookup left behind; getResourceName gives the
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
