/*
 * Shows a swipeable preview of the cookbook pages held in CookPageCache, starting at the index
 * passed as "selectPosition". Each pager item is built from a cached template page, filled with
 * that cookbook page's stored content, category and dishes. Global flags mark preview mode while
 * the activity is open and switch back to edit mode on leaving. The current index is returned so
 * the caller can reopen the same page.
 */
package com.dortevel.menu.ui.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.bean.menu.TemplatePageBean;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.menu.CookPageCache;
import com.dortevel.menu.model.cache.menu.TemplateCache;
import com.dortevel.menu.support.library.viewpagerindicator.UnderlinePageIndicator;
import com.dortevel.menu.support.protocol.page.CatalogPage;
import com.dortevel.menu.support.protocol.page.DishPage;
import com.dortevel.menu.support.protocol.page.Page;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;

public class PreviewMenuActivity extends BaseActivity{
	private FrameLayout rootLayout;
	private ViewPager viewPager;
	private PreviewPagerAdapter pagerAdapter;
	private UnderlinePageIndicator indicator;

	private String cookBookId;
	/**
	 * Starts from the extra (default 0), follows every page swipe and is returned in the result
	 * when the user leaves.
	 */
	private int selectPosition;// 当前选中的模板/分类

	private ArrayList<CookPageBean> pages = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preview_menu);

		// 设置当前页状态
		Global.isPreviewMenu = true;

		// 隐藏菜单提示
		Global.isShowMenu = false;

		// These global flags are shared state; both exit paths reset preview and show-menu to
		// false and set edit back to true.
		Global.isEditMenu = false;

		readExtras();

		initViews();
	}

	// 读取传入参数
	private void readExtras(){
		// 菜单ID
		cookBookId = getIntent().getStringExtra("cookbook_id");

		//当前页
		selectPosition = getIntent().getIntExtra("selectPosition",0);

		// The cache list is used as is, not copied, so the pager shows whatever
		// CookPageCache.pages holds. The adapter must be notified if that list changes.
		pages = CookPageCache.pages;

	}

	@SuppressLint("NewApi")
	public void initViews(){
		rootLayout = (FrameLayout) findViewById(R.id.root);
		viewPager = (ViewPager) findViewById(R.id.menu);
		indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		// The underline stays shown instead of fading out.
		indicator.setFades(false);

		pagerAdapter = new PreviewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		indicator.setViewPager(viewPager);
		// This listener occupies the pager's single page-change slot, so it forwards every event
		// to the indicator by hand to keep the underline moving, and it records the selected
		// index. The initial setCurrentItem below jumps without animation.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.onPageSelected(position);

				selectPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
			}
		});

		//设置当前页
		viewPager.setCurrentItem(selectPosition,false);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			// 返回
			case R.id.back:
				// Same flag reset and result as onBackPressed, so both exits leave the caller in
				// edit mode at the page last shown.
				Global.isPreviewMenu = false; //设置当前页状态
				Global.isShowMenu = false; // 隐藏菜单提示
				Global.isEditMenu = true;

				Intent intent = new Intent();
				intent.putExtra("selectPosition",selectPosition);
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// 设置当前页状态
		Global.isPreviewMenu = false; //设置当前页状态
		Global.isShowMenu = false; // 隐藏菜单提示
		Global.isEditMenu = true;

		Intent intent = new Intent();
		intent.putExtra("selectPosition",selectPosition);
		setResult(RESULT_OK, intent);
		finish();

		super.onBackPressed();
	}

	class PreviewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The item key is the preview layout itself, so a plain identity check matches it and
			// destroyItem can remove it directly.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Builds each page on demand: finds the template by template_page_id, loads content,
			// category and dishes into that template's page object, and then builds the preview
			// layout from it.
			CookPageBean cookPage = pages.get(position);
			TemplatePageBean templatePage = TemplateCache.getTemplateById(cookPage.template_page_id);

			// 填充分页数据：加载分类list（分类目录）
			if (!TextUtils.isEmpty(cookPage.content)) {
				// Type 3 pages store a JSON array of catalog entries and go to CatalogPage; any
				// other type stores a JSON object. Empty content skips both kinds of loading.
				if (cookPage.type == 3) {
					JSONArray catalogListJson = JSONArray.parseArray(cookPage.content);
					((CatalogPage) templatePage.page).loadCategoryListFromJson(catalogListJson);
				} else {
					// 填充分页数据：加载菜品list（菜品分页）
					JSONObject jsonObject = JSONObject.parseObject(cookPage.content);
					templatePage.page.loadFromJson(jsonObject);
				}
			}

			// 填充分页数据：绑定分类
			CategoryBean category = CategoryCache.getCategoryById(cookPage.category_id);
			templatePage.page.bindCategory(category);

			// Dishes are set only when the template's page is a DishPage and the cookbook page
			// carries a non-null dish list.
			if (templatePage.page instanceof DishPage && cookPage.dishList != null){
				((DishPage)templatePage.page).setDishes(cookPage.dishList);
			}

			// The built layout is added to the pager and returned as the item key.
			Page.PageLayout previewLayout = templatePage.page.buildPreviewLayout(getContext(), 1.0f);

			container.addView(previewLayout);

			return previewLayout;
		}
	}
}
