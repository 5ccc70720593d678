/*
 * Binds the row_device_select layout, exposing a select headline, a cancel label, two mask images
 * and a radio button inside a ConstraintLayout root. inflate creates the tree, attaches it to
 * parent only on request, and hands it to bind. bind resolves the five children in order and
 * builds the holder when all are found. Otherwise it throws with the missing id's resource name.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class RowDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowDeviceCancel;

  @NonNull
  public final ImageView rowDeviceMaskCancel;

  @NonNull
  public final ImageView rowDeviceMaskSelectAll;

  @NonNull
  public final RadioButton rowDeviceRadioButton;

  @NonNull
  public final TextView rowDeviceSelectHeadline;

  private RowDeviceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowDeviceCancel, @NonNull ImageView rowDeviceMaskCancel,
      @NonNull ImageView rowDeviceMaskSelectAll, @NonNull RadioButton rowDeviceRadioButton,
      @NonNull TextView rowDeviceSelectHeadline) {
    this.rootView = rootView;
    this.rowDeviceCancel = rowDeviceCancel;
    this.rowDeviceMaskCancel = rowDeviceMaskCancel;
    this.rowDeviceMaskSelectAll = rowDeviceMaskSelectAll;
    this.rowDeviceRadioButton = rowDeviceRadioButton;
    this.rowDeviceSelectHeadline = rowDeviceSelectHeadline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; adding to it is the separate step below.
    View root = inflater.inflate(R.layout.row_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeviceSelectBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block, bypassing the return, and leaves id pointing at
    // the missing view for the error path.
    missingId: {
      id = R.id.row_device_cancel;
      TextView rowDeviceCancel = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceCancel == null) {
        break missingId;
      }

      id = R.id.row_device_mask_cancel;
      ImageView rowDeviceMaskCancel = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceMaskCancel == null) {
        break missingId;
      }

      id = R.id.row_device_mask_select_all;
      ImageView rowDeviceMaskSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceMaskSelectAll == null) {
        break missingId;
      }

      // This id is shared with RowDeviceBinding's layout, but the lookup only searches under this
      // rootView.
      id = R.id.row_device_radio_button;
      RadioButton rowDeviceRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceRadioButton == null) {
        break missingId;
      }

      id = R.id.row_device_select_headline;
      TextView rowDeviceSelectHeadline = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceSelectHeadline == null) {
        break missingId;
      }

      // Reached only when all five children were found; the root must be a ConstraintLayout or the
      // cast throws.
      return new RowDeviceSelectBinding((ConstraintLayout) rootView, rowDeviceCancel,
          rowDeviceMaskCancel, rowDeviceMaskSelectAll, rowDeviceRadioButton,
          rowDeviceSelectHeadline);
    }
    // For example, if only the headline is missing, every earlier lookup succeeded, so id holds
    // R.id.row_device_select_headline here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
