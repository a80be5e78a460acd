/*
 * Points every app request at the base url in the recipes.backend property when that is set, and
 * logs each request and its response status.
 */
package api

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Every client of the app adds this interceptor. It logs each request and response, and when the
 * system property "recipes.backend" names a base url (unset on a phone), it sends the request
 * there, keeping its path and query.
 */
object ApiInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val backend = System.getProperty("recipes.backend")
        if (!backend.isNullOrEmpty()) {
            val base = backend.toHttpUrl()
            // Only scheme, host and port are replaced; the request keeps its own path and query,
            // and any path in the base url is ignored.
            request = request.newBuilder()
                .url(request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build())
                .build()
        }
        println("== request : " + request.method + " " + request.url)
        val response = chain.proceed(request)
        println("== response : " + response.code + " " + request.url)
        return response
    }
}
