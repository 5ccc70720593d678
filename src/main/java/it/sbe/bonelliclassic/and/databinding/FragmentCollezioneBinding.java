/*
 * Binds the fragment_collezione layout, whose root is a NestedScrollView. bind finds six children.
 * Two of them, cmdCollezione and cmdPremium, are wrapped in their own CommandsHeaderBinding by
 * passing the found view to CommandsHeaderBinding.bind. The other four are stored as plain views.
 * The nested bindings are kept as fields, so callers reach the header controls through them.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

public final class FragmentCollezioneBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the binding built from the view with id cmdCollezione, not that view itself.
   */
  @NonNull
  public final CommandsHeaderBinding cmdCollezione;

  @NonNull
  public final CommandsHeaderBinding cmdPremium;

  @NonNull
  public final TextView noIssues;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final RecyclerView rvAcquisti;

  @NonNull
  public final RecyclerView rvCollezione;

  private FragmentCollezioneBinding(@NonNull NestedScrollView rootView,
      @NonNull CommandsHeaderBinding cmdCollezione, @NonNull CommandsHeaderBinding cmdPremium,
      @NonNull TextView noIssues, @NonNull RelativeLayout progress,
      @NonNull RecyclerView rvAcquisti, @NonNull RecyclerView rvCollezione) {
    this.rootView = rootView;
    this.cmdCollezione = cmdCollezione;
    this.cmdPremium = cmdPremium;
    this.noIssues = noIssues;
    this.progress = progress;
    this.rvAcquisti = rvAcquisti;
    this.rvCollezione = rvCollezione;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollezioneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollezioneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_collezione, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollezioneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cmdCollezione;
      // Looked up as a plain View because only the nested binding needs it. The null check must
      // run before CommandsHeaderBinding.bind is called.
      View cmdCollezione = ViewBindings.findChildViewById(rootView, id);
      if (cmdCollezione == null) {
        break missingId;
      }
      // An exception thrown by this nested bind is not caught here and reaches the caller
      // unchanged, without passing through the missingId path below.
      CommandsHeaderBinding binding_cmdCollezione = CommandsHeaderBinding.bind(cmdCollezione);

      id = R.id.cmdPremium;
      View cmdPremium = ViewBindings.findChildViewById(rootView, id);
      if (cmdPremium == null) {
        break missingId;
      }
      // Same pattern as cmdCollezione. The two header fields hold separate CommandsHeaderBinding
      // instances built from different views.
      CommandsHeaderBinding binding_cmdPremium = CommandsHeaderBinding.bind(cmdPremium);

      id = R.id.noIssues;
      TextView noIssues = ViewBindings.findChildViewById(rootView, id);
      if (noIssues == null) {
        break missingId;
      }

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvAcquisti;
      RecyclerView rvAcquisti = ViewBindings.findChildViewById(rootView, id);
      if (rvAcquisti == null) {
        break missingId;
      }

      id = R.id.rvCollezione;
      RecyclerView rvCollezione = ViewBindings.findChildViewById(rootView, id);
      if (rvCollezione == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView.
      return new FragmentCollezioneBinding((NestedScrollView) rootView, binding_cmdCollezione,
          binding_cmdPremium, noIssues, progress, rvAcquisti, rvCollezione);
    }
    // id still holds the first missing required id in lookup order. For example, it names
    // cmdPremium if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
