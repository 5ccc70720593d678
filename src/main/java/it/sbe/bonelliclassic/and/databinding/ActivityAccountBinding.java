/*
 * View binding for activity_account. inflate builds the view tree, and bind looks up the
 * btnAccettaContinua button and the included navigation view, wrapping the latter with
 * NavigationBarBinding.bind. It returns a binding holding both next to the LinearLayoutCompat
 * root, or throws NullPointerException naming the first id it cannot find.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnAccettaContinua;

  /**
   * This is the nested binding of the included navigation bar, built by NavigationBarBinding.bind,
   * not the raw view.
   */
  @NonNull
  public final NavigationBarBinding navigation;

  private ActivityAccountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnAccettaContinua, @NonNull NavigationBarBinding navigation) {
    this.rootView = rootView;
    this.btnAccettaContinua = btnAccettaContinua;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always gets the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked before the navigation view, so if both are absent the message names
    // btnAccettaContinua.
    missingId: {
      id = R.id.btnAccettaContinua;
      AppCompatButton btnAccettaContinua = ViewBindings.findChildViewById(rootView, id);
      if (btnAccettaContinua == null) {
        break missingId;
      }

      id = R.id.navigation;
      View navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly, without the resource-name
      // message below.
      NavigationBarBinding binding_navigation = NavigationBarBinding.bind(navigation);

      // The cast requires the bound view to be a LinearLayoutCompat, otherwise ClassCastException.
      return new ActivityAccountBinding((LinearLayoutCompat) rootView, btnAccettaContinua,
          binding_navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
