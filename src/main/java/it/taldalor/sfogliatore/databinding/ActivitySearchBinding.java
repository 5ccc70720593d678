/*
 * Holds typed references to the views of the activity_search layout, so callers avoid repeated id
 * lookups. Both inflate overloads build the view tree and pass its root to bind, which looks up
 * each view by id. bind returns a binding only when every required view is present, and otherwise
 * throws naming the first required id it cannot find. backgroundPopup and containerLogin are
 * optional and may be null; every other view is non-null once a binding exists.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the inflated layout has no background_popup view, since bind accepts that case
   * instead of failing.
   */
  @Nullable
  public final RelativeLayout backgroundPopup;

  @NonNull
  public final ImageView btnClose;

  @Nullable
  public final LinearLayout containerLogin;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final ListView searchList;

  private ActivitySearchBinding(@NonNull View rootView, @Nullable RelativeLayout backgroundPopup,
      @NonNull ImageView btnClose, @Nullable LinearLayout containerLogin,
      @NonNull EditText searchEdittext, @NonNull ListView searchList) {
    this.rootView = rootView;
    this.backgroundPopup = backgroundPopup;
    this.btnClose = btnClose;
    this.containerLogin = containerLogin;
    this.searchEdittext = searchEdittext;
    this.searchList = searchList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout parameters from parent
    // while the method still returns the inflated root rather than parent. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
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

      EditText searchEdittext = ViewBindings.findChildViewById(rootView, R.id.search_edittext);
      if (searchEdittext == null) {
        id = R.id.search_edittext;
        break missingId;
      }

      ListView searchList = ViewBindings.findChildViewById(rootView, R.id.search_list);
      if (searchList == null) {
        id = R.id.search_list;
        break missingId;
      }

      return new ActivitySearchBinding(rootView, backgroundPopup, btnClose, containerLogin,
          searchEdittext, searchList);
    }
    // Reached only through a break, with id holding the first missing required view in lookup
    // order. getResourceName turns it into a string of the form package:id/btn_close for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
