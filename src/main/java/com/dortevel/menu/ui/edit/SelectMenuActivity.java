/*
 * Shows every cookbook as a page in a ViewPager. Neighbouring pages are scaled down and the
 * background is a blurred copy of the current cookbook's thumbnail. Taps, long presses and the add
 * tile open editor or dialog activities for a result. onActivityResult then reloads the shared
 * cookBooks list in place and calls refreshPages, or chains a sync dialog whose own result
 * triggers the reload. The pager adapter holds the same cookBooks list, so every change goes
 * through reloadCookBooks and is followed by refreshPages.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.CookbookPagerAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 显示功能如下：
 * <p>
 * 1)、显示所有的菜谱，并可选择添加或编辑菜谱<br>
 * 2)、可增加菜谱<br>
 * 3)、可删除菜谱<br>
 *
 */
public class SelectMenuActivity extends BaseActivity implements OnClickListener {
	/**
	 * Values read from the "operate" extra of a REQUEST_OPERATE_COOKBOOK result.
	 */
	public static final int OPERATE_RELOAD = 1;
	public static final int OPERATE_RELOAD_SYNC = 2;
	public static final int OPERATE_DELETE = 3;
	public static final int OPERATE_SYNC = 4;
	public static final int OPERATE_EXTRA = 5;

	/**
	 * Request codes that onActivityResult switches on; the sync codes mark which step started the
	 * sync dialog.
	 */
	private static final int REQUEST_OPERATE_COOKBOOK = 100;
	private static final int REQUEST_ADD_MENU = 101;
	private static final int REQUEST_FINISH = 102;
	private static final int REQUEST_EDIT_MENU = 103;
	private static final int REQUEST_SYNC_EDIT = 104;
	private static final int REQUEST_SYNC_START = 105;
	private static final int REQUEST_SYNC_OPERATE = 106;

	/**
	 * Smallest page scale, shared by ScaleTransformer and the neighbour layout in refreshPages.
	 */
	private static final float MIN_SCALE = 0.67F;
	private static final int OFFSCREEN_PAGE_LIMIT = 3;
	
	private RelativeLayout backgroundLayout;
	
	private ViewPager viewPager;
	private RelativeLayout viewPagerContainer;
	/**
	 * Overscroll glows taken from the pager by reflection; both stay null if that lookup fails.
	 */
	private EdgeEffectCompat leftEdge, rightEdge;
	private ImageView helpHint;
	
	private CookbookPagerAdapter pagerAdapter;

