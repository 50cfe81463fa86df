package app.payment.methods

/** The loaded payment methods, under the name this package's files import. */
typealias Success<T> = app.data.result.Success<T>
