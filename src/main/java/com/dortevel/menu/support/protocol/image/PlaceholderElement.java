/*
 * A placeholder item built from an XML node by the attribute parsing inherited from MaskedItem,
 * with no view code of its own. copy, copyMasked and clone all go through copyPlaceholder, which
 * calls the superclass copyMasked directly because this class's own copyMasked would loop back
 * into copyPlaceholder.
 */
package com.dortevel.menu.support.protocol.image;

import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

public class PlaceholderElement extends MaskedItem{
    
    public static PlaceholderElement fromXml(Element itemNode) {
        PlaceholderElement placeholder = new PlaceholderElement();
        placeholder.parseAttributes(itemNode);
        return placeholder;
    }

    /**
     * 数据复制
     */
    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return copyPlaceholder();
    }

    @Override
    public MaskedItem copyMasked() throws CloneNotSupportedException {
        return copyPlaceholder();
    }
    
    public PlaceholderElement copyPlaceholder() throws CloneNotSupportedException {
        return (PlaceholderElement) super.copyMasked();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyPlaceholder();
    }
}
