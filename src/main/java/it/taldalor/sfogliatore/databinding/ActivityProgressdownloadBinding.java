/*
 * Binds the activity_progressdownload layout: a RelativeLayout root with a ProgressBar and a
 * TextView. inflate creates the views and passes the root to bind. bind finds both children by ID,
 * throws if either is missing, and otherwise returns a holder with final fields.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityProgressdownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView downloadText;

  private ActivityProgressdownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar downloadProgress, @NonNull TextView downloadText) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.downloadText = downloadText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgressdownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgressdownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment follows below and fails with
    // NullPointerException if requested with a null parent.
    View root = inflater.inflate(R.layout.activity_progressdownload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgressdownloadBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id set to that view's ID; download_progress is checked
    // first, so it is reported if both are missing.
    missingId: {
      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_text;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; another root type raises ClassCastException.
      return new ActivityProgressdownloadBinding((RelativeLayout) rootView, downloadProgress,
          downloadText);
    }
    // Builds the message from the package-qualified resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
