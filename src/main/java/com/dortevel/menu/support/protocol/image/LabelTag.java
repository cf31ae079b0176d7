/*
 * Lets the user pick one of a fixed set of dish labels for an image item, and draws it. labelIcons
 * and labelNames are parallel arrays joined by index into labelIconMap. tagName is the only chosen
 * state, written to and read from JSON under "name". In edit mode, createView makes a button whose
 * click measures its screen position, builds a new popup listing every label through showPopup,
 * and shows it under the button. Picking an entry updates tagName and the button's look, while
 * createDisplayView shows only the chosen icon.
 */
package com.dortevel.menu.support.protocol.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.ui.BaseActivity;

import java.util.HashMap;

import org.dom4j.Element;

/** 菜品标签（推荐图标） */
public class LabelTag extends MaskedItem
{
    /**
     * Entry i pairs with labelNames[i]. Both arrays must keep the same length and order, since the
     * static block and showPopup index them by the same i.
     */
    private static int[] labelIcons = new int[] {
            R.drawable.label_null,
            R.drawable.label_0,
            R.drawable.label_1,
            R.drawable.label_2,
            R.drawable.label_3,
            R.drawable.label_4,
            R.drawable.label_5,
            R.drawable.label_6,
            R.drawable.label_7,
            R.drawable.label_8,
            R.drawable.label_9,
            R.drawable.label_10,
            R.drawable.label_11,
            R.drawable.label_12,
            R.drawable.label_13,
            R.drawable.label_14,
            R.drawable.label_15,
            R.drawable.label_16
    };
    private static String[] labelNames = new String[] {
            "",
            "主厨推荐",
            "新品",
            "近期主推",
            "镇店之宝",
            "招牌菜",
            "每日特价",
            "热门菜",
            "私房菜",
            "获奖作品",
            "吃货必点",
            "精美菜品",
            "舌尖美味",
            "特制甜品",
            "精品套餐",
            "清凉特饮",
            "Dessert",
            "田园时蔬"
    };

    private static HashMap<String, Integer> labelIconMap = new HashMap<String, Integer>();

    static {
        // Maps name to icon. The empty name at index 0 also gets an entry, but iconFor answers
        // blank names before it consults the map.
        for (int i = 0; i < labelNames.length; i++) labelIconMap.put(labelNames[i], labelIcons[i]);
    }

    private String tagName = "";

    /**
     * Left margin for the popup's arrow, recomputed on each click from the button's screen
     * position.
     */
    private int arrowOffset = 0;
    private Button button;

    // for override
    @Override public ViewProtocol copy() throws CloneNotSupportedException { return copySelf(); }
    // for covariance
    @Override public MaskedItem copyMasked() throws CloneNotSupportedException { return copySelf(); }
    @Override public Object clone() throws CloneNotSupportedException { return copySelf(); }

    /**
     * A blank (null or empty) name gets the "add" button background. Any other name is looked up
     * in labelIconMap; a name not in it gets label_null.
     */
    private static int iconFor(String tagName) {
        if (isBlank(tagName)) return R.drawable.btn_label;
        Integer icon = labelIconMap.get(tagName);
        return icon != null ? icon : R.drawable.label_null;
    }

    private static boolean isBlank(String tagName) {
        return TextUtils.isEmpty(tagName);
    }

    public LabelTag copySelf() throws CloneNotSupportedException {
        return (LabelTag)super.copyMasked();
    }

    @Override
    public View createView(final Context context, float scale) {
        this.button = new Button(context);
        // Text size is 18 sp times scale.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * scale);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(iconFor(tagName));
        if (isBlank(tagName)) button.setText(R.string.add_tag);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                button.getLocationOnScreen(location);
                // Button centre on screen minus 12. For example, a button at x=100 that is 80 wide
                // gives 100 + 40 - 12 = 128.
                arrowOffset = location[0] + button.getWidth() / 2 - 12;
                // showPopup must run first, because it creates the popup that the next line shows;
                // each click builds a fresh one.
                LabelTag.this.showPopup(context);
                popup.showAsDropDown(button, 0, 10);
            }
        });
        return button;
    }

    PopupWindow popup;
    public void showPopup(final Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.label, null);

        // The cast requires R.id.arrow to sit inside a LinearLayout in R.layout.label. The margin
        // is set before the popup is shown.
        View arrow = popupView.findViewById(R.id.arrow);
        ((LinearLayout.LayoutParams) arrow.getLayoutParams()).leftMargin = arrowOffset;

        LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.container);
        for (int i = 0; i < labelIcons.length; i++) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.label_item, null);
            ImageView image = (ImageView) item.findViewById(R.id.image);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
            image.setBackgroundResource(labelIcons[i]);
            tv_name.setText(labelNames[i]);
            ll.addView(item);
            // A 10-pixel-wide spacer follows each label entry.
            ll.addView(new View(context), new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT));
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 is the empty name, so picking the first entry clears the tag and
                    // brings back the add text and button background.
                    tagName = labelNames[index];
                    if (isBlank(tagName)) {
                        button.setText(R.string.add_tag);
                    } else {
                        button.setText("");
                    }
                    button.setBackgroundResource(iconFor(tagName));
                    popup.dismiss();
                }
            });
        }
        popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it, which fires the dismiss listener below.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha((com.dortevel.menu.ui.BaseActivity) context, 1.0f);
            }
        });
        // Dims the activity window to half alpha while the popup is open, and the dismiss listener
        // restores 1.0. The context must be a BaseActivity, or the cast throws ClassCastException.
        setWindowAlpha((BaseActivity) context, 0.5f);
    }

    private void setWindowAlpha(BaseActivity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public View createDisplayView(Context context, float scale) {
        ImageView view = new ImageView(context);
        // A blank tag yields an ImageView with no background.
        if (!isBlank(tagName)) view.setBackgroundResource(iconFor(tagName));
        return view;
    }

    public static LabelTag labelFromXml(Element node) {
        LabelTag tag = new LabelTag();
        // Only the common attributes are read, so the tag starts blank.
        tag.parseAttributes(node);
        return tag;
    }

    public void readJson(JSONObject obj) {
        // A missing "name" key gives null, which isBlank treats like empty. A null obj leaves the
        // current tag in place.
        if (obj != null) this.tagName = obj.getString("name");
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        obj.put("name", tagName);
        return obj;
    }

}
