/*
 * Reply to modifying types; it adds only a serialization version id.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import com.dortevel.menu.model.cloud.Response;

public class ModCookWayTypeResponse extends Response {


    private static final long serialVersionUID = 2198919013625087383L;

}
