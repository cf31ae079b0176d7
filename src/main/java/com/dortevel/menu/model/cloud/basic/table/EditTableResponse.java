/*
 * Holds the reply to editing a table, which carries only an int id.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.model.cloud.Response;

public class EditTableResponse extends Response {
	public int id;
}
