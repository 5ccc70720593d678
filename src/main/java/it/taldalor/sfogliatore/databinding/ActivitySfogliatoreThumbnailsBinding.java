/*
 * Binds the activity_sfogliatore_thumbnails layout: a RelativeLayout root with a thumbnail
 * container, a page seek bar and a RecyclerView. bind checks the three child views by id and
 * reuses the root as pagineBg instead of looking it up, so pagineBg and getRoot() are the same
 * RelativeLayout. A missing required child makes bind throw instead of returning.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivitySfogliatoreThumbnailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerThumbnail;

  @NonNull
  public final AppCompatSeekBar pagesSeekbar;

  @NonNull
  public final RelativeLayout pagineBg;

  @NonNull
  public final RecyclerView thumbnailContainer;

  private ActivitySfogliatoreThumbnailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerThumbnail, @NonNull AppCompatSeekBar pagesSeekbar,
      @NonNull RelativeLayout pagineBg, @NonNull RecyclerView thumbnailContainer) {
    this.rootView = rootView;
    this.containerThumbnail = containerThumbnail;
    this.pagesSeekbar = pagesSeekbar;
    this.pagineBg = pagineBg;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sfogliatore_thumbnails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout containerThumbnail = ViewBindings.findChildViewById(rootView, R.id.container_thumbnail);
      if (containerThumbnail == null) {
        id = R.id.container_thumbnail;
        break missingId;
      }

      // The id constant is R.id.pagesSeekbar exactly as written; if it does not match an id in the
      // layout, bind throws here.
      AppCompatSeekBar pagesSeekbar = ViewBindings.findChildViewById(rootView, R.id.pagesSeekbar);
      if (pagesSeekbar == null) {
        id = R.id.pagesSeekbar;
        break missingId;
      }

      // The root view itself is the pagine_bg layout
      RelativeLayout pagineBg = (RelativeLayout) rootView;

      // This lookup runs after pagineBg is cast from the root. A root that is not a RelativeLayout
      // therefore throws ClassCastException before thumbnail_container is ever checked.
      RecyclerView thumbnailContainer = ViewBindings.findChildViewById(rootView, R.id.thumbnail_container);
      if (thumbnailContainer == null) {
        id = R.id.thumbnail_container;
        break missingId;
      }

      // rootView and pagineBg are the same object, passed twice so that both getRoot and the
      // pagineBg field reach it.
      return new ActivitySfogliatoreThumbnailsBinding((RelativeLayout) rootView, containerThumbnail,
          pagesSeekbar, pagineBg, thumbnailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds container_thumbnail, pagesSeekbar or thumbnail_container, whichever check failed
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
