/*
 * Binds the collana_cover_row layout to typed fields for its root and four child views, so callers
 * can reach them without their own lookups. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind finds each child by resource ID in a fixed order
 * and creates a binding only once all four are found. A missing child ends bind with a
 * NullPointerException that names its ID, so any instance returned has every field set.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Class used by view binding.
 */
public final class CollanaCoverRowBinding implements ViewBinding {

  /**
   * Typed LinearLayoutCompat because bind casts the root to it; a layout with any other root class
   * fails with ClassCastException, but only after all four children were found.
   */
  private final LinearLayoutCompat rootView;

  public final FrameLayout frNotRanked;

  public final ImageView imgCover;

  public final TextView txtNAlbi;

  public final TextView txtNomeCollana;

  private CollanaCoverRowBinding(LinearLayoutCompat rootView, FrameLayout frNotRanked,
      ImageView imgCover, TextView txtNAlbi, TextView txtNomeCollana) {
    this.rootView = rootView;
    this.frNotRanked = frNotRanked;
    this.imgCover = imgCover;
    this.txtNAlbi = txtNAlbi;
    this.txtNomeCollana = txtNomeCollana;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static CollanaCoverRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CollanaCoverRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters; attaching,
    // when requested, is the explicit addView below, which throws NullPointerException if the flag
    // is true and parent is null.
    View root = inflater.inflate(R.layout.collana_cover_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CollanaCoverRowBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    missingId: {
      id = R.id.frNotRanked;
      FrameLayout frNotRanked = ViewBindings.findChildViewById(rootView, id);
      if (frNotRanked == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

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

      // The constructor is private, so this return is the only place an instance is built, and it
      // is reached only after every lookup above succeeded.
      return new CollanaCoverRowBinding((LinearLayoutCompat) rootView, frNotRanked, imgCover,
          txtNAlbi, txtNomeCollana);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
