/*
 * Binds layout_custom_dialog: a CardView root with a title, a message, two TextViews named as
 * buttons, a horizontal and a vertical separator, and a ConstraintLayout Guideline. bind finds
 * these seven children by id and constructs the binding only when all of them exist; otherwise it
 * throws and names the first absent id. Both inflate overloads inflate the layout and then call
 * bind. Compared with LayoutCustomDialog2Binding, it has no neutral button field and adds the
 * guideline and the vertical separator.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class LayoutCustomDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView customDialogBtnNegative;

  @NonNull
  public final TextView customDialogBtnPositive;

  /**
   * A Guideline draws nothing and only positions other views, but it must still exist in the
   * layout or bind fails.
   */
  @NonNull
  public final Guideline customDialogGuideline;

  @NonNull
  public final View customDialogHorizontalSeparator;

  @NonNull
  public final TextView customDialogMessage;

  @NonNull
  public final TextView customDialogTitle;

  @NonNull
  public final View customDialogVerticalSeparator;

  /**
   * Private, so it is reached only through bind. The parameters follow the lookup order, with the
   * root first.
   */
  private LayoutCustomDialogBinding(@NonNull CardView rootView,
      @NonNull TextView customDialogBtnNegative, @NonNull TextView customDialogBtnPositive,
      @NonNull Guideline customDialogGuideline, @NonNull View customDialogHorizontalSeparator,
      @NonNull TextView customDialogMessage, @NonNull TextView customDialogTitle,
      @NonNull View customDialogVerticalSeparator) {
    this.rootView = rootView;
    this.customDialogBtnNegative = customDialogBtnNegative;
    this.customDialogBtnPositive = customDialogBtnPositive;
    this.customDialogGuideline = customDialogGuideline;
    this.customDialogHorizontalSeparator = customDialogHorizontalSeparator;
    this.customDialogMessage = customDialogMessage;
    this.customDialogTitle = customDialogTitle;
    this.customDialogVerticalSeparator = customDialogVerticalSeparator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for the card. attachToRoot stays false so the
    // card itself is returned.
    View root = inflater.inflate(R.layout.layout_custom_dialog, parent, false);
    if (attachToParent) {
      // addView runs before bind. With a null parent and attachToParent true, this throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind receives the card root, never the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id holds the last id assigned. For example, a missing guideline leaves id at
    // R.id.custom_dialog_guideline after both button lookups have succeeded.
    missingId: {
      id = R.id.custom_dialog_btn_negative;
      TextView customDialogBtnNegative = ViewBindings.findChildViewById(rootView, id);
      if (customDialogBtnNegative == null) {
        break missingId;
      }

      id = R.id.custom_dialog_btn_positive;
      TextView customDialogBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (customDialogBtnPositive == null) {
        break missingId;
      }

      id = R.id.custom_dialog_guideline;
      // The assignment to Guideline throws ClassCastException if the view with this id is of
      // another type.
      Guideline customDialogGuideline = ViewBindings.findChildViewById(rootView, id);
      if (customDialogGuideline == null) {
        break missingId;
      }

      id = R.id.custom_dialog_horizontal_separator;
      View customDialogHorizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (customDialogHorizontalSeparator == null) {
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

      id = R.id.custom_dialog_vertical_separator;
      View customDialogVerticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (customDialogVerticalSeparator == null) {
        break missingId;
      }

      // The root is cast to CardView, and a root of another type throws here.
      return new LayoutCustomDialogBinding((CardView) rootView, customDialogBtnNegative,
          customDialogBtnPositive, customDialogGuideline, customDialogHorizontalSeparator,
          customDialogMessage, customDialogTitle, customDialogVerticalSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example a value of the
    // form package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
