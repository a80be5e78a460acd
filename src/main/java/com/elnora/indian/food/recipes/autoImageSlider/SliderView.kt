/*
 * Wraps a ViewPager whose pages come from a SliderViewAdapter and can advance on a timer.
 * setSliderAdapter turns the adapter into a PagerAdapter and wires up its change notice.
 * setAutoCycle only enables cycling, while startAutoCycle actually schedules it on the main
 * thread, so both calls are needed. Detaching from the window stops the timer.
 */
package com.elnora.indian.food.recipes.autoImageSlider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/** An image slider: the adapter's slides in a ViewPager that moves on by itself every few seconds. */
class SliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val viewPager = ViewPager(context)
    private var scrollTimeInSec = 2
    private var autoCycle = false
    private var autoCycleDirection = 0
    private val cycleHandler = Handler(Looper.getMainLooper())
    private val cycle = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            // With zero or one page there is nowhere to move, but the runnable still reschedules
            // itself, so cycling begins once more pages arrive.
            if (count > 1) {
                // Direction 0 moves to the right, any other to the left; both wrap around.
                val step = if (autoCycleDirection == 0) 1 else count - 1
                // Example with 5 pages on page 4: direction 0 gives (4 + 1) % 5 = 0, and any other
                // direction gives (4 + 4) % 5 = 3.
                viewPager.setCurrentItem((viewPager.currentItem + step) % count, true)
            }
            cycleHandler.postDelayed(this, scrollTimeInSec * 1000L)
        }
    }

    init {
        // A ViewPager needs a view id to save and restore its state.
        viewPager.id = View.generateViewId()
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setSliderAdapter(adapter: SliderViewAdapter<*>) {
        @Suppress("UNCHECKED_CAST")
        val slides = adapter as SliderViewAdapter<SliderViewAdapter.ViewHolder>
        val pagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int = slides.getCount()

            override fun isViewFromObject(view: View, item: Any): Boolean = view == item

            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so changes
            // to the item list always show.
            override fun getItemPosition(item: Any): Int = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val holder = slides.onCreateViewHolder(container)
                slides.onBindViewHolder(holder, position)
                container.addView(holder.itemView)
                return holder.itemView
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        slides.onDataSetChanged = { pagerAdapter.notifyDataSetChanged() }
        viewPager.adapter = pagerAdapter
    }

    fun setSliderTransformAnimation(animation: SliderTransformAnimation) {
        // SIMPLETRANSFORMATION is the pager's own slide.
        viewPager.setPageTransformer(false, null)
    }

    fun setAutoCycleDirection(direction: Int) {
        autoCycleDirection = direction
    }

    fun setScrollTimeInSec(seconds: Int) {
        scrollTimeInSec = seconds
    }

    fun setAutoCycle(enabled: Boolean) {
        autoCycle = enabled
        if (!enabled) cycleHandler.removeCallbacks(cycle)
    }

    fun startAutoCycle() {
        // Removing any pending run first keeps a repeated start from running two timers at once.
        cycleHandler.removeCallbacks(cycle)
        if (autoCycle) cycleHandler.postDelayed(cycle, scrollTimeInSec * 1000L)
    }

    override fun onDetachedFromWindow() {
        // After re-attachment cycling stays stopped until startAutoCycle is called again.
        cycleHandler.removeCallbacks(cycle)
        super.onDetachedFromWindow()
    }
}
