/*
 * Keeps bill details in memory by key over a CacheStorage. Stored bills are loaded once in the
 * constructor, and each add, save or update writes through to storage. Every loaded or added bill
 * passes its 15-character serial to loadSerial. loadSerial tracks the largest key, the highest
 * six-digit sequence and the prefix of the last bill seen, so nextBillSn continues after the
 * highest number. remove and clear are unsupported and throw.
 */
package com.dortevel.menu.model.cache;

import android.support.v4.util.ArrayMap;

import com.dortevel.menu.bean.BaseBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.lib.utils.common.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import junit.framework.Assert;

@Singleton
public class BillDetailsCache implements BeanCache {

    private CacheStorage storage;

    /**
     * Largest key seen by loadSerial; it stays 0 when no bill has been loaded or added.
     */
    private long maxKey = 0;

    private ArrayMap<Long, BillDetailsBean> billsById;

    /**
     * 账单编号前缀（序号之前的部分）
     */
    private String serialPrefix;
    /**
     * 当前最大序号
     */
    private long sequence;

    @Inject
    public BillDetailsCache(CacheStorage storage) {
        this.storage = storage;

        billsById = new ArrayMap<>();

        // Default prefix is "t" plus the 8-digit yyyyMMdd date, 9 characters, which with six
        // sequence digits makes the 15 that loadSerial asserts. Any loaded bill replaces it with
        // its own prefix.
        serialPrefix = "t" + DateUtils.formatTime("yyyyMMdd", System.currentTimeMillis());

        //加载已缓存的账单
        for (BillDetailsBean bean : storage.getBills()) {
            billsById.put(bean.getKey(), bean);
            loadSerial(bean.getKey(), bean.billing_info.sn);
        }
    }

    @Override
    public List<BillDetailsBean> getAll() {
        List<BillDetailsBean> bills = new ArrayList<>();
        for (int i = 0; i < billsById.size(); i++) {
            bills.add(billsById.valueAt(i));
        }
        return bills;
    }

    public BillDetailsBean getBill(Long key) {
        return billsById.get(key);
    }

    public void addBill(BillDetailsBean bean) {
        billsById.put(bean.getKey(), bean);
        loadSerial(bean.getKey(), bean.billing_info.sn);

        // Persisting right away lets a later construction reload this bill through
        // storage.getBills.
        storage.saveBill(bean);
    }

    @Override
    public void addAll(Collection collection) {
        // Unchecked cast: a non-bill element fails with ClassCastException inside the loop, after
        // earlier elements have already been added and saved.
        Collection<BillDetailsBean> beans = (Collection<BillDetailsBean>) collection;
        for (BillDetailsBean bean : beans) {
            addBill(bean);
        }
    }

    @Override
    public void clear() {
        throw new RuntimeException("unsupported");
    }

    @Override
    public void add(BaseBean bean) {
        addBill((BillDetailsBean) bean);
    }

    @Override
    public void remove(Long key) {
        throw new RuntimeException("unsupported");
    }

    @Override
    public void save(Long key) {
        BillDetailsBean bean = getBill(key);

        storage.saveBill(bean);
    }

    public void update(BillDetailsBean bean) {
        // The Java assert runs only when assertions are enabled; the bean passed in is what gets
        // saved, not the cached instance.
        assert getBill(bean.getKey()) != null;
        storage.saveBill(bean);
    }

    @Override
    public BaseBean getBean(Long key) {
        return getBill(key);
    }

    public long getMaxKey() {
        return maxKey;
    }

    public String nextBillSn() {
        sequence++;
        // Example: with sequence 41 the result is the prefix followed by "000042", and sequence
        // stays at 42 for the next call.
        return String.format(Locale.getDefault(), "%s%06d", serialPrefix, sequence);
    }

    private void loadSerial(long key, String sn) {
        maxKey = Math.max(maxKey, key);

        // The JUnit assertion throws AssertionFailedError for any serial that is not exactly 15
        // characters, so such a bill stops construction or addBill.
        Assert.assertTrue(sn.length() == 15);

        String prefix = sn.substring(0, sn.length() - 6);
        String no = sn.substring(sn.length() - 6);

        // The last bill processed wins the prefix, while sequence keeps the maximum over all
        // bills. Example: serials ending "000007" then "000003" leave sequence at 7.
        this.serialPrefix = prefix;
        // Long.valueOf throws NumberFormatException if the last six characters are not a number.
        this.sequence = Math.max(this.sequence, Long.valueOf(no));
    }
}
