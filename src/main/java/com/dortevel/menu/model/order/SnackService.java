package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocSnackItemBean;
import com.dortevel.menu.bean.business.snack.ReturnItemBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackServerDocBean;
import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillResponse;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsResponse;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocResponse;

import java.util.List;

import rx.Observable;

/**
 * Snack bill and setting operations, each returned as an Observable. The local flag on
 * loadDocDetail and refundBill picks on-device documents over server ones. In SnackRepository,
 * loadDocList pages through local documents first and then server documents, and the setting calls
 * also update SnackSetting and the local bill counter before emitting.
 */
public interface SnackService {

    /**
     * 获取快餐设置
     *
     * @return Observable SnackSettingBean
     */
    Observable<SnackSettingBean> loadSnackSetting();

    /**
     * 获取快餐单据列表
     *
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @param offset    获取列表的偏移量
     * @param limit     获取列表的大小
     * @param keyword   搜索关键字
     * @return Observable List of BusinessDocSnackItemBean
     */
    Observable<List<BusinessDocSnackItemBean>> loadDocList(long startTime, long endTime, int offset, int limit, String keyword);

    /**
     * 获取快餐单据详情
     *
     * @param billId 快餐单据ID
     * @param local  [true]: 本地单据 [false]: 服务器单据
     * @return Observable SnackLocalDocBean
     */
    Observable<SnackLocalDocBean> loadDocDetail(long billId, boolean local);

    /**
     * 设置快餐设置
     *
     * @param bean 快餐设置
     * @return Observable SnackSettingBean
     */
    Observable<SnackSettingBean> saveSnackSetting(SnackSettingBean bean);

    /**
     * 退货商品
     *
     * @param id      快餐单据ID
     * @param items   待退货商品列表
     * @param oper_by 操作人
     * @return Observable ReturnSnackItemsResponse
     */
    Observable<ReturnSnackItemsResponse> returnItems(long id, List<ReturnItemBean> items, @android.support.annotation.Nullable AuthUserBean oper_by);

    /**
     * 退单
     *
     * @param billId 快餐单据ID
     * @param local  是否本地单据
     * @param oper_by 操作人
     * @return Observable RefundSnackBillResponse
     */
    Observable<RefundSnackBillResponse> refundBill(long billId, boolean local, @android.support.annotation.Nullable AuthUserBean oper_by);

    /**
     * 上传快餐单据
     *
     * @param docs List of SnackServerDocBeans
     * @return Observable UploadSnackDocResponse
     */
    Observable<UploadSnackDocResponse> uploadDocs(List<SnackServerDocBean> docs);


}
