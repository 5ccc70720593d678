/*
 * View binding for activity_abbonamento. inflate builds the view tree, then bind looks up two
 * buttons, a FrameLayout, a TextView and the included navigation view, which it wraps through
 * NavigationBarBinding.bind. The results are stored as final fields beside the LinearLayoutCompat
 * root. bind throws NullPointerException naming the first required id it cannot find.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class ActivityAbbonamentoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnModificaAbbonamento;

  @NonNull
  public final AppCompatButton btnRipristinaAcquisti;

  @NonNull
  public final FrameLayout cnStatoAbbonamento;

  /**
   * This field holds the nested binding for the included navigation bar rather than the raw view,
   * so the bar's children are reached through it.
   */
  @NonNull
  public final NavigationBarBinding navigation;

  @NonNull
  public final TextView txtStatoAbbonamento;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has returned
   * non-null.
   */
  private ActivityAbbonamentoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnModificaAbbonamento,
      @NonNull AppCompatButton btnRipristinaAcquisti, @NonNull FrameLayout cnStatoAbbonamento,
      @NonNull NavigationBarBinding navigation, @NonNull TextView txtStatoAbbonamento) {
    this.rootView = rootView;
    this.btnModificaAbbonamento = btnModificaAbbonamento;
    this.btnRipristinaAcquisti = btnRipristinaAcquisti;
    this.cnStatoAbbonamento = cnStatoAbbonamento;
    this.navigation = navigation;
    this.txtStatoAbbonamento = txtStatoAbbonamento;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbbonamentoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbbonamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching by hand afterwards keeps the returned
    // view equal to the layout root, which bind then casts.
    View root = inflater.inflate(R.layout.activity_abbonamento, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbbonamentoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it holds the id that failed, and the single
    // throw below reports it.
    missingId: {
      id = R.id.btnModificaAbbonamento;
      AppCompatButton btnModificaAbbonamento = ViewBindings.findChildViewById(rootView, id);
      if (btnModificaAbbonamento == null) {
        break missingId;
      }

      id = R.id.btnRipristinaAcquisti;
      AppCompatButton btnRipristinaAcquisti = ViewBindings.findChildViewById(rootView, id);
      if (btnRipristinaAcquisti == null) {
        break missingId;
      }

      id = R.id.cnStatoAbbonamento;
      FrameLayout cnStatoAbbonamento = ViewBindings.findChildViewById(rootView, id);
      if (cnStatoAbbonamento == null) {
        break missingId;
      }

      id = R.id.navigation;
      View navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found. Any exception from
      // NavigationBarBinding.bind leaves this method before txtStatoAbbonamento is looked up.
      NavigationBarBinding binding_navigation = NavigationBarBinding.bind(navigation);

      id = R.id.txtStatoAbbonamento;
      TextView txtStatoAbbonamento = ViewBindings.findChildViewById(rootView, id);
      if (txtStatoAbbonamento == null) {
        break missingId;
      }

      return new ActivityAbbonamentoBinding((LinearLayoutCompat) rootView, btnModificaAbbonamento,
          btnRipristinaAcquisti, cnStatoAbbonamento, binding_navigation, txtStatoAbbonamento);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
