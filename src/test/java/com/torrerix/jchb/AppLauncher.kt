/*
 * Drives the app as a JUnit test built on JchbAppTest and calls its inherited start, click, idle,
 * string, texts and dialogButton helpers. main runs that test through JUnitCore so it can be
 * launched as a program, exiting with 0 only when the test passed.
 */
package com.torrerix.jchb

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.JUnitCore
import java.io.File
import kotlin.system.exitProcess

/**
 * "Starts the app" (mvn -q test-compile exec:java): launches MainActivity under Robolectric, agrees to the
 * privacy dialog, opens each tab of the bottom bar, prints the texts on screen and saves target/app-<tab>.png.
 */
class AppLauncher : JchbAppTest() {
    @Test fun launch() {
        start(agree = false)
        // Collects the text of shown, non-blank TextViews depth-first through view groups. Any
        // other view contributes nothing.
        fun viewTexts(v: android.view.View): List<String> = when (v) {
            is android.widget.TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("privacy dialog: ${org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.let(::viewTexts)}")
        dialogButton(android.content.DialogInterface.BUTTON_POSITIVE)
        val tabs = listOf(R.string.jchb_tab_inspire, R.string.jchb_tab_outfit, R.string.jchb_tab_shopping,
            R.string.jchb_tab_wish, R.string.jchb_tab_settings).map { string(it) }
        for ((i, tab) in tabs.withIndex()) {
            click(tab)
            // Lets the tab settle for 500 ms before its texts are read and it is drawn.
            idle(500)
            println("== $tab ==")
            texts().forEach { println("screen text: $it") }
            val decor = activity.window.decorView
            // The bitmap takes the decor view's size, so the view must be laid out. A width or
            // height of zero makes createBitmap throw.
            val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bmp))
            File("target").mkdirs()
            // Files are numbered by tab index, so the third tab writes target/app-2.png. PNG is
            // lossless and ignores the quality value of 100.
            File("target/app-$i.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/app-$i.png")
        }
    }

    companion object {
        @JvmStatic fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            // Prints each failure's stack trace before the process exits.
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
