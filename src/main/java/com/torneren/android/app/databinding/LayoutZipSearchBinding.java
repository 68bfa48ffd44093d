/*
 * Wraps a layout_zip_search tree, exposing a Button and an EditText from a LinearLayout root.
 * inflate builds the tree, and bind checks both children by ID, returning a binding only when both
 * exist and throwing otherwise.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.layout_zip_search, looked up once in bind.
 */
public final class LayoutZipSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button locateMeBt;

  @NonNull
  public final EditText zipSearchEdit;

  private LayoutZipSearchBinding(@NonNull LinearLayout rootView, @NonNull Button locateMeBt, @NonNull EditText zipSearchEdit) {
    this.rootView = rootView;
    this.locateMeBt = locateMeBt;
    this.zipSearchEdit = zipSearchEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZipSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the returned root is not attached
    // to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZipSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_zip_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZipSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // locateMeBt is searched first, so when both children are missing the message names
      // locateMeBt.
      id = R.id.locateMeBt;
      Button locateMeBt = ViewBindings.findChildViewById(rootView, id);
      if (locateMeBt == null) {
        break missingId;
      }

      id = R.id.zipSearchEdit;
      EditText zipSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (zipSearchEdit == null) {
        break missingId;
      }

      // The binding is created only after both lookups succeed. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new LayoutZipSearchBinding((LinearLayout) rootView, locateMeBt, zipSearchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
