/*
 * Keeps one shop's snack-counter records in memory and mirrored in a SnappyDB store:
 * pending-account entries, local documents waiting to upload, documents being uploaded, and the
 * server ids of uploaded ones. Local documents take the serial counter as their id, and the
 * counter is persisted each time it advances. markUploading moves a document from localDocs to
 * uploadingDocs and restoreUploading moves it back. confirmUploaded removes it, deletes its stored
 * copy and, unless it was marked produced, saves its local-to-server id mapping. takeRemoteId
 * later consumes that mapping, or marks a still-local document as produced so that no mapping is
 * kept for it.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.snappydb.SnappydbException;
import com.snappydb.DB;
import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.SnackCacheKeys;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;

import junit.framework.Assert;

/**
 * 挂账缓存类
 */
public class PendingSnackCache {
    private final DB db;
    private int shopId;
    /**
     * Serial used as the next local document id, persisted under snackSerialKey.
     */
    private int counter;
    /**
     * Highest pending-info id seen; addPendingInfo pre-increments it to get new ids.
     */
    private long lastPendingId;
    private ArrayMap<Long, PendingInfoBean> pendingInfos;
    /** 上传中的单据，通过单据ID管理 */
    private ConcurrentMap<Long, SnackLocalDocBean> uploadingDocs;
    /** 未上传的单据，通过单据ID管理 */
    private ConcurrentMap<Long, SnackLocalDocBean> localDocs;
    /**
     * 已上传的单据，本地单号到网络单号的映射
     */
    private ArrayMap<Long, Long> remoteIds;
    
    @Inject
    public PendingSnackCache(DB db, int shopId, int counter) {
        this.db = db;
        loadShop(shopId, counter);
    }
    
