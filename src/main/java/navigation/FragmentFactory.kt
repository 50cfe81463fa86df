package navigation

import androidx.fragment.app.Fragment

/** Makes the screen that shows one message. */
interface FragmentFactory {
    fun createFragment(messageId: String): Fragment
}
