/*
 * Binds the fragment_main layout, rooted at a CoordinatorLayout. It holds an app bar, two
 * RecyclerViews and a SwipeRefreshLayout that may be absent. bind requires appBar, rvCollection
 * and rvHeader and throws if any is missing, but stores pullToRefresh as found, which may be null.
 * Callers must null-check pullToRefresh before use; the other fields are always present.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import it.sbe.bonelliclassic.and.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Null when the inflated layout has no pullToRefresh view. It is the only field that bind does
   * not check.
   */
  @Nullable
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView rvCollection;

  @NonNull
  public final RecyclerView rvHeader;

  /**
   * The constructor accepts null only for pullToRefresh, matching the one lookup in bind that does
   * not break.
   */
  private FragmentMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @Nullable SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView rvCollection,
      @NonNull RecyclerView rvHeader) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.pullToRefresh = pullToRefresh;
    this.rvCollection = rvCollection;
    this.rvHeader = rvHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Optional: may be absent in some layout variants.
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, R.id.pullToRefresh);

      // The pullToRefresh lookup does not assign id, so id still holds appBar until this line.
      // Only the required lookups reassign id before their checks.
      id = R.id.rvCollection;
      RecyclerView rvCollection = ViewBindings.findChildViewById(rootView, id);
      if (rvCollection == null) {
        break missingId;
      }

      id = R.id.rvHeader;
      RecyclerView rvHeader = ViewBindings.findChildViewById(rootView, id);
      if (rvHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout.
      return new FragmentMainBinding((CoordinatorLayout) rootView, appBar, pullToRefresh,
          rvCollection, rvHeader);
    }
    // Never names pullToRefresh, since its absence does not break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
