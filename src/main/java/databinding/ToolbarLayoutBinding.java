/*
 * Wraps an already inflated view whose root is a Toolbar. bind only casts it, so any other view
 * type throws ClassCastException.
 */
package databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/toolbar_layout.xml, whose root is the toolbar. */
public final class ToolbarLayoutBinding implements ViewBinding {
  public final Toolbar toolbar;

  private ToolbarLayoutBinding(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public Toolbar getRoot() {
    return toolbar;
  }

  public static ToolbarLayoutBinding bind(View view) {
    return new ToolbarLayoutBinding((Toolbar) view);
  }
}
