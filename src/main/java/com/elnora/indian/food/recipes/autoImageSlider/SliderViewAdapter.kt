/*
 * Lets SliderView drive the slides by creating and binding one holder per page. SliderView also
 * sets onDataSetChanged, so notifyDataSetChanged does nothing until the adapter has been given to
 * a SliderView.
 */
package com.elnora.indian.food.recipes.autoImageSlider

import android.view.View
import android.view.ViewGroup

/** Supplies the pages of a SliderView: one view holder per slide. */
abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder> {

    internal var onDataSetChanged: (() -> Unit)? = null

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    abstract fun getCount(): Int

    fun notifyDataSetChanged() {
        onDataSetChanged?.invoke()
    }

    open class ViewHolder(@JvmField val itemView: View)
}
