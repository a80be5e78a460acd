/*
 * As in the category answer, each element has a status and a nullable list of items with id, title
 * and image.
 */
package model

/** One element of a content list's answer (sub list, favourites, search). */
class ContentResponse {
    var status: String? = null
    var contents: List<ContentItem>? = null

    class ContentItem {
        var id: String? = null
        var title: String? = null
        var image: String? = null
    }
}
