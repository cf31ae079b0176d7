/*
 * Empty reply type for the print task update; it does not extend Response.
 */
package com.dortevel.menu.model.cloud.function;

public class UpdatePrintTaskResponse {
}
