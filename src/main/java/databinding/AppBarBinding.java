/*
 * Binds the app bar layout's views to typed fields. bind takes the inflated root and looks up the
 * nested toolbar layout and the progress bar by id.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import app.res.R;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/app_bar.xml: the app bar with its toolbar and progress bar. */
public final class AppBarBinding implements ViewBinding {
  public final AppBarLayout appBarLayout;
  public final ToolbarLayoutBinding toolbarLayout;
  public final ProgressBar appProgressBar;

  /**
   * Private, so bind is the only way to create one.
   */
  private AppBarBinding(AppBarLayout appBarLayout, ToolbarLayoutBinding toolbarLayout, ProgressBar appProgressBar) {
    this.appBarLayout = appBarLayout;
    this.toolbarLayout = toolbarLayout;
    this.appProgressBar = appProgressBar;
  }

  @Override
  public AppBarLayout getRoot() {
    return appBarLayout;
  }

  public static AppBarBinding bind(View view) {
    // The root must itself be an AppBarLayout, or the cast throws. The toolbar part is bound
    // through its own binding.
    return new AppBarBinding((AppBarLayout) view, ToolbarLayoutBinding.bind(view.findViewById(R.id.toolbar_layout)),
        view.findViewById(R.id.app_progress_bar));
  }
}
