/*
 * Scales the image view itself on pinch gestures and, while zoomed in, keeps its parent from
 * taking over the touch stream.
 */
package com.elnora.indian.food.recipes.autoImageSlider.image_slider

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** An image that zooms with a pinch, between its own size and four times it. */
class ZoomTouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new scale builds on the current one and is clamped: at 3.5, a factor of 1.5
            // gives 5.25, which is held at 4.
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 4f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // At scale 1 a parent pager may still intercept touches and swipe; the view itself
        // consumes every event it receives.
        parent?.requestDisallowInterceptTouchEvent(scaleX > 1f)
        return true
    }
}
