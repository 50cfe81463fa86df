/*
 * Shows a single message center message: the toolbar title comes from the message looked up by
 * messageId, and the message content is placed in a child fragment.
 */
package marketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.urbanairship.messagecenter.r_2
import com.urbanairship.messagecenter.y_2
import databinding.FragmentMarketingMessageBinding
import design.R as DesignR
import edgetoedge.EdgeToEdge
import edgetoedge.Insets
import util.ArgumentProperty

class MarketingMessageFragment : BaseFragment<FragmentMarketingMessageBinding>() {
  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMarketingMessageBinding =
    MessageBindingInflater

  /**
   * Looked up on every access through requireView, so it may be used only while the fragment has a
   * view.
   */
  private val toolbar: Toolbar get() = lookupToolbar()

  private val appBarLayout: AppBarLayout get() = requireView().findViewById<AppBarLayout>(R.id.appbar)!!

  private val messageIdProperty = ArgumentProperty<String>()
  /**
   * Delegated to an ArgumentProperty, so it must be set, as MarketingFragmentFactory does, before
   * setUpToolbar or onViewCreated read it.
   */
  var messageId: String by messageIdProperty

  private fun lookupToolbar() = requireView().findViewById<Toolbar>(R.id.toolbar)!!

  override fun setUpToolbar(): Toolbar =
    toolbar.apply {
      // If the lookup returns null, the title is set to null instead of failing.
      val message = r_2.s().k().m(messageId)
      title = message?.m()

      // Shows a back button if this is the only fragment in the stack.
      if (parentFragmentManager.backStackEntryCount <= 1) {
        setNavigationIcon(DesignR.drawable.ic_arrow_back)
      }
      // The listener is set even when no icon is shown; it sends the click through the activity's
      // back dispatcher, so any registered back callbacks get it.
      setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    // The app bar is fitted with Insets.None before edge-to-edge is enabled on the activity
    // window.
    EdgeToEdge(requireActivity().window).apply {
      fit(appBarLayout) { Insets.None }
      enable()
    }

    // replace swaps out whatever fragment is already in R.id.content, so running onViewCreated
    // again leaves one message fragment in the container, not a stack.
    childFragmentManager.beginTransaction().apply {
      val fragment = y_2.J(messageId)
      replace(R.id.content, fragment)
      commit()
    }
  }

  /**
   * A stateless singleton that meets the bindingInflater contract by delegating to the generated
   * binding's inflate.
   */
  private object MessageBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMarketingMessageBinding {
    override fun invoke(
      layoutInflater: LayoutInflater,
      container: ViewGroup?,
      attachToParent: Boolean,
    ) = FragmentMarketingMessageBinding.inflate(layoutInflater, container, attachToParent)
  }
}
