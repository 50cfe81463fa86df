package app.viewmodel

import app.inject.factory
import dagger.internal.Provider

/** The ride graph's module of view models (app.inject.ComponentFactory). */
class ViewModelModule

/**
 * Each factory passes the module and provider to factory and wraps the resulting list of parts in
 * its holder class.
 */
object ViewModelSourceFactory { @JvmStatic fun create(m: ViewModelModule, application: Provider<*>) = factory(m, application) { ViewModelSource(it) } }
object ViewModelFactory { @JvmStatic fun create(m: ViewModelModule, source: Provider<*>) = factory(m, source) { ViewModels(it) } }

/**
 * Carries whatever parts factory produced, unchanged and in the same order.
 */
class ViewModelSource(val parts: List<Any?>)
class ViewModels(val parts: List<Any?>)
