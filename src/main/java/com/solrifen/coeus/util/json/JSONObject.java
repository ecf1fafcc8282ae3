/*
 * Wraps a fastjson object as a Map<String, Object> and provides static helpers that parse and
 * serialize with one shared date serializer and set of null-value features. The constructor picks
 * the backing. An existing fastjson object is reused, a String is parsed, and anything else is
 * converted; when the conversion yields an array, it goes to jsonArray and json stays null. Every
 * Map method and getter checks json for null, so a wrapper built from a list acts as an empty map.
 * getJSONArray and getStringList pass nested arrays to the JSONArray wrapper.
 */
package com.solrifen.coeus.util.json;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.JSONSerializerMap;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装lib库中的fastjson.jar包
 * <p>
 * Title: JSONObject
 * </p>
 */
public class JSONObject implements Map<String, Object> {
  /** fastjson json */
  private com.alibaba.fastjson.JSONObject json;
  
  /**
   * Set only when the constructor's input converts to an array. In that case json is null and the
   * wrapper behaves as an empty map.
   */
  private com.alibaba.fastjson.JSONArray jsonArray = null;

  /**
   * Shared by every serialization in this class, including JSONArray.toString.
   */
  private static final JSONSerializerMap mapping = new JSONSerializerMap();
  
  static {
    // Date values are written as year-month-day text only, so the time of day is not written.
    mapping.put(Date.class, new SimpleDateFormatSerializer("yyyy-MM-dd"));
  }

  /**
   * Null fields are kept in the output: null lists become [], null numbers 0, null booleans false
   * and null strings "". Circular-reference detection is off, so an object reached twice is
   * written out in full both times, not as a reference.
   */
  private static final SerializerFeature[] features = { SerializerFeature.WriteMapNullValue,
      SerializerFeature.WriteNullListAsEmpty, SerializerFeature.WriteNullNumberAsZero,
      SerializerFeature.WriteNullBooleanAsFalse, SerializerFeature.WriteNullStringAsEmpty,
      SerializerFeature.DisableCircularReferenceDetect };


  /**
   * <p>
   * Constructor.
   * </p>
   */
  public JSONObject() {

    json = new com.alibaba.fastjson.JSONObject();
  }

  /**
   * <p>
   * Constructor.
   * </p>
   *
   * @param object
   *          a {@link java.lang.Object} object.
   */
  public JSONObject(Object object) {
    // json stays null unless one of the branches below fills it.
    json = null;
    if(object instanceof com.alibaba.fastjson.JSONObject) {
      json = (com.alibaba.fastjson.JSONObject)object;
    } else if(object instanceof String) {
      json = com.alibaba.fastjson.JSON.parseObject((String)object);
    } else {
        Object o = com.alibaba.fastjson.JSON.toJSON(object);
      if(o instanceof com.alibaba.fastjson.JSONObject) {
        json = (com.alibaba.fastjson.JSONObject)o;
      } else if(o instanceof com.alibaba.fastjson.JSONArray) {
        jsonArray = (com.alibaba.fastjson.JSONArray)o;
      }
    }
  }

