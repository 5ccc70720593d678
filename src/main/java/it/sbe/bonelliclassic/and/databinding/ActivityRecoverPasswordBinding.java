/*
 * Holds typed references to the views of the recover-password layout, so callers need no lookups
 * by id. Both inflate overloads inflate the layout and pass its root to bind. bind finds the back
 * button, the title and the view pager by id, and builds the instance only when all three exist.
 * getRoot returns that root, for setContentView or for a parent.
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
 * Binding for R.layout.activity_recover_password. The step fragments drive vpRecover through it.
 */
public final class ActivityRecoverPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ViewPager vpRecover;

  private ActivityRecoverPasswordBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView btnBack, @NonNull TextView txtTitle, @NonNull ViewPager vpRecover) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.txtTitle = txtTitle;
    this.vpRecover = vpRecover;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with parent used only for its layout parameters.
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recover_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoverPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding the id it looked
    // for, so the single throw below can name it. For example, if txtTitle is absent, id is
    // R.id.txtTitle when the block is left and vpRecover is never searched.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.vpRecover;
      ViewPager vpRecover = ViewBindings.findChildViewById(rootView, id);
      if (vpRecover == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a LinearLayoutCompat; any other root
      // type throws ClassCastException here.
      return new ActivityRecoverPasswordBinding((LinearLayoutCompat) rootView, btnBack, txtTitle,
          vpRecover);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
