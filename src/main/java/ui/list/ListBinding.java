/*
 * Binds the list screen layout's root to typed fields for a header, a progress bar, a recycler
 * list and a message text. inflate creates the view tree and hands it to bind. bind looks up each
 * child by id and constructs the binding only once all four are found. Otherwise it throws an
 * exception naming the missing id.
 */
package ui.list;

import listres.IdRes;
import listres.LayoutRes;
import sharedui.HeaderBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final HeaderBinding headerBinding;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerList;

  public final TextView messageText;

  private ListBinding(ConstraintLayout rootView, HeaderBinding headerBinding,
      ProgressBar progressBar, RecyclerView recyclerList, TextView messageText) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.progressBar = progressBar;
    this.recyclerList = recyclerList;
    this.messageText = messageText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent only supplies layout params.
    // Attaching is done separately below.
    @SuppressWarnings("V") View root = inflater.inflate(LayoutRes.list, parent, false);
    // When attachToParent is true, the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      @SuppressWarnings("V") ViewGroup _parent = parent;
      _parent.addView(root);
    }
    return bind(root);
  }

  public static ListBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = IdRes.header;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header view is wrapped in its own HeaderBinding before the remaining lookups run.
      HeaderBinding binding_headerBinding = HeaderBinding.bind(headerBinding);

      id = IdRes.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = IdRes.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = IdRes.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout; any other type
      // throws a ClassCastException.
      return new ListBinding((ConstraintLayout) rootView, binding_headerBinding, progressBar,
          recyclerList, messageText);
    }
    // For example, a layout that lacks the recycler list leaves id set to IdRes.recyclerList, so
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
