/*
 * View binding for the acquisto_button_row layout. inflate builds the view tree and passes its
 * root to bind. bind looks up both buttons by id and returns a binding that holds them next to the
 * FrameLayout root. If either button is absent, bind throws a NullPointerException naming that
 * id's resource name.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class AcquistoButtonRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAcquista;

  @NonNull
  public final AppCompatButton btnAcquistaSelected;

  private AcquistoButtonRowBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAcquista, @NonNull AppCompatButton btnAcquistaSelected) {
    this.rootView = rootView;
    this.btnAcquista = btnAcquista;
    this.btnAcquistaSelected = btnAcquistaSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcquistoButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcquistoButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand means bind always receives
    // the layout root itself. With attachToParent true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.acquisto_button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcquistoButtonRowBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the id that
    // failed, so one throw below serves every lookup. Lookups run in field order, so if both
    // buttons are absent the message names btnAcquista.
    missingId: {
      id = R.id.btnAcquista;
      AppCompatButton btnAcquista = ViewBindings.findChildViewById(rootView, id);
      if (btnAcquista == null) {
        break missingId;
      }

      id = R.id.btnAcquistaSelected;
      AppCompatButton btnAcquistaSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnAcquistaSelected == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new AcquistoButtonRowBinding((FrameLayout) rootView, btnAcquista, btnAcquistaSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
