/*
 * Creates a new CalriVikFragment and passes the given string to setArgument before returning it.
 */
package calrivik;

import androidx.fragment.app.Fragment;

public abstract class ScreenFragments {
    public static final Fragment createFragment(String str) {
        CalriVikFragment fragment = new CalriVikFragment();
        fragment.setArgument(str);
        return fragment;
    }
}
