/*
 * Describes a catalog page made of two text labels and a list of categories, on top of the
 * decorations and statements that every Page carries. parse reads the labels and the list from XML
 * child elements, and loadCategoryListFromJson fills the list's entries. buildLayout or
 * buildPreviewLayout then turns the result into views. The list keeps a back reference to this
 * page, whose touchHandler receives its row clicks, so deepCopy re-points that reference to the
 * new copy.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.text.Label;

import java.util.Iterator;

import org.dom4j.Element;

public class CatalogPage extends Page {
    public Label catelogFirst;
    public Label catelogSecond;
    public CategoryList categoryList;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public CatalogPage() {
        super();

        type = Type.CATALOG_PAGE;
    }

    @Override
    public Page deepCopy() throws CloneNotSupportedException {
        // The base copy brings its own decorations and statements. Each label and the list are
        // then replaced with copies, which needs all three to be non-null. parse leaves them set
        // only when the XML has at least two Catelog elements and a CategoryList.
        CatalogPage catalogPage = (CatalogPage) super.deepCopy();

        catalogPage.catelogFirst = catelogFirst.copyLabel();
        catalogPage.catelogSecond = catelogSecond.copyLabel();
        catalogPage.categoryList = categoryList.deepCopy();
        // CategoryList.deepCopy does not assign page itself, so it is set here; this makes the
        // copy's row clicks go to this copy's touchHandler.
        catalogPage.categoryList.page = catalogPage;

        return catalogPage;
    }

    public void loadCategoryListFromJson(JSONArray json) {
        categoryList.loadFromJson(json);
    }

    @Override
    public PageLayout buildLayout(Context context, float scale) {
        // Children are added after the base decorations and statements, so in the FrameLayout they
        // draw above those, with the list added last and on top.
        PageLayout layout = super.buildLayout(context, scale);

        View firstLabelView = catelogFirst.createTextView(context, scale);
        FrameLayout.LayoutParams firstLabelLayoutParams = catelogFirst
                .createFrameLayoutParams(scale);
        layout.addView(firstLabelView, firstLabelLayoutParams);

        View secondLabelView = catelogSecond.createTextView(context, scale);
        FrameLayout.LayoutParams secondLabelLayoutParams = catelogSecond
                .createFrameLayoutParams(scale);
        layout.addView(secondLabelView, secondLabelLayoutParams);

        View catelogView = categoryList.buildLayout(context, scale);
        FrameLayout.LayoutParams catalogLayoutParams = categoryList
                .createFrameLayoutParams(scale);
        layout.addView(catelogView, catalogLayoutParams);

        return layout;
    }

    @Override
    public PageLayout buildPreviewLayout(Context context, float scale) {
        PageLayout layout = super.buildPreviewLayout(context, scale);

        View firstLabelView = catelogFirst.createTextView(context, scale);
        FrameLayout.LayoutParams firstLabelLayoutParams = catelogFirst
                .createFrameLayoutParams(scale);
        layout.addView(firstLabelView, firstLabelLayoutParams);

        View secondLabelView = catelogSecond.createTextView(context, scale);
        FrameLayout.LayoutParams secondLabelLayoutParams = catelogSecond
                .createFrameLayoutParams(scale);
        layout.addView(secondLabelView, secondLabelLayoutParams);

        // The edit layout uses input rows, while the preview shows the entries as label rows in a
        // ListView.
        View catelogView = categoryList.buildListView(context, scale);
        FrameLayout.LayoutParams catalogLayoutParams = categoryList
                .createFrameLayoutParams(scale);
        layout.addView(catelogView, catalogLayoutParams);

        return layout;
    }

    /**
     * Only Catelog and CategoryList children are read here; Page.parsePage reads attributes,
     * decorations and statements after this returns. With three Catelog elements, the first
     * becomes catelogFirst and the third overwrites the second in catelogSecond.
     */
    public static CatalogPage parse(Context context, Element root) {
        CatalogPage catalogPage = new CatalogPage();

        Iterator<Element> it = root.elementIterator();
        while (it.hasNext()) {
            Element el = it.next();
            if (el.getName().equals("Catelog")) {
                if (catalogPage.catelogFirst == null) {
                    catalogPage.catelogFirst = Label.parseLabel(el);
                } else {
                    catalogPage.catelogSecond = Label.parseLabel(el);
                }
            } else if (el.getName().equals("CategoryList")) {
                catalogPage.categoryList = CategoryList.parseCategoryList(context, catalogPage,el);
            }
        }

        return catalogPage;
    }
}
