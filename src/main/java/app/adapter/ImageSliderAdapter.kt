/*
 * Feeds the slider its pages. Each page shows one SliderItem's image through Glide, adds a play
 * badge for embedded video urls and passes taps to a SliderClickListener built for that item.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.click.SliderClickListener
import app.model.SliderItem
import com.bumptech.glide.Glide
import com.elnora.indian.food.recipes.R
import com.elnora.indian.food.recipes.autoImageSlider.SliderViewAdapter

/** The recipe view's slider: shows each item's image; a tap goes to SliderClickListener. */
class ImageSliderAdapter(val context: Context) : SliderViewAdapter<ImageSliderAdapter.SliderAdapterVH>() {

    /**
     * Callers fill this list and getCount reads its size, so after changing it they must call
     * notifyDataSetChanged for SliderView to rebuild its pages.
     */
    @JvmField
    val sliderItems = ArrayList<SliderItem>()

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        // The view is not attached here, because SliderView's pager adds it itself when it builds
        // the page.
        return SliderAdapterVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_image_slider_item, parent, false))
    }

    override fun onBindViewHolder(holder: SliderAdapterVH, position: Int) {
        val item = sliderItems[position]
        Glide.with(context).load(item.imageUrl).placeholder(R.drawable.icon_preview).error(R.drawable.icon_preview)
            .into(holder.imageView)
        // imageUrl must be non-null here; the !! throws for an item without one.
        holder.playIcon.visibility =
            if (item.imageUrl!!.contains("https://www.youtube.com/embed/")) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(SliderClickListener(this, item))
    }

    override fun getCount(): Int = sliderItems.size

    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_auto_image_slider)
        val playIcon: ImageView = itemView.findViewById(R.id.image_play)
    }
}
