package base

import android.view.View
import android.widget.TextView

object ViewUtils {

    /** Has accessibility services read out what [view] shows. */
    fun announce(view: View) {
        view.announceForAccessibility((view as? TextView)?.text ?: view.contentDescription)
    }
}
