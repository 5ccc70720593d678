/*
 * Binds the row_device layout, a ConstraintLayout row with headline, time and use text, type,
 * status and mask images, and a radio button. inflate produces the view tree, adds it to the
 * parent only when attachToParent is true, and passes it to bind. bind finds the seven children in
 * declaration order and constructs the holder once all of them exist. A child that is not found
 * stops binding with a NullPointerException naming that id, and no partial binding is returned.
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

/**
 * Instances are made only through bind, since the constructor is private. All view fields are
 * final, so one instance stays tied to one inflated row.
 */
public final class RowDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowDeviceHeadline;

  @NonNull
  public final ImageView rowDeviceMask;

  @NonNull
  public final RadioButton rowDeviceRadioButton;

  @NonNull
  public final ImageView rowDeviceStatus;

  @NonNull
  public final TextView rowDeviceTime;

  @NonNull
  public final ImageView rowDeviceType;

  @NonNull
  public final TextView rowDeviceUse;

  private RowDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowDeviceHeadline, @NonNull ImageView rowDeviceMask,
      @NonNull RadioButton rowDeviceRadioButton, @NonNull ImageView rowDeviceStatus,
      @NonNull TextView rowDeviceTime, @NonNull ImageView rowDeviceType,
      @NonNull TextView rowDeviceUse) {
    this.rootView = rootView;
    this.rowDeviceHeadline = rowDeviceHeadline;
    this.rowDeviceMask = rowDeviceMask;
    this.rowDeviceRadioButton = rowDeviceRadioButton;
    this.rowDeviceStatus = rowDeviceStatus;
    this.rowDeviceTime = rowDeviceTime;
    this.rowDeviceType = rowDeviceType;
    this.rowDeviceUse = rowDeviceUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the row is attached below only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.row_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block and skips the return, so the code after it sees id
    // set to the view that was not found. With several missing views, the first in this order
    // wins.
    missingId: {
      id = R.id.row_device_headline;
      TextView rowDeviceHeadline = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceHeadline == null) {
        break missingId;
      }

      id = R.id.row_device_mask;
      ImageView rowDeviceMask = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceMask == null) {
        break missingId;
      }

      // row_device_radio_button is also looked up by RowDeviceSelectBinding. Each binding searches
      // only under its own root, so the shared name does not mix the two rows.
      id = R.id.row_device_radio_button;
      RadioButton rowDeviceRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceRadioButton == null) {
        break missingId;
      }

      id = R.id.row_device_status;
      ImageView rowDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceStatus == null) {
        break missingId;
      }

      id = R.id.row_device_time;
      TextView rowDeviceTime = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceTime == null) {
        break missingId;
      }

      id = R.id.row_device_type;
      ImageView rowDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceType == null) {
        break missingId;
      }

      id = R.id.row_device_use;
      TextView rowDeviceUse = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceUse == null) {
        break missingId;
      }

      // This point is reached only after all seven lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new RowDeviceBinding((ConstraintLayout) rootView, rowDeviceHeadline, rowDeviceMask,
          rowDeviceRadioButton, rowDeviceStatus, rowDeviceTime, rowDeviceType, rowDeviceUse);
    }
    // getResourceName turns the missing integer id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
