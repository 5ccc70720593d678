/*
 * Gives typed access to the views of the activity_flipper layout. The layout has a RelativeLayout
 * root holding a FlipperPager, toolbars, header containers, progress bars, page text and a set of
 * ImageView and LinearLayout buttons. The inflate overloads create the tree and pass it to bind.
 * bind runs one fixed sequence of required lookups, then builds an instance whose final fields
 * never change. The first missing ID stops the sequence and becomes a NullPointerException naming
 * that resource. The root appears twice: as rootView for getRoot and as the public relativeFlipper
 * field.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.flipper.pager.FlipperPager;
import it.taldalor.sfogliatore.R;

/**
 * Every public field is non-null once an instance exists, since bind checks each lookup except
 * relativeFlipper, which is the root itself.
 */
public final class ActivityFlipperBinding implements ViewBinding {
  /**
   * Same object as relativeFlipper; both come from the cast of the view given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout advBanner;

  @NonNull
  public final RelativeLayout advBottomBanner;

  @NonNull
  public final ImageView advClose;

  @NonNull
  public final ImageView backToEdicola;

  @NonNull
  public final LinearLayout btnBookmark;

  @NonNull
  public final LinearLayout btnExtra;

  @NonNull
  public final ImageView btnModalitaFasce;

  @NonNull
  public final ImageView btnModalitaFasceOff;

  @NonNull
  public final ImageView btnModalitaVignetta;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final LinearLayout btnThumbnail;

  @NonNull
  public final RelativeLayout containerToolbar;

  @NonNull
  public final ImageView edizioneAColori;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final LinearLayout menuFlipper;

  @NonNull
  public final ProgressBar pageProgess;

  /**
   * Declared as FlipperPager; the lookup in bind is generic, so a view of another type under that
   * ID would fail with ClassCastException at assignment.
   */
  @NonNull
  public final FlipperPager pagerFlipper;

  @NonNull
  public final ProgressBar progressFlipper;

  @NonNull
  public final RelativeLayout relativeFlipper;

  @NonNull
  public final TextView textFlipper;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView txtPageIndex;

