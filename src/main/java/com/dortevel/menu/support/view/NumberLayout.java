/*
 * Builds an on-screen keypad as a grid of key views placed by margins, and types into a bound
 * TextView or EditText instead of the system keyboard. Styled attributes set key size, spacing,
 * colours, decimal precision, a 3- or 4-column layout and an optional target id. The target id is
 * resolved after attachment by searching from the top of the view tree. Each key carries its label
 * as a tag, and onClick sends it to deletion or, by mode, to appendDecimal, which enforces one
 * dot, the precision limit and maxValue, or to appendText. Edits into an EditText insert at the
 * cursor and move it past the new text.
 */
package com.dortevel.menu.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.MenuR;
import com.dortevel.menu.lib.utils.autolayout.AutoRelativeLayout;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;

import java.lang.reflect.Method;

/**
 * 数字键盘
 *
 */
public class NumberLayout extends AutoRelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * 模式
     */
    public enum Mode {
        /**
         * 输入数字（常规精度，带小数点）
         */
        NUMBER_DECIMAL,
        /**
         * 输入文字（支持所有文本键）
         */
        NUMBER_TEXT
    }

    /**
     * Bound target; while it is null, every key press and long press is ignored.
     */
    private TextView inputView;

    // 布局数据
    private String[][] numberKeys = new String[][]{{"1", "2", "3",}, {"4", "5", "6"}, {"7", "8", "9"},
            {".", "0", "del"}};

    /**
     * 扩展键盘数据
     */
    private String[][] extendedKeys = new String[][]{{"1", "2", "3", "100"}, {"4", "5", "6", "200"}, {"7", "8", "9", "500"},
            {"0", "00", ".", "del"}};

    /**
     * 输入范围
     */
    private float maxValue = Float.MAX_VALUE;

    /**
     * 超过输入大小的提示信息
     */
    private String maxValueMessage = null;

    /**
     * Most digits allowed after the dot in decimal mode, from attribute index 8 (default 2) or
     * setPrecision; zero also blocks the dot key.
     */
    private int precision;

    /**
     * Resource id of the view to bind automatically; 0 means none.
     */
    private int targetViewId;

    /**
     * 当前数字键盘的模式
     */
    private Mode mode = Mode.NUMBER_DECIMAL;

    public NumberLayout(Context context) {
        super(context);
        buildKeypad(context, null);
    }

    public NumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildKeypad(context, attrs);
    }

    /**
     * 动态生成键盘
     *
     * @param context
     * @param attrs
     */
    private void buildKeypad(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 and 1 key width and height, 2 and 3 horizontal and
        // vertical spacing, 4 text colour, 5 text size, 6 key background, 7 target id, 8
        // precision, 9 layout type. With null attrs every value takes its default, so width and
        // height are 0.
        TypedArray array = context.obtainStyledAttributes(attrs, MenuR.ViewStyleables.NumberLayout);
        int wWidth = (int) array.getDimension(0, 0);
        int wHeight = (int) array.getDimension(1, 0);
        float sWidth = AutoLayoutUtils.scaleWidth(wWidth);
        float sHeight = AutoLayoutUtils.scaleHeight(wHeight);
        float sHSpacing = AutoLayoutUtils.scaleHeight((int) array.getDimension(2, 0));
        float sVSpacing = AutoLayoutUtils.scaleHeight((int) array.getDimension(3, 0));
        int color = array.getColor(4, Color.TRANSPARENT);
        float textSize = AutoLayoutUtils.scaleFont((int) array.getDimension(5, 20));
        int keySelector = array.getResourceId(6, 0);
        targetViewId = array.getResourceId(7, 0);
        int type = array.getInt(9, 0);
        this.precision = array.getInteger(8, 2);
        array.recycle();
        // Type 0 picks the four-by-three grid; any other value picks the four-by-four grid with
        // the 100, 200, 500 and 00 keys.
        String[][] keyDatas = type == 0 ? numberKeys : extendedKeys;

        // Scaled padding is the start offset, because every key is placed only by its left and top
        // margins.
        int initialLeft = AutoLayoutUtils.scaleWidth(getPaddingLeft());
        int initialTop = AutoLayoutUtils.scaleHeight(getPaddingTop());
        int left = initialLeft;
        int top = initialTop;
        for (String[] rowDatas : keyDatas) {
            for (String key : rowDatas) {
                View item;
                // Delete is drawn as an image and is the only key with a long-press listener,
                // which clears the whole text.
                if (key.equals("del")) {
                    item = new ImageView(context);
                    ((ImageView) item).setScaleType(ImageView.ScaleType.CENTER);
                    ((ImageView) item).setImageResource(R.drawable.ic_number_back);
                    item.setOnLongClickListener(this);
                } else {
                    item = new TextView(context);
                    ((TextView) item).setText(key);
                    ((TextView) item).setTextColor(color);
                    ((TextView) item).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    ((TextView) item).setGravity(Gravity.CENTER);
                }
                // onClick and onLongClick read this tag, not the displayed text.
                item.setTag(key);

                if (keySelector != 0) {
                    item.setBackgroundResource(keySelector);
                }
                AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams((int) sWidth, (int) sHeight);
                item.setOnClickListener(this);
                params.leftMargin = left;
                params.topMargin = top;
                addView(item, params);
                // Compound assignment truncates to int at each step. For example, width 100 and
                // spacing 10 give left margins p, p+110 and p+220. At each row end, left resets
                // and top grows by key height plus vertical spacing.
                left += sWidth + sHSpacing;
            }
            left = initialLeft;
            top += sHeight + sVSpacing;
        }
        // 自动绑定targetView
        if (targetViewId != 0 && inputView == null) {
            // The parent chain does not exist during construction, so the runnable reposts itself
            // until a parent appears. It then climbs to the topmost ViewGroup and looks the id up
            // there, so the target may sit anywhere in that tree. If the id is not found,
            // setTargetView gets null and the keypad stays unbound.
            post(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) {
                        ViewGroup parent = (ViewGroup) getParent();
                        while (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                            parent = (ViewGroup) parent.getParent();
                        }
                        setTargetView((TextView) parent.findViewById(targetViewId));
                    } else {
                        post(this);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (inputView != null) {
            String key = (String) v.getTag();
            if (TextUtils.equals("del", key)) {
                deleteLast(inputView);
            } else {
                switch (mode) {
                    case NUMBER_DECIMAL:
                        appendDecimal(key);
                        break;
                    case NUMBER_TEXT:
                        appendText(key);
                        break;
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (inputView != null) {
            LogUtils.logDebug("longClick");
            String key = (String) v.getTag();
            if (TextUtils.equals(key, "del")) {
                inputView.setText("");
            }
        }

        // The text is already cleared; returning false reports the long press as not consumed.
        return false;
    }

    /**
     * 添加数据（NUMBER_DECIMAL模式下）
     *
     * @param key
     */
    private void appendDecimal(String key) {
        String text = inputView.getText().toString();
        // Keys of three or more characters, 100, 200 and 500, replace the whole text instead of
        // appending.
        if (key.length() >= 3) {
            setText(key);
        } else {
            // index is the dot's position or -1; a second dot fails the condition below and is
            // ignored.
            int index = TextUtils.indexOf(text, ".");
            boolean isDot = TextUtils.equals(key, ".");
            if (index == -1 || !isDot) {// 判断是否存在（.）
                // Counts the digits after the dot once the key is added. For "12.3", index is 2,
                // so length is 4-1-2 = 1. Adding "5" gives 2, which passes precision 2, while "00"
                // gives 3 and is rejected. With no dot, index == -1 lets any key through.
                int length = text.length() - 1 - index;
                length += key.length();
                // Rejects a dot when precision is 0, and rejects digits past precision once a dot
                // exists.
                if ((precision == 0 && isDot) == false
                        && (index == -1 || length <= precision)) {
                    // A dot typed into empty text or "0" produces "0.".
                    if ((TextUtils.isEmpty(text) || text.equals("0")) && isDot) {
                        if (isValidInput("0.")) {
                            setText("0.");
                        }
                    } else if (text.equals("0") || text.length() == 0) {
                        // With text empty or exactly "0", keys 0 and 00 become a single 0, and any
                        // other digit replaces the 0; for example, "0" then "7" gives "7", not
                        // "07".
                        if (key.startsWith("0")) {
                            key = "0";
                        }
                        if (isValidInput(key)) {
                            setText(key);
                        }
                    } else {
                        int selection = 0;
                        String newText;
                        // An EditText inserts at its cursor start; a plain TextView appends at the
                        // end.
                        if (inputView instanceof EditText) {
                            selection = inputView.getSelectionStart();
                            newText =
                                    text.substring(0, selection) + key + text.substring(selection);
                        } else {
                            newText = text + key;
                        }
                        // The new text is applied only if it parses and does not exceed maxValue;
                        // otherwise the text stays as it was and a toast explains.
                        if (isValidInput(newText)) {
                            inputView.setText(newText);
                            if (inputView instanceof EditText) {
                                // Moves the cursor past the inserted key, clamped to the text
                                // length.
                                selection += key.length();
                                if (selection <= inputView.length()) {
                                    ((EditText) inputView).setSelection(selection);
                                } else {
                                    ((EditText) inputView).setSelection(inputView.length());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断输入金额是否过大
     *
     * @param newText
     * @return
     */
    private boolean isValidInput(String newText) {
        // Only decimal mode is checked. With maxValue 1000, typing "9" after "999" gives 9999, so
        // the max toast shows and the key is dropped. A parse failure shows the exception message
        // instead.
        boolean valid = true;
        if (mode == Mode.NUMBER_DECIMAL) {
            try {
                float value = Float.valueOf(newText);
                if (value > maxValue) {
                    if (TextUtils.isEmpty(maxValueMessage)) {
                        ToastUtils.showShortToast(String.format(
                                ResourceUtils.getString(R.string.toast_max_is), maxValue));
                    } else {
                        ToastUtils.showShortToast(maxValueMessage);
                    }
                    valid = false;
                }
            } catch (NumberFormatException e) {
                ToastUtils.showShortToast(e.getMessage());
                valid = false;
            }
        }
        return valid;
    }

    /**
     * 添加文字（NUMBER_TEXT模式下）
     *
     * @param key
     */
    private void appendText(String key) {
        // The dot key is ignored in text mode; other keys insert at an EditText's cursor or append
        // to a TextView.
        if (!TextUtils.equals(key, ".")) {
            if (inputView instanceof EditText) {
                int selection = inputView.getSelectionStart();
                String text = inputView.getText().toString();
                String newText = text.substring(0, selection) + key + text.substring(selection);
                inputView.setText(newText);
                selection += key.length();
                if (selection <= inputView.length()) {
                    ((EditText) inputView).setSelection(selection);
                } else {
                    ((EditText) inputView).setSelection(inputView.length());
                }
            } else {
                setText(inputView.getText().toString() + key);
            }
        }
    }

    /**
     * 设置绑定的目标View
     *
     * @param inputView
     */
    public void setTargetView(TextView inputView) {
        // For an EditText, the soft keyboard is suppressed and the field takes focus. Long press
        // and text selection are turned off, and the action-mode callback returns false from
        // onCreateActionMode, so no selection menu opens and edits come only from the keypad. A
        // plain TextView is bound as is; null unbinds.
        this.inputView = inputView;
        if (inputView != null && inputView instanceof EditText) {
            disableSoftInput(((EditText) inputView));
            this.inputView.requestFocus();
            this.inputView.setLongClickable(false);
            this.inputView.setTextIsSelectable(false);
            this.inputView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        }
    }

    /**
     * 设置精度
     *
     * @param precision
     */
    public void setPrecision(int precision) {
        // Applies to later key presses only; existing text is not trimmed.
        this.precision = precision;
    }

    /**
     * 设置最大输入值
     *
     * @param maxValue
     * @param maxValueMessage
     */
    public void setMaxValue(float maxValue, String maxValueMessage) {
        // A null or empty message makes isValidInput format the toast_max_is string with maxValue
        // instead.
        this.maxValue = maxValue;
        this.maxValueMessage = maxValueMessage;
    }

    /**
     * 设置输入模式
     *
     * @param mode
     */
    public void setMode(Mode mode) {
        // Changing the mode leaves the current text as it is.
        this.mode = mode;
    }

    /**
     * 移除最后一个字符
     *
     * @param target
     */
    private void deleteLast(TextView target) {
        // An EditText loses the character before its cursor start, and nothing when the cursor is
        // at 0; a TextView loses its last character.
        if (target instanceof EditText) {
            EditText editText = (EditText) target;
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                if (editText.getSelectionStart() > 0) {
                    editText.getText().delete(editText.getSelectionStart() - 1,
                            editText.getSelectionStart());
                }
            }
        } else {
            if (target.length() > 0) {
                target.setText(target.getText().subSequence(0, target.length() - 1));
            }
        }
    }

    /**
     * 设置数据并将光标移至末尾
     *
     * @param data
     */
    private void setText(String data) {
        // Does nothing while unbound; an EditText's cursor moves to the end.
        if (inputView != null) {
            inputView.setText(data);
            if (inputView instanceof EditText) {
                ((EditText) inputView).setSelection(inputView.length());
            }
        }
    }

    /**
     * 禁用输入框系统键盘
     *
     * @param mEditText
     */
    public void disableSoftInput(EditText mEditText) {
        // API 10 and below set a null input type. Newer versions try setShowSoftInputOnFocus and
        // setSoftInputShownOnFocus by reflection; each try is independent, and a missing method
        // only prints its stack trace.
        if (Build.VERSION.SDK_INT <= 10) {
            mEditText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method =
                        EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mEditText, false);
            } catch (Exception e) {// ignore
                e.printStackTrace();
            }

            try {
                Method method =
                        EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mEditText, false);
            } catch (Exception e) {// ignore
                e.printStackTrace();
            }
        }
    }
}
