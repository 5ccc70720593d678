/*
 * Binds the commands_header layout to its LinearLayoutCompat root and seven children: text views,
 * an image view, an image button and three nested LinearLayoutCompat containers. inflate builds
 * the tree from the resource and passes its root to bind. bind looks up each child by ID in field
 * order and builds the binding only when all seven are present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package it.sbe.bonelliclassic.and.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sbe.bonelliclassic.and.R;

/**
 * Class used by view binding.
 */
public final class CommandsHeaderBinding implements ViewBinding {

  private final LinearLayoutCompat rootView;

  /**
   * Each field's type must match the class of the view the layout holds under that ID; the generic
   * lookup result is cast on assignment in bind, so a mismatch throws ClassCastException there
   * rather than returning null.
   */
  public final TextView btnAnnullaActions;

  public final ImageView btnShowActions;

  public final LinearLayoutCompat llComandi;

  public final LinearLayoutCompat llElimina;

  public final LinearLayoutCompat llSelezionaTutto;

  public final ImageButton rbSelezionaTutto;

  public final TextView title;

  private CommandsHeaderBinding(LinearLayoutCompat rootView, TextView btnAnnullaActions,
      ImageView btnShowActions, LinearLayoutCompat llComandi, LinearLayoutCompat llElimina,
      LinearLayoutCompat llSelezionaTutto, ImageButton rbSelezionaTutto, TextView title) {
    this.rootView = rootView;
    this.btnAnnullaActions = btnAnnullaActions;
    this.btnShowActions = btnShowActions;
    this.llComandi = llComandi;
    this.llElimina = llElimina;
    this.llSelezionaTutto = llSelezionaTutto;
    this.rbSelezionaTutto = rbSelezionaTutto;
    this.title = title;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static CommandsHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommandsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout parameters, and addView
    // attaches when asked, failing with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.commands_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommandsHeaderBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then holds its ID.
    int id;
    // Lookups go in field order from btnAnnullaActions to title; if, say, both llElimina and title
    // are absent, only llElimina is reported, because the block exits at the first miss.
    missingId: {
      id = R.id.btnAnnullaActions;
      TextView btnAnnullaActions = ViewBindings.findChildViewById(rootView, id);
      if (btnAnnullaActions == null) {
        break missingId;
      }

      id = R.id.btnShowActions;
      ImageView btnShowActions = ViewBindings.findChildViewById(rootView, id);
      if (btnShowActions == null) {
        break missingId;
      }

      id = R.id.llComandi;
      LinearLayoutCompat llComandi = ViewBindings.findChildViewById(rootView, id);
      if (llComandi == null) {
        break missingId;
      }

      id = R.id.llElimina;
      LinearLayoutCompat llElimina = ViewBindings.findChildViewById(rootView, id);
      if (llElimina == null) {
        break missingId;
      }

      id = R.id.llSelezionaTutto;
      LinearLayoutCompat llSelezionaTutto = ViewBindings.findChildViewById(rootView, id);
      if (llSelezionaTutto == null) {
        break missingId;
      }

      id = R.id.rbSelezionaTutto;
      ImageButton rbSelezionaTutto = ViewBindings.findChildViewById(rootView, id);
      if (rbSelezionaTutto == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Three arguments share the type LinearLayoutCompat, so swapping llComandi, llElimina or
      // llSelezionaTutto here would still compile while binding the wrong views.
      return new CommandsHeaderBinding((LinearLayoutCompat) rootView, btnAnnullaActions,
          btnShowActions, llComandi, llElimina, llSelezionaTutto, rbSelezionaTutto, title);
    }
    // getResourceName returns the fully qualified name in package:type/entry form, so the message
    // for title would end in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
