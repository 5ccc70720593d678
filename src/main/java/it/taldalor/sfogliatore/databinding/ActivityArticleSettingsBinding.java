/*
 * Holds typed references to the views of the activity_article_settings layout: a RelativeLayout
 * root, a CardView, two TextViews and an AppCompatSeekBar. inflate inflates the layout and passes
 * its root to bind. bind checks the four ids in order and builds the binding only when all of them
 * are found; otherwise it throws a NullPointerException naming the missing id.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityArticleSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView imageBig;

  @NonNull
  public final TextView imageSmall;

  /**
   * The field named progressText holds an AppCompatSeekBar, not a TextView.
   */
  @NonNull
  public final AppCompatSeekBar progressText;

  /**
   * The constructor is private; bind is the only caller, and it passes only non-null views.
   */
  private ActivityArticleSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardview, @NonNull TextView imageBig, @NonNull TextView imageSmall,
      @NonNull AppCompatSeekBar progressText) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.imageBig = imageBig;
    this.imageSmall = imageSmall;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; when attachToParent is true
    // it must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_article_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleSettingsBinding bind(@NonNull View rootView) {
    // id records the id being looked up so that the failure path can report it.
    int id;
    missingId: {
      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.image_big;
      TextView imageBig = ViewBindings.findChildViewById(rootView, id);
      if (imageBig == null) {
        break missingId;
      }

      id = R.id.image_small;
      TextView imageSmall = ViewBindings.findChildViewById(rootView, id);
      if (imageSmall == null) {
        break missingId;
      }

      id = R.id.progressText;
      // The lookup is typed to AppCompatSeekBar, so the view at this id must be of that class or a
      // subclass.
      AppCompatSeekBar progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityArticleSettingsBinding((RelativeLayout) rootView, cardview, imageBig,
          imageSmall, progressText);
    }
    // Only the first missing id is reported, because the block is left at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
