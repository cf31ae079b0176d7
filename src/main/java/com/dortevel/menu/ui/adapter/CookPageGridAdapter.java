/*
 * Lays out a menu's cook pages as a grid grouped by category: each category takes one header slot,
 * followed by one slot per page in its list from pagesByCategory. Each position-based method walks
 * the categories in order, summing list size plus one, to find the block a position falls in, so
 * every category id must have a list in the map. getView renders headers from a fixed layout and
 * pages as thumbnails. It highlights the page given to setSelectedPage and shows delete icons in
 * edit mode.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cache.menu.TemplateCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜谱页自定义网格Adapter
 */
public class CookPageGridAdapter extends BaseAdapter {
    /**
     * Header slots report type 0 and page slots type 1; getViewTypeCount returns 2 so the list
     * keeps the two kinds of view in separate recycle pools.
     */
    private static final int VIEW_TYPE_ITEM = 1;

    private static final int VIEW_TYPE_HEADER = 0;

    private Context context;

    /** 菜单所有的分类列表 */
    private ArrayList<CategoryBean> categories;
    /** 每个分类对应的菜谱页 */
    private HashMap<String, ArrayList<CookPageBean>> pagesByCategory;

    private LayoutInflater inflater;

    /** 当前选中的菜谱页 */
    private CookPageBean selectedPage;

    /** 删除模式 */
    private boolean editMode = false;

    public CookPageGridAdapter(Context context, ArrayList<CategoryBean> categories,
            HashMap<String, ArrayList<CookPageBean>> pagesByCategory) {
        super();
        this.context = context;
        this.categories = categories;
        this.pagesByCategory = pagesByCategory;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (categories == null || pagesByCategory == null) {
            return count;
        }
        // Worked example: category A with 2 pages and B with 3 pages gives (2+1)+(3+1)=7 slots: 0
        // is A's header, 1–2 are A's pages, 3 is B's header and 4–6 are B's pages.
        for (CategoryBean category : categories) {
            // 每个分类的count为当前分类下所有菜谱页的size加上分隔位置
            count += pagesByCategory.get(category.id).size() + 1;
        }
        return count;
    }

    /**
     * 获取位置position所属分类的头部位置
     * 
     * @param position 列表中的位置
     */
    public int getCategoryPosition(int position) {
        // s is the start of the current category block and e its exclusive end; position-s < e-s
        // reduces to position < e, so the first block whose end exceeds position wins. In the A/B
        // layout, position 5 skips A (end 3) and returns 3, B's header slot.
        int s = 0;
        if (categories == null || pagesByCategory == null || position < 0 || position > getCount()) {
            return s;
        }
        for (CategoryBean category : categories) {
            int e = s;
            e += pagesByCategory.get(category.id).size() + 1;
            if (position - s < e - s) {
                return s;
            }
            s = e;
        }
        // Reached when position equals the total count; that case and rejected inputs both give 0.
        return 0;
    }

