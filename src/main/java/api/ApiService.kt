/*
 * Declares the app's backend calls as Retrofit form posts, each returning a Call that the caller
 * must execute or enqueue. Every answer except feedback and referrer is a list, and each element
 * of that list carries its own status.
 */
package api

import model.ApiResponse
import model.CategoryResponse
import model.HomeResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app's backend calls. Each takes the String map its caller builds, sent as form fields.
 */
interface ApiService {

    @FormUrlEncoded
    @POST("home")
    fun getHomeData(@FieldMap params: Map<String, String>): Call<List<HomeResponse>>

    @FormUrlEncoded
    @POST("categories")
    fun getCategories(@FieldMap params: Map<String, String>): Call<List<CategoryResponse>>

    @FormUrlEncoded
    @POST("contents")
    fun getContentList(@FieldMap params: Map<String, String>): Call<List<model.ContentResponse>>

    /**
     * Uses responses.ContentResponse, where contents holds one item's details, unlike
     * getContentList's model.ContentResponse, which holds a list of items.
     */
    @FormUrlEncoded
    @POST("content")
    fun fetchContent(@FieldMap params: Map<String, String>): Call<List<responses.ContentResponse>>

    @FormUrlEncoded
    @POST("feedback")
    fun submitFeedback(@FieldMap params: Map<String, String>): Call<ApiResponse>

    @FormUrlEncoded
    @POST("referrer")
    fun sendReferrer(@FieldMap params: Map<String, String>): Call<ApiResponse>
}
