/*
 * Shows one row per rating criterion from the list last given to setData, each with a title and a
 * star bar. Binding fills a recycled holder from the item at its position and attaches a new
 * listener, so only a star change the user makes reaches onRatingChanged, with that row's
 * criterion and whole stars (3.5 becomes 3).
 */
package rating.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.R

/**
 * One row per rating criterion: its title and its stars, each change the user makes handed to
 * [onRatingChanged].
 */
class RatingsAdapter(
    private val onRatingChanged: (RatingCriteria, Int) -> Unit,
) : RecyclerView.Adapter<RatingsAdapter.ViewHolder>() {

    private var items: List<RatingCriteriaItem> = emptyList()

    @Suppress("NotifyDataSetChanged")
    fun setData(items: List<RatingCriteriaItem>) {
        this.items = items
        // Redraws every row, as the new list may differ from the old one in any way.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rating_criterion, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.criteria.title
        // Cleared first, so setting the rating below cannot reach a listener left over from the
        // item this holder showed before.
        holder.stars.onRatingBarChangeListener = null
        holder.stars.rating = item.userRating.toFloat()
        holder.stars.isEnabled = item.isEnabled
        // The listener captures this bind's item, so a recycled holder reports the criterion it
        // shows now.
        holder.stars.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) onRatingChanged(item.criteria, rating.toInt())
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(view, R.id.ratingCriterionTitle)
        val stars: RatingBar = ViewCompat.requireViewById(view, R.id.ratingCriterionStars)
    }
}
