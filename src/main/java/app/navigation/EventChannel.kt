package app.navigation

import io.reactivex.rxjava3.subjects.Subject

/** Where a store sends what its view model hands on to the screen. */
typealias EventChannel = Subject<Any>
