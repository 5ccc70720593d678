/*
 * Binds the activity_sfogliatore_thumbnails_sezioni layout, a LinearLayout root with one required
 * text view. Both inflate overloads end in bind, which throws if text_sezione is absent and
 * otherwise wraps the root and that view.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivitySfogliatoreThumbnailsSezioniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textSezione;

  private ActivitySfogliatoreThumbnailsSezioniBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textSezione) {
    this.rootView = rootView;
    this.textSezione = textSezione;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailsSezioniBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailsSezioniBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned root as the inflated layout. parent
    // only supplies layout parameters here, and the root is added to it later only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sfogliatore_thumbnails_sezioni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySfogliatoreThumbnailsSezioniBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView textSezione = ViewBindings.findChildViewById(rootView, R.id.text_sezione);
      if (textSezione == null) {
        id = R.id.text_sezione;
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, which getRoot then returns without a
      // further cast.
      return new ActivitySfogliatoreThumbnailsSezioniBinding((LinearLayout) rootView, textSezione);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With a single required view, id can only be text_sezione here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
