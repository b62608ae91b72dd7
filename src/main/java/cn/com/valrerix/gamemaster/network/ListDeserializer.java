/*
 * Gson adapter that turns a JSON array into an ArrayList of targetType. It re-serializes each
 * element and parses it with a separate plain Gson instance; ApiClient's list methods register it
 * for their List type.
 */
package cn.com.valrerix.gamemaster.network;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 从接口返回的jsonArray中每提取一个jsonObject进行一轮gson反序列化
 * 
 */
public final class ListDeserializer<T> implements JsonDeserializer<Object> {

    private Class<T> targetType;

    private Gson gson;

    public ListDeserializer(Class<T> clazz) {
        targetType = clazz;
        // A separate plain Gson is used, and the supplied context is ignored, so element parsing
        // never goes back through the adapter registered for the List type.
        gson = new Gson();
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {
        
        // A non-array element makes getAsJsonArray throw IllegalStateException; an empty array
        // gives an empty list.
        JsonArray array = json.getAsJsonArray();
        List<T> result = new ArrayList<T>();
        for (JsonElement e : array) {
            // Each element is cast to JsonObject, so an array of primitives fails with
            // ClassCastException.
            String subJson = ((JsonObject) e).toString();
            T item = gson.fromJson(subJson, targetType);
            result.add(item);
        }
        return result;
    }
}
