package listres;

import app.res.R;

/** The view ids that ui.list.ListBinding looks up in its layout. */
public abstract class IdRes {
    public static int header = R.id.header;
    public static int progressBar = R.id.progressBar;
    public static int recyclerList = R.id.recyclerList;
    public static int messageText = R.id.messageText;
}
