/*
 * Both fields stay null when the answer omits them.
 */
package model

/** The status and message the feedback and referrer requests answer. */
class ApiResponse {
    var status: String? = null
    var message: String? = null
}
