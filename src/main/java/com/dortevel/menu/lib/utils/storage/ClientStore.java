/*
 * Persists unsent payloads in a snappydb DB as JSON, each under a key made of a per-shop prefix
 * plus a digest of that JSON, so save and remove of an equal payload hit the same key. loadAll
 * finds every key with this shop's prefix and decodes each value back into a Payload. Database
 * errors are printed and swallowed: save and remove then do nothing, and loadAll returns whatever
 * it read before the error.
 */
package com.dortevel.menu.lib.utils.storage;

import com.snappydb.SnappydbException;
import com.dortevel.menu.lib.utils.common.Digest;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.protocol.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端本地存储，保存未发送成功的消息，启动后取出继续发送
 */
public class ClientStore {

    private int shopId;
    private com.snappydb.DB db;

    public ClientStore(int shopId, com.snappydb.DB db) {
        this.shopId = shopId;
        this.db = db;
    }

    private String keyPrefix(int shopId) {
        // e.g. shop 12 gives shop_12_client_, which also keeps these keys apart from ServerStore's
        // _server_ keys.
        return "shop_" + shopId + "_client_";
    }

    public void save(Payload payload) {
        try {
            String json = JsonUtils.toJson(payload);
            String key = keyPrefix(shopId) + Digest.digest(json);
            db.put(key, json);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void remove(Payload payload) {
        try {
            String json = JsonUtils.toJson(payload);
            String key = keyPrefix(shopId) + Digest.digest(json);
            db.del(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public List<Payload> loadAll() {
        List<Payload> list = new ArrayList<Payload>();
        try {
            String[] strings = db.findKeys(keyPrefix(shopId));
            for (String key : strings) {
                String json = db.get(key);
                Payload payload = JsonUtils.fromJson(json, Payload.class);
                list.add(payload);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
