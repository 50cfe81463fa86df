/*
 * Slides a view vertically into or out of place over 400 ms. The view is made visible as the slide
 * in starts and is hidden once the slide out ends.
 */
package app.di;

import util.ViewExtensions;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public abstract class PanelAnimations {

  public static final void slideIn(View view) {
    animateIn(view);
  }

  public static final void slideOut(View view) {
    animateOut(view);
  }

  /**
   * Decelerates toward translationY 0, the view's laid-out position. Visibility is set in a start
   * action so the view shows before it moves.
   */
  private static final void animateIn(View view) {
    view.animate()
        .setInterpolator(new DecelerateInterpolator())
        .setDuration(400)
        .withStartAction(() -> markShown(view))
        .translationY(0f);
  }

  private static final void markShown(View view) {
    ViewExtensions.setVisible(view, true);
  }

  /**
   * Moves the view down by its own height with acceleration. The height is read when this is
   * called, so a view not yet laid out has height 0 and does not move. The end action hides the
   * view only if the animation ends normally, not if it is cancelled.
   */
  private static final void animateOut(View view) {
    view.animate()
        .setInterpolator(new AccelerateInterpolator())
        .setDuration(400)
        .withEndAction(() -> markHidden(view))
        .translationY((float) view.getHeight());
  }

  private static final void markHidden(View view) {
    ViewExtensions.setVisible(view, false);
  }
}
