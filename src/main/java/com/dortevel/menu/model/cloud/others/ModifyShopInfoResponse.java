package com.dortevel.menu.model.cloud.others;

/**
 * 修改商家信息.
 */
public class ModifyShopInfoResponse {

}
