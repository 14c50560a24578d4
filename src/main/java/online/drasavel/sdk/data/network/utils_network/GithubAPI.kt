package online.drasavel.sdk.data.network.utils_network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import online.drasavel.sdk.data.network.ApiService
import retrofit2.Retrofit

/**
 * The one Retrofit client of the SDK. Every ApiService call passes its absolute @Url, so the base
 * URL is only the placeholder Retrofit requires. Replies are read with kotlinx-serialization, so
 * each model's @SerialName is its JSON key; keys the models don't declare are skipped.
 */
object GithubAPI {
    private const val BASE_URL_PLACEHOLDER = "http://127.0.0.1:18080/"
    private const val TIMEOUT_SECONDS = 30L

    private val json = Json { ignoreUnknownKeys = true }

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    val githubService: ApiService = Retrofit.Builder()
        .baseUrl(BASE_URL_PLACEHOLDER)
        .client(okHttpClient)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ApiService::class.java)
}
