/*
 * Declares the settings operations the app reads and writes: discount marking activities, print
 * schemes and formats, mode and shop info, authentication setting, business setting, file uploads
 * and basic data sync. Every method returns an Rx Observable, so callers subscribe to get results.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoRequest;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoResponse;
import com.dortevel.menu.model.cloud.setting.GetAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetModeSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintFormatResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeResponse;
import com.dortevel.menu.model.cloud.setting.ModifyAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.sync.BasicDataSyncResponse;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 设置模型接口
 *
 */
public interface SettingRepository {

	Observable<List<DiscountMarkingActivityBean>> getDiscountMarkingActivities();

	Observable<GetPrintSchemeResponse> getPrintScheme();

	Observable<List<String>> getNameList();

	/**
	 * The wildcard type means callers can only treat what it emits as Object.
	 */
	Observable<?> getVoidResult();

	Observable<GetModeSettingResponse> getModeSetting();

	Observable<GetShopInfoResponse> getShopInfo();

    Observable<GetAuthenticationSettingResponse> getAuthenticationSetting();

	Observable<ModifyAuthenticationSettingResponse> modifyAuthenticationSetting();

	/**
	 * Takes files keyed by string and emits a single String result type.
	 */
	Observable<String> uploadFiles(Map<String, File> files);

	/**
	 * 获取小票格式
	 *
	 * @param printSchemeId
	 * @param user_devices
	 */
	Observable<GetPrintFormatResponse> getPrintFormat(int printSchemeId, List<NoteFormatBean> user_devices);

	/**
	 * The template id is marked nullable, so implementations have to handle a call with no id as
	 * well as with one.
	 */
	Observable<GetPrintFormatResponse> getPrintFormatById(@Nullable Integer printTemplateId);

	Observable<ModifyShopInfoResponse> modifyShopInfo(ModifyShopInfoRequest request);

	/**
	 * Emits a BusinessSettingBean, so callers can chain on the saved setting.
	 */
	Observable<BusinessSettingBean> saveBusinessSetting(BusinessSettingBean setting);

	Observable<BasicDataSyncResponse> syncBasicData();

	Observable<BusinessSettingBean> getBusinessSetting();

}
