/*
 * Binds the no_connection_view layout, exposing its title, description and image views plus the
 * root ConstraintLayout under two names. inflate creates the layout, adds it to the given parent
 * when asked, and then delegates to bind. bind looks up the three children in order and stops at
 * the first one that is absent, throwing an exception that names it. The fields are final and set
 * once, so a binding always refers to the views it was created with.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class NoConnectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noConnectionDescription;

  @NonNull
  public final ImageView noConnectionIv;

  @NonNull
  public final TextView noConnectionTitle;

  @NonNull
  public final ConstraintLayout noConnectionViewLayout;

  private NoConnectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noConnectionDescription, @NonNull ImageView noConnectionIv,
      @NonNull TextView noConnectionTitle, @NonNull ConstraintLayout noConnectionViewLayout) {
    this.rootView = rootView;
    this.noConnectionDescription = noConnectionDescription;
    this.noConnectionIv = noConnectionIv;
    this.noConnectionTitle = noConnectionTitle;
    this.noConnectionViewLayout = noConnectionViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoConnectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; attaching is a separate step, so the inflater never
    // adds the view itself.
    View root = inflater.inflate(R.layout.no_connection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoConnectionViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the missing view
    // for the error below. Because lookups run in order, a missing description is reported before
    // a missing image or title.
    missingId: {
      id = R.id.no_connection_description;
      TextView noConnectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionDescription == null) {
        break missingId;
      }

      id = R.id.no_connection_iv;
      ImageView noConnectionIv = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionIv == null) {
        break missingId;
      }

      id = R.id.no_connection_title;
      TextView noConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionTitle == null) {
        break missingId;
      }

      // This field is not looked up: it is rootView itself, cast. noConnectionViewLayout and
      // getRoot() therefore return the same object, and a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout noConnectionViewLayout = (ConstraintLayout) rootView;

      return new NoConnectionViewBinding((ConstraintLayout) rootView, noConnectionDescription,
          noConnectionIv, noConnectionTitle, noConnectionViewLayout);
    }
    // id names the first view not found, and getResourceName gives its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
