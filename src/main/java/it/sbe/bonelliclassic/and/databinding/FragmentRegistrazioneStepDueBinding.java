/*
 * Exposes the fragment_registrazione_step_due layout as an object that holds its
 * LinearLayoutCompat root and one required AppCompatButton. Both inflate overloads inflate the
 * layout and delegate to bind, which searches the tree for the button before the private
 * constructor runs. A missing button makes bind throw, so a returned binding always holds both
 * views.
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

public final class FragmentRegistrazioneStepDueBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnRegistrati;

  /**
   * Only bind calls this, after it has found btnRegistrati.
   */
  private FragmentRegistrazioneStepDueBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnRegistrati) {
    this.rootView = rootView;
    this.btnRegistrati = btnRegistrati;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrazioneStepDueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrazioneStepDueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root rather than the parent. The
    // parent is used only to work out the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_registrazione_step_due, parent, false);
    if (attachToParent) {
      // Attaching happens here and not in the inflater, so bind still receives the layout root;
      // parent must be non-null when attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrazioneStepDueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If btnRegistrati is not under rootView, the break carries R.id.btnRegistrati in id to the
    // exception below.
    missingId: {
      id = R.id.btnRegistrati;
      AppCompatButton btnRegistrati = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrati == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a LinearLayoutCompat and throws
      // ClassCastException otherwise.
      return new FragmentRegistrazioneStepDueBinding((LinearLayoutCompat) rootView, btnRegistrati);
    }
    // Runs only after the break, and uses the resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
