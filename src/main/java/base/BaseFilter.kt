package base

import androidx.lifecycle.ViewModel

/** The base of the app's view-model-like filters and features. */
abstract class BaseFilter : ViewModel()
