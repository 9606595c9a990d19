package com.torrerix.jchb

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.db.JchbDatabase
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Modifier

/** Shared support of the app tests: starts the app as a user does and drives its Compose screens by their texts. */
@OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class JchbAppTest {
    lateinit var activity: MainActivity
    val app: android.app.Application get() = ApplicationProvider.getApplicationContext()

    /** JchbRepository is a process-wide object: each test starts it anew on its own database. */
    @After fun resetRepository() {
        idle(500)  // lets a reload in flight finish, or the next test's coroutines never resume
        JchbRepository::class.java.declaredFields
            .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && !it.type.isPrimitive }
            .forEach { f ->
                f.isAccessible = true
                (f.get(null) as? JchbDatabase)?.close()
                f.set(null, null)
            }
    }

    /** Starts the launcher Activity; agrees to the privacy dialog unless told not to. */
    fun start(agree: Boolean = true): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        if (agree) dialogButton(DialogInterface.BUTTON_POSITIVE)
        return activity
    }

    fun idle(ms: Long = 150) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        // Robolectric draws no frames: lay the ComposeViews out, so that lazy lists compose their new items
        if (::activity.isInitialized) roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitUntil(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; screen: ${texts()}" }
            idle(20)
        }
    }

    fun string(id: Int, vararg args: Any): String = app.getString(id, *args)

    private fun roots(v: View): List<ViewRootForTest> = when {
        !v.isShown -> emptyList()
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The merged semantics nodes of every visible ComposeView of the Activity and of a showing dialog. */
    fun nodes(): List<SemanticsNode> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        return (listOfNotNull(dialog) + activity.window.decorView).flatMap { roots(it) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    fun SemanticsNode.text(): String = listOfNotNull(
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
        config.getOrNull(SemanticsProperties.EditableText)?.text,
        config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
    ).joinToString(" ")

    fun texts(): List<String> = nodes().map { it.text() }.filter { it.isNotBlank() }

    fun shown(text: String): Boolean = nodes().any { text in it.text() }

    /** Finds the node that shows [text], scrolling the lazy lists on screen down when it is not composed yet. */
    fun find(text: String, clickable: Boolean = false): SemanticsNode {
        fun match() = nodes().filter { text in it.text() && (!clickable || SemanticsActions.OnClick in it.config) }
            .minByOrNull { it.text().length }
        waitUntil("'$text'", 3_000) {
            match() != null || nodes().filter { SemanticsActions.ScrollBy in it.config }
                .map { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 600f) }.none { it }
        }
        return checkNotNull(match()) { "no node '$text'; screen: ${texts()}" }
    }

    fun click(text: String) {
        find(text, clickable = true).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the text field whose label or text holds [label]. */
    fun type(label: String, value: String) {
        val field = nodes().filter { SemanticsActions.SetText in it.config && label in it.text() }.minBy { it.text().length }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Presses a button of the showing AlertDialog (platform or AppCompat). */
    fun dialogButton(which: Int) {
        when (val d = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
            is AlertDialog -> d.getButton(which).performClick()
        }
        idle()
    }
}
