/*
 * Unlike model.ContentResponse, contents here is a single Details object, not a list.
 */
package responses

/** One element of the answer for a single content item. */
class ContentResponse {
    var status: String? = null
    var contents: Details? = null

    class Details {
        var title: String? = null
        var image: String? = null
        var content: String? = null
    }
}
