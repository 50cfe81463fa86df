/*
 * Returns a new FeatureFragment on each call, with no arguments set.
 */
package app.feature;

import androidx.fragment.app.Fragment;

public abstract class FeatureFragments {
    public static final Fragment createFragment() {
        return new FeatureFragment();
    }
}
