/*
 * A layout item that keeps only the attributes MaskedItem parses from its XML node and adds no
 * view code of its own; copy, copyMasked and clone all return copyBlank's result, so every copy
 * path yields a BlankElement.
 */
package com.dortevel.menu.support.protocol.image;

import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

public class BlankElement extends MaskedItem {

    public static BlankElement fromXml(Element itemNode) {
        BlankElement blank = new BlankElement();
        blank.parseAttributes(itemNode);
        return blank;
    }

    /**
     * 数据复制
     */
    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return copyBlank();
    }

    @Override
    public MaskedItem copyMasked() throws CloneNotSupportedException {
        return copyBlank();
    }

    public BlankElement copyBlank() throws CloneNotSupportedException {
        return (BlankElement) super.copyMasked();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBlank();
    }
}
