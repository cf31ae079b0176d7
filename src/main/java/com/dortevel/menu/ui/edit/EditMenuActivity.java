/*
 * Runs the editor for one cookbook's pages: a drag-sort list on the left shows pages grouped by
 * category, and a ViewPager on the right shows them one at a time. Three collections hold the
 * state. `categories` keeps the category order, with a pseudo-category at index 0.
 * `pagesByCategory` keeps each category's pages, and `CookPageCache.pages` is the flat list
 * rebuilt from both; the pager adapter works over that list, and the list adapter over the other
 * two. Before the selection moves (drag start, list click, drop, toolbar buttons), `savePage`
 * writes the page being left to the database. The back button also stores category and page order
 * as JSON through `CookBookInfo`. Adding a page takes two activity results in a row: first a
 * template is picked, then a category.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.DbEditable;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.bean.menu.TemplatePageBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.utils.BookCategoryDBUtils;
import com.dortevel.menu.dao.utils.CookPageDBUtils;
import com.dortevel.menu.dao.utils.PageDishDBUtils;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.menu.CookPageCache;
import com.dortevel.menu.model.cache.menu.TemplateCache;
import com.dortevel.menu.support.library.dslv.DragSortListView;
import com.dortevel.menu.support.protocol.page.DishPage;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.CookPageGridAdapter;
import com.dortevel.menu.ui.adapter.ViewPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import junit.framework.Assert;

/**
 * 编辑菜单主界面
 */
