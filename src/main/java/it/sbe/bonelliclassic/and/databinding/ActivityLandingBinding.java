/*
 * Ties the three views of the landing layout to typed fields. inflate builds the tree and hands it
 * to bind, which finds each view by id below the root. Every view is required, so binding either
 * returns a complete binding or throws naming the first missing id.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Binding for R.layout.activity_landing.
 */
public final class ActivityLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnRegistrati;

  @NonNull
  public final TextView txtAccedi;

  @NonNull
  public final TextView txtSkip;

  private ActivityLandingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnRegistrati, @NonNull TextView txtAccedi,
      @NonNull TextView txtSkip) {
    this.rootView = rootView;
    this.btnRegistrati = btnRegistrati;
    this.txtAccedi = txtAccedi;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false, so parent only supplies layout params; it is added
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the id of the missing view.
      id = R.id.btnRegistrati;
      AppCompatButton btnRegistrati = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrati == null) {
        break missingId;
      }

      id = R.id.txtAccedi;
      TextView txtAccedi = ViewBindings.findChildViewById(rootView, id);
      if (txtAccedi == null) {
        break missingId;
      }

      id = R.id.txtSkip;
      TextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayoutCompat, or the
      // cast throws.
      return new ActivityLandingBinding((LinearLayoutCompat) rootView, btnRegistrati, txtAccedi,
          txtSkip);
    }
    // id still holds the failed lookup, for example the name of txtAccedi when btnRegistrati was
    // found and txtAccedi was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
