package app

import android.app.Application

/** The app's start: creates the shared objects once, before any screen. */
class App : Application()
