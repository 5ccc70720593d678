/*
 * View binding for activity_contatti, whose only bound child is the included navigation bar.
 * inflate builds the view tree, and bind finds the navigation view, wraps it with
 * NavigationBarBinding.bind and returns it with the LinearLayoutCompat root. If the view is
 * absent, bind throws NullPointerException naming its id.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class ActivityContattiBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This field holds the nested binding of the included bar, so its views are reached through this
   * object.
   */
  @NonNull
  public final NavigationBarBinding navigation;

  private ActivityContattiBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull NavigationBarBinding navigation) {
    this.rootView = rootView;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContattiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContattiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so bind always gets the inflated root. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_contatti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContattiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a failure here always reports the navigation id.
      id = R.id.navigation;
      View navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }
      NavigationBarBinding binding_navigation = NavigationBarBinding.bind(navigation);

      // The cast requires the layout root to be a LinearLayoutCompat, otherwise
      // ClassCastException.
      return new ActivityContattiBinding((LinearLayoutCompat) rootView, binding_navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
