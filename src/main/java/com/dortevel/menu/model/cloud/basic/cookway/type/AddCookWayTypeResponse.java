/*
 * Reply to adding types; list holds the CookWayTypeBean objects returned.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class AddCookWayTypeResponse extends Response {

    public List<CookWayTypeBean> list;

}
