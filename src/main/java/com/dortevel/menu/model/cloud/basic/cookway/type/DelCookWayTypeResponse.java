/*
 * Reply to deleting types; it adds only a serialization version id.
 */
package com.dortevel.menu.model.cloud.basic.cookway.type;

import com.dortevel.menu.model.cloud.Response;

public class DelCookWayTypeResponse extends Response {

    private static final long serialVersionUID = 6524580083120504955L;

}
