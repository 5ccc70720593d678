/*
 * Holds typed references to the views of the activity_egallery_item layout: a RelativeLayout root
 * with a description TextView and an image ImageView. inflate inflates the layout, optionally adds
 * it to a parent, and calls bind. bind resolves both ids or throws a NullPointerException naming
 * the first one it cannot find.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityEgalleryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView galleryDescription;

  @NonNull
  public final ImageView imageGallery;

  /**
   * The constructor is private; bind calls it only after both lookups succeed, so neither field is
   * ever null.
   */
  private ActivityEgalleryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView galleryDescription, @NonNull ImageView imageGallery) {
    this.rootView = rootView;
    this.galleryDescription = galleryDescription;
    this.imageGallery = imageGallery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEgalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEgalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching is done by the explicit addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_egallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEgalleryItemBinding bind(@NonNull View rootView) {
    // The lookups run in the order description, then image; id keeps the one that failed.
    int id;
    missingId: {
      id = R.id.gallery_description;
      TextView galleryDescription = ViewBindings.findChildViewById(rootView, id);
      if (galleryDescription == null) {
        break missingId;
      }

      id = R.id.image_gallery;
      ImageView imageGallery = ViewBindings.findChildViewById(rootView, id);
      if (imageGallery == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityEgalleryItemBinding((RelativeLayout) rootView, galleryDescription,
          imageGallery);
    }
    // The exception replaces a null return, so a layout without these ids fails as soon as bind
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
