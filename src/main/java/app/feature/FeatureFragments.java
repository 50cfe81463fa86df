package app.feature;

import androidx.fragment.app.q_2;

public abstract class FeatureFragments {
    /**
     * Returns a new fragment each call; no arguments are set on it.
     */
    public static final q_2 createFragment() {
        return new FeatureFragment();
    }
}
