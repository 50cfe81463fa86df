package calrivik;

import androidx.fragment.app.q_2;

public abstract class ScreenFragments {
    /**
     * Returns a new fragment on every call. The string is set before the fragment is returned, so
     * callers always receive it with its argument in place.
     */
    public static final q_2 createFragment(String str) {
        CalriVikFragment fragment = new CalriVikFragment();
        fragment.setArgument(str);
        return fragment;
    }
}
