/*
 * Switches between a list and a separate empty view by the adapter's item count. Each data change
 * the observer hears, each adapter swap and each empty-view assignment calls update, which shows
 * exactly one of the two.
 */
package sepa.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.setVisible

/** A list that shows its empty view instead of itself while its adapter holds no items. */
class EmptyRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var emptyView: View? = null

    /**
     * Only changes that can alter the item count are listened to; item updates and moves leave the
     * count as it was.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = update()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        update()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        update()
    }

    private fun update() {
        val empty = (adapter?.itemCount ?: 0) == 0
        emptyView?.setVisible(empty)
        setVisible(!empty)
    }
}
