/*
 * Shows payment rows in a RecyclerView and passes each row's click to the callback given at
 * construction, as that row's PaymentEvent. setPaymentItems flattens a PaymentItems into a fixed
 * order, drops absent rows and redraws the whole list. onBindViewHolder hands each row to the
 * holder, which fills the icon, title and a stack of coloured subtitle views.
 */
package app.paymentoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.recyclerview.widget.RecyclerView
import base.setBackgroundColorRes
import databinding.PaymentItemBinding
import theme.AccentColorRes
import ui.ColorResIds
import ui.SubtitleStyle
import util.TextBinder

internal class PaymentItemsAdapter(
    private val onClickEvent: (PaymentEvent) -> Unit,
) : RecyclerView.Adapter<PaymentItemsAdapter.PaymentItemViewHolder>() {
    /**
     * Current rows in display order; it is empty until setPaymentItems runs, so the list starts
     * with zero rows.
     */
    private var items = listOf<PaymentListItem>()

    internal inner class PaymentItemViewHolder(
        private val binding: PaymentItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PaymentListItem) = with(binding) {

            icon.setImageResource(item.iconId)
            clickArea.setOnClickListener { onClickEvent(item.onClickEvent) }
            TextBinder.bind(title, item.title)

            // Holders are recycled, so the previous row's subtitle views must be cleared or they
            // would pile up.
            tvSubtitle.removeAllViews()

            // Each subtitle pair becomes one text view, with the first text in the item's first
            // colour and the optional second text on a new line below it.
            item.subtitle.forEachIndexed { index, (firstText, secondText) ->
                val context = root.context
                tvSubtitle.addView(AppCompatTextView(context, null, SubtitleStyle.subtitleTextStyle).apply {
                    // Keeps the current extra spacing but scales line height by 1.2.
                    setLineSpacing(lineSpacingExtra, 1.2f)
                    setText(buildSpannedString {
                        color(ContextCompat.getColor(context, item.subtitleFirstColorId)) {
                            append(firstText.resolve(context))
                        }
                        if (secondText != null) {
                            appendLine()
                            color(
                                ContextCompat.getColor(
                                    context,
                                    item.subtitleSecondColorId ?: ColorResIds.subtitleSecondDefault
                                )
                            ) {
                                append(secondText.resolve(context))
                            }
                        }
                        // Every entry except the last ends with a line break; with three pairs,
                        // the first two get a trailing newline.
                        if (item.subtitle.lastIndex != index) {
                            appendLine()
                        }
                    })
                })
            }

            // Reapplied on every bind so a recycled view always shows the item background.
            itemView.setBackgroundColorRes(AccentColorRes.ITEM_BACKGROUND)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentItemViewHolder {
        val binding = PaymentItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return PaymentItemViewHolder(binding)
    }

    fun setPaymentItems(paymentItems: PaymentItems) {
        // The order of these arguments sets the on-screen order, with the account first and passes
        // last; nulls are skipped, so six nulls give an empty list.
        items = listOfNotNull(
            paymentItems.logPayAccount,
            paymentItems.cardsItem,
            paymentItems.sepaItem,
            paymentItems.paypalItem,
            paymentItems.creditItem,
            paymentItems.passesItem,
        )

        // Any row may have changed, so everything is rebound rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        viewHolder: PaymentItemViewHolder,
        position: Int
    ) {
        viewHolder.bind(items[position])
    }
}
