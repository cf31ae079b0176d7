/*
 * A template picture slot that shows the image named by foreground, or, when none is set, falls
 * back to a shape drawable, a background color or a template background. fromXml reads the common
 * attributes plus the replaceable and mask flags. replaceable decides whether createView adds a
 * picker button that opens ImageSelector, and masked decides whether a foreground goes through
 * showTemplateImage or a plain network load. createView loads under the edit cookbook,
 * createDisplayView picks the cookbook through loadIntoPreview, and both apply the visibility rule
 * to the whole frame.
 */
package com.dortevel.menu.support.protocol.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.support.image.ImageLoader;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.ui.edit.ImageSelector;

import org.dom4j.Element;

public class ImageElement extends MaskedItem {

    /**
     * 创建控件
     */
    @Override
    public View createView(final Context context, float ratio) {
        FrameLayout layout = new FrameLayout(context);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadInto(context, imageView);
        layout.addView(imageView);

        // Without replaceable the edit view is just the image, so the picture cannot be changed
        // from here.
        if (replaceable) {
            final ImageSelectButton button = new ImageSelectButton(context,
                    ImageElement.this, imageView);
            button.setBackgroundResource(R.drawable.select_image_selector);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ImageSelector takes its target from the static templateTarget field, so the
                    // last button clicked wins; unlike the dish button, no dish id is sent.
                    ImageSelector.templateTarget = button;
                    Intent intent = new Intent(context, ImageSelector.class);
                    intent.putExtra("TYPE", ImageSelector.TYPE_TEMPLATE);
                    intent.putExtra("WIDTH", width);
                    intent.putExtra("HEIGHT", height);
                    context.startActivity(intent);
                }
            });

            int w = (int) (scaleDimension(100) * ratio);
            int h = (int) (scaleDimension(100) * ratio);
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                    w, h);
            buttonParams.gravity = Gravity.CENTER;
            layout.addView(button, buttonParams);
        }

        // Visibility is applied to the frame, so it hides the button together with the image.
        visibility.setVisibity(layout);
        return layout;
    }

    /**
     * 控件复制
     */
    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return copyImage();
    }

    @Override
    public MaskedItem copyMasked() throws CloneNotSupportedException {
        return copyImage();
    }

    /**
     * Every copy path ends here; it calls the superclass copyMasked because this class's override
     * would loop back, and the cast needs that copy to keep the runtime class.
     */
    public ImageElement copyImage() throws CloneNotSupportedException {
        return (ImageElement) super.copyMasked();
    }

    // 可以被替换图片
    public boolean replaceable = false;
    /**
     * Starts as an empty string, which both loaders treat the same as no image.
     */
    public String foreground = ""; // 前景图

    public boolean hasForeground = false;

    public void setForeground(String foreground) {
        this.foreground = foreground;
        this.hasForeground = true;
    }

    public static class ImageSelectButton extends ImageView {

        public ImageSelectButton(Context context, ImageElement owner,
                ImageView imageView) {
            super(context);
            this.owner = owner;
            this.imageView = imageView;
        }

        public ImageElement owner;
        public ImageView imageView;
    }

    public static ImageElement fromXml(Element itemNode) {
        ImageElement imageElement = new ImageElement();
        imageElement.parseAttributes(itemNode);
        // Read after parseAttributes, so these two attribute values take precedence over anything
        // it set on replaceable or masked.
        imageElement.replaceable = parseBoolean(itemNode
                .attributeValue("replaceable"));
        imageElement.masked = parseBoolean(itemNode.attributeValue("mask"));
        return imageElement;
    }

    /**
     * 转成JSON
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("foreground", foreground);
        return json;
    }

    /**
     * 从JSON解析
     */
    public void fromJson(JSONObject json) {
        foreground = json.getString("foreground");
    }

    /**
     * Fallback order when foreground is empty: shape first, then a background starting with "#"
     * used as a color such as "#FF3300", then any other background loaded as a template image;
     * with none of these the view stays blank. A malformed color string makes Color.parseColor
     * throw IllegalArgumentException.
     */
    public void loadInto(Context context, ImageView imageView) {
        if (!TextUtils.isEmpty(foreground)) {
            // Clears the background color to transparent before loading, so a color left on this
            // view by the fallback branch does not show around the picture.
            imageView.setBackgroundColor(0);
            // Masked pictures go through showTemplateImage together with the background value;
            // unmasked ones are loaded at the element's width and height.
            if (masked)
                ImageLoader.showTemplateImage(context,
                        CookBookInfo.getEditCookBookID(), foreground,
                        background, imageView);
            else
                // 显示前景图
                ImageLoader
                        .loadNetworkImage(context,
                                CookBookInfo.getEditCookBookID(), foreground,
                                imageView, width, height);
        } else {
            // 没有图片
            if (shape != null)
                imageView.setImageDrawable(shape.toDrawable());
            else if (!TextUtils.isEmpty(background)) {
                // 如果背景是颜色值
                if (background.startsWith("#"))
                    imageView.setBackgroundColor(Color.parseColor(background));
                else
                    ImageLoader.showTemplateBackground(context, background,
                            imageView);
            }
        }
    }

    /**
     * Same choices as loadInto, but the cookbook is the edited one in preview mode and the shown
     * one otherwise, and the background color is not cleared first.
     */
    public void loadIntoPreview(Context context, ImageView imageView) {
        if (!TextUtils.isEmpty(foreground)) {
            String cookbookId = null;
            if (Global.isPreviewMenu)
                cookbookId = CookBookInfo.getEditCookBookID();
            else
                cookbookId = CookBookInfo.getCurrentShowCookBookID();

            if (masked)
                ImageLoader.showTemplateImage(context, cookbookId, foreground,
                        background, imageView);
            else
                // 显示前景图
                ImageLoader.loadNetworkImage(context, cookbookId, foreground,
                        imageView, width, height);
        } else {
            // 没有图片
            if (shape != null)
                imageView.setImageDrawable(shape.toDrawable());
            else if (!TextUtils.isEmpty(background)) {
                // 如果背景是颜色值
                if (background.startsWith("#"))
                    imageView.setBackgroundColor(Color.parseColor(background));
                else
                    ImageLoader.showTemplateBackground(context, background,
                            imageView);
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyImage();
    }

    /**
     * The display view holds the image only, with no picker button, whatever replaceable says.
     */
    @Override
    public View createDisplayView(Context context, float ratio) {
        FrameLayout layout = new FrameLayout(context);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadIntoPreview(context, imageView);
        layout.addView(imageView);

        visibility.setVisibity(layout);
        return layout;
    }
}
