/*
 * Shows a pageable list of business documents for one of three business types (dinner, snack,
 * takeout), limited to a time range and an optional keyword, and opens a detail fragment for a
 * tapped row. initViews wires the views and picks the starting type from the arguments or from the
 * first enabled module. resetToToday fills the range and builds the three list adapters, and
 * onActivityCreated attaches the content and starts the first load. Each query change (tab, quick
 * date choice, custom range, search action) resets pageOffset to 0 and calls loadDocs. loadDocs
 * dispatches to one of three loaders that append server pages to a per-type item list, and the
 * local text filter and the detail callbacks read that same list. startTime, endTime, pageOffset,
 * businessType and the search text are shared state read by every load, so they must be set before
 * loadDocs runs.
 */
package com.dortevel.menu.ui.business.function.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocSnackItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.vus.item.DocListItemView;
import com.dortevel.menu.mvp.vus.item.TakeoutDocItemView;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.support.view.LoadMoreListView;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.support.view.text.SpinnerItem;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;
import com.dortevel.menu.ui.business.function.SelectDateActivity2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Extends ProgressFragment, so the real layout is attached later with setContentView, and
 * setContentShown switches between the progress state and that layout.
 */
public class BusinessDocumentFragment extends ProgressFragment {
    /**
     * Argument key holding the BusinessType ordinal; initViews reads it back with -1 meaning no
     * type was given.
     */
    private static final String ARG_BUSINESS_TYPE = "business_type";

    /**
     * The two request codes tell onActivityResult which text view, start or end, receives the
     * picked time.
     */
    private static final int REQUEST_START_TIME = 101;
    private static final int REQUEST_END_TIME = 102;

    /**
     * Pattern used for every parse in this class, so any text written to the time views must
     * follow it for onDateSearchClick to read it back.
     */
    private static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";

    private TextView dinnerTab, snackTab, takeoutTab;
    private View dinnerHeader, snackHeader, takeoutHeader;
    private FrameLayout headerContainer;

    private EditText searchInput;

    private TextView moreSearchToggle;
    private LinearLayout moreSearchLayout;
    /**
     * Holds the quick date choices and the highlighted one; position -1 means no quick choice is
     * highlighted, as after a custom range search.
     */
    private TopSelectAdapter<DateModel> dateModelAdapter;
    private TextView startTimeView, endTimeView;

    private LoadMoreListView documentListView;
    /**
     * Three adapters for one list view; only the one for businessType is attached when a loader
     * receives data.
     */
    private ModelListAdapter<BusinessDocForHereItemBean, DocListItemView> dinnerAdapter;
    private ModelListAdapter<BusinessDocSnackItemBean, DocListItemView> snackAdapter;
    private ModelListAdapter<BusinessDocTakeoutItemBean, TakeoutDocItemView> takeoutAdapter;

    /**
     * Per-type item lists that outlive tab switches and adapter rebuilds; each may hold four null
     * placeholders when a query returned nothing, and filters and item clicks skip those nulls.
     */
    private ArrayList<BusinessDocForHereItemBean> dinnerItems = new ArrayList<>();
    private ArrayList<BusinessDocSnackItemBean> snackItems = new ArrayList<>();
    private ArrayList<BusinessDocTakeoutItemBean> takeoutItems = new ArrayList<>();

    /**
     * Stays NONE only if no argument was given and no module is enabled for display, in which case
     * nothing is ever loaded.
     */
    private BusinessType businessType = BusinessType.NONE;
    /**
     * Number of items already received for the current query and sent as the server offset; 0
     * makes the next result replace the list instead of appending.
     */
    private int pageOffset = 0;

    /**
     * Inflated in onCreateView but attached only in onActivityCreated via setContentView.
     */
    private View contentView;
    /**
     * Built in onCreateView, before onActivityCreated makes the first load, so it is never null
     * when a loader runs.
     */
    private CloudApi businessDocService;

