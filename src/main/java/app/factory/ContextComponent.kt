package app.factory

import android.content.Context

/** A component over one Android [context], made by [ContextFactoryProvider]. */
class ContextComponent(val context: Context)
