/*
 * Binds the fragment_registrazione_step_tre layout to an object that has its LinearLayoutCompat
 * root and one required AppCompatButton. Inflating through either overload and binding an existing
 * tree both go through bind. bind refuses to build the object if the button is absent. A layout
 * without that id can therefore never produce an instance of this class.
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

public final class FragmentRegistrazioneStepTreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnAccettaContinua;

  /**
   * Private, so the only way to obtain an instance is through the check in bind.
   */
  private FragmentRegistrazioneStepTreBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentRegistrazioneStepTreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrazioneStepTreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the View returned is the layout root and not the
    // container.
    View root = inflater.inflate(R.layout.fragment_registrazione_step_tre, parent, false);
    if (attachToParent) {
      // The root is added to the parent only when asked; a null parent cannot take it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrazioneStepTreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A single lookup: it either returns a binding from inside the block or breaks with id equal
    // to R.id.btnAccettaContinua.
    missingId: {
      id = R.id.btnAccettaContinua;
      AppCompatButton btnAccettaContinua = ViewBindings.findChildViewById(rootView, id);
      if (btnAccettaContinua == null) {
        break missingId;
      }

      // If the root of the bound tree is not a LinearLayoutCompat, this cast throws
      // ClassCastException.
      return new FragmentRegistrazioneStepTreBinding((LinearLayoutCompat) rootView,
          btnAccettaContinua);
    }
    // Converts the id of the view that was not found into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
