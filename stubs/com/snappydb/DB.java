// Stand-in for SnappyDB's com.snappydb.DB (snappydb-lib, whose native LevelDB build runs on Android devices only):
// the key-value store interface, with only the members the app calls. FileDB implements it on plain files.
package com.snappydb;

import java.io.Serializable;

public interface DB {

    void close() throws SnappydbException;

    void destroy() throws SnappydbException;

    boolean isOpen() throws SnappydbException;

    void put(String key, String value) throws SnappydbException;

    void put(String key, Serializable value) throws SnappydbException;

    void put(String key, Object value) throws SnappydbException;

    void putInt(String key, int value) throws SnappydbException;

    void putLong(String key, long value) throws SnappydbException;

    void del(String key) throws SnappydbException;

    String get(String key) throws SnappydbException;

    <T> T get(String key, Class<T> type) throws SnappydbException;

    <T> T getObject(String key, Class<T> type) throws SnappydbException;

    boolean exists(String key) throws SnappydbException;

    int getInt(String key) throws SnappydbException;

    long getLong(String key) throws SnappydbException;

    /** Keys starting with the prefix, in key order. */
    String[] findKeys(String prefix) throws SnappydbException;

    /** Keys from startKey to endKey inclusive, in key order, skipping offset and returning at most limit. */
    String[] findKeysBetween(String startKey, String endKey, int offset, int limit) throws SnappydbException;

    int countKeysBetween(String startKey, String endKey) throws SnappydbException;
}
