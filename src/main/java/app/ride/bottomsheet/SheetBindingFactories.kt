/*
 * Nine factory objects that the ride graph calls through static create methods, each handing its
 * arguments to the shared factory helper together with the constructor of its product class. Only
 * the Direction and SheetViewBinding factories take a bindings value besides a provider.
 */
package app.ride.bottomsheet

import app.inject.factory
import dagger.internal.Provider

// The booking sheet's bindings in the ride graph (app.inject.ComponentFactory), handed on to its
// ride sheet: each factory makes its product from the values it is given, and the product holds them.

object BookingBindingFactory { @JvmStatic fun create(dataStore: Provider<*>) = factory(dataStore) { BookingBinding(it) } }
object PaymentBindingFactory { @JvmStatic fun create(paymentService: Provider<*>) = factory(paymentService) { PaymentBinding(it) } }
object RideBindingFactory { @JvmStatic fun create(rideSearch: Provider<*>) = factory(rideSearch) { RideBinding(it) } }
/**
 * DirectionFactory and ViewBindingFactory take the same two inputs, an untyped bindings value and
 * preferences, but they build different classes.
 */
object DirectionFactory { @JvmStatic fun create(bindings: Any, preferences: Provider<*>) = factory(bindings, preferences) { Direction(it) } }
object ViewBindingFactory { @JvmStatic fun create(bindings: Any, preferences: Provider<*>) = factory(bindings, preferences) { SheetViewBinding(it) } }
object ModelBindingFactory { @JvmStatic fun create(preferences: Provider<*>) = factory(preferences) { ModelBinding(it) } }
object RideListBindingFactory { @JvmStatic fun create(bookingRepository: Provider<*>) = factory(bookingRepository) { RideListBinding(it) } }
object RideSourceBindingFactory { @JvmStatic fun create(rideNavigator: Provider<*>) = factory(rideNavigator) { RideSourceBinding(it) } }
object RideBindingsFactory { @JvmStatic fun create(rideWatcher: Provider<*>) = factory(rideWatcher) { RideBindings(it) } }

/**
 * The product classes have no behaviour: parts is all that a consumer can read from them.
 */
class BookingBinding(val parts: List<Any?>)
class PaymentBinding(val parts: List<Any?>)
class RideBinding(val parts: List<Any?>)
class Direction(val parts: List<Any?>)
class SheetViewBinding(val parts: List<Any?>)
class ModelBinding(val parts: List<Any?>)
class RideListBinding(val parts: List<Any?>)
class RideSourceBinding(val parts: List<Any?>)
class RideBindings(val parts: List<Any?>)
