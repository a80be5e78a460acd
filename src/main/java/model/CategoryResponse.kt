/*
 * Each list element has its own status beside its categories, and every field is nullable.
 */
package model

/** One element of the category list's answer. */
class CategoryResponse {
    var status: String? = null
    var category: List<Category>? = null

    class Category {
        var id: String? = null
        var title: String? = null
        var image: String? = null
        var description: String? = null
    }
}
