/*
 * Has a single value, for which SliderView uses the pager's default slide.
 */
package com.elnora.indian.food.recipes.autoImageSlider

/** The page transitions a SliderView offers. */
enum class SliderTransformAnimation {
    SIMPLETRANSFORMATION
}
