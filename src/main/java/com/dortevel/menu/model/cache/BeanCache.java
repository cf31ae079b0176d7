/*
 * Generic contract for in-memory bean caches keyed by Long: bulk and single adds, lookup, removal,
 * clearing and saving one entry by key.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.bean.BaseBean;

import java.util.Collection;
import java.util.List;

public interface BeanCache<T extends BaseBean> {
    /**
     * 获取所有的bean
     */
    List<T> getAll();

    void addAll(Collection<T> collection);

    void add(T bean);

    void clear();

    void remove(Long key);

    void save(Long key);

    T getBean(Long key);
}
