/*
 * Draws a scratch-off cover over an image when covered is true; touches trace a path that erases
 * the cover.
 */
package com.welnevel.quiztemplate.ui

import android.content.Context
import android.graphics.*
import android.view.MotionEvent
import android.widget.ImageView

/** An image under a grey cover that the finger scratches away. */
class ScratchView(context: Context, private val covered: Boolean) : ImageView(context) {
    private val path = Path()
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 48f
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (covered) {
            // The offscreen layer makes the CLEAR stroke erase only the grey, leaving the image
            // below intact.
            val layer = canvas.saveLayer(null, null)
            canvas.drawColor(Color.GRAY)
            canvas.drawPath(path, paint)
            canvas.restoreToCount(layer)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // DOWN starts a new stroke; every other action extends it.
        if (event.action == MotionEvent.ACTION_DOWN) path.moveTo(event.x, event.y) else path.lineTo(event.x, event.y)
        invalidate()
        return true
    }
}
