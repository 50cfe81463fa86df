/*
 * Returns whatever navigator() gives for this fragment.
 */
package app.navigation

import androidx.fragment.app.Fragment
import navigation.navigator

fun Fragment.mainNavigator() = navigator()
