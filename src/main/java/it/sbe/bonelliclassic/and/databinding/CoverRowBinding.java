/*
 * Binds the cover_row layout to its LinearLayoutCompat root and twelve children, among them two
 * frame containers, four image views, a RelativeLayout, an image button, a plain View and the
 * app's own RankNumber view. inflate builds the tree from the resource and passes its root to
 * bind. bind looks up all twelve by ID in field order and returns a binding only if every one
 * exists. The first absent ID ends bind with a NullPointerException, so a returned binding never
 * has a null field.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;
import it.sbe.bonelliclassic.and.edicola.views.RankNumber;

/**
 * Class used by view binding.
 */
public final class CoverRowBinding implements ViewBinding {

  private final LinearLayoutCompat rootView;

  /**
   * bind requires both frNotRanked and frRanked to be present in the layout, however the caller
   * later shows or hides them.
   */
  public final FrameLayout frNotRanked;

  public final FrameLayout frRanked;

  public final ImageView imgCover;

  public final ImageView imgCoverRank;

  /**
   * Typed RelativeLayout; the view under this ID must be that class or the assignment in bind
   * throws ClassCastException.
   */
  public final RelativeLayout imgCoverShadow;

  public final ImageView imgDownload;

  public final ImageView imgOverlay;

  public final ImageButton rbSeleziona;

  /**
   * Typed plain View, so any view class under this ID satisfies the lookup.
   */
  public final View spacer;

  /**
   * The lookup only assigns the result; if the view under txtRank is not a RankNumber, bind throws
   * ClassCastException at that assignment.
   */
  public final RankNumber txtRank;

  public final TextView txtTitle;

  public final TextView txtTitleRanked;

  private CoverRowBinding(LinearLayoutCompat rootView, FrameLayout frNotRanked,
      FrameLayout frRanked, ImageView imgCover, ImageView imgCoverRank,
      RelativeLayout imgCoverShadow, ImageView imgDownload, ImageView imgOverlay,
      ImageButton rbSeleziona, View spacer, RankNumber txtRank, TextView txtTitle,
      TextView txtTitleRanked) {
    this.rootView = rootView;
    this.frNotRanked = frNotRanked;
    this.frRanked = frRanked;
    this.imgCover = imgCover;
    this.imgCoverRank = imgCoverRank;
    this.imgCoverShadow = imgCoverShadow;
    this.imgDownload = imgDownload;
    this.imgOverlay = imgOverlay;
    this.rbSeleziona = rbSeleziona;
    this.spacer = spacer;
    this.txtRank = txtRank;
    this.txtTitle = txtTitle;
    this.txtTitleRanked = txtTitleRanked;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static CoverRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CoverRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only shapes layout parameters, and
    // addView attaches afterwards, needing a non-null parent.
    View root = inflater.inflate(R.layout.cover_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoverRowBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    // With twelve lookups in field order, a miss at the sixth, imgDownload, stops the search, so
    // later IDs such as txtTitle are neither checked nor reported.
    missingId: {
      id = R.id.frNotRanked;
      FrameLayout frNotRanked = ViewBindings.findChildViewById(rootView, id);
      if (frNotRanked == null) {
        break missingId;
      }

      id = R.id.frRanked;
      FrameLayout frRanked = ViewBindings.findChildViewById(rootView, id);
      if (frRanked == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgCoverRank;
      ImageView imgCoverRank = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverRank == null) {
        break missingId;
      }

      id = R.id.imgCoverShadow;
      RelativeLayout imgCoverShadow = ViewBindings.findChildViewById(rootView, id);
      if (imgCoverShadow == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgOverlay;
      ImageView imgOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imgOverlay == null) {
        break missingId;
      }

      id = R.id.rbSeleziona;
      ImageButton rbSeleziona = ViewBindings.findChildViewById(rootView, id);
      if (rbSeleziona == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.txtRank;
      RankNumber txtRank = ViewBindings.findChildViewById(rootView, id);
      if (txtRank == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleRanked;
      TextView txtTitleRanked = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleRanked == null) {
        break missingId;
      }

      // Arguments are matched by position and several share a type, four ImageView, two
      // FrameLayout and two TextView, so a swap among them compiles yet binds the wrong views.
      return new CoverRowBinding((LinearLayoutCompat) rootView, frNotRanked, frRanked, imgCover,
          imgCoverRank, imgCoverShadow, imgDownload, imgOverlay, rbSeleziona, spacer, txtRank,
          txtTitle, txtTitleRanked);
    }
    // Runs only after a break; id then holds the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
