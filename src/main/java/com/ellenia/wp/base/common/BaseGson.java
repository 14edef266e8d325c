/*
 * Wraps one shared Gson instance, set up with a date format, null serialization and lenient
 * adapters. Most conversion methods catch any exception, log it under the "BaseGson" tag and
 * return a fallback instead of throwing: "" when writing, null when reading, JsonNull for trees.
 * The instance lives in a holder class, so it is built on the first getInstance() call. Small
 * helpers read typed fields from a JsonObject, giving defaults for blank or absent keys. Two
 * ParameterizedType implementations let callers ask for List<T> or ArrayList<T> from a runtime
 * Class.
 */
package com.ellenia.wp.base.common;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BaseGson {
    /**
     * Dates use "yyyy-MM-dd HH:mm:ss" both ways, and serializeNulls writes null fields as explicit
     * JSON nulls. Type hierarchy adapters also cover subtypes: ListAdapter reads any List,
     * CollectionAdapter writes any Collection, and IntegerAdapter and StringAdapter turn failing
     * reads into 0 and "".
     */
    private final Gson gson= new Gson().newBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .serializeNulls()
            .registerTypeHierarchyAdapter(List.class, new ListAdapter())
            .registerTypeHierarchyAdapter(Integer.class,new IntegerAdapter())//自定义解析
            .registerTypeHierarchyAdapter(String.class,new StringAdapter())
            .registerTypeHierarchyAdapter(Collection.class,new CollectionAdapter())
            .create();


    /**
     * Holder idiom: the JVM initializes BaseGsonHolder only when this is first called, and class
     * initialization is thread-safe, so no lock is needed here.
     */
    public static BaseGson getInstance(){
        return BaseGsonHolder.instance;
    }
    private static final class BaseGsonHolder{
        static final BaseGson instance= new BaseGson();
    }
    private BaseGson(){}

    /**
     * On failure it logs the exception message, or a fixed text when the message is null, and
     * returns "".
     */
    public String toJson3(Object obj){
        try{
            return gson.toJson(obj);
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke toJson(Object obj) method has exception":e.getMessage());
            return "";
        }
    }
    /**
     * Passing the declared type lets Gson write a generic value with its element type known, for
     * example a List<Foo> held in an Object variable.
     */
    public String toJson2(Object obj, Type type){
        try{
            return gson.toJson(obj,type);
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke toJson( Object obj,  Type typeOfT) method has exception":e.getMessage());
            return "";
        }
    }
    /**
     * Uses the runtime class of obj, so a null obj throws inside the try and yields
     * JsonNull.INSTANCE.
     */
    public JsonElement toJsonTree(Object obj){
        try{
            return gson.toJsonTree(obj,obj.getClass());
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke toJson method has exception":e.getMessage());
            return JsonNull.INSTANCE;
        }
    }

    /**
     * Returns null for malformed JSON or a type mismatch that the adapters don't absorb; Gson
     * itself also returns null for null or empty input.
     */
    public <T> T fromJson2(String json, Type type){
        try{
            return gson.fromJson(json,type);
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke fromJson(String json,Type typeOfT) method has exception":e.getMessage());
            return null;
        }
    }
    /**
     * Tree-based twin of fromJson2, with the same null-on-failure rule.
     */
    public <T>  T fromJson4( JsonElement json, Type typeOfT){
        try{
            return gson.fromJson(json,typeOfT);
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke fromJson(JsonElement json, Type typeOfT) method has exception":e.getMessage());
            return null;
        }
    }
    public <T>  T fromJson3( String json, Class<T> clazz){
        try{
            return gson.fromJson(json,clazz);
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke fromJson( String json,Class<T> clazz) method has exception":e.getMessage());
            return null;
        }
    }
    public <T> T fromJson5( JsonElement json, Class<T> cls){
        try{
            return gson.fromJson(json,cls);
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke fromJson(JsonElement json,Class<T> clazz) method has exception":e.getMessage());
            return null;
        }
    }
    /**
     * ListOfJson makes the target type ArrayList<cls>, so Gson builds an ArrayList of cls
     * elements. Because ArrayList is a List, the read goes through ListAdapter, which parses the
     * array again with a plain Gson.
     */
    public <T>  ArrayList<T> fromJsonToArrayList2( String json, Class<T> cls){
        try{
            return gson.fromJson(json,new ListOfJson<>(cls));
        }catch (Exception e){
            Log.e("BaseGson",e.getMessage()==null?"invoke fromJsonToArrayList(String json,Class<T> cls) method has exception":e.getMessage());
            return null;
        }
    }

    /**
     * A blank or absent key gives 0. A present element is converted by getAsDouble, which throws
     * here, uncaught, if the value is not a single number-like primitive; for example {"a":"2.5"}
     * gives 2.5, since Gson parses numeric strings.
     */
    public double getDouble(JsonObject jsonObject, String key){
        if (TextUtils.isEmpty(key)){
            return 0;
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement==null){
            return 0;
        }else{
            return jsonElement.getAsDouble();
        }
    }
    /**
     * Same lookup rules as getDouble, converted with getAsLong.
     */
    public long getLong(JsonObject jsonObject, String key){
        if (TextUtils.isEmpty(key)){
            return 0;
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement==null){
            return 0;
        }else{
            return jsonElement.getAsLong();
        }
    }
    /**
     * Same lookup rules as getDouble, converted with getAsInt.
     */
    public int getInt(JsonObject jsonObject, String key){
        if (TextUtils.isEmpty(key)){
            return 0;
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement==null){
            return 0;
        }else{
            return jsonElement.getAsInt();
        }
    }

    /**
     * Strings come back as their text, while numbers and booleans come back in text form, so 5
     * becomes "5".
     */
    public String getString(JsonObject jsonObject, String key){
        if (TextUtils.isEmpty(key)){
            return "";
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement==null){
            return "";
        }else{
            return jsonElement.getAsString();
        }
    }
    /**
     * For a string primitive, getAsBoolean parses the text: "true" gives true and any other text
     * gives false.
     */
    public boolean getBoolean(JsonObject jsonObject, String key){
        if (TextUtils.isEmpty(key)){
            return false;
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement==null){
            return false;
        }else{
            return jsonElement.getAsBoolean();
        }
    }

    /**
     * No try/catch, so parse errors reach the caller. The raw Class parameter means T is not
     * checked against cls. The target type List<cls> is also routed through ListAdapter.
     */
    public <T> List<T> fromJsonArray(JsonArray jsonArray, Class cls) {
        ParameterizedType listType = new ParameterizedTypeImpl(cls);
        List<T> list = gson.fromJson(jsonArray, listType);
        return list;
    }

    /**
     * Describes List<clazz> with no owner type; that is all Gson needs to build a typed list at
     * runtime.
     */
    private static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            this.clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }


    // 由于List默认为列表的类型无法获取，需自己实现这个ParameterizedType接口去实现泛型对应真正的类型
    private static class ListOfJson<T> implements ParameterizedType {
        /**
         * Same approach as ParameterizedTypeImpl, but with ArrayList as the raw type, so Gson
         * creates an ArrayList rather than choosing its own List class.
         */
        private final Class<?> mWrappedType;
        public ListOfJson(Class<T> wrapped) {
            mWrappedType = wrapped;
        }
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { mWrappedType };
        }
        @Override
        public Type getOwnerType() {
            return null;
        }
        @Override
        public Type getRawType() {
            return ArrayList.class;
        }
    }

    /**
     * The list is built by a new plain Gson, without this class's adapters or date format, so
     * elements are parsed with Gson defaults; for example, a bad Integer element fails the whole
     * list. Anything that is not a JSON array, or an array that fails to parse, is logged and
     * becomes the immutable Collections.emptyList().
     */
    public static class ListAdapter implements JsonDeserializer<List<?>>{
        @Override
        public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseList(json,typeOfT,context);
        }
        public List<?> parseList(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
            try{
                if (json.isJsonArray()){
                    return  new Gson().fromJson(json,typeOfT);
                }else{
                    Log.e("ListAdapter",String.format("JsonDeserialize json: %s  error",(json.isJsonNull()?"null":json.toString())));
                    return Collections.emptyList();
                }
            }catch (Exception e){
                Log.e("ListAdapter",String.format("JsonDeserialize json: %s  error",(json.isJsonNull()?"null":json.toString())));
                return Collections.emptyList();
            }
        }
    }
    /**
     * Accepts numbers and numeric strings, so "12" gives 12. Anything getAsInt can't convert, such
     * as "abc" or an object, is logged and read as 0.
     */
    public static class IntegerAdapter implements JsonDeserializer<Integer>{
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseInteger(json,typeOfT,context);
        }
        public Integer parseInteger(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
            try{
                return json.getAsInt();
            }catch (Exception e){
                Log.e("IntegerAdapter",String.format("JsonDeserialize json: %s  error",(json.isJsonNull()?"null":json.toString())));
                return 0;
            }
        }
    }

    /**
     * Numbers and booleans become their text, so 5 gives "5". Values that getAsString rejects,
     * such as a JSON object, become "" and nothing is logged.
     */
    public static class StringAdapter implements JsonDeserializer<String>{
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseString(json,typeOfT,context);
        }
        public String parseString(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
            try{
               return json.getAsString();
            }catch (Exception e){
                return "";
            }
        }
    }

    /**
     * Each element is serialized through the context, so the registered adapters and the date
     * format still apply to elements. A null or empty collection returns null, which Gson writes
     * as JSON null, so an empty list field appears as null rather than [].
     */
    public static class CollectionAdapter implements JsonSerializer<Collection<?>>{
        @Override
        public JsonElement serialize(Collection<?> collection, Type type, JsonSerializationContext context) {

            return serializeCollection(collection,type,context);
        }

        public JsonElement serializeCollection(Collection<?> collection, Type type, JsonSerializationContext context){
            if (collection==null||collection.isEmpty()){
                return null;
            }else{
                JsonArray array=new JsonArray();
                Object[] objects = collection.toArray();
                for (Object object : objects) {
                    array.add(context.serialize(object));
                }
                return array;
            }
        }
    }

}
