/*
 * Result type for the add-staff call, carrying a StaffBean in employee.
 */
package com.dortevel.menu.model.cloud.basic.staff;

import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.model.cloud.Response;

public class AddStaffResponse extends Response {

	public StaffBean employee;
}
