/*
 * Renders each CallableTextIconItem as a plain TextView built in code, with the item's icon at the
 * start. setItems replaces the whole list and redraws every row.
 */
package sepa.list

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The account rows: each shows its icon and label, and a tap runs its callback. */
internal class SepaAdapter : RecyclerView.Adapter<SepaAdapter.Holder>() {
    private var items = emptyList<CallableTextIconItem>()

    fun setItems(items: List<CallableTextIconItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 16 dp in pixels, used for the padding and the icon gap; for example 32 px at density
        // 2.0, with any fraction cut off by toInt.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.label.resolve(holder.text.context)
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconId, 0, 0, 0)
        // The listener is set again on each bind, so a recycled view always calls the callback of
        // the item it now shows.
        holder.text.setOnClickListener { item.callback() }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
