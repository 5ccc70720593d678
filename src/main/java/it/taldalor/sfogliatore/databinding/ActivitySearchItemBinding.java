/*
 * Binds the views of the activity_search_item layout: a LinearLayout root holding a container, an
 * image and three text views. Both inflate overloads end in bind, which requires all five child
 * views and casts the root to LinearLayout, so getRoot can return that narrower type.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.taldalor.sfogliatore.R;

public final class ActivitySearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchItemContainer;

  @NonNull
  public final ImageView searchItemImage;

  @NonNull
  public final TextView searchItemPage;

  @NonNull
  public final TextView searchItemText;

  @NonNull
  public final TextView searchItemTitle;

  private ActivitySearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchItemContainer, @NonNull ImageView searchItemImage,
      @NonNull TextView searchItemPage, @NonNull TextView searchItemText,
      @NonNull TextView searchItemTitle) {
    this.rootView = rootView;
    this.searchItemContainer = searchItemContainer;
    this.searchItemImage = searchItemImage;
    this.searchItemPage = searchItemPage;
    this.searchItemText = searchItemText;
    this.searchItemTitle = searchItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned root is the inflated row itself. Attaching
    // happens separately, and parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup is checked in turn; the first null sets id and breaks out of this labelled
    // block, so later views are never looked up. For example, a layout lacking search_item_page
    // fails there and never checks search_item_text or search_item_title.
    missingId: {
      LinearLayout searchItemContainer = ViewBindings.findChildViewById(rootView, R.id.search_item_container);
      if (searchItemContainer == null) {
        id = R.id.search_item_container;
        break missingId;
      }

      ImageView searchItemImage = ViewBindings.findChildViewById(rootView, R.id.search_item_image);
      if (searchItemImage == null) {
        id = R.id.search_item_image;
        break missingId;
      }

      TextView searchItemPage = ViewBindings.findChildViewById(rootView, R.id.search_item_page);
      if (searchItemPage == null) {
        id = R.id.search_item_page;
        break missingId;
      }

      TextView searchItemText = ViewBindings.findChildViewById(rootView, R.id.search_item_text);
      if (searchItemText == null) {
        id = R.id.search_item_text;
        break missingId;
      }

      TextView searchItemTitle = ViewBindings.findChildViewById(rootView, R.id.search_item_title);
      if (searchItemTitle == null) {
        id = R.id.search_item_title;
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout, so bind only
      // accepts roots that match this layout.
      return new ActivitySearchItemBinding((LinearLayout) rootView, searchItemContainer,
          searchItemImage, searchItemPage, searchItemText, searchItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported by throwing rather than by returning null, so a binding
    // that exists has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
