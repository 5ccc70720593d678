/*
 * Gives typed access to the fragment_recover_password_step_due layout: its ConstraintLayout root
 * and one required AppCompatButton. Either inflate overload inflates the layout and then calls
 * bind. bind finds the button by id and builds the binding only if the button is found. If the
 * button is missing, bind throws and no object is returned.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentRecoverPasswordStepDueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  /**
   * Private, so an instance can only come from bind, after the button has been found.
   */
  private FragmentRecoverPasswordStepDueBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnOk) {
    this.rootView = rootView;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoverPasswordStepDueBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoverPasswordStepDueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root itself. Passing parent
    // still lets the inflater give the root layout parameters suited to that container.
    View root = inflater.inflate(R.layout.fragment_recover_password_step_due, parent, false);
    if (attachToParent) {
      // This is the only place the root is attached; parent must not be null when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoverPasswordStepDueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The button is searched for among the descendants of rootView; if it is absent, the break
    // leaves id as R.id.btnOk.
    missingId: {
      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root and throws ClassCastException otherwise.
      return new FragmentRecoverPasswordStepDueBinding((ConstraintLayout) rootView, btnOk);
    }
    // Runs only after the break and reports the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
