/*
 * Reply to the single-dish link call, adding no fields of its own.
 */
package com.dortevel.menu.model.cloud.basic.cookway.link;

import com.dortevel.menu.model.cloud.Response;

public class ModLinkCookWayResponse extends Response {
    public ModLinkCookWayResponse(){
        super();
    }
}
