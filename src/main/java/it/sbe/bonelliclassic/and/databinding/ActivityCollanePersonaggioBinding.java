/*
 * View binding for activity_collane_personaggio. inflate builds the view tree, and bind looks up
 * eight child views: an app bar, three image buttons, two RecyclerViews, a RelativeLayout and a
 * TextView. It returns a binding holding them beside the CoordinatorLayout root. If any lookup
 * returns null, bind stops at that view and throws NullPointerException naming its resource id.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import it.sbe.bonelliclassic.and.R;

public final class ActivityCollanePersonaggioBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCalendario;

  @NonNull
  public final ImageView btnSort;

  @NonNull
  public final RecyclerView rvCollane;

  @NonNull
  public final RecyclerView rvPersonaggiChip;

  @NonNull
  public final RelativeLayout searchProgress;

  @NonNull
  public final TextView txtNomeCollana;

  /**
   * The constructor is private, so every instance comes from bind with all eight views already
   * found non-null.
   */
  private ActivityCollanePersonaggioBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView btnBack, @NonNull ImageView btnCalendario,
      @NonNull ImageView btnSort, @NonNull RecyclerView rvCollane,
      @NonNull RecyclerView rvPersonaggiChip, @NonNull RelativeLayout searchProgress,
      @NonNull TextView txtNomeCollana) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnCalendario = btnCalendario;
    this.btnSort = btnSort;
    this.rvCollane = rvCollane;
    this.rvPersonaggiChip = rvPersonaggiChip;
    this.searchProgress = searchProgress;
    this.txtNomeCollana = txtNomeCollana;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollanePersonaggioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is built without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollanePersonaggioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so bind receives the layout root, not the parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_collane_personaggio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollanePersonaggioBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup break out with id still set to the failing id.
    // Lookups run from appBar to txtNomeCollana. For example, if btnSort and txtNomeCollana are
    // both absent, the loop breaks at btnSort, and the message names only btnSort.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCalendario;
      ImageView btnCalendario = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendario == null) {
        break missingId;
      }

      id = R.id.btnSort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.rvCollane;
      RecyclerView rvCollane = ViewBindings.findChildViewById(rootView, id);
      if (rvCollane == null) {
        break missingId;
      }

      id = R.id.rvPersonaggiChip;
      RecyclerView rvPersonaggiChip = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonaggiChip == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      RelativeLayout searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.txtNomeCollana;
      TextView txtNomeCollana = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeCollana == null) {
        break missingId;
      }

      // The cast requires the bound view to be a CoordinatorLayout; another root type throws
      // ClassCastException.
      return new ActivityCollanePersonaggioBinding((CoordinatorLayout) rootView, appBar, btnBack,
          btnCalendario, btnSort, rvCollane, rvPersonaggiChip, searchProgress, txtNomeCollana);
    }
    // getResourceName converts the numeric id held in id into its package:type/name text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
