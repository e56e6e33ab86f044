/*
 * Converts byte[] fields to and from Base64 JSON strings for Gson, with one adapter handling both
 * directions.
 */
package dorlarix.hub.mobile.android.Helpers;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapters used by RestClient.
 */
public class GsonHelper {

    /**
     * Sends and reads byte arrays as Base64 strings, as the server writes binary fields.
     */
    public static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // DEFAULT decoding accepts Base64 text with or without line breaks, so wrapped values
            // read the same as unwrapped ones.
            return Base64.decode(json.getAsString(), Base64.DEFAULT);
        }

        @Override
        public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            // NO_WRAP keeps the output on one line with no trailing newline; bytes 1, 2, 3 become
            // "AQID".
            return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
        }
    }
}
