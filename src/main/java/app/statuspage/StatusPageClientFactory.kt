package app.statuspage

import api.StatusPageApi
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as ReactiveCallAdapterFactory
import com.ioki.lib.incidents.dagger.InstantJsonAdapter
import retrofit2.converter.moshi.MoshiConverterFactory as AdapterFactory
import okhttp3.OkHttpClient as HttpClient
import com.squareup.moshi.Moshi as JsonMapper
import jsonadapter.BaseAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor
import repository.PageRepository
import repository.StatusPageRepository
import retrofit2.Retrofit as RestClient
import scheduling.SchedulerProvider

class StatusPageClientFactory(
    private val loggingEnabled: Boolean,
) {
    private val moshi: JsonMapper = JsonMapper.Builder()
        .add(BaseAdapterFactory.INSTANCE)
        .add(InstantJsonAdapter())
        .build()
    private val adapterFactory = AdapterFactory.create(moshi)
    private val httpClient: HttpClient = HttpClient.Builder().apply {
        // The logging interceptor is added only when loggingEnabled is true, and the flag is read
        // only while the factory is built.
        if (loggingEnabled) {
            val loggingInterceptor: LoggingInterceptor = LoggingInterceptor()

            loggingInterceptor.level = LoggingInterceptor.Level.BODY
            addInterceptor(loggingInterceptor)
        }
    }.build()
    private val retrofit = RestClient.Builder()
        .baseUrl(System.getProperty("statuspage.url", "https://statuspage.example/"))
        .client(httpClient)
        .addConverterFactory(adapterFactory)
        .addCallAdapterFactory(ReactiveCallAdapterFactory.createWithScheduler(SchedulerProvider.backgroundScheduler()))
        .build()

    fun createRepository(
        api: StatusPageApi,
    ): StatusPageRepository =
        PageRepository("YOUR_STATUSPAGE_PAGE_ID", api)

    /**
     * Every call builds a new API from the shared client.
     */
    fun createApi(): StatusPageApi =
        retrofit.create(StatusPageApi::class.java)
}