    public void loadShop(int shopId, int counter) {
        // Loads on first use and reloads when the shop changes. The counter argument is used when no
        // counter is stored or loading fails.
        if (pendingInfos == null || this.shopId != shopId) {
            this.shopId = shopId;
            pendingInfos = new ArrayMap<>();
            uploadingDocs = new ConcurrentHashMap<>();
            localDocs = new ConcurrentHashMap<>();
            remoteIds = new ArrayMap<>();
            try {
                String key = SnackCacheKeys.snackSerialKey(shopId);
                this.counter = db.exists(key) ? db.getInt(key) : counter;
                key = SnackCacheKeys.pendingInfoKey(shopId);
                // Every entry under the shop's pending-info prefix is loaded, and lastPendingId
                // tracks the largest id, so new entries get ids above the loaded ones.
                for (String k : db.findKeys(key)) {
                    PendingInfoBean v = db.getObject(k, PendingInfoBean.class);
                    lastPendingId = Math.max(lastPendingId, v.id);
                    pendingInfos.put(v.id, v);
                }
                key = SnackCacheKeys.snackDocKey(shopId);
                for (String k : db.findKeys(key)) {
                    SnackLocalDocBean d = db.get(k,
                            SnackLocalDocBean.class);
                    localDocs.put(d.id, d);
                }
                key = SnackCacheKeys.snackServerIdKey(shopId);
                for (String k : db.findKeys(key)) {
                    try {
                        // The local id is the key text after the last colon, and the stored long
                        // is the server id. A key whose suffix is not a number is printed and
                        // skipped.
                        Long localId = Long.parseLong(k.substring(k
                                .lastIndexOf(":") + 1));
                        Long remoteId = db.getLong(k);
                        remoteIds.put(localId, remoteId);
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (SnappydbException e) {
                // Whatever was read into the maps before the failure stays there.
                e.printStackTrace();
                LogUtils.logError(e.getMessage());
                // 出错时，丢弃计数器之前的值
                this.counter = counter;
            }
        }
    }
    
    public int getCounter() {
        return counter;
    }
    
    public void setCounter(int counter)
            throws SnappydbException {
        this.counter = counter;
        String key = SnackCacheKeys.snackSerialKey(shopId);
        db.putInt(key, counter);
    }
    
    /**
     * 重置流水计数器，同时清除挂账信息
     */
    public void resetCounters(int counter)
            throws SnappydbException {
        // Allowed only once no local or uploading documents remain. The loop runs backward because
        // removePendingInfo removes from the same ArrayMap it walks.
        Assert.assertTrue(uploadingDocs.size() == 0 && localDocs.size() == 0);
        setCounter(counter);
        for (int i = pendingInfos.size() - 1; i >= 0; i--) {
            removePendingInfo(pendingInfos.valueAt(i).id);
        }
    }
    
    public List<PendingInfoBean> listPendingInfos() {
        List<PendingInfoBean> r = new ArrayList<>();
        for (int i = 0; i < pendingInfos.size(); i++) {
            r.add(pendingInfos.valueAt(i));
        }
        return r;
    }

    
    public PendingInfoBean getPendingInfo(long id) {
        return pendingInfos.get(id);
    }
    
    public void addPendingInfo(PendingInfoBean pending)
            throws SnappydbException {
        // Assigns the id itself, overwriting any id already on the bean, then stores the entry
        // under the pending-info prefix plus that id.
        pending.id = ++lastPendingId;
        pendingInfos.put(pending.id, pending);
        String key = SnackCacheKeys.pendingInfoKey(shopId) + pending.id;
        db.put(key, pending);
    }
    
    public void removePendingInfo(Long pendingId)
            throws SnappydbException {
        pendingInfos.remove(pendingId);
        String key = SnackCacheKeys.pendingInfoKey(shopId) + pendingId;
        db.del(key);
    }
    
    private synchronized void nextCounter()
            throws SnappydbException {
        counter++;
        String key = SnackCacheKeys.snackSerialKey(shopId);
        db.putInt(key, counter);
    }
    
    /**
     * 以当前计数器作为单据ID保存本地单据，并递增计数器
     */
    public synchronized void addLocalDoc(SnackLocalDocBean doc)
            throws SnappydbException {
        // E.g. counter 7: the document gets id 7 and is stored under snackDocKeyAt plus 7, then
        // the counter moves to 8 and is persisted. Because the store write comes first, a failed
        // put leaves the counter unchanged, although the document is already in localDocs.
        doc.id = counter;
        localDocs.put(doc.id, doc);
        String key = SnackCacheKeys.snackDocKeyAt(shopId, doc.created_at)
                + doc.id;
        db.put(key, doc);
        
        nextCounter();
    }
    
    /**
     * 标记本地单据开始上传
     */
    public synchronized void markUploading(SnackLocalDocBean doc) {
        // Moves only the in-memory entry. The stored document stays until confirmUploaded deletes
        // it, so a reload lists it as local again.
        uploadingDocs.put(doc.id, doc);
        localDocs.remove(doc.id);
    }
    
    /**
     * 还原正在上传的本地单据
     */
    public synchronized void restoreUploading(Long id) {
        // Unknown ids are ignored.
        SnackLocalDocBean doc = uploadingDocs.get(id);
        if (doc != null) {
            uploadingDocs.remove(id);
            localDocs.put(doc.id, doc);
        }
    }
    
    public synchronized boolean isUploading(Long id) {
        return uploadingDocs.get(id) != null;
    }
    
    public synchronized List<SnackLocalDocBean> listLocalDocs() {
        List<SnackLocalDocBean> r = new ArrayList<>();
        r.addAll(localDocs.values());
        return r;
    }
    
    /**
     * 本地订单上传完成
     */
    public synchronized void confirmUploaded(List<UploadSnackDocResponse.BillItem> docs)
            throws SnappydbException {
        for (UploadSnackDocResponse.BillItem item : docs) {
            // Response items whose local_id is not in uploadingDocs are skipped.
            SnackLocalDocBean doc = uploadingDocs.remove(item.local_id);
            if (doc != null) {
                // 标注本地已完成上传
                String key = SnackCacheKeys.snackDocKeyAt(shopId,
                        doc.created_at) + doc.id;
                db.del(key);
                if (doc.is_produced == 0) {
                    // 保存在线ID，供后续操作使用，若已制单，则不再使用
                    remoteIds.put(doc.id, item.id);
                    key = SnackCacheKeys.snackServerIdKey(shopId) + doc.id;
                    db.putLong(key, item.id);
                }
            }
        }
    }
    
    public SnackLocalDocBean getLocalDoc(Long id) {
        return localDocs.get(id);
    }
    
    /**
     * 取出本地单据对应的网络单号，并移除该映射
     */
    public synchronized Long takeRemoteId(Long id)
            throws SnappydbException {
        // A mapping, when present, is returned once and then deleted from memory and the store.
        // Without one, the result is null, and a document still waiting to upload is flagged
        // is_produced so confirmUploaded will not record a mapping for it.
        Long remoteId = remoteIds.get(id);
        if (remoteId == null) {
            SnackLocalDocBean localDoc = localDocs.get(id);
            if (localDoc != null) {
                // 未上传的单据标记为已制单
                localDoc.is_produced = 1;
            }
            else if (uploadingDocs.get(id) == null) {
                LogUtils.logError("this localId is not exist:" + id);
            }
            remoteId = null;
        }
        else {
            remoteIds.remove(id);
            String key = SnackCacheKeys.snackServerIdKey(shopId) + id;
            db.del(key);
        }
        return remoteId;
    }
    
    public void putRemoteId(long remoteId, long localId) {
        // Updates memory only. Unlike confirmUploaded it writes nothing to the store, so the
        // mapping is lost on the next load.
        remoteIds.put(localId, remoteId);
    }
    
    /**
     * 保存正在上传的本地单据
     */
    public void saveLocalDoc(SnackLocalDocBean doc)
            throws SnappydbException {
        assert uploadingDocs.get(doc.getKey()) != null;
        // Rewrites the stored copy under the same key addLocalDoc used, leaving the in-memory maps
        // untouched.
        String key = SnackCacheKeys.snackDocKeyAt(shopId, doc.created_at)
                + doc.id;
        db.put(key, doc);
    }
}
