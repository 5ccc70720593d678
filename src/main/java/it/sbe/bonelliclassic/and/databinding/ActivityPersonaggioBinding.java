/*
 * Ties the seven views of the character layout to typed fields. inflate builds the tree and passes
 * it to bind, which finds each view by id below the root, in the order of the fields. All seven
 * views are required, so binding returns a complete object or throws a NullPointerException naming
 * the first missing id. getRoot returns the LinearLayoutCompat root.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Binding for R.layout.activity_personaggio.
 */
public final class ActivityPersonaggioBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final RecyclerView rvCollane;

  @NonNull
  public final RecyclerView rvPersonaggiChip;

  @NonNull
  public final TextView txtDescrizionePersonaggio;

  @NonNull
  public final TextView txtNomePersonaggio;

  @NonNull
  public final TextView txtPersonaggioSottotitolo;

  private ActivityPersonaggioBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView btnBack, @NonNull ImageView imgHeader, @NonNull RecyclerView rvCollane,
      @NonNull RecyclerView rvPersonaggiChip, @NonNull TextView txtDescrizionePersonaggio,
      @NonNull TextView txtNomePersonaggio, @NonNull TextView txtPersonaggioSottotitolo) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.imgHeader = imgHeader;
    this.rvCollane = rvCollane;
    this.rvPersonaggiChip = rvPersonaggiChip;
    this.txtDescrizionePersonaggio = txtDescrizionePersonaggio;
    this.txtNomePersonaggio = txtNomePersonaggio;
    this.txtPersonaggioSottotitolo = txtPersonaggioSottotitolo;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonaggioBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonaggioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only gives layout params; the view is added by hand
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_personaggio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonaggioBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break from any null check leaves id naming
    // the view that was missing.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.imgHeader;
      ImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.rvCollane;
      RecyclerView rvCollane = ViewBindings.findChildViewById(rootView, id);
      if (rvCollane == null) {
        break missingId;
      }

      // If both recycler views are missing, rvCollane is the one reported, since the lookups stop
      // at the first missing view.
      id = R.id.rvPersonaggiChip;
      RecyclerView rvPersonaggiChip = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonaggiChip == null) {
        break missingId;
      }

      id = R.id.txtDescrizionePersonaggio;
      TextView txtDescrizionePersonaggio = ViewBindings.findChildViewById(rootView, id);
      if (txtDescrizionePersonaggio == null) {
        break missingId;
      }

      id = R.id.txtNomePersonaggio;
      TextView txtNomePersonaggio = ViewBindings.findChildViewById(rootView, id);
      if (txtNomePersonaggio == null) {
        break missingId;
      }

      // This is the last required view; getting past its check means all seven were found.
      id = R.id.txtPersonaggioSottotitolo;
      TextView txtPersonaggioSottotitolo = ViewBindings.findChildViewById(rootView, id);
      if (txtPersonaggioSottotitolo == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat, so a tree whose root has another
      // type throws ClassCastException here.
      return new ActivityPersonaggioBinding((LinearLayoutCompat) rootView, btnBack, imgHeader,
          rvCollane, rvPersonaggiChip, txtDescrizionePersonaggio, txtNomePersonaggio,
          txtPersonaggioSottotitolo);
    }
    // Builds the error text from id; for a missing txtNomePersonaggio the message ends with the
    // package-qualified resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
