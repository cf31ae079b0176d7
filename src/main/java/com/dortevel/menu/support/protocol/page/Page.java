/*
 * Abstract base of all menu pages. parsePage picks a subclass from the XML root name and lets it
 * read its own children. It then fills the shared id, template id, attributes, decorations and
 * statements. loadFromJson and toJson carry the same shared fields, updating existing decorations
 * and statements by position. buildLayout produces the editable FrameLayout and buildPreviewLayout
 * the read-only one; both store it for captureBitmap. touchHandler receives user input: message 0
 * on a touch down, and message 1 with a row index from catalog lists.
 */
package com.dortevel.menu.support.protocol.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.image.ImageElement;
import com.dortevel.menu.support.protocol.text.Plain;
import com.dortevel.menu.support.protocol.unit.CategoryProtocol;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public abstract class Page extends ViewProtocol implements Cloneable {

    public static final int PAGE_TYPE_COVER = 0;
    public static final int PAGE_TYPE_HEAD = 1;
    public static final int PAGE_TYPE_CATALOG = 2;
    public static final int PAGE_TYPE_DISH = 3;
    public static final int PAGE_TYPE_LIST = 4;

    /**
     * Defaults to DISH_PAGE in the constructor; subclasses set their own value after super().
     */
    public Type type;

    public String pageId;
    public String templateId;

    // decorations
    public ArrayList<ImageElement> decorations;
    // statements
    public ArrayList<Plain> statements;
    // Touch event handler.
    public Handler touchHandler;
    /**
     * The layout from the most recent build, edit or preview; captureBitmap reads it.
     */
    private PageLayout layout;

    public Page() {
        this.type = Type.DISH_PAGE;
        this.pageId = "";
        this.templateId = "";
        this.decorations = new ArrayList<ImageElement>();
        this.statements = new ArrayList<Plain>();
    }

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * Collects non-empty foreground names in decoration order. For example, foregrounds a, empty
     * and b give a list of a and b.
     */
    public ArrayList<String> getDecorationNames() {
        ArrayList<String> result = new ArrayList<String>();

        for (ImageElement image : decorations) {
            if (TextUtils.isEmpty(image.foreground) == false) {
                result.add(image.foreground);
            }
        }

        return result;
    }

    /**
     * Non-dish pages have no category; DishPage overrides both this and bindCategory.
     */
    public CategoryProtocol getCategory() {
        return null;
    };

    public void bindCategory(CategoryBean categoryBean) {
        // Do nothing here;
    }

    public void setTouchHandler(Handler handler) {
        touchHandler = handler;
    }

    /**
     * Returns null until a layout has been built; otherwise captures whichever layout was built
     * last.
     */
    public Bitmap captureBitmap(int maxWidth, int maxHeight) {
        return layout == null ? null : BitmapUtils.captureView(layout, maxWidth, maxHeight);
    }

    /**
     * The ViewProtocol copy is followed by new lists holding copies of each decoration and
     * statement, so edits to the copy leave the original's lists and elements untouched.
     */
    public Page deepCopy() throws CloneNotSupportedException {
        Page page = (Page) super.copy();

        // deep copy parts
        page.decorations = new ArrayList<ImageElement>();
        for (int i = 0; i < decorations.size(); i++) {
            ImageElement image = decorations.get(i).copyImage();
            page.decorations.add(image);
        }

        page.statements = new ArrayList<Plain>();
        for (int i = 0; i < statements.size(); i++) {
            Plain plain = statements.get(i);
            page.statements.add(plain.copyPlain());
        }

        return page;
    }

    public PageLayout buildLayout(Context context, float scale) {
        layout = new PageLayout(context);

        applyBackground(context, layout);

        // focusable placeholder view
        View guardView = new View(context);
        layout.addView(guardView);
        guardView.setFocusable(true);
        guardView.setFocusableInTouchMode(true);

        for (ImageElement image : decorations) {
            View view = image.createView(context, scale);
            FrameLayout.LayoutParams layoutParams = image.createFrameLayoutParams(scale);
            layout.addView(view, layoutParams);
        }

        for (Plain plain : statements) {
            // Edit mode turns statements into editable text; the preview uses plain text views.
            View view = plain.createEditText(context, scale);
            FrameLayout.LayoutParams layoutParams = plain.createFrameLayoutParams(scale);
            layout.addView(view, layoutParams);
        }

        return layout;
    }

    public PageLayout buildPreviewLayout(Context context, float scale) {
        layout = new PageLayout(context);

        applyBackgroundColor(context, layout);

        for (ImageElement image : decorations) {
            // The preview uses createDisplayView for decorations and createTextView for
            // statements, where the edit layout uses createView and createEditText.
            View view = image.createDisplayView(context, scale);
            FrameLayout.LayoutParams layoutParams = image.createFrameLayoutParams(scale);
            layout.addView(view, layoutParams);
        }

        for (Plain plain : statements) {
            View view = plain.createTextView(context, scale);
            FrameLayout.LayoutParams layoutParams = plain.createFrameLayoutParams(scale);
            layout.addView(view, layoutParams);
        }

        return layout;
    }

    /**
     * Returns null when the text fails to parse, after logging the error, or when the root name
     * matches none of the six page kinds. FixedDishPage builds a DishCategoryPage and ListPage
     * builds a DishListPage.
     */
    public static Page parsePage(Context context, String xmlFile) {
        Page page = null;

        Document document = null;
        try {
            document = DocumentHelper.parseText(xmlFile);
        } catch (DocumentException e) {
            e.printStackTrace();
            LogUtils.logError(e.toString());
        }

        if (document != null) {
            Element root = document.getRootElement();
            if (root.getName().equals("CoverPage")) {
                page = CoverPage.parse(context, root);
            } else if (root.getName().equals("HeadPage")) {
                page = HeadPage.fromXml(context, root);
            } else if (root.getName().equals("CatelogPage")) {
                page = CatalogPage.parse(context, root);
            } else if (root.getName().equals("FixedDishPage")) {
                page = DishCategoryPage.fromXml(context, root);
            } else if (root.getName().equals("ListDishPage")) {
                page = ListDishPage.fromXml(context, root);
            } else if (root.getName().equals("ListPage")) {
                page = DishListPage.fromXml(context, root);
            } else {
                page = null;
            }

            if (page != null) {

                // attributeValue gives null for a missing attribute, replacing the empty-string
                // defaults.
                page.pageId = root.attributeValue("id");
                page.templateId = root.attributeValue("templete_id");

                page.parseAttributes(root);

                // Decoration and Statement children are appended in document order, after the
                // subclass parser has read its own children.
                Iterator<Element> it = root.elementIterator();
                while (it.hasNext()) {
                    Element column = it.next();
                    if (column.getName().equals("Decoration")) {
                        page.decorations.add(ImageElement.fromXml(column));
                    } else if (column.getName().equals("Statement")) {
                        page.statements.add(Plain.parsePlain(column));
                    }
                }
            }
        }

        return page;
    }

    /**
     * JSON entries update existing decorations and statements by position and never add or remove
     * any. With two decorations and a three-item array, the first two are updated and the third
     * item is ignored. A missing or empty array leaves all unchanged.
     */
    public void loadFromJson(JSONObject json) {
        // page id
        pageId = json.getString("id");
        // template
        templateId = json.getString("templete_id");
        // decorations
        JSONArray decorationsArray = json.getJSONArray("decorations");
        if (decorationsArray != null && decorationsArray.size() > 0) {
            for (int i = 0; i < decorationsArray.size(); i++) {
                JSONObject decorationJson = decorationsArray.getJSONObject(i);
                if (i < decorations.size()) {
                    ImageElement imageElement = decorations.get(i);
                    if (imageElement != null)
                        imageElement.fromJson(decorationJson);
                }
            }

        }
        // statements
        JSONArray statementsArray = json.getJSONArray("statements");
        if (statementsArray != null && statementsArray.size() > 0) {
            for (int i = 0; i < statementsArray.size(); i++) {
                JSONObject statementJson = statementsArray.getJSONObject(i);
                if (i < statements.size()) {
                    Plain plain = statements.get(i);
                    if (plain != null)
                        plain.fromJson(statementJson);
                }
            }
        }
    }

    /**
     * Empty decoration or statement lists omit their keys, which loadFromJson accepts as leaving
     * those elements unchanged.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // page id
        json.put("id", pageId);
        // template id
        json.put("templete_id", templateId);

        if (decorations.size() > 0) {
            JSONArray decorationsArray = new JSONArray();
            for (ImageElement decoration : decorations) {
                JSONObject jsonObject = decoration.toJson();
                decorationsArray.add(jsonObject);
            }
            json.put("decorations", decorationsArray);
        }

        if (statements.size() > 0) {
            JSONArray statementsArray = new JSONArray();
            for (Plain statement : statements) {
                JSONObject jsonObject = statement.toJson();
                statementsArray.add(jsonObject);
            }
            json.put("statements", statementsArray);
        }

        return json;
    }

    public class PageLayout extends FrameLayout {
        Activity activity;

        public PageLayout(Context context) {
            super(context);
            // The cast needs an Activity context; any other Context throws ClassCastException when
            // a layout is built.
            activity = (Activity) context;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a touch down notifies the handler, with message 0. Every event still goes to
            // FrameLayout's own handling, and its return value is passed on.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchHandler != null) {
                    touchHandler.sendEmptyMessage(0);
                }

                break;
            }

            default:
                break;
            }

            return super.onTouchEvent(event);
        }
    }

    enum Type {
        COVER_PAGE, HEAD_PAGE, CATALOG_PAGE, DISH_PAGE,
    }
}
