/*
 * Wraps the news_row layout so callers reach its card, cover image, description and title views
 * through typed fields instead of repeated lookups. Either inflate overload creates the layout and
 * hands it to bind. bind can also be called directly on a view inflated elsewhere. It resolves
 * every child once and builds a holder whose fields never change. A missing child stops binding
 * with an exception that names that id.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class NewsRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cnNews;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  private NewsRowBinding(@NonNull FrameLayout rootView, @NonNull CardView cnNews,
      @NonNull ImageView imgCover, @NonNull TextView txtDescription, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cnNews = cnNews;
    this.imgCover = imgCover;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, so false is used here even when attachToParent is true.
    View root = inflater.inflate(R.layout.news_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup that finds nothing breaks out of this block and skips the return, so the code
    // after it runs with id still set to the view that was not found. Lookups run in field order,
    // so when several views are missing only the first is reported.
    missingId: {
      id = R.id.cnNews;
      CardView cnNews = ViewBindings.findChildViewById(rootView, id);
      if (cnNews == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new NewsRowBinding((FrameLayout) rootView, cnNews, imgCover, txtDescription, txtTitle);
    }
    // getResourceName turns the integer id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
