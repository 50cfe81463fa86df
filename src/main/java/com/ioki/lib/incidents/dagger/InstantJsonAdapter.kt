package com.ioki.lib.incidents.dagger

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant

/** Reads and writes an [Instant] as its ISO-8601 text, e.g. "2024-05-01T08:30:00Z". */
class InstantJsonAdapter {
    @ToJson
    fun toJson(instant: Instant): String = instant.toString()

    @FromJson
    fun fromJson(text: String): Instant = Instant.parse(text)
}
