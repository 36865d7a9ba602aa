package com.alvitor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start: Robolectric plays the device. Starts the stand-in backend, launches MainActivity with
 * the real AlvitorApplication and its Hilt graph, lets it settle, prints the texts on the screen and
 * writes a screenshot to target/screenshot.png. Run by the README's start command, not by the tests.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val rules = appRule()

    @get:Rule
    val chain = rules.first
    private val app = rules.second

    @Test
    fun start() {
        app.waitUntil(15_000) { screenTexts(app.onRoot(useUnmergedTree = true).fetchSemanticsNode()).isNotEmpty() }
        app.waitForIdle()
        println("Screen texts:")
        screenTexts(app.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        val view = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
