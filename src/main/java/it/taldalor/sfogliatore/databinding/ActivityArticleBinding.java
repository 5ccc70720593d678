/*
 * Holds typed references to the views of the activity_article layout: a ConstraintLayout root with
 * a close ImageView, a background View, a header ConstraintLayout, a second ImageView, a
 * ProgressBar and a WebView. inflate inflates the layout, optionally adds it to a parent, and
 * hands the root to bind. bind finds each child by id and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView asoButtonClose;

  /**
   * This field is typed as a plain View, so any view class at this id satisfies it.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webview;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every field is
   * then non-null.
   */
  private ActivityArticleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView asoButtonClose,
      @NonNull View background, @NonNull ConstraintLayout header, @NonNull ImageView imageView2,
      @NonNull ProgressBar progressBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.asoButtonClose = asoButtonClose;
    this.background = background;
    this.header = header;
    this.imageView2 = imageView2;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the view is added manually below, so bind always receives the
    // inflated root itself. attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.aso_button_close;
      ImageView asoButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (asoButtonClose == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.header;
      // The lookup is typed to ConstraintLayout; a different view class at this id fails the cast.
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityArticleBinding((ConstraintLayout) rootView, asoButtonClose, background,
          header, imageView2, progressBar, webview);
    }
    // The message carries the full resource name of the first id not found, in the order header
    // views are checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
