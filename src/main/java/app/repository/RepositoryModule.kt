package app.repository

import app.api.service.ApiService
import app.repository.data.PaymentRepository
import app.repository.data.Repository
import app.repository.data.RideRepository
import app.repository.data.TicketRepository

/** The ride graph's repositories over the backend (app.inject.ComponentFactory), made by the app's start. */
class RepositoryModule(private val apiService: ApiService) {
    fun repository() = Repository(apiService)

    fun rideRepository() = RideRepository()

    fun paymentRepository() = PaymentRepository()

    fun ticketRepository() = TicketRepository()
}
