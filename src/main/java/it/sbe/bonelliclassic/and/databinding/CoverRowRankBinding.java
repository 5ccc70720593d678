/*
 * Binds the cover_row_rank layout to its LinearLayoutCompat root and a single CardView child.
 * inflate builds the tree from the resource and passes its root to bind. bind looks up the card by
 * ID and throws a NullPointerException naming cardView if it is absent.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Class used by view binding.
 */
public final class CoverRowRankBinding implements ViewBinding {

  private final LinearLayoutCompat rootView;

  /**
   * Must be a CardView in the layout; another class under this ID throws ClassCastException at the
   * assignment in bind.
   */
  public final CardView cardView;

  private CoverRowRankBinding(LinearLayoutCompat rootView, CardView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static CoverRowRankBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CoverRowRankBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Nothing is attached by the inflater itself; the parent only supplies layout parameters, and
    // addView attaches afterwards, failing on a null parent.
    View root = inflater.inflate(R.layout.cover_row_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoverRowRankBinding bind(View rootView) {
    // Leaves the block if the view is missing; id then holds its ID.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root cast happens only here, after the card is found.
      return new CoverRowRankBinding((LinearLayoutCompat) rootView, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
