/*
 * Wraps the activity_dettaglio_albo layout in typed references to its views, so callers do not
 * have to look each view up by id. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind. Both paths end in bind, which resolves
 * every child by id and hands the results to the private constructor. Four references may be null
 * because bind never checks them. Every other lookup must succeed, or bind throws a
 * NullPointerException naming the first missing id. The CoordinatorLayout root is exposed twice,
 * through getRoot and through termsLayout.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import it.sbe.bonelliclassic.and.R;

/**
 * Every field is final and set once by the constructor, so a binding keeps the views it found at
 * bind time even if the hierarchy changes later.
 */
public final class ActivityDettaglioAlboBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; termsLayout holds this same instance, so the two always refer to
   * one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatButton btnAbbonati;

  /**
   * Null when the bound layout has no view with this id, because bind stores the lookup result
   * without checking it; callers must null-check before use.
   */
  @Nullable
  public final AppCompatButton btnAggiungi;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnCondividi;

  @NonNull
  public final AppCompatButton btnCopiaSingola;

  /**
   * May be null for the same reason as btnAggiungi.
   */
  @Nullable
  public final ImageView btnHome;

  @NonNull
  public final AppCompatButton btnLeggi;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView lblTastoLeggi;

  @NonNull
  public final LinearLayoutCompat llCopertina;

  /**
   * May be null; bind stores it unchecked, like btnAggiungi and btnHome.
   */
  @Nullable
  public final LinearLayoutCompat llDescriptionContainer;

  @NonNull
  public final LinearLayoutCompat llDisegni;

  @NonNull
  public final LinearLayoutCompat llSceneggiatura;

  @NonNull
  public final RelativeLayout progress;

  /**
   * May be null; bind stores it unchecked.
   */
  @Nullable
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView rvCollane;

  @NonNull
  public final RecyclerView rvPersonaggiChip;

  /**
   * Not a child view: bind casts the root itself into this field, so it is identical to what
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout termsLayout;

  @NonNull
  public final TextView txtCopertina;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtDisegni;

  @NonNull
  public final TextView txtIntroduzione;

  @NonNull
  public final TextView txtIssueDescription;

  @NonNull
  public final TextView txtSceneggiatura;

  @NonNull
  public final TextView txtSoloInAbbonamento;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that instances come only from bind, after every required view has been found; it
   * only stores the references it is given.
   */
  private ActivityDettaglioAlboBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatButton btnAbbonati,
      @Nullable AppCompatButton btnAggiungi, @NonNull ImageView btnBack,
      @NonNull AppCompatButton btnCondividi, @NonNull AppCompatButton btnCopiaSingola,
      @Nullable ImageView btnHome, @NonNull AppCompatButton btnLeggi, @NonNull ImageView imgCover,
      @NonNull TextView lblTastoLeggi, @NonNull LinearLayoutCompat llCopertina,
      @Nullable LinearLayoutCompat llDescriptionContainer, @NonNull LinearLayoutCompat llDisegni,
      @NonNull LinearLayoutCompat llSceneggiatura, @NonNull RelativeLayout progress,
      @Nullable RelativeLayout relativeLayout, @NonNull RecyclerView rvCollane,
      @NonNull RecyclerView rvPersonaggiChip, @NonNull CoordinatorLayout termsLayout,
      @NonNull TextView txtCopertina, @NonNull TextView txtDate, @NonNull TextView txtDescription,
      @NonNull TextView txtDisegni, @NonNull TextView txtIntroduzione,
      @NonNull TextView txtIssueDescription, @NonNull TextView txtSceneggiatura,
      @NonNull TextView txtSoloInAbbonamento, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAbbonati = btnAbbonati;
    this.btnAggiungi = btnAggiungi;
    this.btnBack = btnBack;
    this.btnCondividi = btnCondividi;
    this.btnCopiaSingola = btnCopiaSingola;
    this.btnHome = btnHome;
    this.btnLeggi = btnLeggi;
    this.imgCover = imgCover;
    this.lblTastoLeggi = lblTastoLeggi;
    this.llCopertina = llCopertina;
    this.llDescriptionContainer = llDescriptionContainer;
    this.llDisegni = llDisegni;
    this.llSceneggiatura = llSceneggiatura;
    this.progress = progress;
    this.relativeLayout = relativeLayout;
    this.rvCollane = rvCollane;
    this.rvPersonaggiChip = rvPersonaggiChip;
    this.termsLayout = termsLayout;
    this.txtCopertina = txtCopertina;
    this.txtDate = txtDate;
    this.txtDescription = txtDescription;
    this.txtDisegni = txtDisegni;
    this.txtIntroduzione = txtIntroduzione;
    this.txtIssueDescription = txtIssueDescription;
    this.txtSceneggiatura = txtSceneggiatura;
    this.txtSoloInAbbonamento = txtSoloInAbbonamento;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDettaglioAlboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDettaglioAlboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching, so inflate returns the layout's own root
    // rather than the parent, while the parent's layout params still apply; attaching happens by
    // hand below.
    View root = inflater.inflate(R.layout.activity_dettaglio_albo, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent with true fails
      // on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDettaglioAlboBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. It is reassigned before each lookup, so after a break it
    // names the view that was not found.
    int id;
    // Labeled block: any break skips the return and falls through to the error after the block, so
    // reaching the return means every required view was found.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAbbonati;
      AppCompatButton btnAbbonati = ViewBindings.findChildViewById(rootView, id);
      if (btnAbbonati == null) {
        break missingId;
      }

      // Optional in some layout variants
      id = R.id.btnAggiungi;
      AppCompatButton btnAggiungi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCondividi;
      AppCompatButton btnCondividi = ViewBindings.findChildViewById(rootView, id);
      if (btnCondividi == null) {
        break missingId;
      }

      id = R.id.btnCopiaSingola;
      AppCompatButton btnCopiaSingola = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiaSingola == null) {
        break missingId;
      }

      // As with btnAggiungi, a missing view leaves null here instead of breaking out.
      id = R.id.btnHome;
      ImageView btnHome = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnLeggi;
      AppCompatButton btnLeggi = ViewBindings.findChildViewById(rootView, id);
      if (btnLeggi == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.lblTastoLeggi;
      TextView lblTastoLeggi = ViewBindings.findChildViewById(rootView, id);
      if (lblTastoLeggi == null) {
        break missingId;
      }

      id = R.id.llCopertina;
      LinearLayoutCompat llCopertina = ViewBindings.findChildViewById(rootView, id);
      if (llCopertina == null) {
        break missingId;
      }

      // Optional: no break follows, so a null result goes straight into the binding.
      id = R.id.llDescriptionContainer;
      LinearLayoutCompat llDescriptionContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llDisegni;
      LinearLayoutCompat llDisegni = ViewBindings.findChildViewById(rootView, id);
      if (llDisegni == null) {
        break missingId;
      }

      id = R.id.llSceneggiatura;
      LinearLayoutCompat llSceneggiatura = ViewBindings.findChildViewById(rootView, id);
      if (llSceneggiatura == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Optional like the others without a break; a null result becomes the relativeLayout field.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rvCollane;
      RecyclerView rvCollane = ViewBindings.findChildViewById(rootView, id);
      if (rvCollane == null) {
        break missingId;
      }

      id = R.id.rvPersonaggiChip;
      RecyclerView rvPersonaggiChip = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonaggiChip == null) {
        break missingId;
      }

      // The root itself serves as termsLayout, so there is no lookup and id keeps the previous
      // value. A root that is not a CoordinatorLayout fails here with ClassCastException instead
      // of the missing-view error.
      CoordinatorLayout termsLayout = (CoordinatorLayout) rootView;

      id = R.id.txtCopertina;
      TextView txtCopertina = ViewBindings.findChildViewById(rootView, id);
      if (txtCopertina == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtDisegni;
      TextView txtDisegni = ViewBindings.findChildViewById(rootView, id);
      if (txtDisegni == null) {
        break missingId;
      }

      id = R.id.txtIntroduzione;
      TextView txtIntroduzione = ViewBindings.findChildViewById(rootView, id);
      if (txtIntroduzione == null) {
        break missingId;
      }

      id = R.id.txtIssueDescription;
      TextView txtIssueDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtIssueDescription == null) {
        break missingId;
      }

      id = R.id.txtSceneggiatura;
      TextView txtSceneggiatura = ViewBindings.findChildViewById(rootView, id);
      if (txtSceneggiatura == null) {
        break missingId;
      }

      id = R.id.txtSoloInAbbonamento;
      TextView txtSoloInAbbonamento = ViewBindings.findChildViewById(rootView, id);
      if (txtSoloInAbbonamento == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first failure. For example, if both btnBack and
      // txtTitle were absent, only btnBack would be reported.
      return new ActivityDettaglioAlboBinding((CoordinatorLayout) rootView, appBar, btnAbbonati,
          btnAggiungi, btnBack, btnCondividi, btnCopiaSingola, btnHome, btnLeggi, imgCover,
          lblTastoLeggi, llCopertina, llDescriptionContainer, llDisegni, llSceneggiatura, progress,
          relativeLayout, rvCollane, rvPersonaggiChip, termsLayout, txtCopertina, txtDate,
          txtDescription, txtDisegni, txtIntroduzione, txtIssueDescription, txtSceneggiatura,
          txtSoloInAbbonamento, txtTitle);
    }
    // Converts the numeric id left by the failed check into its full resource name, in the form
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
