/*
 * Reply to the type fetch; list holds the returned types as CookWayTypeBean objects.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class GetCookWayTypeResponse extends Response {

    private static final long serialVersionUID = 2202934466788263847L;

    public List<CookWayTypeBean> list;

}
