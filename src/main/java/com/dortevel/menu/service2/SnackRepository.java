/*
 * Contract for the snack ordering flow: parking and restoring pending orders, billing an order,
 * saving snack settings and looking up members. Every operation except getPendingCount returns an
 * rx Observable; getPendingCount answers synchronously.
 */
package com.dortevel.menu.service2;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.bean.member.MemberBean;

import java.util.List;

import rx.Observable;

public interface SnackRepository {
  Observable<List<PendingInfoBean>> loadPendingInfos();

  Observable<SnackOrderDetailBean> getOrderDetail(long pending_id);

  Observable<PendingInfoBean> savePending(SnackOrderDetailBean orderDetail);
  
  /**
   * In SnackRepositoryImpl, setting is_supplement_bill to true stores and uploads the bill but
   * skips sending it to production.
   */
  Observable<SnackLocalDocBean> createBill(
      SnackOrderDetailBean orderDetail, SnackBillDetailBean billDetail, boolean is_supplement_bill);

  Observable<SnackSettingBean> saveSetting(SnackSettingBean snackSettingBean);

  Observable<MemberBean> queryMember(String searchType, @Nullable String searchText);

  int getPendingCount();
}
