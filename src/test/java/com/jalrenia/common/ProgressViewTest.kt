/*
 * Measures a circle-type view at 200 by 100 pixels and draws it on a Canvas subclass whose
 * drawCircle and drawText record their arguments and draw nothing. This lets the test check
 * geometry and text size directly.
 */
package com.jalrenia.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View.MeasureSpec
import com.jalrenia.common.view.JalreNiaProgressView
import com.jalrenia.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The round progress of my courses' rows. */
class ProgressViewTest : AppTest() {

    @Test
    fun aCircleFitsAWideViewAndItsTextTakesANewSize() {
        val view = JalreNiaProgressView(RuntimeEnvironment.getApplication())
            .setType(JalreNiaProgressView.TYPE_CIRCLE).setTextVisible(true).setTextSize(30f)
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        val circle = mutableListOf<Float>()
        var textSize = 0f
        view.draw(object : Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            // Each call appends cx, cy and radius, so indices 1 and 2 are the first circle's
            // centre y and radius.
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { circle += listOf(cx, cy, radius) }
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { textSize = paint.textSize }
        })
        // centred in the 100 px height, the radius within it
        assertEquals(50f, circle[1])
        assertEquals(true, circle[1] + circle[2] <= 100f)
        // The text paint must carry the size given to setTextSize, unscaled.
        assertEquals(30f, textSize)
    }
}
