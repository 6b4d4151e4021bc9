package testutil

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf

/**
 * Reads what the screen shows without compose ui-test: walks the semantics tree of every Compose root in every
 * window (activities and dialogs).
 */
object ComposeTree {
    /** Runs what is due on the main looper. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The root views of every window that is showing, in the order they were added. */
    @Suppress("UNCHECKED_CAST")
    fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).toList()
    }

    private fun composeRoots(): List<ViewRootForTest> {
        val found = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windowRoots().forEach(::walk)
        return found
    }

    /** Measures and places every Compose root now (Robolectric draws no frames, where Compose lays out). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun layout() = composeRoots().forEach { it.measureAndLayoutForTest() }

    /** Every semantics node (unmerged) of every Compose root. */
    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out += n
            n.children.forEach(::walk)
        }
        composeRoots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.ownTexts(): List<String> {
        val c = config
        val texts = c.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text)
        val edit = listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text)
        val desc = c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        return texts + edit + desc
    }

    /** The texts, editable texts and content descriptions that Compose shows, in tree order. */
    fun texts(): List<String> = nodes().flatMap { it.ownTexts() }

    fun hasText(text: String, substring: Boolean = false): Boolean =
        texts().any { if (substring) it.contains(text) else it == text }

    /** The node that shows [text] (or has it as content description). */
    fun find(text: String, substring: Boolean = false): SemanticsNode =
        nodes().firstOrNull { n -> n.ownTexts().any { if (substring) it.contains(text) else it == text } }
            ?: throw AssertionError("No node shows \"$text\"; the screen shows ${texts()}")

    /** Clicks the nearest clickable node at or above the one that shows [text], then idles the main looper. */
    fun click(text: String, substring: Boolean = false) {
        var node: SemanticsNode? = find(text, substring)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        val action = node?.config?.getOrNull(SemanticsActions.OnClick)
            ?: throw AssertionError("\"$text\" has no clickable node")
        action.action?.invoke()
        idle()
    }

    /** Types [value] into the n-th text field (tree order), then idles the main looper. */
    fun typeInto(index: Int, value: String) {
        val fields = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[index].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        idle()
    }
}
