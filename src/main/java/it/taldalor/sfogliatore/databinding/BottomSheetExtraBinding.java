/*
 * Binds the bottom_sheet_extra layout: a LinearLayoutCompat root containing a close button, its
 * container and a YouTubePlayerView from the android-youtube-player library. inflate builds the
 * tree and calls bind, which finds all three children by id in order and throws for the first one
 * absent. Every field of a returned binding is therefore non-null.
 */
package it.taldalor.sfogliatore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import it.taldalor.sfogliatore.R;

public final class BottomSheetExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RelativeLayout closeContainer;

  @NonNull
  public final YouTubePlayerView player;

  private BottomSheetExtraBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView btnClose,
      @NonNull RelativeLayout closeContainer, @NonNull YouTubePlayerView player) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.closeContainer = closeContainer;
    this.player = player;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself because attaching is left to the attachToParent branch,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetExtraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_close is also used by the search and section layouts, but findChildViewById searches
      // only under this rootView, so it returns this sheet's button.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
      if (btnClose == null) {
        id = R.id.btn_close;
        break missingId;
      }

      RelativeLayout closeContainer = ViewBindings.findChildViewById(rootView, R.id.close_container);
      if (closeContainer == null) {
        id = R.id.close_container;
        break missingId;
      }

      YouTubePlayerView player = ViewBindings.findChildViewById(rootView, R.id.player);
      if (player == null) {
        id = R.id.player;
        break missingId;
      }

      // Casting requires the root to be a LinearLayoutCompat, which getRoot returns as that type.
      return new BottomSheetExtraBinding((LinearLayoutCompat) rootView, btnClose, closeContainer,
          player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
