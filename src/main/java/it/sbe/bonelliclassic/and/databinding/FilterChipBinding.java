/*
 * Binds the filter_chip layout to its FrameLayout root and a single Material Chip child. inflate
 * builds the tree from the resource and passes its root to bind. bind looks up the chip by ID and
 * throws a NullPointerException naming txtTag if it is absent.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import it.sbe.bonelliclassic.and.R;

/**
 * Class used by view binding.
 */
public final class FilterChipBinding implements ViewBinding {

  private final FrameLayout rootView;

  /**
   * The view under this ID must be a Chip, otherwise the assignment in bind throws
   * ClassCastException.
   */
  public final Chip txtTag;

  private FilterChipBinding(FrameLayout rootView, Chip txtTag) {
    this.rootView = rootView;
    this.txtTag = txtTag;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FilterChipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FilterChipBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; the parent only provides layout parameters, and addView
    // attaches when asked, needing a non-null parent.
    View root = inflater.inflate(R.layout.filter_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilterChipBinding bind(View rootView) {
    // Leaves the block if the view is missing; id then holds its ID.
    int id;
    missingId: {
      id = R.id.txtTag;
      Chip txtTag = ViewBindings.findChildViewById(rootView, id);
      if (txtTag == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the chip is found, so a wrong root class throws
      // here.
      return new FilterChipBinding((FrameLayout) rootView, txtTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
