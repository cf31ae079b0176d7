/*
 * Lists template pages as thumbnails, loading each page's thumb asset into an ImageView when its
 * row is bound. getItem returns the thumb path string through getThumb, not the TemplatePageBean.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.menu.TemplatePageBean;
import com.dortevel.menu.lib.utils.common.BitmapUtils;

import java.util.ArrayList;

/**
 * 模板页缩略图适配器
 */
public class TemplatePageAdapter extends BaseAdapter {
    /** 所有的模板页 */
    private ArrayList<TemplatePageBean> thumbs;

    private LayoutInflater inflater;

    private Context context;

    @Override
    public Object getItem(int position) {
        return getThumb(position);
    }

    public TemplatePageAdapter(Context context, ArrayList<TemplatePageBean> thumbs) {
        super();
        this.context = context;
        this.thumbs = thumbs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return thumbs.size();
    }

    public String getThumb(int position) {
        // Returns the asset path of the template page at position rather than the bean.
        return thumbs.get(position).thumb;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplatePageHolder holder = null;
        if (convertView == null) {
            holder = new TemplatePageHolder();
            convertView = inflater.inflate(R.layout.edit_menu_plus_item, parent, false);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.item);
            // The holder is kept in the tag so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (TemplatePageHolder) convertView.getTag();
        }
        TemplatePageBean t = thumbs.get(position);
        // The asset bitmap is loaded on every bind with no scaling or caching here, so a row
        // scrolled back into view loads it again.
        holder.thumbImage.setImageBitmap(BitmapUtils.loadAsset(context, t.thumb));
        return convertView;
    }

    private class TemplatePageHolder {
        private ImageView thumbImage;
    }
}
