package app.repository.data

import app.api.service.ApiService
import app.geo.RemoteRideInquiry
import app.geo.RideSummary
import product.ProductSource
import product.ProductStore

/** The ride inquiries on the backend, and the products' source. */
class Repository(apiService: ApiService) : RideSummary by RemoteRideInquiry(apiService), ProductSource

class RideRepository : ProductStore

class PaymentRepository

class TicketRepository
