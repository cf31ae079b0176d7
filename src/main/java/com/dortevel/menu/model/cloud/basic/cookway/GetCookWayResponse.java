/*
 * Reply to the fetch call, holding the returned cooking ways as CookWayBean objects.
 */
package com.dortevel.menu.model.cloud.basic.cookway;

import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class GetCookWayResponse extends Response {

    public List<CookWayBean> cookways;
    
}
