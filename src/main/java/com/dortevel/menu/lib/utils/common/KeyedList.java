/*
 * Stores items in a LinkedHashMap keyed by the text of each item's public getId(), read by
 * reflection on every add and remove.
 */
package com.dortevel.menu.lib.utils.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An insertion-ordered list indexed by each item's getId(); an item added under an id already
 * held replaces it in place.
 */
public class KeyedList<T> {

    private final Map<String, T> items = new LinkedHashMap<>();

    public void add(T item) {
        // Re-putting an existing key in a LinkedHashMap keeps its original position, so a
        // replacing item stays where the first one was.
        items.put(keyOf(item), item);
    }

    public void remove(T item) {
        items.remove(keyOf(item));
    }

    public T get(Object id) {
        // Keys are String.valueOf of the id, so get(5) finds an item whose getId() returns the
        // Integer 5 or the String "5".
        return items.get(String.valueOf(id));
    }

    public List<T> getItems() {
        return new ArrayList<>(items.values());
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    private static String keyOf(Object item) {
        try {
            // getMethod finds only public methods, so an item without a public getId() makes add
            // or remove throw IllegalArgumentException.
            Method getId = item.getClass().getMethod("getId");
            return String.valueOf(getId.invoke(item));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no getId() on " + item.getClass().getName(), e);
        }
    }
}
