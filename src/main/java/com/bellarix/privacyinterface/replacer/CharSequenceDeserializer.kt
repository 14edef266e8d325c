/*
 * A Gson deserializer for CharSequence fields that reads the element as a string. It returns an
 * empty string when no element is passed.
 */
package com.bellarix.privacyinterface.replacer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class CharSequenceDeserializer : JsonDeserializer<CharSequence> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CharSequence = json?.asString ?: ""
}
