package k.o.mumu.projectlib.http

import k.o.mumu.mylibrary.base.BaseApp
import k.o.mumu.mylibrary.data.CategoryList
import k.o.mumu.mylibrary.data.LiveTVChannels
import k.o.mumu.mylibrary.data.Movies
import k.o.mumu.mylibrary.data.SplashConfig
import k.o.mumu.tv.R
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Request headers the players add to every media request.
 */
val HEADERS: Map<String, String> = mapOf(
    "User-Agent" to "Mozilla/5.0 (Linux; Android 9; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36"
)

data class AccessToken(val access_token: String)

interface ApiService {
    @GET("api/config")
    suspend fun getSplashConfig(@Query("version") appVersionName: String?): SplashConfig?

    @GET("api/categories")
    suspend fun getCategoryList(): CategoryList

    @GET("api/videos")
    suspend fun getVideoList(@Query("t") typeId: Long, @Query("pg") pg: Int): Movies

    @GET("api/search")
    suspend fun getSearchResult(@Query("wd") keyword: String, @Query("pg") page: Int): Movies

    @GET("api/detail")
    suspend fun getVodDetailById(@Query("ids") vodId: Int): Movies

    @POST("api/hits")
    suspend fun updateHits(@Query("id") vodId: Int): String

    @GET("api/live")
    suspend fun getLiveTvChannels(): LiveTVChannels

    @GET("api/token")
    suspend fun getAccessToken(): AccessToken

    @POST
    suspend fun getQrImage(@Url url: String, @Body body: RequestBody): ResponseBody
}

interface M3u8Service {
    /**
     * Any absolute URL, read as plain text.
     */
    @GET
    suspend fun m3u8(@Url url: String): String?
}

object KHttp {
    private val retrofit: Retrofit by lazy {
        // The base address is the one setting server_url.
        Retrofit.Builder()
            .baseUrl(BaseApp.app.getString(R.string.server_url))
            .client(OkHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    private val api: ApiService by lazy { retrofit.create(ApiService::class.java) }
    private val m3u8Api: M3u8Service by lazy { retrofit.create(M3u8Service::class.java) }

    fun client(): ApiService = api

    fun m3u8Client(): M3u8Service = m3u8Api
}