  /**
   * Parameters follow the field order exactly; bind must pass the views in this order, because
   * several share a type and a swap would still compile.
   */
  private ActivityFlipperBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout advBanner, @NonNull RelativeLayout advBottomBanner,
      @NonNull ImageView advClose, @NonNull ImageView backToEdicola,
      @NonNull LinearLayout btnBookmark, @NonNull LinearLayout btnExtra,
      @NonNull ImageView btnModalitaFasce, @NonNull ImageView btnModalitaFasceOff,
      @NonNull ImageView btnModalitaVignetta, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrevious, @NonNull LinearLayout btnThumbnail,
      @NonNull RelativeLayout containerToolbar, @NonNull ImageView edizioneAColori,
      @NonNull ConstraintLayout header, @NonNull LinearLayout llHeader,
      @NonNull RelativeLayout loadingView, @NonNull LinearLayout menuFlipper,
      @NonNull ProgressBar pageProgess, @NonNull FlipperPager pagerFlipper,
      @NonNull ProgressBar progressFlipper, @NonNull RelativeLayout relativeFlipper,
      @NonNull TextView textFlipper, @NonNull LinearLayout toolbar, @NonNull TextView txtPageIndex) {
    this.rootView = rootView;
    this.advBanner = advBanner;
    this.advBottomBanner = advBottomBanner;
    this.advClose = advClose;
    this.backToEdicola = backToEdicola;
    this.btnBookmark = btnBookmark;
    this.btnExtra = btnExtra;
    this.btnModalitaFasce = btnModalitaFasce;
    this.btnModalitaFasceOff = btnModalitaFasceOff;
    this.btnModalitaVignetta = btnModalitaVignetta;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnThumbnail = btnThumbnail;
    this.containerToolbar = containerToolbar;
    this.edizioneAColori = edizioneAColori;
    this.header = header;
    this.llHeader = llHeader;
    this.loadingView = loadingView;
    this.menuFlipper = menuFlipper;
    this.pageProgess = pageProgess;
    this.pagerFlipper = pagerFlipper;
    this.progressFlipper = progressFlipper;
    this.relativeFlipper = relativeFlipper;
    this.textFlipper = textFlipper;
    this.toolbar = toolbar;
    this.txtPageIndex = txtPageIndex;
  }

  /**
   * Returns the RelativeLayout root, the same reference held in relativeFlipper.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlipperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlipperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never given to the inflater; the view is added below instead. Passing true
    // with a null parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_flipper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlipperBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each required lookup that fails breaks out with id holding the ID just tried,
    // and the code after the block reports it.
    missingId: {
      // Lookups run in this fixed order, each searching the root's descendants. If two views are
      // missing, say btnNext and toolbar, only the earlier one, btnNext, is reported.
      id = R.id.advBanner;
      RelativeLayout advBanner = ViewBindings.findChildViewById(rootView, id);
      if (advBanner == null) {
        break missingId;
      }

      id = R.id.advBottomBanner;
      RelativeLayout advBottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (advBottomBanner == null) {
        break missingId;
      }

      id = R.id.advClose;
      ImageView advClose = ViewBindings.findChildViewById(rootView, id);
      if (advClose == null) {
        break missingId;
      }

      id = R.id.back_to_edicola;
      ImageView backToEdicola = ViewBindings.findChildViewById(rootView, id);
      if (backToEdicola == null) {
        break missingId;
      }

      id = R.id.btn_bookmark;
      LinearLayout btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btn_extra;
      LinearLayout btnExtra = ViewBindings.findChildViewById(rootView, id);
      if (btnExtra == null) {
        break missingId;
      }

      id = R.id.btn_modalita_fasce;
      ImageView btnModalitaFasce = ViewBindings.findChildViewById(rootView, id);
      if (btnModalitaFasce == null) {
        break missingId;
      }

      id = R.id.btn_modalita_fasce_off;
      ImageView btnModalitaFasceOff = ViewBindings.findChildViewById(rootView, id);
      if (btnModalitaFasceOff == null) {
        break missingId;
      }

      id = R.id.btn_modalita_vignetta;
      ImageView btnModalitaVignetta = ViewBindings.findChildViewById(rootView, id);
      if (btnModalitaVignetta == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_thumbnail;
      LinearLayout btnThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (btnThumbnail == null) {
        break missingId;
      }

      id = R.id.containerToolbar;
      RelativeLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.edizione_a_colori;
      ImageView edizioneAColori = ViewBindings.findChildViewById(rootView, id);
      if (edizioneAColori == null) {
        break missingId;
      }

      id = R.id.header;
      // Typed as the androidx ConstraintLayout, so the layout must use that class for this ID, or
      // the assignment throws ClassCastException.
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.menu_flipper;
      LinearLayout menuFlipper = ViewBindings.findChildViewById(rootView, id);
      if (menuFlipper == null) {
        break missingId;
      }

      id = R.id.pageProgess;
      ProgressBar pageProgess = ViewBindings.findChildViewById(rootView, id);
      if (pageProgess == null) {
        break missingId;
      }

      id = R.id.pager_flipper;
      // Resolved from the it.taldalor.flipper.pager package; absence breaks out like any other
      // required view.
      FlipperPager pagerFlipper = ViewBindings.findChildViewById(rootView, id);
      if (pagerFlipper == null) {
        break missingId;
      }

      id = R.id.progressFlipper;
      ProgressBar progressFlipper = ViewBindings.findChildViewById(rootView, id);
      if (progressFlipper == null) {
        break missingId;
      }

      // Not looked up: the root itself is used, since the child search covers descendants only and
      // would not return the root. It is cast to RelativeLayout, and id is not changed here.
      RelativeLayout relativeFlipper = (RelativeLayout) rootView;

      id = R.id.text_flipper;
      TextView textFlipper = ViewBindings.findChildViewById(rootView, id);
      if (textFlipper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_page_index;
      TextView txtPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtPageIndex == null) {
        break missingId;
      }

      // The cast repeats the one above; both yield the same object, so rootView and
      // relativeFlipper are identical.
      return new ActivityFlipperBinding((RelativeLayout) rootView, advBanner, advBottomBanner,
          advClose, backToEdicola, btnBookmark, btnExtra, btnModalitaFasce, btnModalitaFasceOff,
          btnModalitaVignetta, btnNext, btnPrevious, btnThumbnail, containerToolbar,
          edizioneAColori, header, llHeader, loadingView, menuFlipper, pageProgess, pagerFlipper,
          progressFlipper, relativeFlipper, textFlipper, toolbar, txtPageIndex);
    }
    // Converts the last assigned id to its package-qualified resource name, such as
    // package:id/toolbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
