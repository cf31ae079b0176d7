/*
 * Uses the same keyed JSON storage as ClientStore, but for whole Packets including their session
 * id, under a per-shop _server_ prefix. The key is the prefix plus a digest of the JSON, so remove
 * needs a packet that serializes exactly like the saved one. loadAll collects every stored packet
 * for the shop; on a database error it returns those read so far, and save and remove do nothing.
 */
package com.dortevel.menu.lib.utils.storage;

import com.snappydb.SnappydbException;
import com.dortevel.menu.lib.utils.common.Digest;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器端消息的本地存储
 */
public class ServerStore {

    private int shopId;
    private com.snappydb.DB db;

    public ServerStore(int shopId, com.snappydb.DB db) {
        this.shopId = shopId;
        this.db = db;
    }

    private String keyPrefix(int shopId) {
        // e.g. shop 7 gives keys that start with shop_7_server_.
        return "shop_" + shopId + "_server_";
    }

    public void save(Packet message) {
        try {
            String json = JsonUtils.toJson(message);
            String key = keyPrefix(shopId) + Digest.digest(json);
            db.put(key, json);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void remove(Packet message) {
        try {
            String json = JsonUtils.toJson(message);
            String key = keyPrefix(shopId) + Digest.digest(json);
            db.del(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public List<Packet> loadAll() {
        List<Packet> list = new ArrayList<Packet>();
        try {
            String[] strings = db.findKeys(keyPrefix(shopId));
            for (String key : strings) {
                String json = db.get(key);
                Packet message = JsonUtils.fromJson(json, Packet.class);
                list.add(message);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
