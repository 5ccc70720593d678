/*
 * Binds the activity_starter layout, a RelativeLayout root with a loader image and a progress bar.
 * bind requires both and builds the binding only after each lookup succeeds. The first view that
 * is absent aborts bind, with its resource name in the exception.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityStarterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loaderImageview;

  @NonNull
  public final ProgressBar loaderProgressbar;

  private ActivityStarterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loaderImageview, @NonNull ProgressBar loaderProgressbar) {
    this.rootView = rootView;
    this.loaderImageview = loaderImageview;
    this.loaderProgressbar = loaderProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that this method can return it. It is added to parent
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_starter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked first, so a layout missing both views reports loader_imageview.
      ImageView loaderImageview = ViewBindings.findChildViewById(rootView, R.id.loader_imageview);
      if (loaderImageview == null) {
        id = R.id.loader_imageview;
        break missingId;
      }

      ProgressBar loaderProgressbar = ViewBindings.findChildViewById(rootView, R.id.loader_progressbar);
      if (loaderProgressbar == null) {
        id = R.id.loader_progressbar;
        break missingId;
      }

      // The cast fails with ClassCastException unless the bound root is a RelativeLayout.
      return new ActivityStarterBinding((RelativeLayout) rootView, loaderImageview,
          loaderProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
