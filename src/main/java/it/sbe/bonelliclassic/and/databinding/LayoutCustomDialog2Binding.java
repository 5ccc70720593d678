/*
 * Holds the views of layout_custom_dialog2: a CardView root with a title TextView, a message
 * TextView, three TextViews named as buttons and two plain View separators. A binding comes from
 * bind, either called directly on an existing view or reached through the inflate overloads. bind
 * throws unless all seven children are present. The fields are final and non-null, so code using
 * the binding can touch any of them without null checks.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class LayoutCustomDialog2Binding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView customDialogBtnNegative;

  @NonNull
  public final TextView customDialogBtnNeutral;

  @NonNull
  public final TextView customDialogBtnPositive;

  /**
   * Typed as plain View, so only View methods such as visibility changes are available without a
   * cast.
   */
  @NonNull
  public final View customDialogHorizontalSeparator;

  @NonNull
  public final View customDialogHorizontalSeparator2;

  @NonNull
  public final TextView customDialogMessage;

  @NonNull
  public final TextView customDialogTitle;

  /**
   * Takes the root first, then the children in the same order that bind looks them up.
   */
  private LayoutCustomDialog2Binding(@NonNull CardView rootView,
      @NonNull TextView customDialogBtnNegative, @NonNull TextView customDialogBtnNeutral,
      @NonNull TextView customDialogBtnPositive, @NonNull View customDialogHorizontalSeparator,
      @NonNull View customDialogHorizontalSeparator2, @NonNull TextView customDialogMessage,
      @NonNull TextView customDialogTitle) {
    this.rootView = rootView;
    this.customDialogBtnNegative = customDialogBtnNegative;
    this.customDialogBtnNeutral = customDialogBtnNeutral;
    this.customDialogBtnPositive = customDialogBtnPositive;
    this.customDialogHorizontalSeparator = customDialogHorizontalSeparator;
    this.customDialogHorizontalSeparator2 = customDialogHorizontalSeparator2;
    this.customDialogMessage = customDialogMessage;
    this.customDialogTitle = customDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the card's root layout attributes have nothing to resolve against and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the call returns the card itself. When attaching is
    // requested, addView does it afterwards.
    View root = inflater.inflate(R.layout.layout_custom_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDialog2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups share this block. The first null breaks out with id still naming that view, so
    // the lookups after it are never tried.
    missingId: {
      id = R.id.custom_dialog_btn_negative;
      TextView customDialogBtnNegative = ViewBindings.findChildViewById(rootView, id);
      if (customDialogBtnNegative == null) {
        break missingId;
      }

      id = R.id.custom_dialog_btn_neutral;
      TextView customDialogBtnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (customDialogBtnNeutral == null) {
        break missingId;
      }

      id = R.id.custom_dialog_btn_positive;
      TextView customDialogBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (customDialogBtnPositive == null) {
        break missingId;
      }

      id = R.id.custom_dialog_horizontal_separator;
      // Any view matches the View type, so this lookup can fail only because the id is absent,
      // never because of the view's type.
      View customDialogHorizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (customDialogHorizontalSeparator == null) {
        break missingId;
      }

      id = R.id.custom_dialog_horizontal_separator2;
      View customDialogHorizontalSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (customDialogHorizontalSeparator2 == null) {
        break missingId;
      }

      id = R.id.custom_dialog_message;
      TextView customDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (customDialogMessage == null) {
        break missingId;
      }

      id = R.id.custom_dialog_title;
      TextView customDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (customDialogTitle == null) {
        break missingId;
      }

      // The root must be a CardView, and any other root type throws ClassCastException here.
      return new LayoutCustomDialog2Binding((CardView) rootView, customDialogBtnNegative,
          customDialogBtnNeutral, customDialogBtnPositive, customDialogHorizontalSeparator,
          customDialogHorizontalSeparator2, customDialogMessage, customDialogTitle);
    }
    // Resolves the failed id to its resource name for the message. An id that has no resource
    // makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
