/*
 * Keeps order details in memory by key over a CacheStorage. Stored orders are loaded once in the
 * constructor, and each add, save or update writes through to storage. Every order's 15-character
 * serial goes through loadSerial, which tracks the largest key, the highest six-digit sequence and
 * the prefix of the last order seen, so nextOrderSn continues after the highest number. Unlike the
 * bill cache, remove drops an entry from memory only and leaves storage as it was, and clear
 * throws.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.lib.utils.common.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import junit.framework.Assert;

@Singleton
public class OrderDetailsCache implements BeanCache {

    private CacheStorage storage;

    /**
     * Largest order key seen; it stays 0 when no order has been loaded or added.
     */
    private long maxKey = 0;

    private ArrayMap<Long, OrderDetailsBean> ordersById;

    /**
     * 订单编号前缀（序号之前的部分）
     */
    private String serialPrefix;
    /**
     * 当前最大序号
     */
    private long sequence = 0;

    @Inject
    public OrderDetailsCache(CacheStorage storage) {
        this.storage = storage;
        ordersById = new ArrayMap<>();

        // "B" plus the 8-digit date gives a 9-character prefix, and with six sequence digits that
        // makes the 15 characters loadSerial requires.
        serialPrefix = "B" + DateUtils.formatTime("yyyyMMdd", System.currentTimeMillis());

        //加载已缓存的订单
        for (OrderDetailsBean bean : storage.getOrders()) {
            ordersById.put(bean.getKey(), bean);
            loadSerial(bean.getKey(), bean.order_info.sn);
        }
    }

    @Override
    public List<OrderDetailsBean> getAll() {
        List<OrderDetailsBean> bills = new ArrayList<>();
        for (int i = 0; i < ordersById.size(); i++) {
            bills.add(ordersById.valueAt(i));
        }
        return bills;
    }

    public OrderDetailsBean getOrder(Long key) {
        return ordersById.get(key);
    }

    public void addOrder(OrderDetailsBean bean) {
        ordersById.put(bean.getKey(), bean);
        // When the serial came from nextOrderSn, loadSerial leaves sequence unchanged, because
        // that number already equals the current maximum.
        loadSerial(bean.getKey(), bean.order_info.sn);

        storage.saveOrder(bean);
    }

    @Override
    public void addAll(Collection collection) {
        // Unchecked cast: a non-order element throws ClassCastException partway through, after
        // earlier orders were added and saved.
        Collection<OrderDetailsBean> beans = (Collection<OrderDetailsBean>) collection;
        for (OrderDetailsBean bean : beans) {
            addOrder(bean);
        }
    }

    @Override
    public void clear() {
        throw new RuntimeException("unsupported");
    }

    @Override
    public void add(BaseBean bean) {
        addOrder((OrderDetailsBean) bean);
    }

    @Override
    public void remove(Long key) {
        ordersById.remove(key);
    }

    @Override
    public void save(Long key) {

        OrderDetailsBean bean = getOrder(key);

        storage.saveOrder(bean);
    }

    public void update(OrderDetailsBean bean) {
        // Checked only when Java assertions are enabled; the given bean is saved as it is.
        assert getOrder(bean.getKey()) != null;
        storage.saveOrder(bean);
    }

    @Override
    public BaseBean getBean(Long key) {
        return getOrder(key);
    }

    public long getMaxKey() {
        return maxKey;
    }

    public String nextOrderSn() {
        sequence++;
        // Example: with sequence 41 the result is the prefix followed by "000042". The counter
        // lives only in memory and restarts from the highest loaded serial on each construction.
        return String.format(Locale.getDefault(), "%s%06d", serialPrefix, sequence);
    }

    private void loadSerial(long key, String sn) {
        maxKey = Math.max(maxKey, key);

        // A serial of any length other than 15 throws AssertionFailedError, which aborts
        // construction or addOrder.
        Assert.assertTrue(sn.length() == 15);

        String prefix = sn.substring(0, sn.length() - 6);
        String no = sn.substring(sn.length() - 6);

        // The last order processed sets the prefix, while sequence keeps the maximum across all
        // orders whatever their prefix.
        this.serialPrefix = prefix;
        this.sequence = Math.max(this.sequence, Long.valueOf(no));
    }
}
