/*
 * Pairs each uploaded bill's local id with the id the server assigned to it.
 */
package com.dortevel.menu.model.cloud.snack;

import java.util.List;

public class UploadSnackDocResponse {

	public List<BillItem> bills;

	public static class BillItem {
		public long local_id;
		public long id;
	}

}
