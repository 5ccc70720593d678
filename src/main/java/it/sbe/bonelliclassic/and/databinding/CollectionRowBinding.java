/*
 * Binds the collection_row layout: its LinearLayout root, which is also exposed as flCollection, a
 * RecyclerView and two text views. inflate builds the tree from the resource and passes its root
 * to bind. bind casts the root, then looks up each child by ID in turn, and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Class used by view binding.
 */
public final class CollectionRowBinding implements ViewBinding {

  /**
   * Same object as flCollection; the root here is a plain LinearLayout, not the compat class the
   * other row bindings use.
   */
  private final LinearLayout rootView;

  public final LinearLayout flCollection;

  /**
   * bind only locates this view; it sets no adapter or layout manager on it.
   */
  public final RecyclerView rvCover;

  public final TextView txtTitle;

  public final TextView txtVediTutti;

  private CollectionRowBinding(LinearLayout rootView, LinearLayout flCollection,
      RecyclerView rvCover, TextView txtTitle, TextView txtVediTutti) {
    this.rootView = rootView;
    this.flCollection = flCollection;
    this.rvCover = rvCover;
    this.txtTitle = txtTitle;
    this.txtVediTutti = txtVediTutti;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CollectionRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CollectionRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false to the inflater in every case, so the parent only provides layout parameters;
    // addView performs any attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.collection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CollectionRowBinding bind(View rootView) {
    // The root view itself is the flCollection container.
    LinearLayout flCollection = (LinearLayout) rootView;

    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    // The root cast above happens first, so a root that is not a LinearLayout throws
    // ClassCastException before these lookups run.
    missingId: {
      id = R.id.rvCover;
      RecyclerView rvCover = ViewBindings.findChildViewById(rootView, id);
      if (rvCover == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtVediTutti;
      TextView txtVediTutti = ViewBindings.findChildViewById(rootView, id);
      if (txtVediTutti == null) {
        break missingId;
      }

      // Reached only when rvCover, txtTitle and txtVediTutti were all found.
      return new CollectionRowBinding((LinearLayout) rootView, flCollection, rvCover, txtTitle,
          txtVediTutti);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
