package bottomoptions

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import text.ErrorMessage

/** An action row of a bottom sheet: its title and what a tap does. */
open class ActionBuilder internal constructor() {
    internal var title: ErrorMessage? = null
    internal var iconId = 0
    internal var onClick: () -> Unit = {}

    fun title(text: ErrorMessage) {
        title = text
    }

    fun onClick(action: () -> Unit) {
        onClick = action
    }
}

/** An option row: an action with an icon. */
class OptionBuilder internal constructor() : ActionBuilder() {
    fun icon(iconId: Int) {
        this.iconId = iconId
    }
}

class BottomOptionsBuilder internal constructor() {
    internal val rows = mutableListOf<ActionBuilder>()

    fun option(build: OptionBuilder.() -> Unit) {
        rows += OptionBuilder().apply(build)
    }

    fun action(build: ActionBuilder.() -> Unit) {
        rows += ActionBuilder().apply(build)
    }
}

/** Shows the rows in the order built, in a sheet from the bottom; a tap closes the sheet and runs the row's onClick. */
fun Fragment.showBottomOptions(build: BottomOptionsBuilder.() -> Unit) {
    val context = requireContext()
    val sheet = BottomSheetDialog(context)
    val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val padding = (16 * resources.displayMetrics.density).toInt()
    BottomOptionsBuilder().apply(build).rows.forEach { row ->
        list.addView(TextView(context).apply {
            text = row.title?.resolve(context)
            setCompoundDrawablesRelativeWithIntrinsicBounds(row.iconId, 0, 0, 0)
            compoundDrawablePadding = padding
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                sheet.dismiss()
                row.onClick()
            }
        })
    }
    sheet.setContentView(list)
    sheet.show()
}
