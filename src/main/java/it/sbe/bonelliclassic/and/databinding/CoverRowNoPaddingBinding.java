/*
 * Binds the cover_row_no_padding layout to its LinearLayoutCompat root and one child, frNotRanked.
 * inflate builds the tree from the resource and passes its root to bind. bind looks up that child
 * by ID and throws a NullPointerException naming it if absent.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Class used by view binding.
 */
public final class CoverRowNoPaddingBinding implements ViewBinding {

  /**
   * bind casts the root to LinearLayoutCompat only after the child is found, so a wrong root class
   * shows up as ClassCastException, not a missing-view error.
   */
  private final LinearLayoutCompat rootView;

  public final FrameLayout frNotRanked;

  private CoverRowNoPaddingBinding(LinearLayoutCompat rootView, FrameLayout frNotRanked) {
    this.rootView = rootView;
    this.frNotRanked = frNotRanked;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static CoverRowNoPaddingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CoverRowNoPaddingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; the parent only provides layout parameters, and
    // addView attaches when requested, requiring a non-null parent.
    View root = inflater.inflate(R.layout.cover_row_no_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoverRowNoPaddingBinding bind(View rootView) {
    // Leaves the block if the view is missing; id then holds its ID.
    int id;
    missingId: {
      id = R.id.frNotRanked;
      FrameLayout frNotRanked = ViewBindings.findChildViewById(rootView, id);
      if (frNotRanked == null) {
        break missingId;
      }

      // The only path that returns a binding, reached once frNotRanked was found.
      return new CoverRowNoPaddingBinding((LinearLayoutCompat) rootView, frNotRanked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
