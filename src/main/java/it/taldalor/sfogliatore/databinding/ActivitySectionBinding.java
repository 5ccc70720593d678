/*
 * Wraps the activity_section layout: a close button, a RecyclerView list and two optional views.
 * bind looks up each view under the given root and either returns a binding or throws for the
 * first required id that is absent. The optional backgroundPopup and containerLogin stay null when
 * not found instead of failing. The root is kept as a plain View, so bind accepts a root of any
 * type.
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

public final class ActivitySectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * May be null, so code using it must check before access.
   */
  @Nullable
  public final RelativeLayout backgroundPopup;

  @NonNull
  public final ImageView btnClose;

  @Nullable
  public final LinearLayout containerLogin;

  @NonNull
  public final RecyclerView sectionList;

  private ActivitySectionBinding(@NonNull View rootView, @Nullable RelativeLayout backgroundPopup,
      @NonNull ImageView btnClose, @Nullable LinearLayout containerLogin,
      @NonNull RecyclerView sectionList) {
    this.rootView = rootView;
    this.backgroundPopup = backgroundPopup;
    this.btnClose = btnClose;
    this.containerLogin = containerLogin;
    this.sectionList = sectionList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout parameters but is not attached. This lets the
    // method return the root and attach it itself only when asked.
    View root = inflater.inflate(R.layout.activity_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent from some layout variants
      RelativeLayout backgroundPopup = ViewBindings.findChildViewById(rootView, R.id.background_popup);

      ImageView btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
      if (btnClose == null) {
        id = R.id.btn_close;
        break missingId;
      }

      // Optional view: may be absent from some layout variants
      LinearLayout containerLogin = ViewBindings.findChildViewById(rootView, R.id.container_login);

      // Required: a layout without section_list makes bind throw even though btn_close was found.
      RecyclerView sectionList = ViewBindings.findChildViewById(rootView, R.id.section_list);
      if (sectionList == null) {
        id = R.id.section_list;
        break missingId;
      }

      return new ActivitySectionBinding(rootView, backgroundPopup, btnClose, containerLogin,
          sectionList);
    }
    // id was set by whichever required check broke out, either btn_close or section_list, and is
    // resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