    /**
     * 获取位置position所属分类最后一个item之后的位置
     * 
     * @param position 列表中的位置
     */
    public int getCategoryEnd(int position) {
        int s = 0;
        if (categories == null || pagesByCategory == null || position < 0 || position > getCount()) {
            return s;
        }
        for (CategoryBean category : categories) {
            int e = s;
            e += pagesByCategory.get(category.id).size() + 1;
            if (position - s < e - s) {
                // Returns the exclusive end of the block, which is the next category's header slot
                // or the total count; for position 5 in the A/B layout this is 7.
                return e;
            }
            s = e;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (categories == null || pagesByCategory == null || position < 0 || position > getCount()) {
            return null;
        }
        int s = 0;
        for (CategoryBean category : categories) {
            int e = s;
            Object item = category;
            e += pagesByCategory.get(category.id).size() + 1;
            if (position - s < e - s) {
                // Offset 0 in a block is the header, so the CategoryBean itself is returned;
                // offset k>0 maps to page k-1, e.g. position 5 gives B's page at index 1.
                if (position - s != 0) {
                    item = pagesByCategory.get(category.id).get(position - s - 1);
                }
                return item;
            }
            s = e;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (categories == null || pagesByCategory == null || position < 0 || position > getCount()) {
            return VIEW_TYPE_ITEM;
        }
        int s = 0;
        for (CategoryBean category : categories) {
            int e = s;
            e += pagesByCategory.get(category.id).size() + 1;
            // Only the first slot of each block is a header; every other position, including
            // out-of-range ones, is treated as a page.
            if (position - s == 0) {
                return VIEW_TYPE_HEADER;
            }
            s = e;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled so taps on them are not reported as item clicks.
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CookPageHolder itemHolder = null;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                // Header views are inflated fresh on each call and carry no tag, so they never
                // pass the holder check below.
                view = inflater.inflate(R.layout.edit_menu_section_header_layout, parent, false);
                break;
            case VIEW_TYPE_ITEM:
                // A recycled view is reused only when it carries a holder tag; otherwise a new
                // page view and holder are built.
                if (convertView == null || convertView.getTag() == null) {
                    view = inflater.inflate(R.layout.edit_menu_section_item_layout, parent, false);
                    itemHolder = new CookPageHolder();
                    itemHolder.itemImage = (ImageView) view.findViewById(R.id.item);
                    itemHolder.deleteImage = (ImageView) view.findViewById(R.id.delete);
                } else {
                    itemHolder = (CookPageHolder) convertView.getTag();
                    view = convertView;
                }
                final CookPageBean page = (CookPageBean) getItem(position);
                // Selection is matched by cookpage_id, not by reference, so a different instance
                // of the same page still highlights.
                if (selectedPage != null && selectedPage.cookpage_id.equals(page.cookpage_id)) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }

                // 删除模式下类型为4的菜谱页显示删除按钮
                if (editMode && page.type == 4) {
                    itemHolder.deleteImage.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so a cell has the same
                    // layout whether or not it shows a delete icon.
                    itemHolder.deleteImage.setVisibility(View.INVISIBLE);
                }
                Bitmap bitmap = loadThumbnail(page);
                itemHolder.itemImage.setImageBitmap(bitmap);
                break;
        }
        // Position 0, the first category's header, is set GONE; every other position is set
        // VISIBLE explicitly.
        if (position == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 根据给定的菜谱页加载缩略图
     */
    public Bitmap loadThumbnail(CookPageBean cookPage) {
        // The saved thumbnail sits under the page's cookbook; when that file exists it is decoded
        // with sampling down to the thumb_bitmap width and height dimens.
        String thumbPath = StoragePaths.getThumbFile(cookPage.cookbook_id, cookPage.thumb);
        Bitmap bitmap;
        if (new File(thumbPath).exists()) {
            bitmap = BitmapUtils.decodeSampledFile(thumbPath, getDimensionPixel(R.dimen.thumb_bitmap_width),
                    getDimensionPixel(R.dimen.thumb_bitmap_height));
        } else {
            // 文件不存在时使用模板页的缩略图
            String assetPath = TemplateCache.getTemplateById(cookPage.template_page_id).thumb;
            // The fallback reads the template page's asset thumbnail, so TemplateCache must know
            // template_page_id, and scales it to the same dimens as the file case.
            bitmap = BitmapUtils.loadAsset(context, assetPath);
            bitmap = BitmapUtils.scaleBitmap(bitmap, getDimensionPixel(R.dimen.thumb_bitmap_width),
                    getDimensionPixel(R.dimen.thumb_bitmap_height));
        }
        return bitmap;
    }

    /**
     * 根据给定的dimen资源id获取像素值
     */
    private int getDimensionPixel(int id) {
        return context.getResources().getDimensionPixelOffset(id);
    }

    class CookPageHolder {
        ImageView itemImage;
        ImageView deleteImage;
    }

    /**
     * Storing the page and notifying redraws the grid so the highlight moves at once.
     */
    public void setSelectedPage(CookPageBean page) {
        this.selectedPage = page;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag; delete icons change the next time getView binds each cell.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
