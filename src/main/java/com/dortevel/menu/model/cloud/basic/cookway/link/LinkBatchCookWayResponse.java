/*
 * Reply to the batch link call, adding no fields of its own.
 */
package com.dortevel.menu.model.cloud.basic.cookway.link;

import com.dortevel.menu.model.cloud.Response;

public class LinkBatchCookWayResponse extends Response {
    public LinkBatchCookWayResponse(){
        super();
    }
}
