/*
 * Builds the credit settlement screen: a horizontal type selector, a search box and a list of
 * credit records with a total footer. inflate keeps the inflater because setInfoAdapter needs it
 * to build the footer later. The footer, and with it totalText, exists only after setInfoAdapter
 * has run, so setTotal must be called after it. searchTextChanges and getSearchText both read the
 * same search input.
 */
package com.dortevel.menu.mvp.vus.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.support.view.scroll.HorizontalListView;

import rx.Observable;

/**
 * 挂账结算
 *
 */
public class CreditSettleFragment implements InflatableView {
    private HorizontalListView typeSelect;//挂账会员类型滑动选择
    private EditText searchInput;//搜索输入框
    private ListView infoList;//挂账票据列表
    private TextView totalText;
    private View footerView;
    private View rootView;
    private LayoutInflater inflater;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        this.inflater = inflater;//footerView 使用
        rootView = this.inflater.inflate(R.layout.credit_settle_fragment, parent, false);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        typeSelect = (HorizontalListView) rootView.findViewById(R.id.lv_credit_type_select);
        searchInput = (EditText) rootView.findViewById(R.id.et_search_info);
        infoList = (ListView) rootView.findViewById(R.id.lv_credit_info);
    }

    /**
     * 添加挂账会员类型
     */
    public void setTypeAdapter(ListAdapter adpater, AdapterView.OnItemClickListener listener) {
        typeSelect.setAdapter(adpater);
        typeSelect.setOnItemClickListener(listener);
    }

    /**
     * 更新总金额
     */
    public void setTotal(float total) {
        // totalText stays null until setInfoAdapter creates the footer, so calling this earlier
        // throws a NullPointerException.
        totalText.setText(MoneyFormatter.format(total));
    }


    /**
     * 挂账信息列表Adapter
     */
    public void setInfoAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        //移除旧的 footerView 后重新添加
        if (footerView != null) {
            infoList.removeFooterView(footerView);
        }
        // Each call inflates a fresh footer, so totalText always points at the footer now in the
        // list; any total shown before is lost and must be set again.
        footerView = this.inflater.inflate(R.layout.credit_settle_fragment_footer_view, infoList, false);
        totalText = (TextView) footerView.findViewById(R.id.tv_total);
        // The false flag makes the footer row unselectable, so the item click listener is not
        // invoked for it.
        infoList.addFooterView(footerView, null, false);
        infoList.setAdapter(adapter);
        infoList.setOnItemClickListener(listener);
    }

    /**
     * 过滤票据搜索回调
     */
    public Observable<CharSequence> searchTextChanges() {
        return RxTextView.textChanges(searchInput);
    }

    /**
     * 获取搜索关键字
     */
    public String getSearchText() {
        // Leading and trailing whitespace is dropped, so an input of only spaces gives an empty
        // string.
        return searchInput.getText().toString().trim();
    }

    @Override
    public View getView() {
        return rootView;
    }
}
