/*
 * Binds the activity_device layout, which has a ConstraintLayout root, giving typed access to its
 * views and to three included sub-layouts. bind looks up each required child by id in a fixed
 * order. For each included layout it finds the container view and then builds the matching nested
 * binding from it, so callers reach that layout's contents through deviceNoConnectionView,
 * maxDeviceNavigation and rowDeviceSelect. No view is optional: any missing one stops bind with a
 * NullPointerException naming its id. Both inflate overloads end in bind.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class ActivityDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRemoveDevice;

  /**
   * Holds a nested binding, not a view; its root is the view found under
   * device_no_connection_view.
   */
  @NonNull
  public final NoConnectionViewBinding deviceNoConnectionView;

  @NonNull
  public final ProgressBar deviceProgressbar;

  @NonNull
  public final TextView maxDeviceAssociation;

  @NonNull
  public final TextView maxDeviceDescription;

  /**
   * Nested binding for the included navigation bar, built from the view with id
   * max_device_navigation.
   */
  @NonNull
  public final NavigationBarBinding maxDeviceNavigation;

  @NonNull
  public final RecyclerView maxDeviceRecyclerview;

  @NonNull
  public final TextView maxDeviceWarning;

  /**
   * Nested binding built from the view with id row_device_select; its own children are reached
   * through it.
   */
  @NonNull
  public final RowDeviceSelectBinding rowDeviceSelect;

  private ActivityDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRemoveDevice,
      @NonNull NoConnectionViewBinding deviceNoConnectionView,
      @NonNull ProgressBar deviceProgressbar, @NonNull TextView maxDeviceAssociation,
      @NonNull TextView maxDeviceDescription, @NonNull NavigationBarBinding maxDeviceNavigation,
      @NonNull RecyclerView maxDeviceRecyclerview, @NonNull TextView maxDeviceWarning,
      @NonNull RowDeviceSelectBinding rowDeviceSelect) {
    this.rootView = rootView;
    this.btnRemoveDevice = btnRemoveDevice;
    this.deviceNoConnectionView = deviceNoConnectionView;
    this.deviceProgressbar = deviceProgressbar;
    this.maxDeviceAssociation = maxDeviceAssociation;
    this.maxDeviceDescription = maxDeviceDescription;
    this.maxDeviceNavigation = maxDeviceNavigation;
    this.maxDeviceRecyclerview = maxDeviceRecyclerview;
    this.maxDeviceWarning = maxDeviceWarning;
    this.rowDeviceSelect = rowDeviceSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back; when attachToParent is true,
    // parent must be non-null for the next call.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed check breaks out to the error at the end, so the return inside
    // runs only when every view was found.
    missingId: {
      id = R.id.btn_remove_device;
      AppCompatButton btnRemoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveDevice == null) {
        break missingId;
      }

      id = R.id.device_no_connection_view;
      // Looked up as a plain View because only the nested binding needs its contents. The null
      // check runs before the nested bind, so a missing include is reported here by its own id.
      View deviceNoConnectionView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNoConnectionView == null) {
        break missingId;
      }
      // The nested binding is built from the included view's subtree. Whatever that call throws
      // propagates directly and does not reach the error at the end of this method.
      NoConnectionViewBinding binding_deviceNoConnectionView = NoConnectionViewBinding.bind(deviceNoConnectionView);

      id = R.id.device_progressbar;
      ProgressBar deviceProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceProgressbar == null) {
        break missingId;
      }

      id = R.id.max_device_association;
      TextView maxDeviceAssociation = ViewBindings.findChildViewById(rootView, id);
      if (maxDeviceAssociation == null) {
        break missingId;
      }

      id = R.id.max_device_description;
      TextView maxDeviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (maxDeviceDescription == null) {
        break missingId;
      }

      id = R.id.max_device_navigation;
      View maxDeviceNavigation = ViewBindings.findChildViewById(rootView, id);
      if (maxDeviceNavigation == null) {
        break missingId;
      }
      // Same pattern as the no-connection include: the container is checked first, then wrapped.
      NavigationBarBinding binding_maxDeviceNavigation = NavigationBarBinding.bind(maxDeviceNavigation);

      id = R.id.max_device_recyclerview;
      RecyclerView maxDeviceRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (maxDeviceRecyclerview == null) {
        break missingId;
      }

      id = R.id.max_device_warning;
      TextView maxDeviceWarning = ViewBindings.findChildViewById(rootView, id);
      if (maxDeviceWarning == null) {
        break missingId;
      }

      id = R.id.row_device_select;
      View rowDeviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (rowDeviceSelect == null) {
        break missingId;
      }
      RowDeviceSelectBinding binding_rowDeviceSelect = RowDeviceSelectBinding.bind(rowDeviceSelect);

      // Passes the nested bindings, not the raw include views found above.
      return new ActivityDeviceBinding((ConstraintLayout) rootView, btnRemoveDevice,
          binding_deviceNoConnectionView, deviceProgressbar, maxDeviceAssociation,
          maxDeviceDescription, binding_maxDeviceNavigation, maxDeviceRecyclerview,
          maxDeviceWarning, binding_rowDeviceSelect);
    }
    // id names the first failed lookup; ids in this layout are snake_case, so the message reads
    // like package:id/max_device_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