    /**
     * With a null type no arguments are set, and initViews then falls back to the first enabled
     * module in the order dinner, snack, takeout.
     */
    public static BusinessDocumentFragment newInstance(@Nullable BusinessType type) {
        BusinessDocumentFragment fragment = new BusinessDocumentFragment();
        if (type != null) {
            Bundle args = new Bundle();
            // The ordinal is turned back into a BusinessType with values()[type] in initViews, so
            // both sides rely on the same enum order.
            args.putInt(ARG_BUSINESS_TYPE, type.ordinal());
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before resetToToday, because resetToToday writes to the time views,
        // the search box and the list view found there.
        contentView = inflater.inflate(R.layout.business_document, container, false);
        initViews(contentView);
        resetToToday();
        businessDocService = ActivityComponentBuilder.builder().repository(getRepository()).presenterModule(new PresenterModule()).build().cloudApi();
        // Returns the ProgressFragment base view rather than contentView; contentView is placed
        // inside it in onActivityCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View rootView) {

        dinnerTab = (TextView) rootView.findViewById(R.id.tv_dinner);
        snackTab = (TextView) rootView.findViewById(R.id.tv_snack);
        takeoutTab = (TextView) rootView.findViewById(R.id.tv_takeout);
        moreSearchToggle = (TextView) rootView.findViewById(R.id.tv_search_for_more);
        searchInput = (EditText) rootView.findViewById(R.id.et_search);
        moreSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_for_more);
        HorizontalListView dateModelView = (HorizontalListView) rootView.findViewById(R.id.hlv_date_model);
        startTimeView = (TextView) rootView.findViewById(R.id.tv_start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.tv_end_time);
        headerContainer = (FrameLayout) rootView.findViewById(R.id.fl_container_header);
        documentListView = (LoadMoreListView) rootView.findViewById(R.id.lv_document);

        // Each tab delegates to switchBusinessType, which ignores a click on the tab already
        // shown.
        dinnerTab.setOnClickListener(this::onDinnerTabClick);
        snackTab.setOnClickListener(this::onSnackTabClick);
        takeoutTab.setOnClickListener(this::onTakeoutTabClick);

        //过滤文档
        RxTextView.textChanges(searchInput)
                .skip(1)
                .debounce(150L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterDocs);
        // The IME search action queries the server with the keyword, while typing alone only
        // filters the pages already loaded.
        searchInput.setOnEditorActionListener(this::onEditorAction);

        moreSearchToggle.setOnClickListener(this::toggleMoreSearch);

        // Today must stay at position 0, because switchBusinessType selects position 0 right after
        // resetToToday() resets the range to today.
        List<DateModel> dateModels = new ArrayList<>();
        dateModels.add(DateModel.Today);
        dateModels.add(DateModel.Yesterday);
        dateModels.add(DateModel.LatestWeek);
        dateModels.add(DateModel.LatestMonth);
        // The adapter order is the display order, and the position passed to onDateModelSelected
        // indexes into this list.
        dateModelAdapter = new TopSelectAdapter<>(getContext(), dateModels);
        dateModelView.setAdapter(dateModelAdapter);
        dateModelView.setOnItemClickListener(this::onDateModelSelected);

        startTimeView.setOnClickListener(this::onStartTimeClick);
        endTimeView.setOnClickListener(this::onEndTimeClick);
        // The search icon applies the custom range typed into the start and end time views.
        rootView.findViewById(R.id.iv_search_business_doc).setOnClickListener(this::onDateSearchClick);

        //HEADER
        initDinnerHeader();
        initSnackHeader();
        initTakeoutHeader();

        //SETUP LIST ITEMS
        documentListView.setOnItemClickListener(this::onDocItemClick);
        // Load-more requests the next page from the current pageOffset and passes false, so no
        // loading message appears over the list.
        documentListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 要加载更多时回调此方法
                loadDocs(false);
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            // A missing argument or a missing key both give -1 and leave businessType as NONE for
            // the module checks below.
            int type = args.getInt(ARG_BUSINESS_TYPE, -1);
            if (type != -1) {
                businessType = BusinessType.values()[type];
            }
        }
        // Each enabled module shows its tab, and only the first enabled one in this order becomes
        // the default type when none was passed; a passed type is kept even when its module tab is
        // hidden.
        if (SettingInfo.getModuleDisplay(DisplayModuleBean.DINNER)) {
            if (businessType == BusinessType.NONE) {
                businessType = BusinessType.DINNER;
            }
            dinnerTab.setVisibility(View.VISIBLE);
        } else {
            dinnerTab.setVisibility(View.GONE);
        }

        if (SettingInfo.getModuleDisplay(DisplayModuleBean.SNACK)) {
            if (businessType == BusinessType.NONE) {
                businessType = BusinessType.SNACK;
            }
            snackTab.setVisibility(View.VISIBLE);
        } else {
            snackTab.setVisibility(View.GONE);
        }

