/*
 * Reply to adding a cooking way, carrying the id field.
 */
package com.dortevel.menu.model.cloud.basic.cookway;

import com.dortevel.menu.model.cloud.Response;

public class AddCookWayResponse extends Response {

    public int id;
}
