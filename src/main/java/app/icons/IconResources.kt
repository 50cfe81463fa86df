package app.icons

import app.res.R

/**
 * The suffix that marks a toggle's text as leading to more (a string).
 */
object IconResources {
    const val LINK_SUFFIX = R.string.registration_link_suffix
}
