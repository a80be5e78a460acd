/*
 * Nests three levels: each element holds categories and slider entries, and each category holds
 * its own content list. Every field is nullable, so readers must handle a missing list at any
 * level.
 */
package model

/** One element of the home request's answer: the categories with their content rows and the slider. */
class HomeResponse {
    var status: String? = null
    var category: List<Category>? = null
    var slider: List<Slider>? = null

    class Category {
        var id: String? = null
        var title: String? = null
        var image: String? = null
        var contentList: List<Content>? = null
    }

    class Content {
        var id: String? = null
        var title: String? = null
        var image: String? = null
    }

    class Slider {
        var image: String? = null
        var url: String? = null
    }
}
