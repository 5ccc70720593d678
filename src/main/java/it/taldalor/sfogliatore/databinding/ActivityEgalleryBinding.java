/*
 * Holds typed references to the views of the activity_egallery layout: a RelativeLayout root, a
 * close ImageView and an EGalleryPager. inflate inflates the layout and passes its root to bind.
 * bind looks up both children and throws a NullPointerException naming the first missing id.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.flipper.enrichments.gallery.EGalleryPager;
import it.taldalor.sfogliatore.R;

public final class ActivityEgalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final EGalleryPager galleryPager;

  /**
   * This is private, so instances come only from bind with both child views present.
   */
  private ActivityEgalleryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull EGalleryPager galleryPager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.galleryPager = galleryPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEgalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEgalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_egallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEgalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the exception, with id still holding the
    // missing id.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.gallery_pager;
      EGalleryPager galleryPager = ViewBindings.findChildViewById(rootView, id);
      if (galleryPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityEgalleryBinding((RelativeLayout) rootView, btnClose, galleryPager);
    }
    // The message uses the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
