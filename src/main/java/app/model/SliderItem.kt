/*
 * Plain holder for one slide; @JvmField exposes each nullable field directly to Java callers.
 */
package app.model

/**
 * One slide: imageUrl is the picture, url the link of a home slide, title the recipe title of a
 * recipe slide.
 */
class SliderItem {
    @JvmField
    var imageUrl: String? = null
    @JvmField
    var url: String? = null
    @JvmField
    var title: String? = null
}
