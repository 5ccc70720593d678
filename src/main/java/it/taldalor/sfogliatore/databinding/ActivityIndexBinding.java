/*
 * Binds the activity_index layout, whose root is kept as a plain View, so any root type is
 * accepted. bind requires a close ImageView and a RecyclerView and throws, naming the first one it
 * cannot find. It also looks up two optional containers and stores null when they are absent.
 * Callers must null-check backgroundPopup and containerLogin before use.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityIndexBinding implements ViewBinding {
  /**
   * Typed View, not a specific layout class, so bind needs no cast and cannot fail on the root's
   * type.
   */
  @NonNull
  private final View rootView;

  /**
   * Null whenever the inflated layout has no view with this ID; bind does not reject that case.
   */
  @Nullable
  public final RelativeLayout backgroundPopup;

  @NonNull
  public final ImageView btnClose;

  @Nullable
  public final LinearLayout containerLogin;

  @NonNull
  public final RecyclerView indexList;

  /**
   * Accepts nulls only for the two optional views; the others come from checks that break on null.
   */
  private ActivityIndexBinding(@NonNull View rootView, @Nullable RelativeLayout backgroundPopup,
      @NonNull ImageView btnClose, @Nullable LinearLayout containerLogin,
      @NonNull RecyclerView indexList) {
    this.rootView = rootView;
    this.backgroundPopup = backgroundPopup;
    this.btnClose = btnClose;
    this.containerLogin = containerLogin;
    this.indexList = indexList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params use the given parent while attaching is handled below; attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    int id;
    // Optional lookups do not assign id, so a missing optional view can never be the ID reported
    // in the exception.
    missingId: {
      // Optional view: may be null
      RelativeLayout backgroundPopup = ViewBindings.findChildViewById(rootView,
          R.id.background_popup);

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Optional view: may be null
      LinearLayout containerLogin = ViewBindings.findChildViewById(rootView, R.id.container_login);

      // Checked after btn_close, so if both are missing the message names btn_close.
      id = R.id.index_list;
      RecyclerView indexList = ViewBindings.findChildViewById(rootView, id);
      if (indexList == null) {
        break missingId;
      }

      // The root is passed as is, with no cast, matching the View-typed field.
      return new ActivityIndexBinding(rootView, backgroundPopup, btnClose, containerLogin,
          indexList);
    }
    // Reports the package-qualified name of the last required ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
