/*
 * Binds the fragment_filtra layout, whose root is a FrameLayout, to six typed fields. inflate
 * builds the tree and delegates to bind. bind resolves the children one after another and
 * constructs the holder only once every one is found. Two layout ids are snake_case, btn_reset and
 * close_container, but they are exposed as btnReset and closeContainer.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentFiltraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnCalendario;

  @NonNull
  public final ImageView btnChiudi;

  @NonNull
  public final AppCompatButton btnFiltra;

  /**
   * Filled from the view with id btn_reset and typed as TextView, so only TextView members are
   * available without a further cast.
   */
  @NonNull
  public final TextView btnReset;

  /**
   * Filled from the view with id close_container.
   */
  @NonNull
  public final RelativeLayout closeContainer;

  @NonNull
  public final RecyclerView rvPersonaggiChip;

  private FragmentFiltraBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnCalendario,
      @NonNull ImageView btnChiudi, @NonNull AppCompatButton btnFiltra, @NonNull TextView btnReset,
      @NonNull RelativeLayout closeContainer, @NonNull RecyclerView rvPersonaggiChip) {
    this.rootView = rootView;
    this.btnCalendario = btnCalendario;
    this.btnChiudi = btnChiudi;
    this.btnFiltra = btnFiltra;
    this.btnReset = btnReset;
    this.closeContainer = closeContainer;
    this.rvPersonaggiChip = rvPersonaggiChip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The addView below attaches the root and requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filtra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break carries the exact id that was not found to
    // the code after the block.
    missingId: {
      id = R.id.btnCalendario;
      ImageView btnCalendario = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendario == null) {
        break missingId;
      }

      id = R.id.btnChiudi;
      ImageView btnChiudi = ViewBindings.findChildViewById(rootView, id);
      if (btnChiudi == null) {
        break missingId;
      }

      id = R.id.btnFiltra;
      AppCompatButton btnFiltra = ViewBindings.findChildViewById(rootView, id);
      if (btnFiltra == null) {
        break missingId;
      }

      // The layout id here is btn_reset, not btnReset. If the id in the layout changes without
      // this line changing, the lookup returns null and bind throws.
      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.close_container;
      RelativeLayout closeContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.rvPersonaggiChip;
      RecyclerView rvPersonaggiChip = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonaggiChip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentFiltraBinding((FrameLayout) rootView, btnCalendario, btnChiudi, btnFiltra,
          btnReset, closeContainer, rvPersonaggiChip);
    }
    // For example, if rvPersonaggiChip is the only missing view, the message ends in
    // id/rvPersonaggiChip. Any view earlier in the order that is also missing would be named
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
