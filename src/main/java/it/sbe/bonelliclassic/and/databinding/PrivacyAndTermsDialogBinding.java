/*
 * Binds the privacy_and_terms_dialog layout, giving typed access to its confirm and refuse
 * buttons, the privacy and terms checkboxes, a nested ConstraintLayout, the consent container and
 * four text views. inflate builds the layout, optionally adds it to a parent, and passes it to
 * bind. bind resolves the ten children one by one in a fixed order and builds the holder only when
 * all are present. The first child that cannot be found ends binding with a NullPointerException
 * carrying its resource name, so a layout that lacks one of these ids fails at bind time rather
 * than later.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class PrivacyAndTermsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatButton btnRefuse;

  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final CheckBox cbTerms;

  /**
   * clPrivacy is looked up by id like the other children. rootView, by contrast, is the cast
   * argument itself, so the two ConstraintLayout fields are obtained differently.
   */
  @NonNull
  public final ConstraintLayout clPrivacy;

  @NonNull
  public final LinearLayoutCompat containerConsensi;

  @NonNull
  public final TextView firstConsent;

  @NonNull
  public final TextView secondConsent;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacy2;

  private PrivacyAndTermsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatButton btnRefuse,
      @NonNull CheckBox cbPrivacy, @NonNull CheckBox cbTerms, @NonNull ConstraintLayout clPrivacy,
      @NonNull LinearLayoutCompat containerConsensi, @NonNull TextView firstConsent,
      @NonNull TextView secondConsent, @NonNull TextView tvPrivacy, @NonNull TextView tvPrivacy2) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnRefuse = btnRefuse;
    this.cbPrivacy = cbPrivacy;
    this.cbTerms = cbTerms;
    this.clPrivacy = clPrivacy;
    this.containerConsensi = containerConsensi;
    this.firstConsent = firstConsent;
    this.secondConsent = secondConsent;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacy2 = tvPrivacy2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyAndTermsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the dialog content is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyAndTermsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attachment, when requested, is the explicit addView
    // that follows.
    View root = inflater.inflate(R.layout.privacy_and_terms_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyAndTermsDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of this block past the return, so the error path below runs with
    // id set to the view that was missing. Only the first missing id in this order is ever
    // reported.
    missingId: {
      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnRefuse;
      AppCompatButton btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.cbPrivacy;
      CheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacy == null) {
        break missingId;
      }

      id = R.id.cbTerms;
      CheckBox cbTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.clPrivacy;
      ConstraintLayout clPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacy == null) {
        break missingId;
      }

      id = R.id.containerConsensi;
      LinearLayoutCompat containerConsensi = ViewBindings.findChildViewById(rootView, id);
      if (containerConsensi == null) {
        break missingId;
      }

      id = R.id.firstConsent;
      TextView firstConsent = ViewBindings.findChildViewById(rootView, id);
      if (firstConsent == null) {
        break missingId;
      }

      id = R.id.secondConsent;
      TextView secondConsent = ViewBindings.findChildViewById(rootView, id);
      if (secondConsent == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvPrivacy2;
      TextView tvPrivacy2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy2 == null) {
        break missingId;
      }

      // This point is reached only once all ten lookups have succeeded. The root must be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new PrivacyAndTermsDialogBinding((ConstraintLayout) rootView, btnConfirm, btnRefuse,
          cbPrivacy, cbTerms, clPrivacy, containerConsensi, firstConsent, secondConsent, tvPrivacy,
          tvPrivacy2);
    }
    // For example, if cbTerms is absent but both buttons and cbPrivacy were found, id still holds
    // R.id.cbTerms here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
