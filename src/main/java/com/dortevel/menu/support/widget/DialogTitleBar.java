/*
 * A title bar for dialogs that inflates a back button, a title and a close button, then shows at
 * most one of the two buttons according to its style. A bar inflated from XML reads the
 * DlgTitleBar attributes. These set the style, title text, text color, background, text size and
 * close icon. They can also name a public no-argument method on the hosting context, called by
 * reflection when the close or back button is clicked. setOnCloseListener attaches to whichever
 * button the current style shows, so setStyle must come first.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.MenuR;
import com.dortevel.menu.lib.utils.autolayout.AutoRelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 自定义的对话框标题栏控件
 */
public class DialogTitleBar extends AutoRelativeLayout {
    public static final int STYLE_CLOSE = 0;   //显示关闭按钮
    public static final int STYLE_BACK = 1;    //显示返回按钮
    public static final int STYLE_NONE = 2;    //不显示任何按钮

    private TextView titleText;
    private ImageView closeButton;
    private ImageView backButton;
    
    /**
     * Starts at 0, which is STYLE_CLOSE, so the close button gets the listener until setStyle
     * changes the style.
     */
    private int style;

    /**
     * 标题栏
     * @param context
     * @param attrs
     * @param defStyle
     */
    public DialogTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 标题栏
     * @param context
     * @param attrs
     */
    public DialogTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 标题栏
     * @param context
     */
    public DialogTitleBar(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Makes the bar fill the parent's width and wrap its content's height.
        setLayoutParams(new AutoRelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        // Reads main_bg from the XML or the theme, and falls back to strong_green when neither
        // sets it.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.main_bg});
        setBackgroundColor(a.getColor(0, getResources().getColor(R.color.strong_green)));
        a.recycle();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_common_title, this);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);

        // A bar created in code has no attributes, so it keeps the defaults set above.
        if (attrs != null) {
            TypedArray typedArray =
                    getContext().obtainStyledAttributes(attrs, MenuR.ViewStyleables.DlgTitleBar);
            // getIndexCount counts only the attributes actually present, and getIndex returns each
            // one's slot in the styleable array, so cases 0 to 6 match array slots.
            final int N = typedArray.getIndexCount();
            for (int i = 0; i < N; i++) {
                switch (typedArray.getIndex(i)) {
                case 0:
                    // Without a style attribute the value would be STYLE_CLOSE, and setStyle also
                    // applies the matching button visibility.
                    style = typedArray.getInt(0, STYLE_CLOSE);
                    setStyle(style);
                    break;

                case 1:
                    String title = typedArray.getString(1);
                    titleText.setText(title);
                    break;

                case 2:
                    int color = typedArray.getColor(2, getResources().getColor(R.color.white));
                    titleText.setTextColor(color);
                    break;

                case 3:
                    int resId =
                            typedArray.getResourceId(3, R.color.strong_green);
                    // A background resource replaces the color set from main_bg above.
                    setBackgroundResource(resId);
                    break;

                case 4:
                    float titleSize = typedArray.getDimension(4, getResources().getDimension(
                            R.dimen.textsize_24));
                    // getDimension returns pixels, so the size is applied in px units.
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    break;

                case 5:
                    int closeResId = typedArray.getResourceId(5, R.drawable.common_btn_dialog_close);
                    closeButton.setImageResource(closeResId);
                    break;

                case 6:
                    final String clickMethodName = typedArray.getString(6);
                    if (!TextUtils.isEmpty(clickMethodName)) {

                        // The listener is bound to whichever button the style names at this point.
                        // Under STYLE_NONE it is dropped.
                        setOnCloseListener(new OnClickListener() {
                            // Looked up on the first click and cached for later clicks.
                            private Method method;


                            @Override
                            public void onClick(View v) {
                                if (method == null) {
                                    try {
                                        // getMethod with no parameter types finds only a public
                                        // method, declared or inherited, that takes no arguments.
                                        method =
                                                getContext().getClass().getMethod(clickMethodName);
                                    }
                                    catch (NoSuchMethodException e) {
                                        // Builds an optional suffix for the error message from the
                                        // bar's resource entry name, when the bar has an id.
                                        int id = getId();
                                        String idText="";
                                        if (id == View.NO_ID) {
                                        	idText="";
                                        } else{
                                        	idText=" with id '"+ getContext().getResources().getResourceEntryName(id)+ "'";
                                        }
                                            
                                            
                                        throw new IllegalStateException(
                                                "Could not find a method "
                                                        + clickMethodName
                                                        + "(View) in the activity "
                                                        + getContext().getClass()
                                                        + " for onCloseClick handler"
                                                        + " on view " + DialogTitleBar.this.getClass() + idText, e);
                                    }
                                }
                                try {
                                    // Called on the context with no arguments; reflection errors
                                    // are rethrown as IllegalStateException.
                                    method.invoke(getContext());
                                }
                                catch (IllegalAccessException e) {
                                    throw new IllegalStateException(
                                            "Could not execute non "
                                                    + "public method of the activity", e);
                                }
                                catch (InvocationTargetException e) {
                                    throw new IllegalStateException(
                                            "Could not execute "
                                                    + "method of the activity", e);
                                }

                            }
                        });
                    }
                    break;
                }
            }
            typedArray.recycle();
        }

    }

    /**
     * 设置标题文本大小
     * 
     * @param titleSize
     */
    public void setTitleSize(int titleSize) {
        // TextView.setTextSize(float) uses sp units, unlike the px size applied from XML.
        titleText.setTextSize(titleSize);
    }

    /**
     * 设置标题文本
     * @param title
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
    
    /**
     * 设置标题文本
     * @param titleResId
     */
    public void setTitle(int titleResId) {
        titleText.setText(titleResId);
    }
    
    /**
     * Colours the background behind the title text with a theme colour; the text keeps its own
     * colour (white by default), as PayScanCodeView.applyTheme expects.
     * @param titleColor
     */
    public void setTitleColor(int titleColor) {
        titleText.setBackgroundColor(titleColor);
    }

    /**
     * 设置关闭按钮点击事件
     * @param listener
     */
    public void setOnCloseListener(OnClickListener listener) {
        // The listener goes to the button matching the current style. STYLE_NONE or an unknown
        // value drops it, and a later style change does not move it.
        switch (style) {
        case STYLE_CLOSE:
            closeButton.setOnClickListener(listener);
            break;
        case STYLE_BACK:
            backButton.setOnClickListener(listener);
            break;
        default:
            break;
        }
    }
    
    /**
     * 设置标题样式
     * @param style
     */
    public void setStyle(int style) {
        // An unknown value is still stored but leaves both buttons as they were.
        this.style = style;
        switch (style) {
        case STYLE_CLOSE:
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            break;
        case STYLE_BACK:
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            break;
        case STYLE_NONE:
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
