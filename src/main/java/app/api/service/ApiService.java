package app.api.service;

/**
 * This joins all five API groups into one type; ApiServiceProvider and RouteClient receive it
 * as a single object.
 */
public interface ApiService extends UserApi, RideApi, PaymentApi, TicketingApi, MiscApi {

}
