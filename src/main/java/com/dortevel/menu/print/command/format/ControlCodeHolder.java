/*
 * Empty class that gives the ControlCode constants a concrete implementing type.
 */
package com.dortevel.menu.print.command.format;

public class ControlCodeHolder implements ControlCode{

}
