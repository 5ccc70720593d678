/*
 * Holds typed references to the registration layout's back button, cancel text, title and view
 * pager. The inflate overloads inflate the layout detached, optionally add it to a parent, and
 * hand the root to bind. bind looks up the four children by id and returns a binding only if every
 * one is found; otherwise it throws, naming the missing view.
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
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Binding for R.layout.activity_registrati. The step fragments drive vpRegistrati through it.
 */
public final class ActivityRegistratiBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView txtAnnulla;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ViewPager vpRegistrati;

  private ActivityRegistratiBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView btnBack, @NonNull TextView txtAnnulla, @NonNull TextView txtTitle,
      @NonNull ViewPager vpRegistrati) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.txtAnnulla = txtAnnulla;
    this.txtTitle = txtTitle;
    this.vpRegistrati = vpRegistrati;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistratiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistratiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent; parent only supplies layout parameters. The explicit
    // addView below then attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_registrati, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistratiBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: back button, cancel text, title, pager. The first one that
    // returns null leaves the block with id set to that view's id. For example, a layout without
    // txtAnnulla stops there, and the message names txtAnnulla, not the title or pager.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.txtAnnulla;
      TextView txtAnnulla = ViewBindings.findChildViewById(rootView, id);
      if (txtAnnulla == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.vpRegistrati;
      ViewPager vpRegistrati = ViewBindings.findChildViewById(rootView, id);
      if (vpRegistrati == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast needs the bound root to be a
      // LinearLayoutCompat.
      return new ActivityRegistratiBinding((LinearLayoutCompat) rootView, btnBack, txtAnnulla,
          txtTitle, vpRegistrati);
    }
    // The numeric id is turned into its resource name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
