/*
 * Robolectric tests for shared UI helpers: a Compose web view, the top app bar preview, the list
 * layout binding and the panel slide animations. Compose content is set on a ComposeView inside a
 * real MainActivity, and the main looper is idled by hand so that composition and animations run.
 * The helpers then read merged semantics nodes to find texts and clickable buttons.
 */
package app.composables

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.di.PanelAnimations
import app.res.R
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.list.ListBinding
import android.webkit.WebView as AndroidWebView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    /**
     * setup drives the activity through create, start and resume, so views can be attached to it.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Runs the tasks queued on the main looper, such as recomposition after a state change.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(content: @Composable () -> Unit) = ComposeView(activity).also {
        it.setContent(content)
        activity.setContentView(it)
        idle()
    }

    /**
     * Reads the semantics tree from the ComposeView's first child with merged nodes, so a button's
     * text counts as one node.
     */
    private fun nodes(view: ComposeView) =
        (view.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun texts(view: ComposeView) =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The bar's buttons from start to end: navigation, then the menu. */
    private fun buttons(view: ComposeView) =
        nodes(view).filter { SemanticsActions.OnClick in it.config }.sortedBy { it.boundsInRoot.left }

    private fun click(view: ComposeView, index: Int) {
        // Runs the node's click action directly, then idles so the changed state is recomposed
        // before the next assertion.
        buttons(view)[index].config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * A depth-first search that returns the first view of the given type, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun theWebViewLoadsThePageOfItsState() {
        val view = show { WebView(rememberWebViewState("https://status.example/incidents")) }

        val webView = find(view, AndroidWebView::class.java)!!
        assertEquals("https://status.example/incidents", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun theTopAppBarPreviewRetitlesOnNavigationAndItsMenuTakesTheTitlesPlace() {
        val view = show(TopAppBarComposables.topAppBarPreview)
        assertEquals(listOf("TopAppBar"), texts(view))

        // Index 0 is the leftmost button, the navigation icon, which replaces the title.
        click(view, 0)
        assertEquals(listOf("Navigation got clicked"), texts(view))

        // The menu button hides the title and leaves no text; a second press brings the last title
        // back.
        click(view, 1)
        assertEquals(emptyList<String>(), texts(view))
        click(view, 1)
        assertEquals(listOf("Navigation got clicked"), texts(view))
    }

    @Test
    fun listBindingInflatesTheListLayoutAndBindsItsViews() {
        val parent = FrameLayout(activity)
        // attachToParent is true, so the inflated root must become the parent's first child.
        val binding = ListBinding.inflate(activity.layoutInflater, parent, true)

        assertSame(binding.root, parent.getChildAt(0))
        assertSame(binding.root.findViewById<View>(R.id.header), binding.headerBinding.root)
        assertSame(binding.root.findViewById<View>(R.id.progressBar), binding.progressBar)
        assertSame(binding.root.findViewById<View>(R.id.recyclerList), binding.recyclerList)
        assertSame(binding.root.findViewById<View>(R.id.messageText), binding.messageText)
    }

    @Test
    fun panelAnimationsSlideAPanelOutOfSightAndBackIn() {
        val panel = View(activity)
        activity.setContentView(panel)
        idle()
        // Advances the main looper clock by 500 ms, which the test treats as long enough for a
        // slide to finish.
        val slide = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }

        PanelAnimations.slideOut(panel)
        // The panel stays visible until the slide has run; after it, the panel is gone and moved
        // down by its own height.
        assertEquals(View.VISIBLE, panel.visibility)
        slide()
        assertEquals(View.GONE, panel.visibility)
        assertEquals(panel.height.toFloat(), panel.translationY)

        PanelAnimations.slideIn(panel)
        slide()
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(0f, panel.translationY)
    }
}
