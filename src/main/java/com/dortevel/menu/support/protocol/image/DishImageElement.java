/*
 * Shows the photo chosen for one dish slot and lets the editor replace it. Only fromXml calls the
 * private constructor, binding the element to a DishProtocol whose page, tag and dishId the view
 * code reads. createView builds the edit view with a picker button that opens ImageSelector, while
 * createDisplayView builds a read-only view with a sold-out overlay. Both load the picture named
 * by foreground through ImageLoader and fall back to the bg drawable when it is empty; toJson and
 * fromJson carry only foreground.
 */
package com.dortevel.menu.support.protocol.image;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.support.image.ImageLoader;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.ui.edit.ImageSelector;

import java.io.File;

import org.dom4j.Element;

/**
 * 根据菜品设置前景图
 */
public class DishImageElement extends MaskedItem {
    private static final String DISH_IMAGE_TAG = "DishImage";

    public DishProtocol dishItem;

    /**
     * 创建控件
     */
    @Override
    @SuppressWarnings("deprecation")
    public View createView(final Context context, float ratio) {
        FrameLayout layout = new FrameLayout(context);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadInto(context, imageView);
        layout.addView(imageView);

        // Final so the click listener can hand this exact button to ImageSelector; it keeps
        // references to this element and the image view it covers.
        final ImageSelectButton button = new ImageSelectButton(context,
                DishImageElement.this, imageView);
        button.setBackgroundResource(R.drawable.select_image_selector);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends message 4 to the page's touch handler, if one is set, before the selector
                // opens.
                Handler handler = dishItem.page.touchHandler;
                if (handler != null)
                    handler.sendEmptyMessage(4);
                // ImageSelector takes its target from the static dishTarget field, so only the
                // most recently clicked dish button is remembered.
                ImageSelector.dishTarget = button;
                Intent intent = new Intent(context, ImageSelector.class);
                intent.putExtra("TYPE", ImageSelector.TYPE_DISH);
                intent.putExtra("DISH_ID", dishItem.dishId);
                intent.putExtra("WIDTH", width);
                intent.putExtra("HEIGHT", height);
                context.startActivity(intent);
            }
        });

        // Tag badge is a square of 71 scaled units times ratio, offset 12 scaled units from the
        // top-left; in this edit view the margins are not multiplied by ratio, unlike
        // createDisplayView.
        int w = (int) (scaleDimension(71) * ratio);
        int h = (int) (scaleDimension(71) * ratio);
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(w, h);
        tagParams.leftMargin = scaleDimension(12);
        tagParams.topMargin = scaleDimension(12);
        View tagView = dishItem.tag.createView(context, ratio);
        layout.addView(tagView, tagParams);

        // Picker button is a centered square of 100 scaled units times ratio, added last so it
        // sits above the image and the tag.
        w = (int) (scaleDimension(100) * ratio);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(w,
                w);
        buttonParams.gravity = Gravity.CENTER;
        layout.addView(button, buttonParams);

        return layout;
    }

    @Override
    public View createDisplayView(Context context, float ratio) {
        FrameLayout layout = new FrameLayout(context);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadIntoPreview(context, imageView);
        layout.addView(imageView);

        // 售完
        if (SoldOutDishCache.isSoldOut(dishItem.dishId)) {
            // The overlay is chosen once, when the view is built; a later change in
            // SoldOutDishCache does not alter this view.
            ImageView soldoutImage = new ImageView(context);
            soldoutImage.setScaleType(ImageView.ScaleType.CENTER);
            soldoutImage.setImageResource(R.drawable.sell_out);
            layout.addView(soldoutImage);
        }

        int w = (int) (scaleDimension(71) * ratio);
        int h = (int) (scaleDimension(71) * ratio);
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(w, h);
        // Both margins follow ratio here: if scaleDimension(12) returns 24 and ratio is 0.5, each
        // margin is 12 pixels.
        tagParams.leftMargin = tagParams.topMargin = (int) (scaleDimension(12) * ratio);

        View tagView = dishItem.tag.createDisplayView(context, ratio);
        layout.addView(tagView, tagParams);

        return layout;
    }

    /**
     * Button overlaid on the dish image; holding the owning element and the image view lets code
     * that receives it as ImageSelector.dishTarget reach both.
     */
    public static class ImageSelectButton extends ImageView {

        public ImageSelectButton(Context context, DishImageElement owner,
                ImageView imageView) {
            super(context);
            this.owner = owner;
            this.imageView = imageView;
        }

        public DishImageElement owner;
        public ImageView imageView;
    }

    /**
     * 控件复制
     */
    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return copyDish();
    }

    @Override
    public MaskedItem copyMasked() throws CloneNotSupportedException {
        return copyDish();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyDish();
    }

    /**
     * copy, copyMasked and clone all end here. It calls the superclass copyMasked because this
     * class's own override would call copyDish again, and the cast succeeds only if that copy
     * keeps the runtime class.
     */
    public DishImageElement copyDish() throws CloneNotSupportedException {
        return (DishImageElement) super.copyMasked();
    }

    private DishImageElement(DishProtocol dishItem) {
        this.dishItem = dishItem;
    }

    public String foreground; // 前景图
    public boolean hasForeground = false;  //标志是否填充过前景图
    /**
     * Read by ImageSelector like ImageElement's flag. No dish XML sets it, so a picked dish photo
     * goes straight to its view.
     */
    public boolean replaceable = false;
    
    /**
     * Also sets hasForeground; fromJson assigns foreground without touching the flag, so a value
     * restored from JSON leaves hasForeground as it was.
     */
    public void setForeground(String foreground) {
        this.foreground = foreground;
        this.hasForeground = true;
    }
    
    public static DishImageElement fromXml(Element itemNode, DishProtocol dishItem) {
        DishImageElement dishImage = new DishImageElement(dishItem);
        dishImage.parseAttributes(itemNode);
        return dishImage;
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
     * Edit-mode load: an empty or null foreground shows the bg drawable, otherwise the picture is
     * fetched under the cookbook being edited at the element's width and height.
     */
    public void loadInto(Context context, ImageView imageView) {
        if (TextUtils.isEmpty(foreground))
            imageView.setImageResource(R.drawable.bg);
        else
            // 显示前景图
            ImageLoader.loadNetworkImage(context,
                    CookBookInfo.getEditCookBookID(), foreground, imageView,
                    width, height);
    }

    /**
     * Same as loadInto except for the cookbook: the edited one while Global.isPreviewMenu is set,
     * otherwise the one currently shown.
     */
    public void loadIntoPreview(Context context, ImageView imageView) {
        if (TextUtils.isEmpty(foreground))
            imageView.setImageResource(R.drawable.bg);
        else{
            String cookbookId = null;
            if(Global.isPreviewMenu)
                cookbookId = CookBookInfo.getEditCookBookID();
            else
                cookbookId = CookBookInfo.getCurrentShowCookBookID();
                
            // 显示前景图
            ImageLoader.loadNetworkImage(context,
                    cookbookId, foreground, imageView, width,
                    height);
            
        }
    }
    
    /**
     * 检查菜品中的照片是否在当前瓷片的文件夹中
     */
    public boolean hasImageFile(String cookbookID){
        // No foreground means no file is needed, so it counts as present.
        if(TextUtils.isEmpty(foreground)){
            return true;
        }else{
            boolean hasFile = true;
            // Only the local menu thumbnail path for this cookbook is checked; a foreground whose
            // thumb file is missing gives false.
            String imagePath = StoragePaths.getMenuThumbFile(cookbookID ,foreground);
            File file = new File(imagePath);
            if(!file.exists())
                hasFile = false;
            else
                hasFile = true;
            return hasFile;
        }
    }

    public void saveImage(Context context , String cookbookId) {
        StoragePaths.getThumbDir(cookbookId);
        StoragePaths.getMenuThumbFile(cookbookId ,foreground);
    }
}
