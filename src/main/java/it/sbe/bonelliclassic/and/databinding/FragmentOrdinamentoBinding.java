/*
 * Wraps the views of the fragment_ordinamento layout in one object that has a final, typed field
 * for each of five required children: an ImageView, a RelativeLayout and three TextViews. Callers
 * either let inflate build the view tree from a LayoutInflater, or hand an already inflated tree
 * to bind. Both paths end in bind, which finds each child by id before the private constructor
 * runs. A binding therefore holds all five views or is never created, so its fields can be read
 * without null checks.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentOrdinamentoBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is a FrameLayout because bind casts the bound tree's
   * root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnChiudi;

  @NonNull
  public final RelativeLayout closeContainer;

  @NonNull
  public final TextView txtMenoRecente;

  @NonNull
  public final TextView txtRecente;

  @NonNull
  public final TextView txtTitle;

  private FragmentOrdinamentoBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnChiudi,
      @NonNull RelativeLayout closeContainer, @NonNull TextView txtMenoRecente,
      @NonNull TextView txtRecente, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnChiudi = btnChiudi;
    this.closeContainer = closeContainer;
    this.txtMenoRecente = txtMenoRecente;
    this.txtRecente = txtRecente;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdinamentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdinamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout's own root; parent
    // only lets the inflater build layout parameters for it.
    View root = inflater.inflate(R.layout.fragment_ordinamento, parent, false);
    if (attachToParent) {
      // Attaching is a separate step so the binding still wraps the layout root; parent must be
      // non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdinamentoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in a fixed order and stop at the first gap, so only one missing view is
    // reported. For example, if txtRecente and txtTitle are both absent, id still holds
    // R.id.txtRecente at the break.
    missingId: {
      id = R.id.btnChiudi;
      ImageView btnChiudi = ViewBindings.findChildViewById(rootView, id);
      if (btnChiudi == null) {
        break missingId;
      }

      id = R.id.close_container;
      RelativeLayout closeContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.txtMenoRecente;
      TextView txtMenoRecente = ViewBindings.findChildViewById(rootView, id);
      if (txtMenoRecente == null) {
        break missingId;
      }

      id = R.id.txtRecente;
      TextView txtRecente = ViewBindings.findChildViewById(rootView, id);
      if (txtRecente == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // If the root of the given tree is not a FrameLayout, this cast throws ClassCastException.
      return new FragmentOrdinamentoBinding((FrameLayout) rootView, btnChiudi, closeContainer,
          txtMenoRecente, txtRecente, txtTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
