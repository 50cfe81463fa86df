package jsonadapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The JSON adapters of the app's Kotlin classes, read by reflection (moshi-kotlin). */
class BaseAdapterFactory private constructor() : JsonAdapter.Factory by KotlinJsonAdapterFactory() {
    companion object {
        @JvmField
        val INSTANCE = BaseAdapterFactory()
    }
}
