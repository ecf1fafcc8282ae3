/*
 * Reflection helpers that pick setter methods by name and copy non-null JavaBean properties
 * between objects matched by property name.
 */
package com.solrifen.coeus.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象反射工具类
 */
public class ObjectUtils {

	/**
	 * 过滤出以 set 开头的方法，返回可修改的列表
	 */
	public static List<Method> filterSetMethods(Method[] methods) {
		List<Method> list = new ArrayList<Method>();
		for (Method method : methods) {
			// Only the name prefix is checked, not the parameter count, so a method named settle
			// also passes.
			if (method.getName().startsWith("set")) {
				list.add(method);
			}
		}
		// A new ArrayList, so callers may add or remove entries without touching the input array.
		return list;
	}

	/**
	 * 将 source 中不为 null 的属性值复制到 target 的同名属性上
	 */
	public static void objectConcat(Object target, Object source) {
		// A null target or source makes the copy a no-op.
		if (target == null || source == null) {
			return;
		}
		try {
			// Introspector also reports the inherited class property; the target has no write
			// method for it, so it is never copied.
			BeanInfo targetInfo = Introspector.getBeanInfo(target.getClass());
			for (PropertyDescriptor pd : Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors()) {
				// Write-only properties cannot be read, so they are skipped.
				if (pd.getReadMethod() == null) {
					continue;
				}
				Object value = pd.getReadMethod().invoke(source);
				for (PropertyDescriptor tpd : targetInfo.getPropertyDescriptors()) {
					// Types are not compared; a same-named setter with an incompatible parameter
					// type makes invoke throw IllegalArgumentException, which the catch below does
					// not cover.
					if (value != null && tpd.getName().equals(pd.getName()) && tpd.getWriteMethod() != null) {
						tpd.getWriteMethod().invoke(target, value);
					}
				}
			}
		} catch (IntrospectionException | ReflectiveOperationException e) {
			// Introspection and reflective failures, including exceptions thrown inside the
			// accessors, are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
