package listres;

import app.res.R;

/** The layout of ui.list.ListBinding. */
public abstract class LayoutRes {
    public static int list = R.layout.list;
}
