/*
 * Holds one payment method row's view binding for a RecyclerView.
 */
package app.payment.methods

import androidx.recyclerview.widget.RecyclerView
import databinding.PaymentMethodLayoutBinding as PaymentMethodBinding

class PaymentMethodViewHolder(val binding: PaymentMethodBinding) : RecyclerView.ViewHolder(binding.root)
