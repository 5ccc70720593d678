/*
 * Wraps the fragment_recover_password_step_tre layout: a LinearLayoutCompat root holding one
 * required AppCompatButton. Inflating through either overload always finishes in bind, as does
 * binding an existing tree. bind resolves the button before the private constructor runs, so the
 * btnAccettaContinua field is never null on a returned object.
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

public final class FragmentRecoverPasswordStepTreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnAccettaContinua;

  /**
   * Reachable only from bind, which supplies the button after it has been found.
   */
  private FragmentRecoverPasswordStepTreBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentRecoverPasswordStepTreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither given container layout parameters nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoverPasswordStepTreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned here even when a parent is given, because attachToRoot is always
    // false.
    View root = inflater.inflate(R.layout.fragment_recover_password_step_tre, parent, false);
    if (attachToParent) {
      // The root is added as the parent's last child before binding; this needs a non-null parent
      // whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoverPasswordStepTreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only one id is checked; if it is absent, the break leaves id as R.id.btnAccettaContinua and
    // control goes on to the exception below.
    missingId: {
      id = R.id.btnAccettaContinua;
      AppCompatButton btnAccettaContinua = ViewBindings.findChildViewById(rootView, id);
      if (btnAccettaContinua == null) {
        break missingId;
      }

      // If the root of the tree is not a LinearLayoutCompat, this cast throws ClassCastException.
      return new FragmentRecoverPasswordStepTreBinding((LinearLayoutCompat) rootView,
          btnAccettaContinua);
    }
    // getResourceName turns the id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
