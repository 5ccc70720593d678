/*
 * Holds typed references to the views of the fragment_accedi layout, so callers use fields instead
 * of findViewById and casts. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up nine required children by id and passes them, with the ConstraintLayout
 * root, to the private constructor. Callers may also call bind directly on a tree inflated
 * elsewhere. All fields are final and no other state is kept, so a binding stays tied to the one
 * tree it was built from.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentAccediBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat accediContainer;

  @NonNull
  public final AppCompatButton btnAccedi;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView lblAccediCon;

  @NonNull
  public final ConstraintLayout llHeader;

  @NonNull
  public final LinearLayoutCompat llMiddle;

  @NonNull
  public final TextView txtAbbonati;

  @NonNull
  public final TextView txtForgetPassword;

  private FragmentAccediBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat accediContainer, @NonNull AppCompatButton btnAccedi,
      @NonNull ImageView btnClose, @NonNull ImageView headerImage, @NonNull TextView lblAccediCon,
      @NonNull ConstraintLayout llHeader, @NonNull LinearLayoutCompat llMiddle,
      @NonNull TextView txtAbbonati, @NonNull TextView txtForgetPassword) {
    this.rootView = rootView;
    this.accediContainer = accediContainer;
    this.btnAccedi = btnAccedi;
    this.btnClose = btnClose;
    this.headerImage = headerImage;
    this.lblAccediCon = lblAccediCon;
    this.llHeader = llHeader;
    this.llMiddle = llMiddle;
    this.txtAbbonati = txtAbbonati;
    this.txtForgetPassword = txtForgetPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccediBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccediBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. parent is used only to build the root's layout
    // params, and the addView below does any attaching. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_accedi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccediBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id still
    // names the view that was not found. If all nine views are found, the block ends at the return
    // inside it.
    missingId: {
      id = R.id.accediContainer;
      LinearLayoutCompat accediContainer = ViewBindings.findChildViewById(rootView, id);
      if (accediContainer == null) {
        break missingId;
      }

      id = R.id.btnAccedi;
      AppCompatButton btnAccedi = ViewBindings.findChildViewById(rootView, id);
      if (btnAccedi == null) {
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

      id = R.id.lblAccediCon;
      TextView lblAccediCon = ViewBindings.findChildViewById(rootView, id);
      if (lblAccediCon == null) {
        break missingId;
      }

      id = R.id.llHeader;
      ConstraintLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llMiddle;
      LinearLayoutCompat llMiddle = ViewBindings.findChildViewById(rootView, id);
      if (llMiddle == null) {
        break missingId;
      }

      id = R.id.txtAbbonati;
      TextView txtAbbonati = ViewBindings.findChildViewById(rootView, id);
      if (txtAbbonati == null) {
        break missingId;
      }

      id = R.id.txtForgetPassword;
      TextView txtForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtForgetPassword == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAccediBinding((ConstraintLayout) rootView, accediContainer, btnAccedi,
          btnClose, headerImage, lblAccediCon, llHeader, llMiddle, txtAbbonati, txtForgetPassword);
    }
    // Reached only through a break, so id is the first id in lookup order that had no matching
    // view. For example, if btnClose is absent, the message ends in id/btnClose even when later
    // views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
