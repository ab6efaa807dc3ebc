/*
 * Creates Retrofit service proxies over one shared OkHttpClient and caches them by base URL plus
 * interface name. The interceptor reads the token from AppGlobals.mmkvPrefs on every request, so
 * logging in or out needs no rebuild of the cached services.
 */
package app.network

import app.core.AppConstants
import app.core.AppGlobals
import app.event.LoginTokenEvent

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services once per base URL and keeps them. Every request carries the stored login
 * token; a 401 reply posts LoginTokenEvent, which sends the user back to login.
 */
object ServiceFactory {
    private val services = HashMap<String, Any>()

    /**
     * Built on first use and shared by every service this object creates.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val token = AppGlobals.mmkvPrefs.getString("userJwtToken")
            val request = if (token.isEmpty()) chain.request()
            else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
            val response = chain.proceed(request)
            // The response is still returned unchanged after the event is posted.
            if (response.code() == 401) AppGlobals.eventBus.post(LoginTokenEvent())
            response
        }.build()
    }

    @JvmStatic
    fun <T> createCached(service: Class<T>): T = createCachedForUrl(service, AppConstants.BASE_URL)

    /**
     * Synchronized so two threads cannot build the same service at once. BASE_URL and
     * TEST_SERVER_URL give different keys, so one interface gets one instance per server.
     */
    @JvmStatic
    @Synchronized
    fun <T> createCachedForUrl(service: Class<T>, baseUrl: String): T = service.cast(services.getOrPut(baseUrl + service.name) {
        Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(service) as Any
    })
}
