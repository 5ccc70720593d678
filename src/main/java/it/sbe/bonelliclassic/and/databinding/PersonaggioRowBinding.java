/*
 * Binds the personaggio_row layout: a LinearLayoutCompat root holding a ShapeableImageView and two
 * text views. inflate creates the layout, optionally attaches it to the given parent, and hands it
 * to bind. bind resolves the three children in order and throws an exception naming the first one
 * it cannot find. The root is exposed both through getRoot and as cnPersonaggio, which are the
 * same object.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import it.sbe.bonelliclassic.and.R;

public final class PersonaggioRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat cnPersonaggio;

  @NonNull
  public final ShapeableImageView imgPersonaggio;

  @NonNull
  public final TextView txtNCollane;

  @NonNull
  public final TextView txtNomePersonaggio;

  private PersonaggioRowBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat cnPersonaggio, @NonNull ShapeableImageView imgPersonaggio,
      @NonNull TextView txtNCollane, @NonNull TextView txtNomePersonaggio) {
    this.rootView = rootView;
    this.cnPersonaggio = cnPersonaggio;
    this.imgPersonaggio = imgPersonaggio;
    this.txtNCollane = txtNCollane;
    this.txtNomePersonaggio = txtNomePersonaggio;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonaggioRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonaggioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the explicit addView below is the only place the row
    // gets attached.
    View root = inflater.inflate(R.layout.personaggio_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonaggioRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and leaving id on the view
    // that was not found.
    missingId: {
      // cnPersonaggio is not searched for: it is the root itself, cast before any lookup. A root
      // of another type therefore fails with ClassCastException before any missing child can be
      // reported.
      LinearLayoutCompat cnPersonaggio = (LinearLayoutCompat) rootView;

      id = R.id.imgPersonaggio;
      ShapeableImageView imgPersonaggio = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonaggio == null) {
        break missingId;
      }

      id = R.id.txtNCollane;
      TextView txtNCollane = ViewBindings.findChildViewById(rootView, id);
      if (txtNCollane == null) {
        break missingId;
      }

      id = R.id.txtNomePersonaggio;
      TextView txtNomePersonaggio = ViewBindings.findChildViewById(rootView, id);
      if (txtNomePersonaggio == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so rootView and cnPersonaggio hold the
      // same object.
      return new PersonaggioRowBinding((LinearLayoutCompat) rootView, cnPersonaggio, imgPersonaggio,
          txtNCollane, txtNomePersonaggio);
    }
    // Reached only through a break; id holds the first missing view, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
