/*
 * Memory-only cache of self-service orders keyed by id; save throws. getAll first reloads table
 * associations from SettingInfo. It then evicts orders whose updated_at is not newer than the
 * watermark lastUpdatedAt, marks each remaining table-capacity order as related or not, and runs
 * its print-timeout check against cutoff. updateWatermark moves the watermark and lowers cutoff
 * when the new value is older. clear resets cutoff and empties the map but keeps the watermark.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.dao.config.SettingInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class MpSelfOrderCache implements BeanCache {
    /**
     * 只返回更新时间晚于此值的自助单
     */
    private long lastUpdatedAt;

    /**
     * 关联所有餐桌（自助点单、预点单）
     */
    private boolean associateAll;
    /**
     * 关联指定的餐桌（自助点单、预点单）
     */
    private ArrayMap<Long, Long> associatedTables;
    /**
     * 打印超时检查的基准时间(timestamp)
     */
    private long cutoff = 0;
    /**
     * 根据ID缓存自助单信息
     */
    private ArrayMap<Long, MpSelfOrderBean> ordersById;

    @Inject
    public MpSelfOrderCache() {
        this.ordersById = new ArrayMap<>();
        this.associatedTables = new ArrayMap<>();
    }

    @Override
    public void add(BaseBean bean) {
        addOrder((MpSelfOrderBean) bean);
    }

    @Override
    public BaseBean getBean(Long key) {
        return getOrder(key);
    }

    /**
     * 获取失败的自助单数量
     */
    public int countFailed() {
        int count = 0;
        for (int i = 0; i < ordersById.size(); i++) {
            MpSelfOrderBean bean = ordersById.valueAt(i);
            if (bean.isOrderFailed()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Example: with lastUpdatedAt 500, a call with 300 sets cutoff to 300 and the watermark to
     * 300. A following call with 800 leaves cutoff and sets the watermark to 800. Because the
     * watermark starts at 0, a first positive value never changes cutoff.
     */
    public void updateWatermark(long updated_at) {
        if (updated_at < lastUpdatedAt) {
            cutoff = updated_at;
        }
        lastUpdatedAt = updated_at;
    }

    @Override
    public List<MpSelfOrderBean> getAll() {
        loadAssociations();

        List<MpSelfOrderBean> orders = new ArrayList<>();
        // Iterating from the end keeps removeAt(i) from shifting entries not yet visited, so
        // results come out in reverse of the map's internal order.
        for (int i = ordersById.size() - 1; i >= 0; i--) {
            MpSelfOrderBean bean = ordersById.valueAt(i);
            // Orders at or below the watermark are removed from the cache for good, not only left
            // out of this result.
            if (bean.updated_at > lastUpdatedAt) {
                if (bean.mode == MpSelfOrderBean.MODE_TABLE_CAPACITY) {
                    //只标记关联的餐桌
                    bean.isRelated = associateAll || associatedTables.get(bean.table.getKey()) != null;
                } else {
                    bean.isRelated = false;
                }
                bean.checkPrintTimeout(cutoff);
                orders.add(bean);
            } else {
                ordersById.removeAt(i);
            }
        }
        return orders;
    }

    public MpSelfOrderBean getOrder(Long key) {
        return ordersById.get(key);
    }

    public void addOrder(MpSelfOrderBean bean) {
        ordersById.put(bean.getKey(), bean);
    }

    @Override
    public void addAll(Collection collection) {
        Collection<MpSelfOrderBean> beans = (Collection<MpSelfOrderBean>) collection;
        for (MpSelfOrderBean bean : beans) {
            addOrder(bean);
        }
    }

    @Override
    public void clear() {
        // lastUpdatedAt is kept, so orders added later still need a newer updated_at to appear in
        // getAll.
        cutoff = 0;
        ordersById.clear();
    }

    @Override
    public void remove(Long key) {
        ordersById.remove(key);
    }

    @Override
    public void save(Long key) {
        throw new RuntimeException("not save to disk");
    }

    public long getCutoff() {
        return cutoff;
    }

    public void setCutoff(long cutoff) {
        this.cutoff = cutoff;
    }

    /**
     * Rebuilt on every getAll, so setting changes take effect on the next read.
     */
    private void loadAssociations() {
        associateAll = SettingInfo.isAssociateAll();
        associatedTables.clear();
        Collection<Long> associated = SettingInfo.getAssociatedTables();
        for (Long at : associated) {
            associatedTables.put(at, at);
        }
    }
}
