package sharedui;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The binding of the header layout, included by other layouts; it holds only its root.
 */
public final class HeaderBinding implements ViewBinding {
  private final View rootView;

  private HeaderBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static HeaderBinding bind(View rootView) {
    return new HeaderBinding(rootView);
  }
}
