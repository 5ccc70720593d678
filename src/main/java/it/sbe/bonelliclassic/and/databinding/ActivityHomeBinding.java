/*
 * Ties the views of the home layout to typed fields. inflate builds the view tree and hands it to
 * bind, which looks up each view by id below the root and passes them all to the private
 * constructor. A missing required view stops binding with a NullPointerException that names its
 * id, while three optional views are looked up without a check. getRoot returns the FrameLayout
 * the lookups started from.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Binding for R.layout.activity_home. btnSort, cntNoConnection and txtError are missing from the
 * landscape variant, so those fields may be null.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final ImageView btnMenu;

  @Nullable
  public final ImageView btnSort;

  @Nullable
  public final LinearLayout cntNoConnection;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ProgressBar mainProgress;

  @NonNull
  public final RecyclerView menuItems;

  @NonNull
  public final RecyclerView menuSocial;

  @Nullable
  public final TextView txtError;

  @NonNull
  public final TextView txtVersione;

  /**
   * Only bind calls this, after every required view has been found.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnFilter,
      @NonNull ImageView btnMenu, @Nullable ImageView btnSort,
      @Nullable LinearLayout cntNoConnection, @NonNull DrawerLayout drawerLayout,
      @NonNull ProgressBar mainProgress, @NonNull RecyclerView menuItems,
      @NonNull RecyclerView menuSocial, @Nullable TextView txtError,
      @NonNull TextView txtVersione) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.btnMenu = btnMenu;
    this.btnSort = btnSort;
    this.cntNoConnection = cntNoConnection;
    this.drawerLayout = drawerLayout;
    this.mainProgress = mainProgress;
    this.menuItems = menuItems;
    this.menuSocial = menuSocial;
    this.txtError = txtError;
    this.txtVersione = txtVersione;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params, and the view is added by
    // hand only when asked. Asking to attach with a null parent ends in a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same lookups as any other tree passed to bind.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its resource id in id before the check, so a break out of this
    // block leaves id naming the missing view for the message below.
    missingId: {
      id = R.id.btnFilter;
      ImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      // Lookups run in field order, so when several required views are missing only the first one
      // is reported, for example btnFilter before btnMenu.
      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      // Optional: absent in some layout variants, so a missing view leaves the field null.
      ImageView btnSort = ViewBindings.findChildViewById(rootView, R.id.btnSort);

      // Optional: absent in some layout variants, so a missing view leaves the field null.
      LinearLayout cntNoConnection = ViewBindings.findChildViewById(rootView, R.id.cntNoConnection);

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.mainProgress;
      ProgressBar mainProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainProgress == null) {
        break missingId;
      }

      id = R.id.menuItems;
      RecyclerView menuItems = ViewBindings.findChildViewById(rootView, id);
      if (menuItems == null) {
        break missingId;
      }

      id = R.id.menuSocial;
      RecyclerView menuSocial = ViewBindings.findChildViewById(rootView, id);
      if (menuSocial == null) {
        break missingId;
      }

      // Optional: absent in some layout variants, so a missing view leaves the field null.
      TextView txtError = ViewBindings.findChildViewById(rootView, R.id.txtError);

      id = R.id.txtVersione;
      TextView txtVersione = ViewBindings.findChildViewById(rootView, id);
      if (txtVersione == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a tree whose root has another type fails with
      // ClassCastException once every required child has been found.
      return new ActivityHomeBinding((FrameLayout) rootView, btnFilter, btnMenu, btnSort,
          cntNoConnection, drawerLayout, mainProgress, menuItems, menuSocial, txtError,
          txtVersione);
    }
    // getResourceName gives the full name, such as package:id/btnMenu for a missing btnMenu, and
    // throws if the resources do not know id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
