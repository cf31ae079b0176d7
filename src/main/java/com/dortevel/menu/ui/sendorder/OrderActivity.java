/*
 * Shows the ordering menu as a set of swipeable pages loaded from a cookbook, with a sliding
 * category drawer and a cart badge. onCreate runs initData before initView: initData resets the
 * cart and fills pages, categoryPositions and categories, and initView builds the adapters over
 * those lists. Category taps, page changes and handler messages move the ViewPager. The type of
 * each page decides whether the header, the cart and the category bar are shown. Results from the
 * cart, dish edit and verify screens refresh the counts, update a cart item, or leave the screen.
 */
package com.dortevel.menu.ui.sendorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.model.cache.menu.DemoModeChecker;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.support.library.viewpagerindicator.UnderlinePageIndicator;
import com.dortevel.menu.support.view.MultiDirectionSlidingDrawer;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.account.MenuVerifyDialog;
import com.dortevel.menu.ui.adapter.MenuPagerAdapter;
import com.dortevel.menu.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message codes for a delayed drawer close or open. The handler also switches on the
     * literal codes 1 and 2.
     */
    private static final int MSG_CLOSE_DRAWER = 100;
    private static final int MSG_OPEN_DRAWER = 101;

    /**
     * Request codes for startActivityForResult. They reuse the values 100 and 101 from the message
     * codes, but the two sets go through separate channels, so they cannot clash.
     */
    private static final int REQUEST_CART = 100;
    private static final int REQUEST_VERIFY = 101;

    /**
     * Public, unlike the other request codes. On RESULT_OK it refreshes the cart badge, the
     * category counts and the pager pages.
     */
    public static final int REQUEST_REFRESH = 102;

    /**
     * On RESULT_OK, the remark, cookways and service_mode from the result are copied onto the cart
     * item whose dish id matches the returned dish_id.
     */
    private static final int REQUEST_EDIT_DISH = 103;

    private ViewPager viewPager;
    private UnderlinePageIndicator indicator;

    private MenuPagerAdapter pagerAdapter;

    private View background;// 前景的背景图

    private TextView numView, cartView;// 数量、购物车

    private View backLayout;// 返回按钮文字布局

    private ImageView info;// 信息按钮
    public ImageView handle;// 分类栏打开按钮
    private ImageView addDishGif;// 点菜动画

    /**
     * Static flag, set true in onStart and false in onStop, so it can be read without a reference
     * to the activity.
     */
    public static boolean isInForeground = false;// 点菜页面是否处在前台

    private MultiDirectionSlidingDrawer drawer;// 分类栏滑动布局
    private LinearLayout categoryLayout;// 分类栏布局

    private CategoryAdapter categoryAdapter;

    /**
     * initData replaces these three empty instances with the lists from DemoModeChecker.
     */
    private ArrayList<CookPageBean> pages = new ArrayList<CookPageBean>();
    /**
     * Maps a category id to the pager index to jump to. Every id looked up here must be present,
     * because the Integer is unboxed for setCurrentItem.
     */
    private HashMap<String, Integer> categoryPositions = new HashMap<String, Integer>();
    private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();

    private TableBean table;

    /**
     * Index of the previously selected page. onPageSelected compares it with the new index to
     * detect entering a type-4 page or a change of category, and only then updates it.
     */
    private int currentPosition = 0;

    /** 是否重置点菜页 */
    public static boolean needReset = false;

    /**
     * Builds the launch intent on the application context. table may be null. demo makes initData
     * load a fixed cookbook instead of the configured one.
     */
    public static Intent newIntent(@Nullable TableBean table, boolean demo) {
        Intent intent = new Intent(ZimeApp.getInstance(), OrderActivity.class);
        intent.putExtra("table_bean", table);
        intent.putExtra("isDemo", demo);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);

        // Must run before initView, which sizes the category list and builds the pager adapter
        // from the lists loaded here.
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInForeground = true;
        // The polling manager's floating view stays hidden while this screen is visible; onStop
        // shows it again.
        OrderPollingManager.getInstance().hideFloatingView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInForeground = false;
        OrderPollingManager.getInstance().showFloatingView();
    }

    @Override
    protected void onDestroy() {
        // Empties the page list and notifies the adapter before the pager views are removed.
        pages.clear();
        pagerAdapter.notifyDataSetChanged();
        categoryPositions.clear();
        viewPager.removeAllViews();
        super.onDestroy();
    }

    private void initData() {
        // Puts the app-wide menu flags into ordering mode: showing, not previewing and not
        // editing.
        Global.isShowMenu = true;
        Global.isPreviewMenu = false;
        Global.isEditMenu = false;
        // Each opening of the screen starts with an empty cart.
        OrderItemCart.reset();

        // 加载菜谱
        DemoModeChecker.clear();//清理数据
        // Demo mode loads a fixed cookbook id instead of the configured one.
        if (getIntent().getBooleanExtra("isDemo", false)) {
            DemoModeChecker.loadCookbook(this, "1426666391701");//加载演示点菜
        } else {
            DemoModeChecker.loadCookbook(this, CookBookInfo.getUseCookBookID());//加载菜谱
            // An empty page list means the configured cookbook yielded nothing. The stored id is
            // blanked, the loaded data is cleared again, and loading is retried with the id read
            // back after the reset. If that also gives no pages, nothing further is tried.
            if (DemoModeChecker.getPages().size() == 0) {
                CookBookInfo.setUseCookBookID("");
                DemoModeChecker.clear();
                DemoModeChecker.loadCookbook(this,//选择默认菜谱
                                  CookBookInfo.getUseCookBookID());
            }
        }

        // These three must stay consistent: a category list index leads to a category id, and
        // through categoryPositions that id leads to a page index.
        pages = DemoModeChecker.getPages();
        categoryPositions = DemoModeChecker.getCategoryPositions();
        categories = DemoModeChecker.getCategories();

        // Null when the caller passed no table. A RESULT_OK reply from the cart screen replaces
        // it.
        table = (TableBean)getIntent().getSerializableExtra("table_bean");
    }

    private void initView() {
        background = findViewById(R.id.background);
        backLayout = findViewById(R.id.ll_back);
        info = (ImageView)findViewById(R.id.info);
        ListView listView = (ListView)findViewById(R.id.listView);
        handle = (ImageView)findViewById(R.id.handle);
        numView = (TextView)findViewById(R.id.num);
        drawer = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
        cartView = (TextView)findViewById(R.id.cart);
        addDishGif = (ImageView)findViewById(R.id.add_dish_gif);
        categoryLayout = (LinearLayout)findViewById(R.id.category_layout);
        viewPager = (ViewPager)findViewById(R.id.menu);
        indicator = (UnderlinePageIndicator)findViewById(R.id.indicator);

        categoryAdapter = new CategoryAdapter(this);
        listView.setAdapter(categoryAdapter);
        // With more than 9 categories the list height is fixed at 640 pixels, so the list scrolls
        // inside that height instead of growing.
        if (categories.size() > 9) listView.getLayoutParams().height = 640;

        // Passes the handler so the pager adapter can post the messages handled below.
        pagerAdapter = new MenuPagerAdapter(pages, this, handler);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        // Any touch on the pager closes an open drawer. Returning false lets the ViewPager still
        // handle the swipe.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (drawer.isOpened()) drawer.close();
                return false;
            }
        });

        drawer.setOnDrawerCloseListener(drawerCloseListener);
        drawer.setOnDrawerOpenListener(drawerOpenListener);
        drawer.setOnDrawerHandlerClick(drawerHandlerClickListener);

        listView.setOnItemClickListener(categoryClickListener);

        viewPager.setOnPageChangeListener(pageChangeListener);

        // Applies the same visibility that onPageSelected sets for a type-1 page, since ViewPager
        // does not call onPageSelected for the initial page.
        numView.setVisibility(View.GONE);
        cartView.setVisibility(View.GONE);
        background.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        info.setVisibility(View.VISIBLE);
        categoryLayout.setVisibility(View.GONE);
    }

    /**
     * The Callback returns true for every message, so each one counts as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLOSE_DRAWER:
                    if (drawer.isOpened()) drawer.close();
                    break;
                case MSG_OPEN_DRAWER:
                    if (!drawer.isOpened()) drawer.open();
                    break;
                // arg1 is an index into categories. It is mapped to the category id and then to a
                // pager index, and the jump has no smooth scroll.
                case 1:// 切页
                    viewPager.setCurrentItem(categoryPositions.get(
                                                     categories.get(msg.arg1).id), false);
                    break;
                case 2:
                    // Shows the add-dish animation, hides it again 690 ms later, and refreshes the
                    // cart badge and the per-category counts.
                    addDishGif.setVisibility(View.VISIBLE);
                    addDishGif.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (addDishGif != null) addDishGif.setVisibility(View.GONE);
                        }
                    }, 690);
                    updateCartCount();
                    categoryAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Shows the cart button and badge and sets the badge to the number of entries in the cart
     * list.
     */
    public void updateCartCount() {
        numView.setVisibility(View.VISIBLE);
        cartView.setVisibility(View.VISIBLE);
        numView.setText(String.valueOf(OrderItemCart.getItems().size()));
    }

    /** 拖拽面板把手点击监听器 */
    MultiDirectionSlidingDrawer.OnDrawerHandlerClickListener drawerHandlerClickListener = new MultiDirectionSlidingDrawer.OnDrawerHandlerClickListener() {

        @Override
        public void onHandlerClick() {
            // Only logs. The drawer itself is toggled by the caller in onClick.
            LogUtils.logDebug("Drawer 点击打开事件");
        }
    };

    /** 拖拽面板打开监听器 */
    MultiDirectionSlidingDrawer.OnDrawerOpenListener drawerOpenListener = new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

        @Override
        public void onDrawerOpened() {
            // Switches the handle to the open-drawer icon; onDrawerClosed restores the closed
            // icon.
            handle.setImageResource(R.drawable.category_tail_2);
        }
    };

    /** 拖拽面板关闭监听器 */
    MultiDirectionSlidingDrawer.OnDrawerCloseListener drawerCloseListener = new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

        @Override
        public void onDrawerClosed() {
            handle.setImageResource(R.drawable.category_tail_1);
        }
    };

    /** 分类栏点击监听器 */
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Jumps without animation to the pager index stored for the tapped category's id.
            // position indexes the same categories list that the adapter displays.
            viewPager.setCurrentItem(categoryPositions.get(
                                             categories.get(position).id), false);
        }
    };

    /** 切页监听器 */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // The indicator is driven by hand from each pager callback in this listener.
            indicator.setCurrentItem(index);
            CookPageBean page = pages.get(index);
            // Type-1 pages show the background, the back button and info. Any other type hides
            // them, with info set to INVISIBLE so it keeps its space.
            if (page.type != 1) {
                background.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
                info.setVisibility(View.INVISIBLE);
            } else {
                numView.setVisibility(View.GONE);
                cartView.setVisibility(View.GONE);
                background.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                info.setVisibility(View.VISIBLE);
            }
            // Only type-4 pages show the category bar. Moving to any other type also closes an
            // open drawer.
            if (page.type != 4) {
                if (drawer.isOpened()) drawer.close();
                categoryLayout.setVisibility(View.GONE);

            } else {
                categoryLayout.setVisibility(View.VISIBLE);
            }
            // Types 1 and 2 hide the cart badge, and every other type shows it with the current
            // count. For example, a type-4 page shows both the badge and the category bar.
            if (page.type != 1 && page.type != 2) updateCartCount();
            else {
                numView.setVisibility(View.GONE);
                cartView.setVisibility(View.GONE);
            }
            // Entering a type-4 page from a page of another type opens the drawer after 200 ms. It
            // also highlights the page's category when the page has one.
            if (pages.get(currentPosition).type != 4 && pages.get(index).type == 4) {
                handler.sendEmptyMessageDelayed(MSG_OPEN_DRAWER, 200);
                if (!TextUtils.isEmpty(pages.get(index).category_id)) categoryAdapter
                        .setSelectedCategory(pages.get(index).category_id);
            }
            // Moving between pages with different non-empty category ids, where the new page is
            // type 4, also reopens the drawer and moves the highlight. Both branches can fire and
            // post two open messages, but MSG_OPEN_DRAWER opens the drawer only if it is closed.
            if (!TextUtils.isEmpty(pages.get(currentPosition).category_id) && !TextUtils.isEmpty(pages.get(index).category_id) && //
                pages.get(index).type == 4 && !pages.get(currentPosition).category_id.equals(//
                                                                                             pages.get(index).category_id)) {
                handler.sendEmptyMessageDelayed(MSG_OPEN_DRAWER, 200);
                categoryAdapter.setSelectedCategory(pages.get(index).category_id);
            }

            // Must come last, because the checks above read the previous index.
            currentPosition = index;
        }

        @Override
        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
            indicator.onPageScrolled(index, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            indicator.onPageScrollStateChanged(state);

            // Starting a drag closes an open drawer.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                if (drawer.isOpened()) {
                    LogUtils.logDebug("close Drawer");
                    drawer.close();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back finishes at once. Unlike the back layout, it skips the verify dialog and the
        // table-status refresh event.
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                // Verification is only asked for when the setting is on and
                // DemoModeChecker.isCoverCookbook() is false. Otherwise the screen exits at once.
                if (SettingInfo.isVerifyBeforeExitMenu() && !DemoModeChecker.isCoverCookbook()) {
                    String title = getResources().getString(R.string.cart_menu_exit_verify_title);
                    // The dialog's RESULT_OK reply comes back to onActivityResult as
                    // REQUEST_VERIFY.
                    startActivityForResult(MenuVerifyDialog.createIntent(getContext(),
                                                                                       title,
                                                                                       2),//
                                           REQUEST_VERIFY);
                } else exitMenu();
                break;
            case R.id.catelog:
                // The handler-click listener is notified only when the drawer is closed, that is,
                // when toggle is about to open it.
                if (!drawer.isOpened() && drawerHandlerClickListener != null) drawerHandlerClickListener
                        .onHandlerClick();
                drawer.toggle();
                break;
            case R.id.cart:
                intent = CartActivity.newIntent(table);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 已在栈顶时不重复创建
                // A RESULT_OK reply from the cart brings back the table, which may have changed.
                startActivityForResult(intent, REQUEST_CART);
                break;
            case R.id.info:
                intent = new Intent(this, InfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void exitMenu() {
        // Posts a table-status refresh event on the app bus before the screen finishes.
        AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_TABLE_STATUS));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super.onActivityResult is called only in that
        // case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CART:
                    // data is read without a null check, so the cart screen must return an intent
                    // along with RESULT_OK.
                    table = (TableBean)data.getSerializableExtra("table_bean");
                    // needReset is a static flag that can be set from outside. When set, it
                    // returns the pager to page 0 once and is then cleared.
                    if (needReset) {
                        viewPager.setCurrentItem(0, false);
                        needReset = false;
                    }
                    pagerAdapter.notifyDataSetChanged();
                    updateCartCount();
                    categoryAdapter.notifyDataSetChanged();
                    pagerAdapter.releasePages();
                    break;
                case REQUEST_EDIT_DISH:
                    // The cart item is matched by dish id. If none matches, the edit is dropped,
                    // but the pages are still released.
                    OrderItemBean item = OrderItemCart.findItemByDishId(data
                            .getStringExtra("dish_id"));
                    if (item != null) {
                        item.remark = data.getStringExtra("remark");
                        item.cookways = (ArrayList)data.getSerializableExtra("cookways");
                        item.service_mode = data.getIntExtra("service_mode",
                                                             0);
                    }
                    pagerAdapter.releasePages();
                    break;
                case REQUEST_VERIFY:// 退出
                    // With the order-start permission, the app goes back to HomeActivity and
                    // clears the activities above it; this path posts no table-status event.
                    // Without the permission, exitMenu posts the event and finishes.
                    if (UserInfo.hasPermission(PermissionBean.START_ORDER_PERMISSION_ID)) {
                        Intent intentBack = new Intent(this, HomeActivity.class);
                        intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentBack);
                        this.finish();
                    } else exitMenu();
                    break;
                case REQUEST_REFRESH:
                    updateCartCount();
                    categoryAdapter.notifyDataSetChanged();
                    pagerAdapter.releasePages();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 分类栏adapter */
    class CategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Id of the highlighted category, set from onPageSelected.
         */
        private String selectedId = "";

        public CategoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Redraws the whole list so the previously selected row loses its highlight.
         */
        public void setSelectedCategory(String id) {
            selectedId = id;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the activity's categories list directly, so that list must not be replaced
            // without calling notifyDataSetChanged.
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a category. The click listeners map positions
            // through categories themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and caches its views in a holder on first use. Recycled rows fetch
            // the holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.category_item, parent, false);
                holder.nameView = (TextView)convertView.findViewById(R.id.item);
                holder.countView = (TextView)convertView.findViewById(R.id.num);
                convertView.setTag(holder);
                // Applied once, when a row is inflated, and not again when the row is reused.
                AutoLayoutUtils.layout(convertView);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.nameView.setText(categories.get(position).first_name);
            // The selected row gets red_200 and every other row red_100. Both branches must set a
            // colour because a recycled row keeps its last one.
            if (categories.get(position).id.equals(selectedId)) holder.nameView.setBackgroundColor(//
                                                                                                   ResourceUtils.getColor(R.color.red_200));
            else holder.nameView.setBackgroundColor(ResourceUtils.getColor(R.color.red_100));

            // Cart items are counted by the category's first_name, not by its id. A zero count
            // hides the badge.
            int count = OrderItemCart.countByCategory(categories.get(
                                                              position).first_name);
            if (count > 0) {
                holder.countView.setText(String.valueOf(count));
                holder.countView.setVisibility(View.VISIBLE);
            } else holder.countView.setVisibility(View.GONE);

            return convertView;
        }

        private class ViewHolder {
            private TextView nameView, countView;
        }
    }

}
