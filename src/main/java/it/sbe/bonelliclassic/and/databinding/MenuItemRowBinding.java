/*
 * Binds menu_item_row: a FrameLayout root with an ImageView, a LinearLayout and a TextView under
 * it, each held in a final field. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up the three children in order and throws, naming the first absent one, unless
 * it finds them all.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class MenuItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconImmagine;

  @NonNull
  public final LinearLayout menuItemContainer;

  @NonNull
  public final TextView txtMenuItem;

  /**
   * Private, so instances come only from bind, once all three lookups have returned non-null
   * views.
   */
  private MenuItemRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImmagine,
      @NonNull LinearLayout menuItemContainer, @NonNull TextView txtMenuItem) {
    this.rootView = rootView;
    this.iconImmagine = iconImmagine;
    this.menuItemContainer = menuItemContainer;
    this.txtMenuItem = txtMenuItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout row itself is returned, and attaching is left to
    // the explicit addView call.
    View root = inflater.inflate(R.layout.menu_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks to the error lines with id still set to that view's id. For
    // example, R.id.menuItemContainer stays set if the icon was found but the container was not.
    missingId: {
      id = R.id.icon_immagine;
      ImageView iconImmagine = ViewBindings.findChildViewById(rootView, id);
      if (iconImmagine == null) {
        break missingId;
      }

      // The lookup starts from the root, so the container is found wherever it sits under the
      // FrameLayout.
      id = R.id.menuItemContainer;
      LinearLayout menuItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuItemContainer == null) {
        break missingId;
      }

      id = R.id.txtMenuItem;
      TextView txtMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (txtMenuItem == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new MenuItemRowBinding((FrameLayout) rootView, iconImmagine, menuItemContainer,
          txtMenuItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
