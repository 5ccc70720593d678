/*
 * Binds the activity_evideo layout: a RelativeLayout root with a VideoView, a ProgressBar and a
 * close ImageView. inflate builds the view tree and hands it to bind, which finds each required
 * child by ID and stores them in final fields. If a child is missing, bind throws instead.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityEvideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final VideoView mediaVideo;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Reached only from bind, after all three lookups returned non-null views.
   */
  private ActivityEvideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull VideoView mediaVideo, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.mediaVideo = mediaVideo;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evideo, parent, false);
    // Layout params come from parent, but attachment is done here and only when asked; true with a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so on break id names the view that was not found.
    // Example: a layout lacking media_video stops at the second step and reports that ID.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.media_video;
      VideoView mediaVideo = ViewBindings.findChildViewById(rootView, id);
      if (mediaVideo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top view is not a
      // RelativeLayout.
      return new ActivityEvideoBinding((RelativeLayout) rootView, btnClose, mediaVideo,
          progressBar);
    }
    // getResourceName gives the package-qualified name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
