package app.ride.model

/** A product of the service, as the product use case loads it. */
typealias Product = products.GetAllProductsUseCase.Product
