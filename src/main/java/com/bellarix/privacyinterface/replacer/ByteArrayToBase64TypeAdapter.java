/*
 * Gson adapter that writes a byte array as a single Base64 string and reads it back. NO_WRAP is
 * used in both directions, so the JSON value holds no line breaks and round-trips exactly.
 */
package com.bellarix.privacyinterface.replacer;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ByteArrayToBase64TypeAdapter implements JsonDeserializer<byte[]>,
                                                     JsonSerializer<byte[]> {

    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
                                                                                                         JsonParseException {
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // leaves this method unchanged rather than as a JsonParseException.
        return Base64.decode(json.getAsString(), Base64.NO_WRAP);
    }

    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
    }

}
