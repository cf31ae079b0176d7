/*
 * Returns the dish id and image name, reusing the request's nested bean type.
 */
package com.dortevel.menu.model.cloud.menu;

public class ModifyMenuImageResponse {
    public ModifyMenuImageRequest.SimpleDishImageBean dish;
}
