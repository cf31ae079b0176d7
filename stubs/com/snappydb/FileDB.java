// Stand-in for SnappyDB's LevelDB-backed store (see DB): one file a key under the database folder, the key
// hex-encoded in the file name, the value as text (objects as JSON). Keys are ordered as strings.
package com.snappydb;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class FileDB implements DB {

    private final File folder;
    private boolean open;

    FileDB(File folder) throws SnappydbException {
        this.folder = folder;
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new SnappydbException("cannot open " + folder);
        }
        open = true;
    }

    private void checkOpen() throws SnappydbException {
        if (!open) {
            throw new SnappydbException("database is closed");
        }
    }

    private File file(String key) throws SnappydbException {
        checkOpen();
        if (key == null || key.isEmpty()) {
            throw new SnappydbException("empty key");
        }
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            name.append(String.format("%02x", b));
        }
        return new File(folder, name.toString());
    }

    private static String keyOf(String fileName) {
        byte[] bytes = new byte[fileName.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(fileName.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private java.util.SortedSet<String> keysBetween(String startKey, String endKey) throws SnappydbException {
        TreeSet<String> keys = keys();
        return startKey.compareTo(endKey) > 0 ? new TreeSet<String>() : keys.subSet(startKey, true, endKey, true);
    }

    private TreeSet<String> keys() throws SnappydbException {
        checkOpen();
        TreeSet<String> keys = new TreeSet<>();
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                keys.add(keyOf(name));
            }
        }
        return keys;
    }

    private void write(String key, String text) throws SnappydbException {
        try {
            Files.write(file(key).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SnappydbException("cannot write " + key, e);
        }
    }

    private String read(String key) throws SnappydbException {
        File file = file(key);
        if (!file.isFile()) {
            throw new SnappydbException("NotFound: " + key);
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SnappydbException("cannot read " + key, e);
        }
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public void destroy() throws SnappydbException {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        if (!folder.delete()) {
            throw new SnappydbException("cannot delete " + folder);
        }
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void put(String key, String value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void put(String key, Serializable value) throws SnappydbException {
        // Objects are kept as JSON text through fastjson, unlike SnappyDB, which serialises them
        // with Kryo, so a value comes back only if fastjson can write it and parse it again.
        write(key, JSON.toJSONString(value));
    }

    @Override
    public void put(String key, Object value) throws SnappydbException {
        write(key, JSON.toJSONString(value));
    }

    @Override
    public void putInt(String key, int value) throws SnappydbException {
        write(key, String.valueOf(value));
    }

    @Override
    public void putLong(String key, long value) throws SnappydbException {
        write(key, String.valueOf(value));
    }

    @Override
    public void del(String key) throws SnappydbException {
        file(key).delete();
    }

    @Override
    public String get(String key) throws SnappydbException {
        return read(key);
    }

    @Override
    public <T> T get(String key, Class<T> type) throws SnappydbException {
        return getObject(key, type);
    }

    @Override
    public <T> T getObject(String key, Class<T> type) throws SnappydbException {
        String text = read(key);
        return type == String.class ? type.cast(text) : JSON.parseObject(text, type);
    }

    @Override
    public boolean exists(String key) throws SnappydbException {
        return file(key).isFile();
    }

    @Override
    public int getInt(String key) throws SnappydbException {
        return Integer.parseInt(read(key).trim());
    }

    @Override
    public long getLong(String key) throws SnappydbException {
        return Long.parseLong(read(key).trim());
    }

    @Override
    public String[] findKeys(String prefix) throws SnappydbException {
        List<String> found = new ArrayList<>();
        for (String key : keys().tailSet(prefix)) {
            if (!key.startsWith(prefix)) {
                break;
            }
            found.add(key);
        }
        return found.toArray(new String[0]);
    }

    @Override
    public String[] findKeysBetween(String startKey, String endKey, int offset, int limit)
            throws SnappydbException {
        List<String> found = new ArrayList<>();
        int index = 0;
        for (String key : keysBetween(startKey, endKey)) {
            if (index++ < offset) {
                continue;
            }
            if (found.size() >= limit) {
                break;
            }
            found.add(key);
        }
        return found.toArray(new String[0]);
    }

    @Override
    public int countKeysBetween(String startKey, String endKey) throws SnappydbException {
        return keysBetween(startKey, endKey).size();
    }
}
