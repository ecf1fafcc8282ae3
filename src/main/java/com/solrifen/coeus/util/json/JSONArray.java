/*
 * Wraps a fastjson array behind java.util.List, and every List method passes straight through to
 * that array, so changes made here change the held array. The constructor picks how to build it. A
 * String is parsed as JSON array text. Anything else goes through fastjson's toJSON, and a result
 * that is not an array is wrapped as a single element. getJSONObject and toString hand elements
 * and output to the sibling JSONObject wrapper.
 */
package com.solrifen.coeus.util.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class JSONArray implements List<Object> {

  /** fastjson jsonarray */
  private com.alibaba.fastjson.JSONArray jsonArray;


  /**
   * <p>Constructor. </p>
   *
   * @param object a {@link java.lang.Object} object.
   */
  public JSONArray(Object object) {

    // Strings are always parsed as JSON array text, never stored as a single string element.
    if (object instanceof String) {
      jsonArray = com.alibaba.fastjson.JSON.parseArray((String) object);
    } else {
      
    Object o = com.alibaba.fastjson.JSON.toJSON(object);
      // Collections and arrays convert to a fastjson array, and that array becomes the backing
      // store directly.
      if(o instanceof com.alibaba.fastjson.JSONArray) {
        jsonArray = (com.alibaba.fastjson.JSONArray)o;
      } else {
        // Any other value, such as a bean or a map, becomes a one-element array. Converting a
        // one-item list gives a fastjson array that holds the converted object, which the cast
        // below relies on.
        List<Object> list= new ArrayList<Object>();
        list.add(object);
        jsonArray = (com.alibaba.fastjson.JSONArray)com.alibaba.fastjson.JSON
              .toJSON(list);
      }
    }
  }

  /**
   * <p>fromObject. </p>
   *
   * @param object a {@link java.lang.Object} object.
   * @return a {@link com.solrifen.coeus.util.json.JSONArray} object.
   */
  public static JSONArray fromObject(Object object) {

    return new JSONArray(object);
  }

  /**
   * <p>getJSONObject. </p>
   *
   * @param index a int.
   * @return a {@link com.solrifen.coeus.util.json.JSONObject} object.
   */
  public JSONObject getJSONObject(int index) {

    // The element is wrapped again on every call. JSONObject's constructor reuses a fastjson
    // object element as it is, so edits made through the result reach this array.
    return new JSONObject(jsonArray.get(index));
  }

  /**
   * <p>toString. </p>
   * 
   * @return a {@link java.lang.String} object.
   */
  @Override
  public String toString() {

    // Uses JSONObject's shared date serializer and null-handling features, so array output is
    // formatted the same way as object output.
    return JSONObject.toJSONString(jsonArray);
  }

  /**
   * The List methods from here down delegate unchanged to the fastjson array, so index bounds,
   * equality and iterator behaviour are those of that list.
   */
  @Override
  public int size() {

    return jsonArray.size();
  }

  @Override
  public boolean isEmpty() {

    return jsonArray.isEmpty();
  }

  @Override
  public boolean contains(Object o) {

    return jsonArray.contains(o);
  }

  @Override
  public Iterator iterator() {

    return jsonArray.iterator();
  }

  @Override
  public Object[] toArray() {

    return jsonArray.toArray();
  }

  @Override
  public boolean add(Object o) {

    return jsonArray.add(o);
  }

  @Override
  public boolean remove(Object o) {

    return jsonArray.remove(o);
  }

  @Override
  public boolean containsAll(Collection<?> objects) {

    return jsonArray.containsAll(objects);
  }

  @Override
  public boolean addAll(Collection collection) {

    return jsonArray.addAll(collection);
  }

  @Override
  public boolean addAll(int index, Collection collection) {

    return jsonArray.addAll(index, collection);
  }

  @Override
  public boolean removeAll(Collection<?> objects) {

    return jsonArray.removeAll(objects);
  }

  @Override
  public boolean retainAll(Collection<?> objects) {

    return jsonArray.retainAll(objects);
  }

  @Override
  public void clear() {

    jsonArray.clear();

  }

  @Override
  public Object get(int index) {

    return jsonArray.get(index);
  }

  @Override
  public Object set(int index, Object element) {

    return jsonArray.set(index, element);
  }

  @Override
  public void add(int index, Object element) {

    jsonArray.add(index, element);
  }

  @Override
  public Object remove(int index) {

    return jsonArray.remove(index);
  }

  @Override
  public int indexOf(Object o) {

    return jsonArray.indexOf(o);
  }

  @Override
  public int lastIndexOf(Object o) {

    return jsonArray.lastIndexOf(o);
  }

  @Override
  public ListIterator listIterator() {

    return jsonArray.listIterator();
  }

  @Override
  public ListIterator listIterator(int index) {

    return jsonArray.listIterator(index);
  }

  @Override
  public List subList(int fromIndex, int toIndex) {

    // The returned sub-list comes straight from the backing array's subList call.
    return jsonArray.subList(fromIndex, toIndex);
  }

  @Override
  public Object[] toArray(Object[] a) {

    return jsonArray.toArray(a);
  }

 
}