public class EditMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the pseudo-category that holds the cover pages; `loadData` and the category-edit
     * result always put it at index 0 of `categories`, and the cover list is stored under it in
     * `pagesByCategory`.
     */
    public static final String ALL_CATEGORY_ID = "726378494";

    /**
     * Only list items with this type are taken out of the lists and the database when removed; for
     * any other type, the remove listener only refreshes both adapters.
     */
    private static final int PAGE_TYPE_COOK = 4;

	/** 预览界面请求码 */
	private final int REQUEST_PREVIEW = 100;

    /** 选择类别请求码 */
    private final int REQUEST_CATEGORY_SELECT = 101;

	/** 分类界面请求码 */
	private final int REQUEST_EDIT_CATEGORY = 102;

    /** 选择模版界面请求码 */
    private final int REQUEST_ADD_PAGE = 103;

    // 菜谱ID
    private String cookbookId = "";

    // 左侧页面导航栏
    private DragSortListView listView;
    /**
     * Built in `initViews` over `categories` and `pagesByCategory`, and refreshed with
     * `notifyDataSetChanged` after either changes.
     */
    private CookPageGridAdapter listAdapter;
    /**
     * Sorting starts disabled in `initViews`, and a list item click turns it off again whenever
     * the adapter is in edit mode.
     */
    private CookPageDragSortController floatViewManager;

    // 右侧内容区
    private ViewPager viewPager;
    /**
     * Built over `CookPageCache.pages`; its `getCurrentView` supplies the view that `savePage`
     * captures as the thumbnail.
     */
    private ViewPagerAdapter viewPagerAdapter;
	private ImageView helpView;

    /**
     * Only passed to the pager adapter; the page change listener posts its delayed selection on a
     * separate Handler.
     */
    private Handler handler = new Handler();

    // 页面类别
    private ArrayList<CategoryBean> categories = new ArrayList<>();
    // 类别ID对应的页面，用于维护左侧和右侧页面
    private HashMap<String, ArrayList<CookPageBean>> pagesByCategory = new HashMap<>();

    // 选中的页面
    private CookPageBean currentPage;

	/** 选中的模板在模板列表中的位置 */
    private int templateIndex;
    /**
     * Loaded once in `loadData`; `templateIndex` picks an entry from it when the category dialog
     * returns.
     */
    private ArrayList<TemplatePageBean> templatePages;

    /**
     * Set by the remove listener so that the pager adapter's next selection callback syncs
     * `currentPage` and the list highlight with the pager position; it is cleared after that one
     * callback, even if the position is out of range.
     */
    private boolean pendingSelection = false;

	/**
	 * Called by `ViewPagerAdapter`; it does nothing unless a removal has set `pendingSelection`.
	 */
	private ViewPagerAdapter.OnPageSelectedListener pageSelectListener = new ViewPagerAdapter.OnPageSelectedListener() {

		@Override
        public void onPageSelected(int position) {
            LogUtils.logDebug("setPrimaryItem:" + position + " : " + pendingSelection);
			if (pendingSelection) {
                // The range check covers a callback for a position past the end of the list after
                // a page was removed.
                if (CookPageCache.pages.size() > position) {
                    currentPage = CookPageCache.pages.get(position);
                    selectPage(position);
                }
                pendingSelection = false;
            }
		}
	};

	/**
	 * Keeps `currentPage` in step with swipes and saves the outgoing page when a drag begins.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(final int position) {
            LogUtils.logDebug("onPageSelected " + position);
            if (CookPageCache.pages.size() > position) {
                long l = System.currentTimeMillis();
                currentPage = CookPageCache.pages.get(position);
				// `currentPage` changes at once, but the list highlight follows 50 ms later on a
				// new Handler.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						selectPage(position);
					}
				}, 50);
                LogUtils.logDebug("onPageSelected花的时间为： " + (System.currentTimeMillis() - l));
            }
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
            LogUtils.logDebug("onPageScrollStateChanged: " + state);
			// State 1 is `ViewPager.SCROLL_STATE_DRAGGING`, so the save runs while `currentPage`
			// is still the page being left; both adapters are refreshed only when `savePage`
			// reports that it wrote a change, for example a new thumbnail.
			if (state == 1) {
                long l = System.currentTimeMillis();
				if (savePage(currentPage)) {
                    viewPagerAdapter.notifyDataSetChanged();
					listAdapter.notifyDataSetChanged();
				}
                LogUtils.logDebug("onPageScrollStateChanged花的时间为： " + (System.currentTimeMillis() - l));
			}
		}

	};

	/**
	 * Saves the page being left before moving to the clicked one, and leaves sort edit mode if it
	 * was on.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (currentPage != null) {
                savePage(currentPage);
            }
            if (listAdapter.isEditMode()) {
                listAdapter.setEditMode(false);
                floatViewManager.setSortEnabled(false);
            }

            // 设置选中项
            currentPage = (CookPageBean) listAdapter.getItem(position);
            // The highlight goes by page object, so it follows the page even when list rows and
            // pager positions differ.
            listAdapter.setSelectedPage(currentPage);

            // The list position is not used as a pager index. The page is looked up by cookpage_id
            // in CookPageCache.pages.
            int index = findPageIndex(currentPage);

            if (position != -1) {
                viewPager.setCurrentItem(index, false);
            }

            // Refreshed even when the pager item was not moved, so it picks up a page that
            // `savePage` just saved.
            viewPagerAdapter.notifyDataSetChanged();
		}
	};


	/**
	 * Moves the dragged page only within its own category list. It shifts the page by the same
	 * number of rows as the drag: a page at index 2 in its category, dragged from row 5 to row 3,
	 * is removed and put back at 2 + (3 - 5) = 0.
	 */
	DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
            if (currentPage != null) {
                savePage(currentPage);
            }

            // Any exception, for example an out-of-range insert index or a category with no list,
            // is printed and swallowed, and the adapters are then not refreshed.
            try {
                CookPageBean item = (CookPageBean) listAdapter.getItem(from);
                if (item != null) {
                    ArrayList<CookPageBean> pages = pagesByCategory.get(item.category_id);
                    int index = pages.indexOf(item);
                    pages.remove(item);
                    pages.add(index + (to - from), item);

                    // CookPageCache.pages is rebuilt from the category lists, so the pager follows the
                    // new order.
                    rebuildPageList();

                    viewPagerAdapter.notifyDataSetChanged();
                    // Once the order has changed, `currentPage` is looked up again by id so that
                    // the list highlight and pager position match.
                    int position = findPageIndex(currentPage);
                    selectPage(position);
                    viewPager.setCurrentItem(position, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	};

	/**
	 * Deletes a page that was swiped or dragged off the list; `pendingSelection` is set first so
	 * that the pager adapter's next selection callback picks up whatever page is now at the shown
	 * position.
	 */
	DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {

		@Override
		public void remove(int which) {
			pendingSelection = true;
			CookPageBean item = (CookPageBean) listAdapter.getItem(which);
			if (item.type == PAGE_TYPE_COOK) {
				// If this was the last page in its category, this also drops the category from
				// `categories`, which the `containsCategory` checks below rely on.
				removePageFromCategory(item.category_id, item);
				removeGlobalPage(item);
                // Locks on `MenuDBHelper.class` and groups the page, dish and category deletes in
                // one transaction.
                synchronized (MenuDBHelper.class) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    // A page still marked `INSERT` is deleted outright; any other page is written
                    // back with a `DELETE` marker, so its row stays.
                    if (item.opearate_type == DbEditable.INSERT) {
                        CookPageDBUtils.deleteCookPage(db, item);
                        PageDishDBUtils.deleteDishFromCookpage(db, item.cookpage_id);
                        // `false` here means the page was the last one in its category, so the
                        // category's link to the cookbook is deleted too.
                        if (!containsCategory(item.category_id)) {
                            BookCategoryDBUtils.deleteCategoryFromCookBook(db, item.cookbook_id, item.category_id);
                        }
                    } else {
                        item.opearate_type = DbEditable.DELETE;
                        CookPageDBUtils.insertOrUpdateCookPage(db, item);
                        PageDishDBUtils.deleteDishFromCookpage(db, item.cookpage_id);
                        if (!containsCategory(item.category_id)) {
                            BookCategoryDBUtils.deleteCategoryFromCookBook(db, item.cookbook_id, item.category_id);
                        }

                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
			}
			// Refreshed for every removal, including the types that were left in place.
			listAdapter.notifyDataSetChanged();
			viewPagerAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_menu_layout);
		// The cookbook whose categories and pages `loadData` queries; it is also passed on to the
		// category editor.
		cookbookId = getIntent().getStringExtra("cookbook_id");
        CookPageCache.clear();
        // Order matters: `loadData` fills `CookPageCache.pages`, which `initViews` hands to the
        // pager adapter and reads to select the first page.
        loadData();
        initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    private void loadData() {
        // Kept for the add-page flow: the template dialog returns an index into this list.
        templatePages = TemplateCache.getAllTemplates();

        // Index 0 is always the pseudo-category ALL_CATEGORY_ID, which holds the cover pages. The
        // loop below therefore starts at 1, and covers come first in CookPageCache.pages.
        categories = new ArrayList<>();

        CategoryBean firstCategory = new CategoryBean();
        firstCategory.id = ALL_CATEGORY_ID;
        categories.add(firstCategory);

        // Cookbook categories come after the pseudo-category in the order the query returns them.
        ArrayList<CategoryBean> cookbookAllCategory = BookCategoryDBUtils.queryCookBookAllCategory(dbHelper, cookbookId);
        categories.addAll(cookbookAllCategory);
        int nCount = categories.size();

        // 1.查出菜谱下所有的类别 初始化每个分类里面的CookPageBean
        for (int i = 1; i < nCount; i++) {
            CategoryBean category = categories.get(i);
            ArrayList<CookPageBean> categoryList = CookPageDBUtils.
                    queryCookPageListByIDAndCategory(dbHelper, cookbookId, category);
            // Each category's list is keyed by its id, so a repeated id would replace the earlier
            // list.
            pagesByCategory.put(category.id, categoryList);
        }
        // 2.取封面页
        ArrayList<CookPageBean> cookCoverList = CookPageDBUtils.queryCoverPageByCookBookID(dbHelper, cookbookId);
        // A cookbook with no stored covers gets two default pages, which are created and inserted
        // into the database here.
        if (cookCoverList == null || cookCoverList.size() < 1) {
            pagesByCategory.put(ALL_CATEGORY_ID, createDefaultPages(cookbookId));
        } else {
            pagesByCategory.put(ALL_CATEGORY_ID, cookCoverList);
        }
        // Covers come first in the flat list because the pseudo-category sits at index 0.
        rebuildPageList();
    }

    /**
     * 构造默认的前两页
     */
    private ArrayList<CookPageBean> createDefaultPages(String cookbookId) {
        // Builds the two default cover pages from the head and middle templates with `seqno` 0 and
        // 1. Each one gets a thumbnail file rendered from its template's asset and is inserted
        // into the database at once with the `INSERT` marker.
        ArrayList<CookPageBean> pages = new ArrayList<>();

        CookPageBean frontCover = new CookPageBean();
        frontCover.cookbook_id = cookbookId;
        TemplatePageBean templatePage = TemplateCache.getHeadTemplate();
        // `Assert.assertNotNull` throws `AssertionFailedError` when `TemplateCache` has no head
        // template.
        Assert.assertNotNull(templatePage);
        frontCover.templatePage = templatePage;
        frontCover.category_id = ALL_CATEGORY_ID;
        frontCover.cookpage_id = UUID.randomUUID().toString();
        frontCover.seqno = 0;
        frontCover.template_page_id = templatePage.templatePage_id;
        frontCover.type = templatePage.type;
        // `thumb` holds a random file name, not image data; `StoragePaths.getThumbFile` maps it to
        // a path under the cookbook.
        frontCover.thumb = UUID.randomUUID().toString();
        // 保存默认首页的缩略图
        String cookPageThumbPath = StoragePaths.getThumbFile(cookbookId, frontCover.thumb);
        // This thumbnail is scaled to a fixed 138 x 184 pixels, while the second page uses the
        // thumb dimension resources.
        Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.loadAsset(this, templatePage.thumb), 138, 184);
        BitmapUtils.saveBitmap(bitmap, cookPageThumbPath, false);
        // `content` starts as the template's own JSON, so `isPageModified` reports no change until
        // the page is edited.
        frontCover.content = templatePage.page.toJson().toJSONString();
        frontCover.opearate_type = DbEditable.INSERT;

        pages.add(frontCover);

        // Written straight through `dbHelper`, outside any transaction.
        CookPageDBUtils.insertOrUpdateCookPage(dbHelper, frontCover);

		/* 添加第二个Page */
        CookPageBean nextPage = new CookPageBean();
        nextPage.cookpage_id = UUID.randomUUID().toString();
        nextPage.cookbook_id = cookbookId;
        TemplatePageBean secondTemplatePage = TemplateCache.getMiddleTemplate();
        Assert.assertNotNull(secondTemplatePage);
        nextPage.templatePage = secondTemplatePage;
        nextPage.category_id = ALL_CATEGORY_ID;
        nextPage.template_page_id = secondTemplatePage.templatePage_id;
        nextPage.type = secondTemplatePage.type;
        nextPage.seqno = 1; // 置为第二个
        nextPage.thumb = UUID.randomUUID().toString();
        // 保存第二页的缩略图
        String nextCookPageThumbPath = StoragePaths.getThumbFile(cookbookId, nextPage.thumb);
        Bitmap nextBitmap = BitmapUtils.scaleBitmap(BitmapUtils.loadAsset(this, secondTemplatePage.thumb),
                getDimenPixels(R.dimen.thumb_bitmap_width), getDimenPixels(R.dimen.thumb_bitmap_height));
        BitmapUtils.saveBitmap(nextBitmap, nextCookPageThumbPath, false);
        nextPage.content = secondTemplatePage.page.toJson().toJSONString();
        nextPage.opearate_type = DbEditable.INSERT;
        pages.add(nextPage);

        // 保存第二页
        CookPageDBUtils.insertOrUpdateCookPage(dbHelper, nextPage);

        return pages;
    }

	public void initViews() {

		viewPager = (ViewPager) findViewById(R.id.viewpage);
		helpView = (ImageView) findViewById(R.id.help_view);
		// The pager reads `CookPageCache.pages`, so `rebuildPageList` must run before
		// `notifyDataSetChanged` for changes to show.
		viewPagerAdapter = new ViewPagerAdapter(CookPageCache.pages, handler, this);
		viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.setPageSelectedListener(pageSelectListener);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Returns `false` so that the pager still receives and handles every touch after
		// `ViewClicks.markTouch` is called.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewClicks.markTouch(EditMenuActivity.this);
				return false;
			}
		});

		listView = (DragSortListView) findViewById(R.id.listView);
        listAdapter = new CookPageGridAdapter(this, categories, pagesByCategory);
		floatViewManager = new CookPageDragSortController(listView, listAdapter);
		listView.setFloatViewManager(floatViewManager);
		// The controller is both the float view manager and the touch listener, so it sees the
		// touches that start a drag.
		listView.setOnTouchListener(floatViewManager);
		floatViewManager.setSortEnabled(false);
		listView.setAdapter(listAdapter);
		listView.setRemoveListener(removeListener);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setDropListener(dropListener);

        // 设置当前选择的页面
        if (CookPageCache.pages.size() > 0) {
            currentPage = CookPageCache.pages.get(0);
            listAdapter.setSelectedPage(currentPage);
        }

        // The help overlay appears automatically only while the hint flag is unset; setting it
        // right away means later visits start with the overlay hidden.
        if (!SystemInfo.getHelpHint(4)) {
            helpView.setVisibility(View.VISIBLE);
            SystemInfo.setHelpHint(4);
        } else {
            helpView.setVisibility(View.GONE);
        }
        helpView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
                // `savePage` accepts a null `currentPage`; `saveSeqnos` then stores the final
                // category and page order before the activity returns `RESULT_OK`.
                savePage(currentPage);
                saveSeqnos();
                setResult(RESULT_OK);
                finish();
				break;

			case R.id.preview:
                savePage(currentPage);
                Intent intent = new Intent(EditMenuActivity.this, PreviewMenuActivity.class);
				// Passes the flat pager index; the preview returns `selectPosition` in the same
				// index space.
				intent.putExtra("selectPosition", findPageIndex(currentPage));
				startActivityForResult(intent, REQUEST_PREVIEW);
				break;
			case R.id.page_add:
                savePage(currentPage);
                Intent addPage = new Intent(EditMenuActivity.this, SelectTemplateDialog.class);
                // Step one of adding a page; the `REQUEST_ADD_PAGE` result opens the category
                // dialog, and the `REQUEST_CATEGORY_SELECT` result creates the page.
                startActivityForResult(addPage, REQUEST_ADD_PAGE);
				break;
			case R.id.tv_category:
                savePage(currentPage);
                Intent editCatgory = new Intent(EditMenuActivity.this, EditCategoryActivity.class);
				editCatgory.putExtra("cookbook_id", cookbookId);
				startActivityForResult(editCatgory, REQUEST_EDIT_CATEGORY);
				break;
			case R.id.help:
				helpView.setVisibility(View.VISIBLE);
				break;
			case R.id.help_view:
				helpView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.logDebug("结果：");
        Serializable serializableExtra;
        CategoryBean category;
		// Results other than `RESULT_OK` are ignored, and `super.onActivityResult` is also called
		// only for `OK` results.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PREVIEW: //预览回退定位
					int index = data.getIntExtra("selectPosition", -1);
                    // Rejects a missing index, which defaults to -1, or one past the current page
                    // count.
                    if (index != -1 && index < CookPageCache.pages.size()) {
                        currentPage = CookPageCache.pages.get(index);
						selectPage(index);
						viewPager.setCurrentItem(index, false);
					}
					break;
                case REQUEST_ADD_PAGE:
                    // A missing `position` extra defaults to 0, the first template.
                    templateIndex = data.getIntExtra("position", 0);
                    Intent intent = new Intent(getContext(), CategorySelectDialog.class);
                    if (currentPage != null) {
                        // Preselects the current page's category in the dialog; with no current
                        // page, no category is passed.
                        intent.putExtra("categoryID", currentPage.category_id);
                    }
                    startActivityForResult(intent, REQUEST_CATEGORY_SELECT);
                    break;
                case REQUEST_CATEGORY_SELECT: //选择类别
                    serializableExtra = data.getSerializableExtra("CategoryBean");
                    if (serializableExtra != null) {
                        category = (CategoryBean) serializableExtra;
                        CookPageBean currentLatestPage = new CookPageBean();
                        currentLatestPage.cookbook_id = cookbookId;
                        currentLatestPage.cookpage_id = UUID.randomUUID().toString();
                        TemplatePageBean templatePage = null;
                        // Each new page gets its own clone rather than the instance held in
                        // `templatePages`; if cloning throws, `templatePage` stays null and the
                        // assert below fails.
                        try {
                            // 克隆一份模板
                            templatePage = templatePages.get(templateIndex).clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        Assert.assertNotNull(templatePage);
                        currentLatestPage.templatePage = templatePage;
                        currentLatestPage.type = templatePage.type;
                        currentLatestPage.template_page_id = templatePage.templatePage_id;
                        // Shares the template's thumbnail name rather than rendering a new file;
                        // `savePage` replaces it with a captured file once the page is modified.
                        currentLatestPage.thumb = templatePage.thumb;
                        currentLatestPage.category_id = category.id;
                        currentLatestPage.opearate_type = DbEditable.INSERT;

                        // 插入到当前页在该分类中位置的下一页，然后重建数据
                        int positon = indexOfPageInCategory(category.id, currentPage);
                        // `indexOfPageInCategory` returns -1 when `currentPage` is in a different
                        // category, so the new page then goes first (position and `seqno` 0); if
                        // `currentPage` is at index 2 there, the new page takes index 3.
                        currentLatestPage.seqno = positon + 1;
                        // If the chosen category is not yet in `categories`, this appends it and
                        // links it to the cookbook in the database.
                        addPageToCategory(category, currentLatestPage, positon + 1);

                        // The rebuild must come before findPageIndex, or the new page is not yet
                        // in CookPageCache.pages.
                        rebuildPageList();
                        currentPage = currentLatestPage;
                        // The new page is only in memory here; it reaches the database the next
                        // time `savePage` finds it modified.
                        viewPagerAdapter.notifyDataSetChanged();

                        // 移动到新的页
                        int newPageIndex = findPageIndex(currentLatestPage);
                        if (newPageIndex != -1) {
                            viewPager.setCurrentItem(newPageIndex, false);
                        }
                        selectPage(newPageIndex);
                    }
                    break;
				case REQUEST_EDIT_CATEGORY:
                    // The category set and order are reloaded from the database, but
                    // `pagesByCategory` keeps its in-memory lists, and `rebuildPageList` needs a
                    // list for every reloaded id.
                    categories.clear();

                    CategoryBean allCategory = new CategoryBean();
                    allCategory.id = ALL_CATEGORY_ID;
                    categories.add(allCategory);

                    categories.addAll(BookCategoryDBUtils.queryCookBookAllCategory(dbHelper, cookbookId));
                    // 重建页面和分类关系
                    rebuildPageList();
                    // Stays -1 when there is no current page, and the pager position is then left
                    // as it is.
                    int nPos = -1;

                    if (currentPage != null) {
                        nPos = findPageIndex(currentPage);
                        selectPage(nPos);
                    }
                    viewPagerAdapter.notifyDataSetChanged();
                    // 刷新
                    if (nPos > -1) {
                        viewPager.setCurrentItem(nPos, false);
                    }
					break;
				default:
					break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    /**
     * 添加Page到指定类别
     *
     * @param category 类别
     * @param newPage 页
     * @param position 位置
     */
    private void addPageToCategory(CategoryBean category, CookPageBean newPage, int position) {
        // Puts `newPage` at `position` in the category's list, creating the category first when
        // `categories` lacks it.
        ArrayList<CookPageBean> pages;
        if (containsCategory(category.id)) { // 现有的列表中存在
            pages = pagesByCategory.get(category.id);
        } else { // 新增类别
            pages = new ArrayList<>();
            // A new category is appended last, with `seqno` equal to its index; for example, with
            // the pseudo-category plus three categories it gets 4.
            category.seqno = categories.size();
            categories.add(category);
            pagesByCategory.put(category.id, pages);
            BookCategoryDBUtils.insertOrUpdateCategoryToCookBook(dbHelper, newPage.cookbook_id, category.id, category.seqno);
        }
        // A position past the end appends instead; for example, a list of 2 and position 5 puts
        // the page at index 2.
        if (position < pages.size()) {
            pages.add(position, newPage);
        } else {
            pages.add(newPage);
        }
    }

    /** 根据分类重新构建页面 */
    private void rebuildPageList() {
        // Rebuilds the flat list in category order, each category's pages in list order, so pager
        // indices follow the left list's grouping.
        CookPageCache.clear();
        int categorySize = categories == null ? 0 : categories.size();
        for (int i = 0; i < categorySize; i++) {
            // Every id in `categories` needs an entry in `pagesByCategory`, because `addAll` of a
            // null list throws `NullPointerException`.
            CookPageCache.pages.addAll(pagesByCategory.get(categories.get(i).id));
        }
    }

    /**
     * 列表中是否存在分类
     * @param categoryID 分类ID
     * @return 列表中是否存在分类
     */
    private boolean containsCategory(String categoryID) {
        // Scans `categories`, not the map, so a category whose empty list is still in
        // `pagesByCategory` counts as absent; an empty id always gives `false`.
        boolean contain = false;
        if (!TextUtils.isEmpty(categoryID)) {
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                if (categoryID.equals(categories.get(i).id)) {
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    /**
     * 获取分类下面的页面
     * @param categoryID 分类ID
     * @return 分类下面的页面列表
     */
    private ArrayList<CookPageBean> getCategoryPages(String categoryID) {
        // Returns null for an empty id or an id with no list.
        if (TextUtils.isEmpty(categoryID)) {
            return null;
        } else {
            return pagesByCategory.get(categoryID);
        }
    }

    /**
     * 获取分类的索引
     * @param categoryID 类别ID
     * @return 索引
     */
    public int indexOfCategory(String categoryID) {
        // Position in `categories`, where the pseudo-category is 0; it returns -1 for an empty id
        // or a category that is not found.
        if (pagesByCategory == null || TextUtils.isEmpty(categoryID)) {
            return -1;
        }

        int result = -1;
        int size = categories == null ? 0 : categories.size();
        for (int i = 0; i < size; i++) {
            CategoryBean item = categories.get(i);
            if (!TextUtils.isEmpty(item.id) && item.id.equals(categoryID)) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * 查找Page在指定类别下位置
     * @param categoryID 类别ID
     * @param page 页面
     * @return 位置
     */
    private int indexOfPageInCategory(String categoryID, CookPageBean page) {
        // Matches by `cookpage_id`, not by reference, and returns -1 for a null page, an empty id,
        // an unknown category or a page that is not in it.
        if (pagesByCategory == null || TextUtils.isEmpty(categoryID) || page == null) {
            return -1;
        }
        int result = -1;
        ArrayList<CookPageBean> pages = pagesByCategory.get(categoryID);
        if (pages != null) {
            int size = pages.size();
            for (int i = 0; i < size; i++) {
                if (page.cookpage_id.equals(pages.get(i).cookpage_id)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 从分类中移除Page
     *
     * @param categoryID 分类ID
     * @param pageBean 页面
     */
    private void removePageFromCategory(String categoryID, CookPageBean pageBean) {
        // Silently ignores an empty id, a null page or a category with no list.
        if (pagesByCategory == null || TextUtils.isEmpty(categoryID) || pageBean == null) {
            return;
        }

        ArrayList<CookPageBean> pages = pagesByCategory.get(categoryID);
        if (pages != null) {
            removePage(pages, pageBean);

            // 内容为空删掉该分类
            if (pages.size() == 0) {
                // Only `categories` loses the entry; the empty list stays in `pagesByCategory`.
                removeCategory(categories, categoryID);
            }
        }
    }

    /**
     * 从类别列表中移除类别
     * @param categories 类别列表
     * @param categoryID 类别ID
     */
    private void removeCategory(ArrayList<CategoryBean> categories, String categoryID) {
        if (categories == null || TextUtils.isEmpty(categoryID)) {
            return;
        }

        int size = categories.size();
        for (int i = 0; i < size; i++) {
            CategoryBean category = categories.get(i);
            if (categoryID.equals(category.id)) {
                // Only the first match is removed, and the `break` stops the loop before the stale
                // `size` could push an index past the end.
                categories.remove(i);
                break;
            }
        }
    }

    /**
     * 从页面列表中移除页面
     * @param pages 页面列表
     * @param page 页面
     */
    private void removePage(ArrayList<CookPageBean> pages, CookPageBean page) {
        // Removes the first page with the same `cookpage_id`, so an equal copy of the object is
        // enough.
        if (pages == null || page == null) {
            return;
        }

        int size = pages.size();
        for (int i = 0; i < size; i++) {
            CookPageBean p = pages.get(i);
            if (page.cookpage_id.equals(p.cookpage_id)) {
                pages.remove(i);
                break;
            }
        }
    }

    /**
     * 指定页面在全局页面的中的位置
     * @param pageBean 页面
     * @return 位置
     */
    private int findPageIndex(CookPageBean pageBean) {
        // Returns -1 for null or for a page not in CookPageCache.pages.
        if (pageBean != null) {
            // Linear scan by `cookpage_id`, returning the first match.
            int size = CookPageCache.pages.size();
            for (int i = 0; i < size; i++) {
                if (pageBean.cookpage_id.equals(CookPageCache.pages.get(i).cookpage_id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 从全局页面移除页面
     * @param pageBean 页面
     */
    private void removeGlobalPage(CookPageBean pageBean) {
        // Removes the page from the flat pager list only; category lists are changed separately by
        // `removePageFromCategory`.
        removePage(CookPageCache.pages, pageBean);
    }

    /**
     * Writes `page` only when `isPageModified` finds a change, and returns `true` only in that
     * case. It refreshes `content` and the dish list from the live template page, captures a new
     * thumbnail, upserts the row and replaces the page's dishes.
     */
    private boolean savePage(CookPageBean page) {
        boolean result = false;
        long value = System.currentTimeMillis();
        if (page == null) {
            LogUtils.logDebug("保存数据花的时间为： null" + (System.currentTimeMillis() - value));
        } else {
            boolean pageModified = isPageModified(page);
            if (pageModified) {
                // Refreshing `content` makes the next `isPageModified` call see no change until
                // the page is edited again.
                page.content = page.templatePage.page.toJson().toJSONString();
                if (page.templatePage.page instanceof DishPage) {
                    page.dishList = ((DishPage) page.templatePage.page).getDishes();
                }

                // 保存缩略图
                View thumb = viewPagerAdapter.getCurrentView();

                if (thumb != null) {
                    int width = thumb.getWidth();
                    int height = thumb.getHeight();
                    // A view that has not been laid out (width or height 0) gets no new thumbnail,
                    // but the database is still updated.
                    if (width != 0 && height != 0) {
                        Bitmap bitmap = BitmapUtils.captureView(thumb, width, height);
                        bitmap = BitmapUtils.scaleBitmap(bitmap, getDimenPixels(R.dimen.thumb_bitmap_width),
                                getDimenPixels(R.dimen.thumb_bitmap_height));

                        // 删除原先的缩略图
                        FileUtils.deleteFile(StoragePaths.getThumbFile(page.cookbook_id, page.thumb));

                        // A fresh random name per capture, with the old file deleted just before,
                        // so a changed page never reuses an earlier thumbnail path.
                        page.thumb = UUID.randomUUID().toString();
                        BitmapUtils.saveBitmap(bitmap, StoragePaths.getThumbFile(page.cookbook_id, page.thumb), false);
                    }
                }

				// 修改过和新增的页 都更新数据库
				if (page.opearate_type != DbEditable.INSERT) {
					page.opearate_type = DbEditable.UPDATE;
				}
                CookPageDBUtils.insertOrUpdateCookPage(dbHelper, page);

                // 先删除原先菜品
                PageDishDBUtils.deleteDishFromCookpage(dbHelper, page.cookpage_id);
                // All dishes are replaced: the old rows were deleted above, and a null `dishList`
                // leaves the page with none.
                int dishSize = page.dishList == null ? 0 : page.dishList.size();
                for (int i = 0; i < dishSize; i++) {
                    PageDishBean pageDishBean = page.dishList.get(i);
                    PageDishDBUtils.insertDishToCookPage(dbHelper, page.cookpage_id, pageDishBean);
                }
                LogUtils.logDebug("保存数据花的时间为： " + (System.currentTimeMillis() - value));
                result = true;
            } else {
                LogUtils.logDebug("保存数据花的时间为： " + (System.currentTimeMillis() - value));
            }
        }
		return result;
	}

	/**
	 * Stores order as position indices: each category's `seqno` is its index in `categories`, with
	 * the pseudo-category at 0, and each page's `seqno` is its index within its category. For
	 * example, covers [A, B] and one category with [C] give categories 0 and 1 and pages A:0, B:1,
	 * C:0.
	 */
	private void saveSeqnos() {

		JSONArray cookpages = new JSONArray();
		JSONArray camounts = new JSONArray();
		int camount = categories == null ? 0 : categories.size();

        for (int i = 0; i < camount; i++) {
			JSONObject obj = new JSONObject();
			CategoryBean category = categories.get(i);
			// A category with an empty id is skipped together with all of its pages.
			if (!TextUtils.isEmpty(category.id)) {
				obj.put("type_id", category.id);
				obj.put("seqno", i);
				camounts.add(obj);

				ArrayList<CookPageBean> pages = pagesByCategory.get(category.id);
				int pamount = pages == null ? 0 : pages.size();
				for (int j = 0; j < pamount; j++) {
					JSONObject pobj = new JSONObject();

					pobj.put("cookpage_id", pages.get(j).cookpage_id);
					pobj.put("seqno", j);
					cookpages.add(pobj);
				}
			}
		}

        CookBookInfo.setCookCategorySeqno(cookbookId, camounts.toJSONString());
        CookBookInfo.setCookPageSeqno(cookbookId, cookpages.toJSONString());
		// Both JSON strings are stored before this record flag is set for the cookbook.
		CookBookInfo.setCookBookRecord(cookbookId, true);
	}

	/**
	 * Highlights `currentPage` in the list and scrolls the list to `indexOfCategory(category) +
	 * position`; for example, category index 2 and pager position 5 give `setSelection(7)`.
	 * `currentPage` must not be null.
	 */
	private void selectPage(int position) {
		listAdapter.setSelectedPage(currentPage);
		int listIndex = indexOfCategory(currentPage.category_id);
		listView.setSelection(listIndex + position);
	}

    /**
     * Compares the live page's JSON with the saved `content`; when they match, a dish page is also
     * compared by its dish list.
     */
    private boolean isPageModified(CookPageBean currentPage) {
		if (currentPage == null) {
            return false;
        } else {
			String pageJson = currentPage.templatePage.page.toJson().toJSONString();
			if (!pageJson.equals(currentPage.content)) {
                return true;
            } else if (currentPage.templatePage.page instanceof DishPage) {

				ArrayList<PageDishBean> dishes = ((DishPage) currentPage.templatePage.page).getDishes();
				ArrayList<PageDishBean> dishList = currentPage.dishList;
                return !dishListsEqual(dishes, dishList);
			} else {
                return false;
            }
		}
	}

	/**
	 * Two null lists count as equal and one null list as unequal; otherwise the sizes and
	 * `toString` output must match. An empty list and null therefore differ.
	 */
	private boolean dishListsEqual(ArrayList<PageDishBean> one, ArrayList<PageDishBean> two) {
		boolean result = false;
		if (one == null || two == null) {
			result = one == null && two == null;
		} else {
			int size1 = one.size();
			int size2 = two.size();
			result = (size1 == size2) && one.toString().equals(two.toString());
		}
		return result;
	}

    /**
     * `getDimensionPixelOffset` truncates the pixel value to an int.
     */
    private int getDimenPixels(int dimen) {
        return getResources().getDimensionPixelOffset(dimen);
    }
}
