/*
 * Wraps the fragment_devices_list layout, whose FrameLayout root is the only view it exposes. No
 * child views are looked up, so bind only checks the root and casts it.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.sbe.bonelliclassic.and.R;

public final class FragmentDevicesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDevicesListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_devices_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesListBinding bind(@NonNull View rootView) {
    // This check replaces the per-view lookups other bindings do. A null root is reported as a
    // NullPointerException with message rootView, before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new FragmentDevicesListBinding((FrameLayout) rootView);
  }
}
