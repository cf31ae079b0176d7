/*
 * Empty type that stands for the reply to a member category update.
 */
package com.dortevel.menu.model.cloud.member.category;

public class UpdateMemberCategoryResponse {

}