	/**
	 * Index 0 always holds the demo cookbook, followed by the database cookbooks.
	 */
	private ArrayList<CookBookBean> cookBooks = new ArrayList<CookBookBean>();
	private String source = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_menu_layout);

		// May be null; the "register".equals check below treats null as not register.
		source = getIntent().getStringExtra("source");

		// This must run before initViews, which hands this same list to the adapter, and before
		// the size check below.
		reloadCookBooks();

		initViews();

		LogUtils.logDebug("SelectMenuActivity 创建");

		// Coming from registration, the hint shows once when there are fewer than two books, which
		// means only the demo book. Any other source starts a sync, and onActivityResult closes
		// the activity if that sync comes back without data or by back.
		if ("register".equals(source)) {
			if (cookBooks.size() < 2 && !SystemInfo.getHelpHint(3)) {
				helpHint.setVisibility(View.VISIBLE);
				SystemInfo.setHelpHint(3);
			}
		} else {
			Intent intent = new Intent(getContext(), MenuSyncDialog.class);
			intent.putExtra("sync_type", MenuSyncDialog.SYNC_TYPE_ONE);
			startActivityForResult(intent, REQUEST_SYNC_START);
		}
	}

	private void initViews() {
		backgroundLayout = (RelativeLayout) findViewById(R.id.bg);

		helpHint = (ImageView) findViewById(R.id.help_hint);
		helpHint.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPagerContainer = (RelativeLayout) findViewById(R.id.viewpagerContainer);
		captureEdgeEffects(viewPager);

		pagerAdapter = new CookbookPagerAdapter(cookBooks, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
		// Touches on the container around the pager are forwarded to it, so the whole area scrolls
		// the pages.
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});

		pagerAdapter.setLongClickListener(new CookbookPagerAdapter.ItemLongClickListener() {

			@Override
			public void onItemLongClick(View view, int position) {
				CookBookBean book = cookBooks.get(position);
				// Type 1 is the demo book. Its dialog also gets the id at index 1, the first
				// database cookbook, when one exists.
				if (book.type == 1) {
					Intent intent = new Intent(getContext(), DemoMenuOperateDialog.class);
					intent.putExtra("cookbook_id", book.cookbook_id);
					if (cookBooks.size() > 1) {
						intent.putExtra("resetCookbook_id", cookBooks.get(1).cookbook_id);
					}
					startActivityForResult(intent, REQUEST_OPERATE_COOKBOOK);
				} else {
					Intent intent = new Intent(getContext(), MenuOperateDialog.class);
					intent.putExtra("cookbook_id", book.cookbook_id);
					startActivityForResult(intent, REQUEST_OPERATE_COOKBOOK);
				}
			}
		});

		pagerAdapter.setItemClickListener(new CookbookPagerAdapter.ItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				CookBookBean book = cookBooks.get(position);
				// The demo book cannot be edited. Other books open the editor and are recorded as
				// the cookbook being edited.
				if (book.type != 1) {
					Intent intent = new Intent(getContext(), EditMenuActivity.class);
					intent.putExtra("cookbook_id", book.cookbook_id);
					startActivityForResult(intent, REQUEST_EDIT_MENU);
					CookBookInfo.setEditCookBookID(book.cookbook_id);
				} else {
					showToastResource(R.string.edit_menu_not_edit);
				}
			}

			@Override
			public void onItemClick(View view) {
				Intent intent = new Intent(getContext(), MenuAddDialog.class);
				startActivityForResult(intent, REQUEST_ADD_MENU);
			}
		});

		viewPager.setPageTransformer(true, new ScaleTransformer());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions outside the cookbook list, a missing thumb value or a missing file all
				// fall back to the default background.
				if (position < cookBooks.size()) {
					CookBookBean book = cookBooks.get(position);
					if (book != null && !TextUtils.isEmpty(book.thumb)) {
						String path = StoragePaths.getMenuThumbFile(book.cookbook_id, book.thumb);
						if (new File(path).exists()) {
							// The thumbnail is decoded at about the background's size, then
							// blurred onto it with radius 20.
							Bitmap bitmap = BitmapUtils.decodeSampledFile(path, backgroundLayout.getWidth(), backgroundLayout.getHeight());
							BitmapUtils.blurBackground(getContext(), backgroundLayout, bitmap, 20);
						} else {
							backgroundLayout.setBackgroundResource(R.drawable.register_bg);
						}
					} else {
						backgroundLayout.setBackgroundResource(R.drawable.register_bg);
					}
				} else {
					backgroundLayout.setBackgroundResource(R.drawable.register_bg);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Finishing both glows and sizing them to zero on every scroll step keeps
				// overscroll glow from drawing.
				if (leftEdge != null && rightEdge != null) {
					leftEdge.finish();
					rightEdge.finish();
					leftEdge.setSize(0, 0);
					rightEdge.setSize(0, 0);
				}
				
				if (viewPagerContainer != null) {
					viewPagerContainer.invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void reloadCookBooks() {
		// The list is refilled in place rather than replaced, because the pager adapter keeps this
		// same instance.
		cookBooks.clear();
		cookBooks.addAll(CookBookDBUtils.queryCookBookList(dbHelper));
		// Inserting at 0 after the query shifts every database cookbook up by one.
		cookBooks.add(0, CookBookDBUtils.getDemoCookBook(dbHelper));
	}

	// 通过反射取得 ViewPager 的边缘效果，以便滑动时将其关闭
	private void captureEdgeEffects(ViewPager viewPager) {
		try {
			   // getDeclaredField looks only at the runtime class, so a ViewPager subclass throws
			   // here and the edge fields stay null.
			   Field leftField = viewPager.getClass().getDeclaredField("mLeftEdge");
			   Field rightField = viewPager.getClass().getDeclaredField("mRightEdge");
			   
			   if(leftField != null && rightField != null){
			     leftField.setAccessible(true);
			     rightField.setAccessible(true);
			     leftEdge = (EdgeEffectCompat)(leftField.get(viewPager));
			     rightEdge = (EdgeEffectCompat)(rightField.get(viewPager));
			   }
			  } catch (Exception e) {
			   e.printStackTrace();
			  }
	}

	/**
	 * Shows the hint under the same one-time rule as onCreate, then redraws the pages. Neighbour
	 * pages are set to the state ScaleTransformer gives them at rest, and the background is
	 * updated.
	 */
	private void refreshPages() {
		if (cookBooks.size() < 2 && !SystemInfo.getHelpHint(3)) {
			helpHint.setVisibility(View.VISIBLE);
			SystemInfo.setHelpHint(3);
		}

		// The data change comes first, so the page views fetched below match the reloaded list.
		pagerAdapter.notifyDataSetChanged();
		int pos = viewPager.getCurrentItem();

		View previousPage = pagerAdapter.getPageView(pos - 1);
		if (previousPage != null) {
			// Example: at density 2, 524 dip is 1048 px, and 1048 * 0.33 / 2 is about 173. The
			// previous page then moves right by about 86 px and the next page moves left by the
			// same amount.
			float width = DensityUtils.dip2px(getContext(), 524) * (1 - MIN_SCALE) / 2;
			previousPage.setScaleX(MIN_SCALE);
			previousPage.setScaleY(MIN_SCALE);
			previousPage.setScaleX(MIN_SCALE);
			previousPage.setTranslationX(+width / 2);
		}

		View nextPage = pagerAdapter.getPageView(pos + 1);
		if (nextPage != null) {
			float width = DensityUtils.dip2px(getContext(), 524) * (1 - MIN_SCALE) / 2;
			nextPage.setScaleX(MIN_SCALE);
			nextPage.setScaleY(MIN_SCALE);
			nextPage.setTranslationX(-width / 2);
		}
		
		if (viewPagerContainer != null) {
			viewPagerContainer.invalidate();
		}
		
		// Same background choice as onPageSelected, applied to the current page.
		if(pos < cookBooks.size()) {
			CookBookBean book = cookBooks.get(pos);
			if (book != null && !TextUtils.isEmpty(book.thumb)) {
				String path = StoragePaths.getMenuThumbFile(book.cookbook_id, book.thumb);
				if (new File(path).exists()) {
					Bitmap bitmap = BitmapUtils.decodeSampledFile(path, backgroundLayout.getWidth(), backgroundLayout.getHeight());
					BitmapUtils.blurBackground(getContext(), backgroundLayout, bitmap, 20);
				} else {
					backgroundLayout.setBackgroundResource(R.drawable.register_bg);
				}
			} else {
				backgroundLayout.setBackgroundResource(R.drawable.register_bg);
			}
		} else {
			backgroundLayout.setBackgroundResource(R.drawable.register_bg);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.plus:
				intent = new Intent(getContext(), MenuAddDialog.class);
				startActivityForResult(intent, REQUEST_ADD_MENU);
				break;
			case R.id.help_hint:
				helpHint.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super is called only for them; a cancelled start
        // sync leaves the activity open.
        if (resultCode==RESULT_OK){
            boolean click_back = false;
            if(data!=null){
                click_back = data.getBooleanExtra("click_back", false);
            }
            switch (requestCode) {
            case REQUEST_OPERATE_COOKBOOK:
                // OPERATE_EXTRA has no case here, so it changes nothing.
                switch (data.getIntExtra("operate", -1)) {
                case OPERATE_RELOAD:
                    reloadCookBooks();
                    refreshPages();
                    break;
                case OPERATE_RELOAD_SYNC:
                    reloadCookBooks();
                    refreshPages();
                    ViewClicks.notifyMenuChanged(this);
                    break;
                case OPERATE_DELETE:
                    String cookbook_id = data.getStringExtra("cookbook_id");
                    // 从数据库中删除菜谱
                    CookBookDBUtils.deleteMenu(dbHelper, cookbook_id);
                    // Clears the stored active cookbook id if the deleted book was the active one.
                    if(cookbook_id.equals(CookBookInfo.getUseCookBookID())){
                        CookBookInfo.setUseCookBookID("");
                    }
                    // Removes the book's files folder after the database rows are gone.
                    File bookDir = new File(StoragePaths.getMenuDir(cookbook_id));
                    if(bookDir.exists()){
                        FileIoUtils.deleteDir(bookDir.getAbsolutePath());
                    }
                    backgroundLayout.setBackgroundResource(R.drawable.register_bg);
                    reloadCookBooks();
                    refreshPages();
                    break;
                case OPERATE_SYNC:
                    Intent intent = new Intent(this, MenuSyncDialog.class);
                    intent.putExtra("sync_type", MenuSyncDialog.SYNC_TYPE_TWO);
                    startActivityForResult(intent, REQUEST_SYNC_OPERATE);
                    break;
                }
                break;
            case REQUEST_ADD_MENU:
                reloadCookBooks();
                refreshPages();
                ViewClicks.notifyMenuChanged(this);
                break;
            case REQUEST_FINISH:
                finish();
                break;
            case REQUEST_EDIT_MENU:
                // Leaving the editor starts a sync; REQUEST_SYNC_EDIT then reloads only if the
                // sync returned data and was not closed by back.
                Intent intent = new Intent(this, MenuSyncDialog.class);
                intent.putExtra("sync_type", MenuSyncDialog.SYNC_TYPE_THREE);
                startActivityForResult(intent, REQUEST_SYNC_EDIT);
                break;
            case REQUEST_SYNC_EDIT:
                if(data!=null&&!click_back){
                    reloadCookBooks();
                    refreshPages();
                }
                break;
            case REQUEST_SYNC_START:
                // Unlike the other sync results, a start sync with no data or closed by back
                // finishes this activity.
                if(data!=null&&!click_back){
                    reloadCookBooks();
                    refreshPages();
                }else{
                    finish();
                }
                break;
            case REQUEST_SYNC_OPERATE:
                if(data!=null&&!click_back){
                    reloadCookBooks();
                    refreshPages();
                }
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
	}

	/**
	 * Scales and shifts pages as they scroll. Off-screen pages keep MIN_SCALE, and pages within
	 * one width shrink toward it with distance.
	 */
	class ScaleTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			final float normalizedposition = Math.abs(Math.abs(position));

			int width = view.getWidth();
			int height = view.getHeight();
			if (position < -1) // [-Infinity,-1)
			{
				// This page is way off-screen to the left.
				view.setScaleX(MIN_SCALE);
				view.setScaleY(MIN_SCALE);

			} else if (position <= 1) // a页滑动至b页 ； a页从 0.0 ~ -1 ；b页从1 ~
										// 0.0
			{ // [-1,1]
				// Example: position 0.2 gives scale 0.8. A page 1000 by 600 then has horMargin 100
				// and verMargin 60, so it moves -100 + 30 = -70 px. At position -0.2 it moves +70.
				// From a distance of 0.33 the scale stays at 0.67.
				final float scaleFactor = Math.max(MIN_SCALE, 1 - normalizedposition);
				float verMargin = height * (1 - scaleFactor) / 2;
				float horMargin = width * (1 - scaleFactor) / 2;
				if (position < 0) {
					view.setTranslationX(horMargin - verMargin / 2);
				} else {
					view.setTranslationX(-horMargin + verMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
			} else // (1,+Infinity]
			{
				view.setScaleX(MIN_SCALE);
				view.setScaleY(MIN_SCALE);
			}
		}
	}

}
