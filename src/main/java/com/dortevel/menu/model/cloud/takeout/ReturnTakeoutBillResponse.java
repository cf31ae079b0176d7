package com.dortevel.menu.model.cloud.takeout;

/**
 *外卖单整单退单
 */
public class ReturnTakeoutBillResponse {
}