        if (SettingInfo.getModuleDisplay(DisplayModuleBean.TAKE_OUT)) {
            if (businessType == BusinessType.NONE) {
                businessType = BusinessType.TAKE_OUT;
            }
            takeoutTab.setVisibility(View.VISIBLE);
        } else {
            takeoutTab.setVisibility(View.GONE);
        }

    }

    /**
     * The three tab handlers differ only in the type they pass to switchBusinessType.
     */
    void onDinnerTabClick(View view) {
        switchBusinessType(BusinessType.DINNER);
    }

    void onSnackTabClick(View view) {
        switchBusinessType(BusinessType.SNACK);
    }

    void onTakeoutTabClick(View view) {
        switchBusinessType(BusinessType.TAKE_OUT);
    }

    /**
     * Receives text from the stream set up in initViews: skip(1) drops the value emitted at
     * subscription, debounce waits for 150 ms without typing, and observeOn brings the value back
     * to the main thread before any adapter is touched. With NONE no branch matches and nothing is
     * filtered.
     */
    void filterDocs(CharSequence charSequence) {
        switch (businessType) {
            case DINNER:
                filterDinnerDocs(charSequence.toString());
                break;
            case SNACK:
                filterSnackDocs(charSequence.toString());
                break;
            case TAKE_OUT:
                filterTakeoutDocs(charSequence.toString());
                break;
        }
    }

    /**
     * For IME actions event is null, so the null check guards the Enter key test; returning true
     * consumes the action so the editor does no default handling.
     */
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //点击搜索的时候，隐藏软键盘
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            ViewClicks.hideSoftInput(getContext(), searchInput);
            // Resetting the offset makes the loader clear the list, so the keyword result replaces
            // the current rows rather than being appended.
            pageOffset = 0;
            loadDocs(true);
            return true;
        }
        return false;
    }

    /**
     * The arrow icon follows the panel state: down when collapsed, up when expanded.
     */
    void toggleMoreSearch(View view) {
        if (moreSearchLayout.getVisibility() == View.VISIBLE) {
            moreSearchLayout.setVisibility(View.GONE);
            //更多搜索的收起图标下
            moreSearchToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_blue, 0);
        } else {
            moreSearchLayout.setVisibility(View.VISIBLE);
            //更多搜索的打开图标上
            moreSearchToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_blue, 0);
        }
    }

    /**
     * year, month and day are captured only in resetToToday(). The quick date choices therefore
     * count from the day of the last resetToToday, not from the moment of the click.
     */
    private long startTime = 0;
    private long endTime = 0;
    private int year;
    private int month;
    private int day;

    /**
     * Builds the range from the year, month and day captured by resetToToday, sets the fields read
     * by loadDocs and reloads from the first page; the start and end text views keep their text,
     * so onDateSearchClick still reads whatever they show.
     */
    final void onDateModelSelected(AdapterView<?> parent, View view, int position, long id) {
        dateModelAdapter.setSelectedPosition(position);
        DateModel model = dateModelAdapter.getItemAt(position);
        switch (model) {
            case Today:
                // Today spans 00:01 to 23:59 of the captured day.
                startTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 00:01");
                endTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 23:59");
                pageOffset = 0;
                loadDocs(true);
                break;

            case Yesterday:
                // Both ends move back by 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an
                // int.
                startTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 00:01") - 24 * 60 * 60 * 1000;
                endTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 23:59") - 24 * 60 * 60 * 1000;
                pageOffset = 0;
                loadDocs(true);
                break;

            case LatestWeek:
                // Only the start moves back, by 7 * 86,400,000 = 604,800,000 ms, so the range runs
                // from seven days earlier at 00:01 to the captured day at 23:59.
                startTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 00:01") - 7 * 24 * 60 * 60 * 1000;
                endTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 23:59");
                pageOffset = 0;
                loadDocs(true);
                break;

            case LatestMonth:
                // The L suffix makes the product long, since 30 * 86,400,000 = 2,592,000,000 is
                // larger than the int maximum 2,147,483,647.
                startTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 00:01") - 30 * 24 * 60 * 60 * 1000L;
                endTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 23:59");
                pageOffset = 0;
                loadDocs(true);
                break;
        }
    }

    /**
     * Sends the current text as the "time" extra so the picker can start from it; the picked value
     * comes back through onActivityResult under REQUEST_START_TIME.
     */
    void onStartTimeClick(View view) {
        String currentTime = startTimeView.getText().toString();
        Intent intent = new Intent(getActivity(), SelectDateActivity2.class);
        intent.putExtra("time", currentTime);
        startActivityForResult(intent, REQUEST_START_TIME);
    }

    /**
     * Same as the start time picker, but the result goes to the end time view under
     * REQUEST_END_TIME.
     */
    void onEndTimeClick(View view) {
        String currentTime = endTimeView.getText().toString();
        Intent intent = new Intent(getActivity(), SelectDateActivity2.class);
        intent.putExtra("time", currentTime);
        startActivityForResult(intent, REQUEST_END_TIME);
    }

    /**
     * Checks the start text first, then the end text, then their order, showing one toast per
     * failure and loading only when all three pass.
     */
    void onDateSearchClick(View view) {
        String startTimeText = startTimeView.getText().toString();
        String endTimeText = endTimeView.getText().toString();
        if (TextUtils.isEmpty(startTimeText)) {
            showToastRes(R.string.toast_begin_time_should_not_empty);
        } else if (TextUtils.isEmpty(endTimeText)) {
            showToastRes(R.string.toast_end_time_should_not_empty);
        } else {
            startTime = DateUtils.parseTime(DATE_TIME_PATTERN, startTimeText);
            endTime = DateUtils.parseTime(DATE_TIME_PATTERN, endTimeText);
            // Equal times are rejected as well, so the start must be strictly earlier than the
            // end.
            if (startTime >= endTime) {
                showToastRes(R.string.toast_end_time_should_be_later_than_start_time);
            } else {
                pageOffset = 0;
                // Clears the quick choice highlight, since the range no longer matches any of
                // them.
                dateModelAdapter.setSelectedPosition(-1);
                loadDocs(true);
            }
        }
    }

    /**
     * Opens the detail screen matching businessType; the instanceof checks skip an item whose
     * class does not match the current type.
     */
    final void onDocItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips the placeholder rows that the loaders add for an empty result.
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            switch (businessType) {
                case DINNER:
                    if (item instanceof BusinessDocForHereItemBean) {
                        BusinessDocForHereItemBean bean = (BusinessDocForHereItemBean) item;
                        // Status 3 and status 2 each show a toast instead of the detail;
                        // markDinnerReversed sets 3, so after the detail callback fires the same
                        // row shows the toast.
                        if (bean.status == 3) {
                            showToastRes(R.string.toast_reversed_bill_no_doc_detail);
                        } else if (bean.status == 2) {
                            showToastRes(R.string.toast_snack_returned_bill_no_doc_detail);
                        } else {
                            openDinnerDetail(bean);
                        }
                    }
                    break;
                case SNACK:
                    if (item instanceof BusinessDocSnackItemBean) {
                        BusinessDocSnackItemBean bean = (BusinessDocSnackItemBean) item;
                        // Status 2 shows a toast instead of the detail; the onRefunded callback in
                        // openSnackDetail sets this value.
                        if (bean.status == 2) {
                            showToastRes(R.string.toast_snack_returned_bill_no_doc_detail);
                        } else {
                            openSnackDetail(bean);
                        }
                    }
                    break;
                case TAKE_OUT:
                    if (item instanceof BusinessDocTakeoutItemBean) {
                        BusinessDocTakeoutItemBean bean = (BusinessDocTakeoutItemBean) item;
                        // Status 2 shows a toast instead of the detail; markTakeoutReturned sets
                        // this value.
                        if (bean.status == 2) {
                            showToastRes(R.string.toast_snack_returned_bill_no_doc_detail);
                        } else {
                            openTakeoutDetail(bean);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Captures the current date, shows the day start and the current time in the time views, sets
     * the query range and offset, clears the search box and rebuilds the three adapters over the
     * existing item lists.
     */
    private void resetToToday() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January, the value expected by the
        // MM field of the pattern.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The date parts are joined without zero padding, so the third of March appears as
        // year/3/3 rather than year/03/03.
        String today = year + "/" + month + "/" + day + " 00:00";
        startTimeView.setText(today);
        endTimeView.setText(DateUtils.getCurrentTime("yyyy/MM/dd HH:mm"));//结束时间是现在
        startTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 00:01");
        endTime = DateUtils.parseTime(DATE_TIME_PATTERN, year + "/" + month + "/" + day + " 23:59");
        pageOffset = 0;
        // The search box is cleared so the next server query is sent with an empty keyword.
        searchInput.setText("");//搜索框文本清空

        //Setup List
        dinnerAdapter = new ModelListAdapter<BusinessDocForHereItemBean, DocListItemView>(dinnerItems) {

            @Override
            protected Class<DocListItemView> getPresenterClass() {
                return DocListItemView.class;
            }
        };
        documentListView.setAdapter(dinnerAdapter);

        snackAdapter = new ModelListAdapter<BusinessDocSnackItemBean, DocListItemView>(snackItems) {
            @Override
            protected Class<DocListItemView> getPresenterClass() {
                return DocListItemView.class;
            }
        };
        documentListView.setAdapter(snackAdapter);

        takeoutAdapter = new ModelListAdapter<BusinessDocTakeoutItemBean, TakeoutDocItemView>(takeoutItems) {
            @Override
            protected Class<TakeoutDocItemView> getPresenterClass() {
                return TakeoutDocItemView.class;
            }
        };
        // After the three calls the takeout adapter is the one attached; each loader's onNext
        // attaches its own adapter when data arrives.
        documentListView.setAdapter(takeoutAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the host activity to be BusinessDocumentActivity; any other host fails
        // here with a ClassCastException.
        BusinessDocumentActivity context = (BusinessDocumentActivity) getActivity();
        context.setTitle(getString(R.string.title_business_doc));
        // contentView is placed into the ProgressFragment's content here, after onCreateView
        // returned the base view.
        setContentView(contentView);
        if (businessType == BusinessType.NONE) {
            setContentShown(true);
        } else {
            updateTabs(businessType);
            setContentShown(false);
            loadDocs(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both time views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_START_TIME:
                    String newStartDate = data.getStringExtra("newdata");
                    startTimeView.setText(newStartDate);
                    break;
                case REQUEST_END_TIME:
                    String newEndDate = data.getStringExtra("newdata");
                    endTimeView.setText(newEndDate);
                    break;
            }
        }
    }

    /**
     * Opens the dinner detail over this fragment and passes a callback that marks the row once the
     * detail reports it.
     */
    private void openDinnerDetail(BusinessDocForHereItemBean bean) {
        BusinessDocDetailFragment fragment = BusinessDocDetailFragment.newInstance(bean.id, bean.table_name);
        // The lambda holds the same bean object that is in dinnerItems, so changing its status
        // updates the row shown by the adapter.
        fragment.setListener(() -> markDinnerReversed(bean));
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding instead of removing keeps this fragment, its list and its pageOffset alive, and
        // addToBackStack lets Back pop the detail and show this fragment again.
        transaction.hide(this);
        transaction.add(R.id.fl_container, fragment, BusinessDocDetailFragment.class.getName());
        transaction.addToBackStack(BusinessDocDetailFragment.class.getName());
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but the transaction may then be lost on recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets status 3 and redraws, so later clicks on this row go to the toast branch of
     * onDocItemClick.
     */
    void markDinnerReversed(final BusinessDocForHereItemBean bean) {
        bean.status = 3;
        dinnerAdapter.notifyDataSetChanged();
    }

    /**
     * The listener writes into the same bean held by snackItems, so new totals and the refunded
     * status appear in the list after notifyDataSetChanged.
     */
    private void openSnackDetail(final BusinessDocSnackItemBean bean) {
        SnackDocDetailFragment fragment = SnackDocDetailFragment.newInstance(bean.id, bean.is_local, bean.source, bean.shop_mp_order_id);
        fragment.setListener(new SnackDocDetailFragment.SnackReturnListener() {
            @Override
            public void updateTotals(float total, float proceeds) {
                bean.total = total;
                bean.proceeds = proceeds;
                snackAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRefunded() {
                bean.status = 2;
                snackAdapter.notifyDataSetChanged();
            }
        });
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(this);
        transaction.add(R.id.fl_container, fragment, SnackDocDetailFragment.class.getName());
        transaction.addToBackStack(SnackDocDetailFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the takeout detail and passes a callback that marks the row as returned.
     */
    private void openTakeoutDetail(final BusinessDocTakeoutItemBean bean) {
        TakeoutDocDetailFragment fragment = TakeoutDocDetailFragment.newInstance(bean.id);
        fragment.setListener(() -> markTakeoutReturned(bean));
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(this);
        transaction.add(R.id.fl_container, fragment, TakeoutDocDetailFragment.class.getName());
        transaction.addToBackStack(TakeoutDocDetailFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets status 2 and redraws, so later clicks on this row go to the toast branch of
     * onDocItemClick.
     */
    void markTakeoutReturned(BusinessDocTakeoutItemBean bean) {
        bean.status = 2;
        takeoutAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing for the type already shown. updateTabs runs before businessType changes, and
     * resetToToday() then resets the range to today to match the Today highlight.
     */
    private void switchBusinessType(BusinessType type) {
        if (businessType != type) {
            updateTabs(type);

            // Highlights Today at position 0, the choice that matches the range resetToToday sets
            // below.
            dateModelAdapter.setSelectedPosition(0);

            businessType = type;
            //更新列表
            resetToToday();
            // resetToToday has already set pageOffset to 0, so this load fetches the first page
            // and replaces the list for the new type.
            loadDocs(true);
        }
    }

    /**
     * Highlights the chosen tab in green and greys the other two, shows only that type's column
     * header and sets the matching search hint; NONE matches no case and changes nothing.
     */
    private void updateTabs(BusinessType type) {
        switch (type) {
            case DINNER:
                dinnerTab.setTextColor(ContextCompat.getColor(getContext(), R.color.soft_green));
                dinnerTab.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
                snackTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                snackTab.setBackgroundResource(0);
                takeoutTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                takeoutTab.setBackgroundResource(0);
                dinnerHeader.setVisibility(View.VISIBLE);
                snackHeader.setVisibility(View.GONE);
                takeoutHeader.setVisibility(View.GONE);
                searchInput.setHint(R.string.hint_business_doc_search_dinner);
                break;
            case SNACK:
                snackTab.setTextColor(ContextCompat.getColor(getContext(), R.color.soft_green));
                snackTab.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
                dinnerTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                dinnerTab.setBackgroundResource(0);
                takeoutTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                takeoutTab.setBackgroundResource(0);
                dinnerHeader.setVisibility(View.GONE);
                snackHeader.setVisibility(View.VISIBLE);
                takeoutHeader.setVisibility(View.GONE);
                searchInput.setHint(R.string.hint_business_doc_search_snack);
                break;
            case TAKE_OUT:
                takeoutTab.setTextColor(ContextCompat.getColor(getContext(), R.color.soft_green));
                takeoutTab.setBackgroundResource(R.drawable.shape_round_corner_stroke_green);
                dinnerTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                dinnerTab.setBackgroundResource(0);
                snackTab.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                snackTab.setBackgroundResource(0);
                dinnerHeader.setVisibility(View.GONE);
                snackHeader.setVisibility(View.GONE);
                takeoutHeader.setVisibility(View.VISIBLE);
                searchInput.setHint(R.string.hint_business_doc_search_takeout);
                break;
        }
    }

    /**
     * 就餐列表头
     */
    private void initDinnerHeader() {
        // Builds a row with the same item view used for dinner rows, so the header columns line up
        // with the list cells.
        DocListItemView header = new DocListItemView();
        header.inflate(LayoutInflater.from(getContext()), headerContainer);
        header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
        // Each string id becomes the label of one column, in the order the row shows them.
        header.setTextValues(new int[]{
                R.string.bill_id,// "账单号"
                R.string.business_doc_order_id,// "订单号"
                R.string.label_table,// "台位"
                R.string.consume_amount,// "消费金额"
                R.string.proceeds_amount,// "实收金额"
                R.string.business_doc_open_table_time,// "开台时间"
                R.string.billed_time,// 结单时间
                R.string.cashier,// 收银员
        });
        // getView is called twice, and both calls must return the same view for the visibility
        // toggling to reach the added header.
        headerContainer.addView(header.getView());
        dinnerHeader = header.getView();
        dinnerHeader.setVisibility(View.GONE);
    }

    /**
     * 快餐列表头
     */
    private void initSnackHeader() {
        // Same as the dinner header, with snack labels in the second, third and sixth columns.
        DocListItemView header = new DocListItemView();
        header.inflate(LayoutInflater.from(getContext()), headerContainer);
        header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
        header.setTextValues(new int[]{
                R.string.bill_id,// "账单号"
                R.string.business_doc_snack_sn,// "订单号"
                R.string.brand_number,// "品牌编号"
                R.string.consume_amount,// "消费金额"
                R.string.proceeds_amount,// "实收金额"
                R.string.open_bill_time,// "开单时间"
                R.string.billed_time,// 结单时间
                R.string.cashier,// 收银员
        });
        headerContainer.addView(header.getView());
        snackHeader = header.getView();
        snackHeader.setVisibility(View.GONE);
    }

    /**
     * 外卖列表头
     */
    private void initTakeoutHeader() {
        // Uses the takeout item view and sets only its background here; no labels are set in this
        // method.
        TakeoutDocItemView header = new TakeoutDocItemView();
        header.inflate(LayoutInflater.from(getContext()), headerContainer);
        header.setRowBackground(ContextCompat.getColor(getContext(), R.color.very_light_gray));
        headerContainer.addView(header.getView());
        takeoutHeader = header.getView();
        takeoutHeader.setVisibility(View.GONE);
    }

    /**
     * showLoading is true for user-started queries and false for load-more and the first load,
     * which already shows the progress state.
     */
    private void loadDocs(boolean showLoading) {
        if (showLoading) {
            showMessageRes(R.string.net_in_get);
        }
        // The current search text is sent to the server, so a keyword stays in effect for
        // load-more pages too.
        String keyword = searchInput.getText().toString();
        switch (businessType) {
            case DINNER:
                loadDinnerDocs(keyword);
                break;
            case SNACK:
                loadSnackDocs(keyword);
                break;
            case TAKE_OUT:
                loadTakeoutDocs(keyword);
                break;
            // With no type there is no request, so the loading message and progress state are
            // cleared here directly.
            default:
                dismissLoading();
                setContentShown(true);
                break;
        }
    }

    private void loadDinnerDocs(String keyword) {
        // Requests up to 14 items starting at pageOffset; the same 14 is the full-page threshold
        // used in onNext.
        businessDocService.getHereItems(startTime, endTime, pageOffset, 14, keyword)
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<BusinessDocForHereItemBean>>() {
                    @Override
                    public void onNext(List<BusinessDocForHereItemBean> data) {
                        super.onNext(data);
                        documentListView.finishLoading();
                        // An offset of 0 marks a new query, so earlier rows are dropped before the
                        // new page is added.
                        if (pageOffset == 0) {
                            dinnerItems.clear();
                        }
                        // For example, a first page of 14 items moves the offset to 14, and a
                        // second page of 5 moves it to 19.
                        pageOffset += data.size();
                        // A page shorter than 14 means no further pages, so load-more stops; a
                        // full page keeps it on, and the next request may return an empty list.
                        if (data.size() < 14) {
                            documentListView.setTotalComplete(true);
                        } else {
                            documentListView.setTotalComplete(false);
                        }
                        // When nothing was found and no rows remain, four null rows are added as
                        // placeholders; the adapter and item click handler receive these nulls.
                        if (data.isEmpty() && dinnerItems.isEmpty()) {
                            dinnerItems.add(null);
                            dinnerItems.add(null);
                            dinnerItems.add(null);
                            dinnerItems.add(null);
                        } else {
                            // A list of size 4 containing a null is treated as the placeholder
                            // state and cleared before real rows are added.
                            if (dinnerItems.size() == 4 && dinnerItems.contains(null)) {
                                dinnerItems.clear();
                            }
                            dinnerItems.addAll(data);
                        }
                        //显示列表
                        if (((HeaderViewListAdapter) documentListView.getAdapter()).getWrappedAdapter() != dinnerAdapter) {
                            documentListView.setAdapter(dinnerAdapter);
                        }
                        // Passes the whole list, so any local filter result is replaced by the
                        // full loaded rows.
                        dinnerAdapter.setItems(dinnerItems);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs after onNext, so the loading message and progress state end once
                        // the rows are in place.
                        dismissLoading();
                        setContentShown(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // finishLoading ends the load-more state after a failure too.
                        super.onError(e);
                        dismissLoading();
                        setContentShown(true);
                        documentListView.finishLoading();
                        // The error message is shown through showTitle; the list keeps the rows it
                        // had before the failure.
                        showTitle(e.getMessage());
                    }
                });
    }

    private void loadSnackDocs(String keyword) {
        // Same paging, placeholder and adapter steps as the dinner loader, applied to snackItems
        // and snackAdapter.
        businessDocService.getSnackItems(startTime, endTime, pageOffset, 14, keyword)
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<BusinessDocSnackItemBean>>() {
                    @Override
                    public void onNext(List<BusinessDocSnackItemBean> data) {
                        super.onNext(data);
                        documentListView.finishLoading();
                        if (pageOffset == 0) {
                            snackItems.clear();
                        }
                        pageOffset += data.size();
                        if (data.size() < 14) {
                            documentListView.setTotalComplete(true);
                        } else {
                            documentListView.setTotalComplete(false);
                        }
                        if (data.isEmpty() && snackItems.isEmpty()) {
                            snackItems.add(null);
                            snackItems.add(null);
                            snackItems.add(null);
                            snackItems.add(null);
                        } else {
                            if (snackItems.size() == 4 && snackItems.contains(null)) {
                                snackItems.clear();
                            }
                            snackItems.addAll(data);
                        }
                        //显示列表
                        if (((HeaderViewListAdapter) documentListView.getAdapter()).getWrappedAdapter() != snackAdapter) {
                            documentListView.setAdapter(snackAdapter);
                        }
                        snackAdapter.setItems(snackItems);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                        setContentShown(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the content and the error message, then ends the load-more state.
                        setContentShown(true);
                        showTitle(e.getMessage());
                        documentListView.finishLoading();
                    }
                });
    }

    private void loadTakeoutDocs(String keyword) {
        // Same paging, placeholder and adapter steps as the dinner loader, applied to takeoutItems
        // and takeoutAdapter.
        businessDocService.getTakeoutItems(startTime, endTime, pageOffset, 14, keyword)
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<BusinessDocTakeoutItemBean>>() {
                    @Override
                    public void onNext(List<BusinessDocTakeoutItemBean> data) {
                        super.onNext(data);
                        documentListView.finishLoading();
                        if (pageOffset == 0) {
                            takeoutItems.clear();
                        }
                        pageOffset += data.size();
                        if (data.size() < 14) {
                            documentListView.setTotalComplete(true);
                        } else {
                            documentListView.setTotalComplete(false);
                        }
                        if (data.isEmpty() && takeoutItems.isEmpty()) {
                            takeoutItems.add(null);
                            takeoutItems.add(null);
                            takeoutItems.add(null);
                            takeoutItems.add(null);
                        } else {
                            if (takeoutItems.size() == 4 && takeoutItems.contains(null)) {
                                takeoutItems.clear();
                            }
                            takeoutItems.addAll(data);
                        }
                        //显示列表
                        if (((HeaderViewListAdapter) documentListView.getAdapter()).getWrappedAdapter() != takeoutAdapter) {
                            documentListView.setAdapter(takeoutAdapter);
                        }
                        takeoutAdapter.setItems(takeoutItems);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                        setContentShown(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setContentShown(true);
                        showTitle(e.getMessage());
                        documentListView.finishLoading();
                    }
                });
    }

    //本地过滤就餐文档
    private void filterDinnerDocs(String text) {
        // Filters only the rows already loaded into dinnerItems, matching the text against bill
        // number, order number and table name without regard to case.
        if (dinnerAdapter != null) {
            text = text.toUpperCase();
            List<BusinessDocForHereItemBean> filtered = new ArrayList<>();
            for (BusinessDocForHereItemBean bean : dinnerItems) {
                // Nulls are skipped, so placeholder rows vanish from a filtered result; empty text
                // matches every non-null row, because every string contains the empty string.
                if (bean != null && (bean.sn.toUpperCase().contains(text)
                        || bean.shop_order_sn.toUpperCase().contains(text)
                        || bean.table_name.toUpperCase().contains(text)
                )) {
                    filtered.add(bean);
                }
            }

            // Sets the filtered list on the adapter while dinnerItems stays whole, so a later load
            // or an empty filter restores all rows.
            dinnerAdapter.setItems(filtered);
        }
    }

    //本地过滤快餐文档
    private void filterSnackDocs(String text) {
        // Filters loaded snack rows by bill number or brand number, without regard to case.
        if (snackAdapter != null) {
            text = text.toUpperCase();
            List<BusinessDocSnackItemBean> filtered = new ArrayList<>();
            for (BusinessDocSnackItemBean bean : snackItems) {
                // Null placeholders are skipped, and empty text keeps every non-null row.
                if (bean != null && (bean.sn.toUpperCase().contains(text) || bean.brand_num.toUpperCase().contains(text))) {
                    filtered.add(bean);
                }
            }

            snackAdapter.setItems(filtered);
        }
    }

    //本地过滤外卖文档
    private void filterTakeoutDocs(String text) {
        // Filters loaded takeout rows by bill number or label, without regard to case.
        if (takeoutAdapter != null) {
            text = text.toUpperCase();
            List<BusinessDocTakeoutItemBean> filtered = new ArrayList<>();
            for (BusinessDocTakeoutItemBean bean : takeoutItems) {
                // Null placeholders are skipped, and empty text keeps every non-null row.
                if (bean != null && (bean.sn.toUpperCase().contains(text) || bean.label.toUpperCase().contains(text))) {
                    filtered.add(bean);
                }
            }

            takeoutAdapter.setItems(filtered);
        }
    }

    /**
     * Quick date choices shown in the horizontal list; each supplies its display text through
     * toSpinnerName for the TopSelectAdapter.
     */
    enum DateModel implements SpinnerItem {
        Today,// 今天
        Yesterday,// 昨天
        LatestWeek,// 最近一周
        LatestMonth;// 最近一个月

        @Override
        public String toSpinnerName() {
            switch (this) {
                case Today:
                    return ResourceUtils.getString(R.string.today);
                case Yesterday:
                    return ResourceUtils.getString(R.string.yesterday);
                case LatestWeek:
                    return ResourceUtils.getString(R.string.latest_week);
                case LatestMonth:
                    return ResourceUtils.getString(R.string.latest_month);
            }
            // Each of the four constants returns above, so this line is reached by none of them;
            // it exists because the method must end with a return or a throw.
            throw new RuntimeException("this is impossible");
        }
    }
}
