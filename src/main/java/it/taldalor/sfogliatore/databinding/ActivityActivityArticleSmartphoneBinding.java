/*
 * Holds typed references to the views of the activity_activity_article_smartphone layout: a
 * CoordinatorLayout root, five ImageButtons, two Toolbars and six TextViews. Instances come only
 * from bind, which inflate calls after inflating the layout. bind looks up each view by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. All fields are
 * final, so a binding always refers to the view tree it was built from.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivityActivityArticleSmartphoneBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to CoordinatorLayout; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final ImageButton btnFont;

  @NonNull
  public final ImageButton btnMail;

  @NonNull
  public final ImageButton btnTextspeech;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbarBottom;

  @NonNull
  public final TextView txtHeading;

  @NonNull
  public final TextView txtIssueDescription;

  @NonNull
  public final TextView txtSection;

  @NonNull
  public final TextView txtSubHead;

  @NonNull
  public final TextView txtSubHeading;

  @NonNull
  public final TextView txtText;

  /**
   * The constructor is private, so every instance comes from bind with all thirteen child views
   * found and non-null.
   */
  private ActivityActivityArticleSmartphoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull ImageButton btnFavorite,
      @NonNull ImageButton btnFont, @NonNull ImageButton btnMail,
      @NonNull ImageButton btnTextspeech, @NonNull Toolbar toolbar, @NonNull Toolbar toolbarBottom,
      @NonNull TextView txtHeading, @NonNull TextView txtIssueDescription,
      @NonNull TextView txtSection, @NonNull TextView txtSubHead,
      @NonNull TextView txtSubHeading, @NonNull TextView txtText) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnFavorite = btnFavorite;
    this.btnFont = btnFont;
    this.btnMail = btnMail;
    this.btnTextspeech = btnTextspeech;
    this.toolbar = toolbar;
    this.toolbarBottom = toolbarBottom;
    this.txtHeading = txtHeading;
    this.txtIssueDescription = txtIssueDescription;
    this.txtSection = txtSection;
    this.txtSubHead = txtSubHead;
    this.txtSubHeading = txtSubHeading;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root view gets no layout parameters built from one; use the
   * three-argument form when the parent's parameters matter.
   */
  @NonNull
  public static ActivityActivityArticleSmartphoneBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivityArticleSmartphoneBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and then added by hand. Passing parent
    // still gives the root matching layout parameters. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_activity_article_smartphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivityArticleSmartphoneBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // Any break leaves this labelled block and skips the return, so control falls through to the
    // exception below.
    missingId: {
      id = R.id.btn_delete;
      // The lookup searches only the root's descendants. The order of the checks decides which id
      // is reported when several views are missing.
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_font;
      ImageButton btnFont = ViewBindings.findChildViewById(rootView, id);
      if (btnFont == null) {
        break missingId;
      }

      id = R.id.btn_mail;
      ImageButton btnMail = ViewBindings.findChildViewById(rootView, id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btn_textspeech;
      ImageButton btnTextspeech = ViewBindings.findChildViewById(rootView, id);
      if (btnTextspeech == null) {
        break missingId;
      }

      // The toolbar fields use the AppCompat Toolbar class, so the layout must use that class for
      // these ids; any other type at these ids fails the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_bottom;
      Toolbar toolbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.txtHeading;
      TextView txtHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtHeading == null) {
        break missingId;
      }

      id = R.id.txtIssueDescription;
      TextView txtIssueDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtIssueDescription == null) {
        break missingId;
      }

      id = R.id.txtSection;
      TextView txtSection = ViewBindings.findChildViewById(rootView, id);
      if (txtSection == null) {
        break missingId;
      }

      id = R.id.txtSubHead;
      TextView txtSubHead = ViewBindings.findChildViewById(rootView, id);
      if (txtSubHead == null) {
        break missingId;
      }

      id = R.id.txtSubHeading;
      TextView txtSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtSubHeading == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      // The cast requires the root view to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityActivityArticleSmartphoneBinding((CoordinatorLayout) rootView, btnDelete,
          btnFavorite, btnFont, btnMail, btnTextspeech, toolbar, toolbarBottom, txtHeading,
          txtIssueDescription, txtSection, txtSubHead, txtSubHeading, txtText);
    }
    // getResourceName gives the full resource name, including package and type, which makes the
    // message point straight to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
