/*
 * Binds the activity_edicola_premium layout, a CoordinatorLayout holding an AppBarLayout, a
 * Toolbar, two RecyclerViews and an included navigation bar. Both inflate overloads create the
 * hierarchy and call bind. bind resolves each view by id, wraps the included bar in its own
 * NavigationBarBinding, and throws a NullPointerException naming the first id it cannot find.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import it.sbe.bonelliclassic.and.R;

public final class ActivityEdicolaPremiumBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nested binding built from the view with id navigation, so the bar's children are reached
   * through it rather than through this class.
   */
  @NonNull
  public final NavigationBarBinding navigation;

  @NonNull
  public final RecyclerView rvCollane;

  @NonNull
  public final RecyclerView rvPersonaggi;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEdicolaPremiumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull NavigationBarBinding navigation,
      @NonNull RecyclerView rvCollane, @NonNull RecyclerView rvPersonaggi,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.navigation = navigation;
    this.rvCollane = rvCollane;
    this.rvPersonaggi = rvPersonaggi;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEdicolaPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEdicolaPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; attaching, when requested,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edicola_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEdicolaPremiumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.navigation;
      // Fetched as a plain View and null-checked before NavigationBarBinding.bind receives it.
      View navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }
      NavigationBarBinding binding_navigation = NavigationBarBinding.bind(navigation);

      id = R.id.rvCollane;
      RecyclerView rvCollane = ViewBindings.findChildViewById(rootView, id);
      if (rvCollane == null) {
        break missingId;
      }

      id = R.id.rvPersonaggi;
      RecyclerView rvPersonaggi = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonaggi == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityEdicolaPremiumBinding((CoordinatorLayout) rootView, appBar,
          binding_navigation, rvCollane, rvPersonaggi, toolbar);
    }
    // Only reached through a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
