/*
 * Binds the views of the article detail header top layout to typed fields, so callers don't repeat
 * lookups. inflate adds the layout into a parent and then calls bind on that parent, which makes
 * the parent the binding's root. bind looks up seven child views by id in a fixed order and builds
 * the binding only if it finds every one of them. The first missing view stops the lookup with an
 * exception that names its resource.
 */
package torneren.android.feature_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import torneren.android.feature_common.R;

public final class ArticleDetailHeaderTopUiBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton enlargeButton;

  @NonNull
  public final LinearLayout headerOverlayContainer;

  @NonNull
  public final ImageButton headerOverlayIconImg;

  @NonNull
  public final TextView headerOverlaySubtitleTv;

  @NonNull
  public final TextView headerOverlayTitleTv;

  @NonNull
  public final TextView imageCopyrightTv;

  @NonNull
  public final SimpleDraweeView topImage;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ArticleDetailHeaderTopUiBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton enlargeButton, @NonNull LinearLayout headerOverlayContainer,
      @NonNull ImageButton headerOverlayIconImg, @NonNull TextView headerOverlaySubtitleTv,
      @NonNull TextView headerOverlayTitleTv, @NonNull TextView imageCopyrightTv,
      @NonNull SimpleDraweeView topImage) {
    this.rootView = rootView;
    this.enlargeButton = enlargeButton;
    this.headerOverlayContainer = headerOverlayContainer;
    this.headerOverlayIconImg = headerOverlayIconImg;
    this.headerOverlaySubtitleTv = headerOverlaySubtitleTv;
    this.headerOverlayTitleTv = headerOverlayTitleTv;
    this.imageCopyrightTv = imageCopyrightTv;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Attaches the inflated layout to parent, so the binding that comes back has parent itself as
   * its root and not a new view.
   */
  @NonNull
  public static ArticleDetailHeaderTopUiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here, with the argument
    // name as the message, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.article_detail_header_top_ui, parent);
    return bind(parent);
  }

  @NonNull
  public static ArticleDetailHeaderTopUiBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    // Labeled block: any failed lookup breaks out past the return to the error path below, with id
    // still holding the id that failed.
    missingId: {
      // Lookups run in field order, so when several views are missing the one reported is the
      // first in this order, e.g. enlargeButton before topImage.
      id = R.id.enlargeButton;
      AppCompatImageButton enlargeButton = ViewBindings.findChildViewById(rootView, id);
      if (enlargeButton == null) {
        break missingId;
      }

      id = R.id.headerOverlayContainer;
      LinearLayout headerOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlayContainer == null) {
        break missingId;
      }

      id = R.id.headerOverlayIconImg;
      ImageButton headerOverlayIconImg = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlayIconImg == null) {
        break missingId;
      }

      id = R.id.headerOverlaySubtitleTv;
      TextView headerOverlaySubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlaySubtitleTv == null) {
        break missingId;
      }

      id = R.id.headerOverlayTitleTv;
      TextView headerOverlayTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlayTitleTv == null) {
        break missingId;
      }

      id = R.id.imageCopyrightTv;
      TextView imageCopyrightTv = ViewBindings.findChildViewById(rootView, id);
      if (imageCopyrightTv == null) {
        break missingId;
      }

      id = R.id.topImage;
      SimpleDraweeView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their view.
      return new ArticleDetailHeaderTopUiBinding(rootView, enlargeButton, headerOverlayContainer,
          headerOverlayIconImg, headerOverlaySubtitleTv, headerOverlayTitleTv, imageCopyrightTv,
          topImage);
    }
    // getResourceName turns the numeric id into a full name of the form package:type/entry, so the
    // message names the missing view and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
