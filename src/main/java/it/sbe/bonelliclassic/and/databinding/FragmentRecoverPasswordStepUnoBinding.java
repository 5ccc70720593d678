/*
 * Holds the views of the fragment_recover_password_step_uno layout: a LinearLayoutCompat root and
 * a single required AppCompatButton. inflate builds the tree and passes it to bind, and bind can
 * also wrap a tree inflated elsewhere. The binding is created only after the button has been found
 * under the root, so callers can use btnAccettaContinua without a null check.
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

public final class FragmentRecoverPasswordStepUnoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnAccettaContinua;

  /**
   * Private, so every instance passes through the lookup in bind.
   */
  private FragmentRecoverPasswordStepUnoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnAccettaContinua) {
    this.rootView = rootView;
    this.btnAccettaContinua = btnAccettaContinua;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoverPasswordStepUnoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoverPasswordStepUnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root, which bind needs. Any
    // attaching is done explicitly just below.
    View root = inflater.inflate(R.layout.fragment_recover_password_step_uno, parent, false);
    if (attachToParent) {
      // Attaches the root only on request; this call fails if attachToParent is true while parent
      // is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoverPasswordStepUnoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A successful lookup returns straight from inside the block. Only a missing button falls
    // through, with id still set to R.id.btnAccettaContinua.
    missingId: {
      id = R.id.btnAccettaContinua;
      AppCompatButton btnAccettaContinua = ViewBindings.findChildViewById(rootView, id);
      if (btnAccettaContinua == null) {
        break missingId;
      }

      // Expects a LinearLayoutCompat root; any other root class throws ClassCastException here.
      return new FragmentRecoverPasswordStepUnoBinding((LinearLayoutCompat) rootView,
          btnAccettaContinua);
    }
    // Reached only when the button was not found; the message names the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
