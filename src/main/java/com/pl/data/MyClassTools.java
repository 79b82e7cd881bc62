/*
 * Wraps Java reflection to load classes by name, create instances, find and invoke public methods,
 * and read or write declared fields as text. Every failure is caught, logged to MyLogger at error
 * level and printed, then turned into null or a silent return, so no exception leaves these
 * methods. getFieldStringValue and setFieldValue work as a pair: booleans go out as "1" or "0" and
 * come back through MyStringTools.toBoolean, and ints and longs go through their decimal text.
 */
package com.pl.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Failures are logged and give null, so callers check the result.
 */
public class MyClassTools {

	public static Class<?> getClass(String className) {
		if (className == null) {
			return null;
		}
		return MyTools.getClassFromName(className);
	}

	public static Object getInstance(String className) {
		Class<?> clazz = getClass(className);
		if (clazz == null) {
			return null;
		}
		try {
			// Needs an accessible no-argument constructor. Without one, the exception is logged
			// and null is returned.
			return clazz.newInstance();
		} catch (Exception e) {
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
			e.printStackTrace();
		}
		return null;
	}

	public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
		try {
			// Finds only public methods, inherited ones included. parameterTypes must match
			// exactly, so use int.class rather than Integer.class.
			return clazz.getMethod(methodName, parameterTypes);
		} catch (Exception e) {
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null method does nothing.
	 */
	public static Object excuteMethod(Object obj, Method method, Object[] args) {
		if (method == null) {
			return null;
		}
		try {
			// A static method ignores obj, and a void method returns null. An exception thrown
			// inside the method arrives wrapped and is logged like any other failure.
			return method.invoke(obj, args);
		} catch (Exception e) {
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
			e.printStackTrace();
		}
		return null;
	}

	public static Field getClassField(Class<?> clazz, String fieldName) {
		try {
			// Looks only at the class itself, not its superclasses, so an inherited field gives
			// null. setAccessible lets private fields be read and written.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} catch (Exception e) {
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A boolean gives "1" or "0", as its integer column stores it.
	 */
	public static String getFieldStringValue(Object obj, String fieldName) {
		// obj must not be null, because its class is taken before any check.
		Field field = getClassField(obj.getClass(), fieldName);
		if (field == null) {
			return null;
		}
		try {
			Object value = field.get(obj);
			if (value instanceof Boolean) {
				return (Boolean) value ? "1" : "0";
			}
			// A null field value gives null, the same result as a failure.
			return value == null ? null : value.toString();
		} catch (Exception e) {
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the field from text by its type: String, int, long or boolean.
	 */
	public static void setFieldValue(Object obj, String fieldName, String value) {
		Field field = getClassField(obj.getClass(), fieldName);
		if (field == null) {
			return;
		}
		try {
			Class<?> type = field.getType();
			// Only primitive int, long and boolean are parsed. A null or non-numeric value for a
			// number field throws NumberFormatException, which is logged, and the field stays
			// unchanged. Any other type, Integer included, is given the raw string.
			if (type == int.class) {
				field.setInt(obj, Integer.parseInt(value));
			} else if (type == long.class) {
				field.setLong(obj, Long.parseLong(value));
			} else if (type == boolean.class) {
				field.setBoolean(obj, MyStringTools.toBoolean(value));
			} else {
				field.set(obj, value);
			}
		} catch (Exception e) {
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
			e.printStackTrace();
		}
	}
}
