package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.Response;

/**
 * 上菜
 */
public class ServingOrderResponse extends Response {

}
