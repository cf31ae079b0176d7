/*
 * Reply to the staff delete, holding an array of delivery staff ids.
 */
package com.dortevel.menu.model.cloud.takeout;

public class DeleteTakeoutDeliveryStaffResponse {
    //配送员id
    public Long[] ids;
}