  /**
   * <p>
   * parseObject.
   * </p>
   *
   * @param object
   *          a {@link java.lang.String} object.
   * @param cls
   *          a {@link java.lang.Class} object.
   * @param <T>a
   *          {@link java.lang.Object} object.
   * @return a T object.
   */
  public static <T> T parseObject(String object, Class cls) {

    // The pattern is compiled on every call. It looks for a timestamp of four digits, dash, two
    // digits, dash, two digits, the letter T, then hh:mm:ss. Because find() searches the whole
    // text, any string value with that shape turns on ISO-8601 date parsing for the whole
    // document.
    Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}");
    Matcher matcher = pattern.matcher(object);
    if (matcher.find()) {
      return (T) com.alibaba.fastjson.JSON.parseObject(object, cls,
          Feature.AllowISO8601DateFormat);
    }
    return (T) com.alibaba.fastjson.JSON.parseObject(object, cls);
  }

  /**
   * <p>
   * parseObject.
   * </p>
   *
   * @param object
   *          a {@link java.lang.String} object.
   * @return a {@link com.solrifen.coeus.util.json.JSONObject} object.
   */
  public static JSONObject parseObject(String object) {

    return new JSONObject(object);
  }

  /**
   * <p>
   * fromObject.
   * </p>
   *
   * @param object
   *          a {@link java.lang.Object} object.
   * @return a {@link com.solrifen.coeus.util.json.JSONObject} object.
   */
  public static JSONObject fromObject(Object object) {

    return new JSONObject(object);
  }

  /**
   * <p>
   * toBean.
   * </p>
   *
   * @param jsonObject
   *          a {@link com.solrifen.coeus.util.json.JSONObject} object.
   * @param cls
   *          a {@link java.lang.Class} object.
   * @return a {@link java.lang.Object} object.
   */
  public static Object toBean(JSONObject jsonObject, Class cls) {

    // Converts the backing map straight to cls. A wrapper built from an array has no map to
    // convert here.
    return com.alibaba.fastjson.JSON.toJavaObject(jsonObject.json, cls);
  }

  /**
   * <p>
   * toJSONString.
   * </p>
   *
   * @param object
   *          a {@link java.lang.Object} object.
   * @return a {@link java.lang.String} object.
   */
  public static String toJSONString(Object object) {

    // Accepts any object and uses the same date and null-value settings as toString.
    return com.alibaba.fastjson.JSON.toJSONString(object, mapping, features);
  }
  /**
   * <p>getJSONObject.</p>
   *
   * @param key a {@link java.lang.String} object.
   * @return a {@link com.solrifen.coeus.util.json.JSONObject} object.
   */
  public JSONObject getJSONObject(String key){
    // A nested fastjson object is shared, not copied, so changes made through the returned wrapper
    // change this object too.
    return new JSONObject(get(key));
  }
  
  public JSONArray getJSONArray(String key){
    if(json==null)
      return null;
    com.alibaba.fastjson.JSONArray array= json.getJSONArray(key);
    // A missing key and an empty array both give null, so callers must check for null instead of
    // only testing size.
    if(array==null||array.size()==0)
      return null;
    return new JSONArray(array);
  }
  
  public List<String> getStringList(String key) {
    JSONArray arr = getJSONArray(key);
    // getJSONArray already returns null for empty arrays, so a missing or empty key ends here with
    // an immutable empty list that callers must not add to.
    if(arr == null || arr.size() == 0) {
      return Collections.emptyList();
    }
    Object[] objArr = arr.toArray();
    List<String> list = new ArrayList<>();
    for(int i = 0, size = objArr.length; i < size; i++) {
      // Every element must be a String. A number or a nested object in the array throws
      // ClassCastException at this cast.
      list.add((String)objArr[i]);
    }
    return list;
  }
  
  public static JSONArray toJSONArray(String object){
    com.alibaba.fastjson.JSONArray array= com.alibaba.fastjson.JSON.parseArray(object);
    // As in getJSONArray, both an empty array and a null parse result return null.
    if(array==null||array.size()==0)
      return null;
    return new JSONArray(array);
  }
  /**
   * <p>
   * toString.
   * </p>
   *
   * @return a {@link java.lang.String} object.
   */
  public String toString() {

    return com.alibaba.fastjson.JSON.toJSONString(json, mapping, features);
  }

  @Override
  public int size() {
    // The Map methods below share this guard. With no backing map they act as empty: size 0,
    // lookups false or null, and changes ignored.
    if(json==null)
      return 0;
    return json.size();
  }

  @Override
  public boolean isEmpty() {
    if(json==null)
      return true;
    return json.isEmpty();
  }

  @Override
  public boolean containsKey(Object key) {
    if(json==null)
      return false;
    return json.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    if(json==null)
      return false;
    return json.containsValue(value);
  }

  @Override
  public Object get(Object key) {
    if(json==null)
      return null;
    return json.get(key);
  }

  @Override
  public Object put(String key, Object value) {
    // With no backing map the entry is dropped without notice and null is returned, just as for a
    // new key.
    if(json==null)
      return null;
    return json.put(key, value);
  }

  @Override
  public Object remove(Object key) {
    if(json==null)
      return null;
    return json.remove(key);
  }

  @Override
  public void putAll(Map m) {
    if(json==null)
      return;
    json.putAll(m);
  }

  @Override
  public void clear() {
    if(json==null)
      return;
    json.clear();

  }

  @Override
  public Set keySet() {
    // Returns null instead of an empty set when there is no backing map, so loops over the result
    // must check for null first.
    if(json==null)
      return null;
    return json.keySet();
  }

  @Override
  public Collection values() {
    if(json==null)
      return null;

    return json.values();
  }

  @Override
  public Set entrySet() {
    if(json==null)
      return null;
    return json.entrySet();
  }

  /**
   * <p>
   * keys.
   * </p>
   *
   * @return a {@link java.util.Iterator} object.
   */
  public Iterator keys() {
    if(json==null)
      return null;
    // Iterates the live key set of the backing map.
    return json.keySet().iterator();
  }
  /**
   * @param key
   * @return
   * @Description 根据key获取值
   */
  public String getString(String key) {
    if(json==null)
      return null;
    return json.getString(key);
  }
  /**
   * @param key
   * @return
   * @Description 根据key获取值
   */
  public Float getFloat(String key) {
    if(json==null)
      return null;
    // Returns null for a missing key. The primitive getters below return 0 instead.
    return json.getFloat(key);
  }

  /**
   * @param key
   * @return
   * @Description 根据key获取值
   */
  public int getInt(String key) {
    // A missing map and, through getIntValue, a missing or null key both give 0, so 0 cannot be
    // told apart from an absent value.
    if(json==null)
      return 0;
    return json.getIntValue(key);
  }
  /**
   * @param key
   * @return
   * @Description 根据key获取值
   */
  public long getLong(String key) {
    if(json==null)
      return 0l;
    return json.getLongValue(key);
  }

}
