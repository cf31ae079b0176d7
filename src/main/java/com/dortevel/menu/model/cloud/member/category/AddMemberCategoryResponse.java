/*
 * Carries the string id returned after a member category is added.
 */
package com.dortevel.menu.model.cloud.member.category;

public class AddMemberCategoryResponse {

    public String id;
}
