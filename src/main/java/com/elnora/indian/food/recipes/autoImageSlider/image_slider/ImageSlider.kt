/*
 * Shows a swipeable gallery of recipe images taken from one comma-separated string saved in
 * PrefsStore under "image_url". onCreate splits that string into the images array, hands it to the
 * inner ImagePagerAdapter, links the CirclePageIndicator to the pager and jumps to the page saved
 * under "position". The adapter builds one zoomable page per entry and loads it through Glide. A
 * scroll listener keeps the toolbar title as the saved "title" plus the current page and total,
 * read from the same images array the adapter was given.
 */
package com.elnora.indian.food.recipes.autoImageSlider.image_slider

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.utils.PrefsStore
import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.autoImageSlider.image_slider.viewpagerindicator.CirclePageIndicator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifOptions
import androidx.appcompat.app.AppCompatActivity

class ImageSlider : AppCompatActivity() {

    private var viewPager: ViewPager? = null
    /**
     * Each entry is one URL split from the saved string; it may still carry surrounding spaces,
     * which the adapter trims when loading.
     */
    lateinit var images: Array<String>
    lateinit var toolbar: Toolbar
    private var settings: PrefsStore? = null

    override fun onBackPressed() {
        // Hands the back press to the dispatcher, so any registered back callbacks run before the
        // default finish.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_image_slider)

        settings = PrefsStore()
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        viewPager = findViewById<View>(R.id.pager) as ViewPager
        val mIndicator = findViewById<View>(R.id.indicator) as CirclePageIndicator
        val sImages = settings!!.getString(this, "image_url")
        // For example, "a.jpg, b.jpg" gives ["a.jpg", " b.jpg"], so two pages.
        images = sImages!!.split(",".toRegex()).toTypedArray()
        println("=== image url : " + settings!!.getString(this, "image_url"))
        println("=== image url : " + settings!!.getString(this, "title"))

        if (images.isEmpty()) {
            images[0] = "nooo"
        }
        viewPager!!.adapter = ImagePagerAdapter(this, images)
        mIndicator.setViewPager(viewPager)
        // Converts dp to pixels: on a screen with density 2.0 the radius becomes 10 px.
        val density = resources.displayMetrics.density
        //Set circle indicator radius
        mIndicator.setRadius(5 * density)

        // Runs after the adapter is attached, so the pager has pages to move to; ViewPager clamps
        // an out-of-range index to the last page.
        viewPager!!.setCurrentItem(settings!!.getInt(this, "position"))
        val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
            // Fires repeatedly while a swipe is in progress, with position being the leftmost
            // visible page; with 3 images, position 1 gives "Title (2/3)".
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // ActionBar title with total selected image count
                supportActionBar!!.setTitle(
                    settings!!.getString(
                        this@ImageSlider,
                        "title"
                    ) + " (" + (position + 1) + "/" + images.size + ")"
                )
            }
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {}
        }

        // Add a listener that will be notified of swipes
        viewPager!!.addOnPageChangeListener(pageChangeListener)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Handle presses on the action bar items
        when (menuItem.itemId) {
            android.R.id.home -> {
                // Goes through the dispatcher, then still falls through to the superclass handler
                // below.
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Inflates a fresh page for each position the pager requests and uses that inflated view
     * itself as the page key.
     */
    internal inner class ImagePagerAdapter(private val context: Context, private val images: Array<String>) : PagerAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * These hold the views of the most recently inflated page only; each instantiateItem call
         * overwrites them.
         */
        private var imageView: ZoomTouchImageView? = null
        private var titleTextView: TextView? = null
        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val frameLayout = inflater.inflate(R.layout.layout_sliding_touch_images, container, false)
            titleTextView = frameLayout.findViewById<View>(R.id.title) as TextView
            imageView = frameLayout.findViewById<View>(R.id.image) as ZoomTouchImageView
            println("=== image url : " + images[position])

            // Gives the page's own counter, e.g. "2/5" for position 1 of 5 images.
            titleTextView!!.text = "" + (position + 1) + "/" + images.size
            // Skips both memory and disk caching, so each time a page is rebuilt its image is
            // fetched again, and GIFs are decoded as a still image with no crossfade.
            Glide.with(context)
                .load(images[position].trim())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.icon_preview)
                .set(GifOptions.DISABLE_ANIMATION, true)
                .dontAnimate()
                .into(imageView!!)

            // Inserts at index 0; the pager positions pages by their layout params, not by child
            // order.
            container.addView(frameLayout, 0)
            return frameLayout
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity check works because instantiateItem returns the inflated view as the page
            // key.
            return view == `object`
        }

        override fun saveState(): Parcelable? {
            // Returning null means no adapter state is kept across recreation.
            return null
        }

        override fun restoreState(state: Parcelable?, classLoader: ClassLoader?) {}

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added, since the key is that view.
            container.removeView(`object` as View)
        }
    }
}
