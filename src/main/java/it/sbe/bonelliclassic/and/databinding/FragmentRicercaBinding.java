/*
 * Gives typed, non-null access to the root FrameLayout and twelve child views of the
 * fragment_ricerca layout. A caller can inflate the layout with either inflate overload, and both
 * end in bind, or it can pass an already inflated view straight to bind. bind looks up each
 * required child by id in a fixed order. It builds the instance only when every child is found,
 * and otherwise throws with the name of the first id it could not find. All references are final
 * once constructed, so the binding stays tied to the view tree it was made from.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentRicercaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView beerSearchCardView;

  @NonNull
  public final LinearLayoutCompat cnCollane;

  @NonNull
  public final RelativeLayout cnNoIssues;

  @NonNull
  public final LinearLayoutCompat cnPersonaggi;

  @NonNull
  public final NestedScrollView cnScroll;

  @NonNull
  public final RecyclerView rvCollane;

  @NonNull
  public final RecyclerView rvCollaneCover;

  @NonNull
  public final RecyclerView rvPersonaggi;

  @NonNull
  public final RecyclerView rvSearchFilters;

  @NonNull
  public final RelativeLayout searchProgress;

  /**
   * Typed as SearchView, not a text field, so query handling goes through SearchView's own
   * listener API.
   */
  @NonNull
  public final SearchView txtSearch;

  @NonNull
  public final TextView txtTitleCollane;

  /**
   * Private, so an instance can only come from bind, which has already checked that every argument
   * was found.
   */
  private FragmentRicercaBinding(@NonNull FrameLayout rootView,
      @NonNull CardView beerSearchCardView, @NonNull LinearLayoutCompat cnCollane,
      @NonNull RelativeLayout cnNoIssues, @NonNull LinearLayoutCompat cnPersonaggi,
      @NonNull NestedScrollView cnScroll, @NonNull RecyclerView rvCollane,
      @NonNull RecyclerView rvCollaneCover, @NonNull RecyclerView rvPersonaggi,
      @NonNull RecyclerView rvSearchFilters, @NonNull RelativeLayout searchProgress,
      @NonNull SearchView txtSearch, @NonNull TextView txtTitleCollane) {
    this.rootView = rootView;
    this.beerSearchCardView = beerSearchCardView;
    this.cnCollane = cnCollane;
    this.cnNoIssues = cnNoIssues;
    this.cnPersonaggi = cnPersonaggi;
    this.cnScroll = cnScroll;
    this.rvCollane = rvCollane;
    this.rvCollaneCover = rvCollaneCover;
    this.rvPersonaggi = rvPersonaggi;
    this.rvSearchFilters = rvSearchFilters;
    this.searchProgress = searchProgress;
    this.txtSearch = txtSearch;
    this.txtTitleCollane = txtTitleCollane;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRicercaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes have nothing to resolve against and the
    // view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRicercaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams of the parent's type for
    // the root. attachToRoot is false here, so the call returns the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_ricerca, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, so callers
      // that attach must supply a parent.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child is reported only after the view has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRicercaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block to the error lines below it. Only a run
    // in which all twelve lookups succeed reaches the return.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed. For
      // example, a missing cnScroll leaves id at R.id.cnScroll after the four lookups before it
      // have succeeded.
      id = R.id.beer_search_card_view;
      // findChildViewById returns null when no view with this id exists under rootView. A found
      // view of another type throws ClassCastException at this typed assignment.
      CardView beerSearchCardView = ViewBindings.findChildViewById(rootView, id);
      if (beerSearchCardView == null) {
        break missingId;
      }

      id = R.id.cnCollane;
      LinearLayoutCompat cnCollane = ViewBindings.findChildViewById(rootView, id);
      if (cnCollane == null) {
        break missingId;
      }

      id = R.id.cnNoIssues;
      RelativeLayout cnNoIssues = ViewBindings.findChildViewById(rootView, id);
      if (cnNoIssues == null) {
        break missingId;
      }

      id = R.id.cnPersonaggi;
      LinearLayoutCompat cnPersonaggi = ViewBindings.findChildViewById(rootView, id);
      if (cnPersonaggi == null) {
        break missingId;
      }

      id = R.id.cnScroll;
      NestedScrollView cnScroll = ViewBindings.findChildViewById(rootView, id);
      if (cnScroll == null) {
        break missingId;
      }

      id = R.id.rvCollane;
      RecyclerView rvCollane = ViewBindings.findChildViewById(rootView, id);
      if (rvCollane == null) {
        break missingId;
      }

      id = R.id.rvCollaneCover;
      RecyclerView rvCollaneCover = ViewBindings.findChildViewById(rootView, id);
      if (rvCollaneCover == null) {
        break missingId;
      }

      id = R.id.rvPersonaggi;
      RecyclerView rvPersonaggi = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonaggi == null) {
        break missingId;
      }

      id = R.id.rvSearchFilters;
      RecyclerView rvSearchFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchFilters == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      RelativeLayout searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.txtSearch;
      SearchView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.txtTitleCollane;
      TextView txtTitleCollane = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCollane == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type throws
      // ClassCastException here, after all children were found.
      return new FragmentRicercaBinding((FrameLayout) rootView, beerSearchCardView, cnCollane,
          cnNoIssues, cnPersonaggi, cnScroll, rvCollane, rvCollaneCover, rvPersonaggi,
          rvSearchFilters, searchProgress, txtSearch, txtTitleCollane);
    }
    // getResourceName turns the failing id into a name of the form package:type/entry, so the
    // message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child therefore fails at bind time, not later when the field
    // is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
