/*
 * Binds the activity_sfogliatore_thumbnail_right layout, whose four required children share ids
 * and types with the left thumbnail layout, so both bindings expose the same fields. Callers get a
 * binding either by inflating the layout or by binding an existing RelativeLayout root. bind
 * throws when any required child is absent, so a returned binding never holds a null view.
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

public final class ActivitySfogliatoreThumbnailRightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageBookmark;

  @NonNull
  public final RelativeLayout previewContainer;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView thumbnailText;

  private ActivitySfogliatoreThumbnailRightBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageBookmark, @NonNull RelativeLayout previewContainer,
      @NonNull ImageView thumbnailImage, @NonNull TextView thumbnailText) {
    this.rootView = rootView;
    this.imageBookmark = imageBookmark;
    this.previewContainer = previewContainer;
    this.thumbnailImage = thumbnailImage;
    this.thumbnailText = thumbnailText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new root. attachToParent decides separately whether
    // that root is added to parent, and a true value requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sfogliatore_thumbnail_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailRightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the checks sets which id is reported: bookmark, preview container, thumbnail
      // image, then text, stopping at the first null.
      ImageView imageBookmark = ViewBindings.findChildViewById(rootView, R.id.image_bookmark);
      if (imageBookmark == null) {
        id = R.id.image_bookmark;
        break missingId;
      }

      RelativeLayout previewContainer = ViewBindings.findChildViewById(rootView, R.id.preview_container);
      if (previewContainer == null) {
        id = R.id.preview_container;
        break missingId;
      }

      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, R.id.thumbnail_image);
      if (thumbnailImage == null) {
        id = R.id.thumbnail_image;
        break missingId;
      }

      TextView thumbnailText = ViewBindings.findChildViewById(rootView, R.id.thumbnail_text);
      if (thumbnailText == null) {
        id = R.id.thumbnail_text;
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast, and getRoot relies on that to return the
      // narrower type.
      return new ActivitySfogliatoreThumbnailRightBinding((RelativeLayout) rootView, imageBookmark,
          previewContainer, thumbnailImage, thumbnailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals an incomplete layout, and its message carries the resource
    // name resolved from id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
