/*
 * A Gson serializer and deserializer that write a Date as an ISO timestamp with an offset and read
 * it back.
 */
package ru.lifemart.android.network.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** ISO 8601 with the offset, for example 2026-12-16T10:30:00+03:00. */
class DateTypeAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * A new SimpleDateFormat on every call means no instance is shared between threads. Locale.US
     * keeps the digits ASCII, and XXX writes "Z" for UTC.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext) =
        JsonPrimitive(format().format(src))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date =
        format().parse(json.asString)!!
}
