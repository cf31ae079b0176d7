/*
 * Empty type that stands for the reply to a member category delete.
 */
package com.dortevel.menu.model.cloud.member.category;

public class DeleteMemberCategoryResponse {

}
