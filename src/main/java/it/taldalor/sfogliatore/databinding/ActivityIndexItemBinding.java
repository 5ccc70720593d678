/*
 * Binds the activity_index_item layout: a LinearLayout root holding two TextViews and an inner
 * LinearLayout. inflate turns the layout into views and bind checks that each of the three
 * children exists before building the holder. A missing one ends in a NullPointerException naming
 * its resource ID. Each inflate call makes a fresh tree, so every holder refers to its own views.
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

public final class ActivityIndexItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView indexItemName;

  @NonNull
  public final TextView indexPageNum;

  @NonNull
  public final LinearLayout sectionItemContainer;

  /**
   * Only bind calls this, after all three children were found.
   */
  private ActivityIndexItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView indexItemName, @NonNull TextView indexPageNum,
      @NonNull LinearLayout sectionItemContainer) {
    this.rootView = rootView;
    this.indexItemName = indexItemName;
    this.indexPageNum = indexPageNum;
    this.sectionItemContainer = sectionItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added below when attachToParent is true,
    // which needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out leaves the failing ID for the
    // message. Example: if index_page_num is absent, the second step breaks and that ID is
    // reported.
    missingId: {
      id = R.id.index_item_name;
      TextView indexItemName = ViewBindings.findChildViewById(rootView, id);
      if (indexItemName == null) {
        break missingId;
      }

      id = R.id.index_page_num;
      TextView indexPageNum = ViewBindings.findChildViewById(rootView, id);
      if (indexPageNum == null) {
        break missingId;
      }

      id = R.id.section_item_container;
      LinearLayout sectionItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionItemContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new ActivityIndexItemBinding((LinearLayout) rootView, indexItemName, indexPageNum,
          sectionItemContainer);
    }
    // getResourceName yields the package-qualified name of the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
