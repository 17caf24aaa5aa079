/*
 * Binds one JSON value, given as text, onto a model object by reflection. setProperty looks up the
 * declared field named by the JSON key and its setter via getSetterName, then picks a conversion
 * from the field's generic type. List fields go through ObjectMapper.bindModelList and Map fields
 * through ObjectMapper.bindDataToMap. String fields take the text unchanged, and other types are
 * parsed by Gson. ObjectMapper.bindModel calls setProperty once per key, so the two classes call
 * each other for nested lists.
 */
package com.galmera.gameplus.utils.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.$Gson$Preconditions;

public class ModelReflector {

	/**
	 * 以getXXX形式获取xXXX属性的get函数名 
	 * @param field
	 * @return getXxxx
	 */
	public static String getGetterName(String field) {
		// Only the first character is upper-cased, so "userName" gives "getUserName"; an empty
		// name makes substring throw StringIndexOutOfBoundsException.
		return "get" + field.substring(0, 1).toUpperCase() + field.substring(1);
	}

	/**
	 * 以setXXX形式获取xXXX属性的set函数名
	 * @param field
	 * @return setXxxx
	 */
	public static String getSetterName(String field) {
		return "set" + field.substring(0, 1).toUpperCase() + field.substring(1);
	}

	/**
	 * 利用函数名setFieldName给字段赋值
	 * @param obj
	 * @param property:xxxx，非XXXX
	 * @param data
	 */
	public static Object setProperty(Object obj, String property, Object data) {
		Object ret = null;
		Class<?> classType = obj.getClass();
		Field f;
		try {
			// getDeclaredField sees only fields declared by the object's own class, not inherited
			// ones; an unknown key lands in the NoSuchFieldException catch and returns null.
			f = classType.getDeclaredField(property);

			// The setter must be declared on the same class and take exactly the field's declared
			// type; otherwise NoSuchMethodException is printed by the general catch and null is
			// returned.
			Method fieldSetMet = classType.getDeclaredMethod(getSetterName(f.getName()),
					new Class[] { f.getType() });

			Type needType = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(f
					.getGenericType()));

			if (needType instanceof ParameterizedType) {
				if (List.class.isAssignableFrom((Class<?>) (((ParameterizedType) needType)
						.getRawType()))) {
					// Only the first type argument is used, and the cast needs it to be a plain
					// class: List<Foo> works, while a wildcard or nested generic argument throws
					// ClassCastException, which the general catch prints.
					Class<?> t = (Class<?>) (((ParameterizedType) needType)
							.getActualTypeArguments())[0];
					ret = fieldSetMet.invoke(obj,
							ObjectMapper.bindModelList((String) data, t));
					return ret;
				} else if (Map.class.isAssignableFrom((Class<?>) (((ParameterizedType) needType)
						.getRawType()))) {
					Class<?> t = (Class<?>) (((ParameterizedType) needType)
							.getActualTypeArguments())[0];
					ret = fieldSetMet.invoke(obj, ObjectMapper.bindDataToMap((String) data));
					return ret;
				}
			}
			// JSON values come as text; a field of another type takes the text parsed as its type.
			if (data instanceof String && f.getType() != String.class) {
				data = new Gson().fromJson((String) data, f.getGenericType());
			}
			// Method.invoke returns null for a void setter, so callers normally get null whether
			// or not the value was set.
			ret = fieldSetMet.invoke(obj, data);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
