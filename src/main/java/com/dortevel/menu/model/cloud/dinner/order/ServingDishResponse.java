package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.Response;

/**
 * 标记出单响应类
 */
public class ServingDishResponse extends Response
{

}
