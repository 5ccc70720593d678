/*
 * Holds typed references to the views of the activity_elink layout: a RelativeLayout root
 * containing a WebView, a ProgressBar, a LinearLayout and four ImageView buttons. Both inflate
 * overloads end in bind. bind looks up every child by ID in one pass and either builds the
 * immutable holder or throws, naming the first ID it could not find. Callers reach the views
 * through the public final fields and the root through getRoot.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

/**
 * Each public field is non-null once an instance exists, because bind returns only after every
 * lookup has succeeded.
 */
public final class ActivityElinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnForw;

  @NonNull
  public final ImageView btnPrev;

  @NonNull
  public final ImageView btnReload;

  @NonNull
  public final LinearLayout menuTop;

  @NonNull
  public final ProgressBar progressWebchild;

  @NonNull
  public final WebView webchild;

  /**
   * Private, so instances come only from bind after all views are found; the fields never change
   * afterwards.
   */
  private ActivityElinkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnForw, @NonNull ImageView btnPrev, @NonNull ImageView btnReload,
      @NonNull LinearLayout menuTop, @NonNull ProgressBar progressWebchild,
      @NonNull WebView webchild) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnForw = btnForw;
    this.btnPrev = btnPrev;
    this.btnReload = btnReload;
    this.menuTop = menuTop;
    this.progressWebchild = progressWebchild;
    this.webchild = webchild;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are built for it; attaching happens separately
    // below. Calling with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_elink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElinkBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out while id still holds the ID just tried, so the
    // code after the block can report that exact view.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_forw;
      ImageView btnForw = ViewBindings.findChildViewById(rootView, id);
      if (btnForw == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      ImageView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.menu_top;
      LinearLayout menuTop = ViewBindings.findChildViewById(rootView, id);
      if (menuTop == null) {
        break missingId;
      }

      id = R.id.progress_webchild;
      ProgressBar progressWebchild = ViewBindings.findChildViewById(rootView, id);
      if (progressWebchild == null) {
        break missingId;
      }

      id = R.id.webchild;
      WebView webchild = ViewBindings.findChildViewById(rootView, id);
      if (webchild == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new ActivityElinkBinding((RelativeLayout) rootView, btnClose, btnForw, btnPrev,
          btnReload, menuTop, progressWebchild, webchild);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
