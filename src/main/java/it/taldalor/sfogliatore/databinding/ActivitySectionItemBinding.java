/*
 * Binds the two views of the activity_section_item layout, a container and a name text view, under
 * a LinearLayout root. inflate produces the root, and bind checks that both children exist before
 * building the binding, throwing for the first one that is absent.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivitySectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sectionItemContainer;

  @NonNull
  public final TextView sectionItemName;

  private ActivitySectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sectionItemContainer, @NonNull TextView sectionItemName) {
    this.rootView = rootView;
    this.sectionItemContainer = sectionItemContainer;
    this.sectionItemName = sectionItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned value the inflated root. When attachToParent is true, the
    // root is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is checked before the name, so if both are absent the message names
      // section_item_container.
      LinearLayout sectionItemContainer = ViewBindings.findChildViewById(rootView, R.id.section_item_container);
      if (sectionItemContainer == null) {
        id = R.id.section_item_container;
        break missingId;
      }

      TextView sectionItemName = ViewBindings.findChildViewById(rootView, R.id.section_item_name);
      if (sectionItemName == null) {
        id = R.id.section_item_name;
        break missingId;
      }

      // Because the root is cast, bind rejects a view whose root is not a LinearLayout with
      // ClassCastException.
      return new ActivitySectionItemBinding((LinearLayout) rootView, sectionItemContainer,
          sectionItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
