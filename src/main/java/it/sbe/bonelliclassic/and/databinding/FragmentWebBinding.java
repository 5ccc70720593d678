/*
 * Binds the fragment_web layout, a LinearLayout root with four ImageViews, a ConstraintLayout, a
 * LinearLayout, a ProgressBar and a WebView under it, each exposed as a final field. Both inflate
 * overloads end in bind. bind resolves the eight children by id in declaration order and builds
 * the binding only if all are present; otherwise it throws and names the first missing id.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentWebBinding implements ViewBinding {
  /**
   * The root type is LinearLayout, so getRoot returns that type and callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToEdicola;

  @NonNull
  public final ImageView btnForw;

  @NonNull
  public final ImageView btnPrev;

  @NonNull
  public final ImageView btnReload;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayout menuTop;

  @NonNull
  public final ProgressBar progressWebchild;

  @NonNull
  public final WebView webchild;

  private FragmentWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView backToEdicola,
      @NonNull ImageView btnForw, @NonNull ImageView btnPrev, @NonNull ImageView btnReload,
      @NonNull ConstraintLayout header, @NonNull LinearLayout menuTop,
      @NonNull ProgressBar progressWebchild, @NonNull WebView webchild) {
    this.rootView = rootView;
    this.backToEdicola = backToEdicola;
    this.btnForw = btnForw;
    this.btnPrev = btnPrev;
    this.btnReload = btnReload;
    this.header = header;
    this.menuTop = menuTop;
    this.progressWebchild = progressWebchild;
    this.webchild = webchild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. addView below is then the only
    // attach, and bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup leaves the block with id still set to the failing view's id, and only a full
    // run reaches the return.
    missingId: {
      id = R.id.back_to_edicola;
      ImageView backToEdicola = ViewBindings.findChildViewById(rootView, id);
      if (backToEdicola == null) {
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

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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
      // The WebView is looked up last, so a layout lacking it is reported only when all seven
      // earlier views exist.
      WebView webchild = ViewBindings.findChildViewById(rootView, id);
      if (webchild == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, and a root of any other type throws ClassCastException.
      return new FragmentWebBinding((LinearLayout) rootView, backToEdicola, btnForw, btnPrev,
          btnReload, header, menuTop, progressWebchild, webchild);
    }
    // Builds the message from the resource name of the id recorded just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
