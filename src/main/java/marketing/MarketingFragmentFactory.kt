/*
 * Creates a MarketingMessageFragment and assigns the requested message id through its
 * argument-backed property before returning it.
 */
package marketing

import androidx.fragment.app.Fragment
import navigation.FragmentFactory

class MarketingFragmentFactory : FragmentFactory {
  override fun createFragment(messageId: String): Fragment =
    MarketingMessageFragment().apply {
      this.messageId = messageId
    }
}
