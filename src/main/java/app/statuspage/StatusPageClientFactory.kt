/*
 * Builds a Retrofit client for a status page API and a repository on top of it. Moshi, with two
 * extra adapters, converts JSON; OkHttp optionally logs traffic; RxJava 3 adapts calls. Callers
 * get an API from createApi and pass it to createRepository.
 */
package app.statuspage

import api.StatusPageApi
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import com.ioki.lib.incidents.dagger.InstantJsonAdapter
import retrofit2.converter.moshi.MoshiConverterFactory
import okhttp3.OkHttpClient
import com.squareup.moshi.Moshi
import jsonadapter.BaseAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import repository.PageRepository
import repository.StatusPageRepository
import retrofit2.Retrofit
import scheduling.SchedulerProvider

class StatusPageClientFactory(
    private val loggingEnabled: Boolean,
) {
    private val moshi: Moshi = Moshi.Builder()
        .add(BaseAdapterFactory.INSTANCE)
        .add(InstantJsonAdapter())
        .build()
    private val adapterFactory = MoshiConverterFactory.create(moshi)
    private val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        if (loggingEnabled) {
            val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()

            // BODY logs headers and full bodies of every request and response.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            addInterceptor(loggingInterceptor)
        }
    }.build()
    /**
     * Must stay below httpClient and adapterFactory, because property initializers run in
     * declaration order.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("statuspage.url", "https://statuspage.example/"))
        .client(httpClient)
        .addConverterFactory(adapterFactory)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(SchedulerProvider.backgroundScheduler()))
        .build()

    fun createRepository(
        api: StatusPageApi,
    ): StatusPageRepository =
        PageRepository("YOUR_STATUSPAGE_PAGE_ID", api)

    /**
     * Each call returns a new proxy implementation of the interface.
     */
    fun createApi(): StatusPageApi =
        retrofit.create(StatusPageApi::class.java)
}
