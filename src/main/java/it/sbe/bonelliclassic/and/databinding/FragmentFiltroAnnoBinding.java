/*
 * Binds the fragment_filtro_anno layout: a FrameLayout root holding a title, a NumberPicker, and
 * close and save controls. inflate delegates to bind. bind looks up five children in turn, stops
 * at the first one missing, and otherwise stores them all with the root in final fields. The
 * NumberPicker is stored as found; this class sets no range or value on it.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentFiltroAnnoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnChiudi;

  @NonNull
  public final AppCompatButton btnSalvaFiltro;

  /**
   * Filled from the view with id close_container. The same id is used in the fragment_filtra
   * binding, but each lookup searches only its own tree.
   */
  @NonNull
  public final RelativeLayout closeContainer;

  @NonNull
  public final NumberPicker npAnno;

  @NonNull
  public final TextView txtTitle;

  private FragmentFiltroAnnoBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnChiudi,
      @NonNull AppCompatButton btnSalvaFiltro, @NonNull RelativeLayout closeContainer,
      @NonNull NumberPicker npAnno, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnChiudi = btnChiudi;
    this.btnSalvaFiltro = btnSalvaFiltro;
    this.closeContainer = closeContainer;
    this.npAnno = npAnno;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltroAnnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltroAnnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filtro_anno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltroAnnoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is btnChiudi, btnSalvaFiltro, close_container, npAnno, txtTitle. A break at any
    // step leaves id naming that step's view.
    missingId: {
      id = R.id.btnChiudi;
      ImageView btnChiudi = ViewBindings.findChildViewById(rootView, id);
      if (btnChiudi == null) {
        break missingId;
      }

      id = R.id.btnSalvaFiltro;
      AppCompatButton btnSalvaFiltro = ViewBindings.findChildViewById(rootView, id);
      if (btnSalvaFiltro == null) {
        break missingId;
      }

      id = R.id.close_container;
      RelativeLayout closeContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.npAnno;
      NumberPicker npAnno = ViewBindings.findChildViewById(rootView, id);
      if (npAnno == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentFiltroAnnoBinding((FrameLayout) rootView, btnChiudi, btnSalvaFiltro,
          closeContainer, npAnno, txtTitle);
    }
    // For example, a layout lacking npAnno and txtTitle is reported as missing npAnno, because
    // npAnno is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
