/*
 * Describes a menu cover: a restaurant name block and an optional background image name. XML
 * supplies only the name block. JSON supplies the name under name and the image under bg, and
 * toJson writes both back. The edit layout stacks a full background image, the name editors and a
 * tap target that opens ImageSelector; the preview drops the tap target and shows the name as
 * labels. With no image name the page's default background is applied; otherwise the image is
 * loaded from the network under the cookbook id of the edited or the shown cookbook.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.support.image.ImageLoader;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.unit.RestaurantNameProtocol;
import com.dortevel.menu.ui.edit.ImageSelector;

import java.util.Iterator;

import org.dom4j.Element;

public class CoverPage extends Page {

    public RestaurantNameProtocol hotelName;
    public String backgroundImage;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public CoverPage() {
        super();

        type = Type.COVER_PAGE;
    }

    /**
     * Only HotelName children are read, and the last one wins. backgroundImage stays unset until
     * loadFromJson.
     */
    public static CoverPage parse(Context context, Element root) {
        CoverPage coverPage = new CoverPage();

        Iterator<Element> it = root.elementIterator();
        while (it.hasNext()) {
            Element el = it.next();
            if (el.getName().equals("HotelName")) {
                coverPage.hotelName = RestaurantNameProtocol.fromXml(context, el);
            }
        }

        return coverPage;
    }

    @Override
    public Page deepCopy() throws CloneNotSupportedException {
        CoverPage coverPage = (CoverPage) super.deepCopy();
        coverPage.hotelName = hotelName.deepCopy();

        return coverPage;
    }

    @Override
    public PageLayout buildLayout(final Context context, float scale) {
        PageLayout layout = super.buildLayout(context, scale);

        // Added with FrameLayout's default params, so it fills the page, beneath the name and the
        // tap target added after it.
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadBackgroundImage(context, imageView);
        layout.addView(imageView);

        // hotel name
        View titleView = hotelName.createEditors(context, scale);
        FrameLayout.LayoutParams titleLayoutParams = hotelName
                .createFrameLayoutParams(scale);
        layout.addView(titleView, titleLayoutParams);


        final CoverImageView coverImage = new CoverImageView(context,this,imageView);
        coverImage.setBackgroundResource(R.drawable.select_image_selector);
        coverImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                // The static target is overwritten on every tap, so it holds the most recently
                // tapped cover view, which carries this page and the background view.
                ImageSelector.cookBookTarget = coverImage;
                Intent intent = new Intent(context,ImageSelector.class);
                intent.putExtra("TYPE", ImageSelector.TYPE_COOK_BOOK);
                intent.putExtra("WIDTH", width);
                intent.putExtra("HEIGHT", height);
                context.startActivity(intent);
            }
        });

        // The square side is scaleDimension(100) multiplied by scale and truncated to int. The top
        // margin uses scaleDimension(370) without the scale factor.
        FrameLayout.LayoutParams coverImageViewParams = new FrameLayout.LayoutParams((int)(scaleDimension(100)*scale),(int)(scaleDimension(100)*scale));
        coverImageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        coverImageViewParams.topMargin = scaleDimension(370);
        layout.addView(coverImage,coverImageViewParams);

        return layout;
    }

    @Override
    public PageLayout buildPreviewLayout(Context context, float scale){
        PageLayout layout = super.buildPreviewLayout(context, scale);

        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadPreviewBackgroundImage(context,imageView);
        layout.addView(imageView);

        // hotel name
        View titleView = hotelName.createLabels(context, scale);
        FrameLayout.LayoutParams titleLayoutParams = hotelName
                .createFrameLayoutParams(scale);
        layout.addView(titleView, titleLayoutParams);

        return layout;
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        // hotel name
        hotelName.readJson(json.getJSONObject("name"));
        // background image
        backgroundImage = json.getString("bg");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // hotel name
        json.put("name", hotelName.toJson());
        json.put("bg", backgroundImage);

        return json;
    }

    /**
     * In edit mode the image is looked up under the cookbook being edited and requested at screen
     * width and height.
     */
    public void loadBackgroundImage(Context context,ImageView imageView){
        if(TextUtils.isEmpty(backgroundImage)){
            applyBackground(context, imageView);
        }else{
            ImageLoader.loadNetworkImage(context,CookBookInfo.getEditCookBookID(),backgroundImage,imageView,DensityUtils.screenWidth(context),DensityUtils.screenHeight(context));
        }
    }

    /**
     * Same as loadBackgroundImage, but looked up under the cookbook currently shown.
     */
    public void loadPreviewBackgroundImage(Context context,ImageView imageView){
        if(TextUtils.isEmpty(backgroundImage)){
            applyBackground(context, imageView);
        }else{
            ImageLoader.loadNetworkImage(context,CookBookInfo.getCurrentShowCookBookID(),backgroundImage,imageView,DensityUtils.screenWidth(context),DensityUtils.screenHeight(context));
        }
    }

    public class CoverImageView extends ImageView{

        public CoverPage coverPage;
        public ImageView image;

        public CoverImageView(Context context,CoverPage coverPage,ImageView image) {
            super(context);
            this.coverPage = coverPage;
            this.image = image;
        }
    }
}
