/*
 * Wraps the fragment_registrazione_step_uno layout, with its LinearLayoutCompat root and a single
 * required AppCompatButton, in one typed object. inflate builds the view tree and passes it to
 * bind, and bind may also be given a tree that was inflated elsewhere. The binding exists only if
 * bind finds the button, so btnAccettaContinua is never null on a returned object.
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

public final class FragmentRegistrazioneStepUnoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnAccettaContinua;

  /**
   * Callable only from bind, once the button has been found.
   */
  private FragmentRegistrazioneStepUnoBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentRegistrazioneStepUnoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root has no parent-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrazioneStepUnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root that bind expects. The
    // parent argument only helps it build layout parameters.
    View root = inflater.inflate(R.layout.fragment_registrazione_step_uno, parent, false);
    if (attachToParent) {
      // The manual add makes the root the parent's last child; this throws if parent is null while
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrazioneStepUnoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // When the button is missing, control leaves the block with id still R.id.btnAccettaContinua
    // and reaches the throw below.
    missingId: {
      id = R.id.btnAccettaContinua;
      AppCompatButton btnAccettaContinua = ViewBindings.findChildViewById(rootView, id);
      if (btnAccettaContinua == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree is not a LinearLayoutCompat.
      return new FragmentRegistrazioneStepUnoBinding((LinearLayoutCompat) rootView,
          btnAccettaContinua);
    }
    // Only reached through the break; the message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
