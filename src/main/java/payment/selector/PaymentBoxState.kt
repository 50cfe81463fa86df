/*
 * Models the four states the payment box can show: a ready state carrying the formatted methods
 * and the current choice, and three singleton states for loading, no methods and a non-chargeable
 * amount.
 */
package payment.selector

import paymentinfo.PaymentMethodInfo

sealed interface PaymentBoxState {

    /**
     * As a data class it compares by items and selectedItem, and a StateFlow skips assigning a
     * value equal to the current one.
     */
    data class ReadyState(
        val items: List<PaymentMethodInfo>,
        val selectedItem: PaymentMethodInfo,
    ) : PaymentBoxState {
        override fun toString(): String = "Ready(items=$items, selectedItem=$selectedItem)"
    }

    /**
     * Payment Box is loading payment methods.
     */
    object LoadingState : PaymentBoxState {
        /**
         * Equality is by type alone, so any LoadingState compares equal and shares the fixed hash
         * below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadingState) return false
            return true
        }

        override fun hashCode(): Int = -1131429960

        override fun toString(): String = "Loading"
    }

    /**
     * Payment Box does not have any payment methods available.
     */
    object NoPaymentMethodsState : PaymentBoxState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoPaymentMethodsState) return false
            return true
        }

        override fun hashCode(): Int = 741452248

        override fun toString(): String = "NoPaymentMethodsAvailable"
    }

    /**
     * The payment amount is not chargeable.
     */
    object NotChargeableState : PaymentBoxState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotChargeableState) return false
            return true
        }

        override fun hashCode(): Int = 775400125

        override fun toString(): String = "NotChargeable"
    }
}
