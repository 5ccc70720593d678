/*
 * Collects the views of the fragment_paywall layout into one object, with a field for each
 * required child: an AppCompatButton, two ImageViews, a nested ConstraintLayout and a
 * RecyclerView. Both inflate overloads build the tree and pass it to bind. bind resolves every
 * child by id before the private constructor runs, so a returned binding never has a null field. A
 * layout that lacks any of these ids cannot be bound at all; bind throws instead of returning a
 * partial object.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentPaywallBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is typed as ConstraintLayout because bind casts the
   * root of the tree to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAbbonati;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout llHeader;

  @NonNull
  public final RecyclerView rvBtnAcquisto;

  private FragmentPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAbbonati, @NonNull ImageView btnClose,
      @NonNull ImageView headerImage, @NonNull ConstraintLayout llHeader,
      @NonNull RecyclerView rvBtnAcquisto) {
    this.rootView = rootView;
    this.btnAbbonati = btnAbbonati;
    this.btnClose = btnClose;
    this.headerImage = headerImage;
    this.llHeader = llHeader;
    this.rvBtnAcquisto = rvBtnAcquisto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's layout parameters are not derived from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so the root View it returns is the layout
    // itself and never the parent.
    View root = inflater.inflate(R.layout.fragment_paywall, parent, false);
    if (attachToParent) {
      // Adding the root by hand keeps the binding tied to the layout root; a null parent with
      // attachToParent true cannot be added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup stops the search. For example, a missing btnClose means headerImage,
    // llHeader and rvBtnAcquisto are never looked up, and id names btnClose.
    missingId: {
      id = R.id.btnAbbonati;
      AppCompatButton btnAbbonati = ViewBindings.findChildViewById(rootView, id);
      if (btnAbbonati == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.llHeader;
      ConstraintLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rvBtnAcquisto;
      RecyclerView rvBtnAcquisto = ViewBindings.findChildViewById(rootView, id);
      if (rvBtnAcquisto == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree is not a ConstraintLayout.
      return new FragmentPaywallBinding((ConstraintLayout) rootView, btnAbbonati, btnClose,
          headerImage, llHeader, rvBtnAcquisto);
    }
    // Only reached after a break, with id holding the first view that was not found; the resource
    // name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
