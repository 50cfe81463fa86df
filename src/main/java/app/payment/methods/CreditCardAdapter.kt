/*
 * RecyclerView adapter that shows card rows and asks for confirmation before a delete. submitCards
 * replaces the whole list and redraws every row. bindCard fills in the text, accessibility
 * description, accent color and icon, and wires the delete button only when the row allows it. A
 * click opens a dialog: confirming runs the row's onDeleteClicked, cancelling dismisses it, and
 * each of these steps logs a tracking event.
 */
package app.payment.methods

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tracking.track as trackEvent
import base.ViewUtils
import databinding.PaymentMethodLayoutBinding
import events.DeleteCardCancelled
import events.DeleteCardConfirmed
import events.DeleteCardDialogShown
import text.ErrorMessage
import theme.AccentColorRes
import util.TextBinder

internal class CreditCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<CreditCardItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        val itemBinding = PaymentMethodLayoutBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentMethodViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PaymentMethodViewHolder.
        bindCard(holder as PaymentMethodViewHolder, position)
    }

    fun bindCard(holder: PaymentMethodViewHolder, position: Int) {
        val item = items[position]

        TextBinder.bind(holder.binding.textView, item.text)
        TextBinder.bind(holder.binding.subTextView, item.subText)
        // The description joins the main text and the subtext as "text, subtext", so a screen
        // reader announces both.
        ViewUtils.setContentDescription(
            holder.itemView,
            ErrorMessage.format("%s, %s", item.text, item.subText)
        )
        ViewUtils.setAccentColor(holder.itemView, AccentColorRes.primary)

        holder.binding.deleteButton.isEnabled = item.isDeleteEnabled
        holder.binding.iconView.setImageResource(item.iconRes)

        if (item.isDeleteEnabled) {
            holder.binding.deleteButton.setOnClickListener { view ->
                showDeleteDialog(item, view)
            }
        } else {
            // Holders are recycled, so the listener must be cleared here. Otherwise a row that was
            // earlier bound with delete enabled would keep its old dialog listener.
            holder.binding.deleteButton.setOnClickListener(null)
        }
    }

    private fun showDeleteDialog(item: CreditCardItem, view: View) {
        trackEvent(DeleteCardDialogShown)

        MaterialAlertDialogBuilder(view.context)
            .setTitle(CreditCardStrings.deleteTitleRes)
            .setMessage(view.context.getString(
                CreditCardStrings.deleteMessageRes,
                item.text.resolve(view.context)
            ))
            .setPositiveButton(AccentColorRes.positive) { dialogInterface, which ->
                confirmDelete(item, dialogInterface, which)
            }
            .setNegativeButton(AccentColorRes.negative) { dialogInterface, which ->
                dismissDialog(dialogInterface, which)
            }
            .show()
    }

    private fun confirmDelete(item: CreditCardItem, dialogInterface: DialogInterface, which: Int) {
        trackEvent(DeleteCardConfirmed)
        // In CardListViewModel this callback sends CardAction.Delete for the row's card to the
        // store.
        item.onDeleteClicked()
    }

    private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
        trackEvent(DeleteCardCancelled)
        dialogInterface.dismiss()
    }

    fun submitCards(data: List<CreditCardItem>) {
        this.items = data
        // Every row is rebound, so enabled state and listeners refresh together, without per-item
        // animations.
        notifyDataSetChanged()
    }
}
