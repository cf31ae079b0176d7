package com.dortevel.menu.model.cloud.dinner.order;

import com.dortevel.menu.model.cloud.Response;

/**
* 催菜响应
*/
public class UrgeDishResponse extends Response{

}
