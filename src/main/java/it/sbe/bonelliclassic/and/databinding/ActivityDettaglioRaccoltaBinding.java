/*
 * Binds the activity_dettaglio_raccolta layout, whose LinearLayoutCompat root holds a back
 * ImageView, a RelativeLayout named progress, a RecyclerView and a title TextView. Both inflate
 * overloads create the hierarchy and defer to bind. bind finds the four child views by id and
 * throws a NullPointerException naming the first one that is absent.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class ActivityDettaglioRaccoltaBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Same object as the root returned by getRoot; bind casts the root into it rather than looking
   * it up.
   */
  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final RecyclerView rvRaccolta;

  @NonNull
  public final TextView txtTitle;

  private ActivityDettaglioRaccoltaBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView btnBack, @NonNull LinearLayoutCompat llContainer,
      @NonNull RelativeLayout progress, @NonNull RecyclerView rvRaccolta,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llContainer = llContainer;
    this.progress = progress;
    this.rvRaccolta = rvRaccolta;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDettaglioRaccoltaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDettaglioRaccoltaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; attachment, when requested,
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dettaglio_raccolta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDettaglioRaccoltaBinding bind(@NonNull View rootView) {
    int id;
    // Any break below skips the constructor call and lands on the error after this block, with id
    // naming the failed lookup.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // No lookup here: the root is cast, and that throws ClassCastException if the view passed in
      // is not a LinearLayoutCompat. id still holds btnBack's id at this point.
      LinearLayoutCompat llContainer = (LinearLayoutCompat) rootView;

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvRaccolta;
      RecyclerView rvRaccolta = ViewBindings.findChildViewById(rootView, id);
      if (rvRaccolta == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityDettaglioRaccoltaBinding((LinearLayoutCompat) rootView, btnBack,
          llContainer, progress, rvRaccolta, txtTitle);
    }
    // Reached only through a break; id holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
