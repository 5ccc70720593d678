/*
 * Binds the personaggio_chip_row layout, whose FrameLayout root holds a single Chip exposed as
 * txtTag. inflate creates the layout, optionally adds it to a parent, and passes it to bind. bind
 * looks up the chip and fails with an exception naming its id if it is absent.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import it.sbe.bonelliclassic.and.R;

public final class PersonaggioChipRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chip txtTag;

  private PersonaggioChipRowBinding(@NonNull FrameLayout rootView, @NonNull Chip txtTag) {
    this.rootView = rootView;
    this.txtTag = txtTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonaggioChipRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonaggioChipRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when requested, attaching happens in the next step.
    View root = inflater.inflate(R.layout.personaggio_chip_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonaggioChipRowBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the absent case throws at once with
    // the chip's resource name.
    Chip txtTag = ViewBindings.findChildViewById(rootView, R.id.txtTag);
    if (txtTag == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtTag);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new PersonaggioChipRowBinding((FrameLayout) rootView, txtTag);
  }
}
