/*
 * Binds the fragment_raccolte layout, whose root is a LinearLayoutCompat, to an object that holds
 * that root and its only required child, a RecyclerView. inflate builds the tree and hands it to
 * bind. bind alone checks that the RecyclerView is present before it creates the binding, so no
 * binding exists without the list.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentRaccolteBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView rvRaccolte;

  private FragmentRaccolteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView rvRaccolte) {
    this.rootView = rootView;
    this.rvRaccolte = rvRaccolte;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaccolteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaccolteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the View returned is the layout root; attaching, when asked, is
    // done by the addView below.
    View root = inflater.inflate(R.layout.fragment_raccolte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaccolteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With one required view, the block either returns at once or breaks with id set to
    // R.id.rvRaccolte.
    missingId: {
      id = R.id.rvRaccolte;
      RecyclerView rvRaccolte = ViewBindings.findChildViewById(rootView, id);
      if (rvRaccolte == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat fails here with ClassCastException.
      return new FragmentRaccolteBinding((LinearLayoutCompat) rootView, rvRaccolte);
    }
    // getResourceName turns the numeric id into a name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
