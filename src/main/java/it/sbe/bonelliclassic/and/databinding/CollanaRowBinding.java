/*
 * Binds the collana_row layout, whose root view doubles as the cnCollana field, plus two text
 * children. inflate builds the tree from the resource and hands its root to bind. bind casts the
 * root first, then looks up txtNAlbi and txtNomeCollana by ID and throws a NullPointerException
 * naming the first one that is absent.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Class used by view binding.
 */
public final class CollanaRowBinding implements ViewBinding {

  /**
   * Holds the same object as cnCollana; both come from casting the one rootView passed to bind.
   */
  private final LinearLayoutCompat rootView;

  public final LinearLayoutCompat cnCollana;

  public final TextView txtNAlbi;

  public final TextView txtNomeCollana;

  private CollanaRowBinding(LinearLayoutCompat rootView, LinearLayoutCompat cnCollana,
      TextView txtNAlbi, TextView txtNomeCollana) {
    this.rootView = rootView;
    this.cnCollana = cnCollana;
    this.txtNAlbi = txtNAlbi;
    this.txtNomeCollana = txtNomeCollana;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static CollanaRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CollanaRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent only shapes layout parameters,
    // and addView does the attaching, failing on a null parent if the flag is true.
    View root = inflater.inflate(R.layout.collana_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CollanaRowBinding bind(View rootView) {
    // The root view itself is the cnCollana container.
    LinearLayoutCompat cnCollana = (LinearLayoutCompat) rootView;

    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    // The cast above runs before these lookups, so a root of the wrong class fails with
    // ClassCastException before any missing-view check.
    missingId: {
      id = R.id.txtNAlbi;
      TextView txtNAlbi = ViewBindings.findChildViewById(rootView, id);
      if (txtNAlbi == null) {
        break missingId;
      }

      id = R.id.txtNomeCollana;
      TextView txtNomeCollana = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeCollana == null) {
        break missingId;
      }

      // Casting rootView again yields the same reference, so getRoot() and cnCollana always return
      // one view.
      return new CollanaRowBinding((LinearLayoutCompat) rootView, cnCollana, txtNAlbi,
          txtNomeCollana);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
