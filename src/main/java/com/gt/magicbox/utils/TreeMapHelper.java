package com.gt.magicbox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.TreeMap;

/**
 * Request maps made from beans.
 */
public class TreeMapHelper {

    /** The bean's instance fields by name; null values are left out. */
    public static TreeMap<String, Object> bean2TreeMap(Object bean) throws IllegalAccessException {
        TreeMap<String, Object> map = new TreeMap<>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            if (field.get(bean) != null) {
                map.put(field.getName(), field.get(bean));
            }
        }
        return map;
    }
}
