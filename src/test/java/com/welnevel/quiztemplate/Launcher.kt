/*
 * Starts MainActivity under Robolectric and prints the text of every TextView and the progress of
 * every ProgressBar in the view tree. It then saves the window as target/screenshot.png.
 */
package com.welnevel.quiztemplate

import android.graphics.*
import android.view.*
import android.widget.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * NATIVE graphics mode renders real pixels, so the screenshot isn't blank.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        print(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/screenshot.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun print(view: View) {
        if (view is TextView) println(view.text)
        if (view is ProgressBar) println("${view.progress} of ${view.max} answered")
        // Walks the tree depth-first, in child order.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
