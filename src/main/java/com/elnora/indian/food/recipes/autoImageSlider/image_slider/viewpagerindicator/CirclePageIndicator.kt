/*
 * Draws a row of dots for the attached pager's pages and follows the pager by listening for page
 * selection; only onPageSelected changes which dot is filled.
 */
package com.elnora.indian.food.recipes.autoImageSlider.image_slider.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** Page dots under a ViewPager: one circle per page, the current one filled. */
class CirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs),
    ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    /**
     * The default radius is 3 dp converted to pixels.
     */
    private var radius = 3 * resources.displayMetrics.density
    private var current = 0
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; style = Paint.Style.STROKE; strokeWidth = 2f }

    fun setViewPager(pager: ViewPager?) {
        // Detaches from the previous pager first, so that pager no longer reports selections here.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager?.addOnPageChangeListener(this)
        current = pager?.currentItem ?: 0
        invalidate()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a pager or an adapter, nothing is drawn.
        val count = viewPager?.adapter?.count ?: return
        val gap = radius * 3
        // Centres the row, with dots 3 radii apart: width 300, radius 6 and 3 pages give a gap of
        // 18 and dots at 132, 150 and 168.
        var x = (width - gap * (count - 1)) / 2f
        for (page in 0 until count) {
            canvas.drawCircle(x, height / 2f, radius, if (page == current) fill else stroke)
            x += gap
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
