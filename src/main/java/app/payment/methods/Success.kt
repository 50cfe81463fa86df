package app.payment.methods

import app.data.result.PaymentMethodsResult

data class Success<out T>(val list: T) : PaymentMethodsResult<T>
