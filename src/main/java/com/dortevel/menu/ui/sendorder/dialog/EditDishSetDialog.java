/*
 * Lets the user pick dishes for each group of a set meal already in the order cart, and edit the
 * details of picked dishes. The activity reads the cart item at the given position and clones its
 * groups into a working list. GroupAdapter shows one row per group, and each row uses a
 * GroupDishAdapter for its dishes. Taps toggle selection through OnItemActionListener. The working
 * list replaces the item's groups only when confirm finds every group filled exactly to its limit.
 */
package com.dortevel.menu.ui.sendorder.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.library.image.ImageLoader;
import com.dortevel.menu.support.library.image.cache.ImageCacheConfig;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 编辑套餐份数及菜品点餐对话框
 *
 */
public class EditDishSetDialog extends BaseActivity {
		
	/**
	 * Dish currently open in EditDishInfoDialog. It is static, so it is shared across instances.
	 * The cookway click sets it, and onActivityResult fills in the returned details and then
	 * clears it.
	 */
	public static OrderPkgDish editingDish;
    private static final int REQUEST_EDIT_DISH = 100;
	
	/**
	 * Index into OrderItemCart.getItems(). It is required, and initData throws if it is missing.
	 */
	public static final String EXTRA_ORDER_POSITION = "ORDER_POSITION";
	/**
	 * When true, leaving by back removes the cart item. Leaving by back or by close also returns
	 * RESULT_OK.
	 */
	public static final String EXTRA_IS_FROM_MENU = "IS_FROM_MENU";

	/**
	 * Defaults to -1 when the extra is absent. That value is treated as a fatal data error.
	 */
	private int orderPosition;
	private OrderItemBean orderItem;
	/**
	 * Working copies of orderItem.groups. Selections change these copies, not the cart item, until
	 * confirm.
	 */
	private List<OrderGroup> groups;
	// 从点菜界面进入的，点击返回键要删除此套餐
	private boolean isFromMenu = false;

	private TextView titleView;
	private ListView groupListView;
	private GroupAdapter groupAdapter;
	
	/**
	 * Sets only the position. IS_FROM_MENU stays false unless the caller adds it to the returned
	 * intent.
	 */
	public static Intent createIntent(Context context, int position) {
		Intent intent = new Intent(context, EditDishSetDialog.class);
		intent.putExtra(EXTRA_ORDER_POSITION, position);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_order_edit_dish_set_dialog);
		// Touching outside does not dismiss the dialog. It can only be left through confirm, close
		// or back, so the cart item is always settled.
		setFinishOnTouchOutside(false);
		initViews();
		initData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		groupListView = (ListView) findViewById(R.id.lv_group);
	}
	
	private void initData() {
		orderPosition = getIntent().getIntExtra(EXTRA_ORDER_POSITION, -1);
		isFromMenu = getIntent().getBooleanExtra(EXTRA_IS_FROM_MENU, false);
		if (orderPosition == -1) {
			throw new RuntimeException("data is error");
		}
		// The position must still be a valid index in the cart list when the activity starts.
		orderItem = OrderItemCart.getItems().get(orderPosition);
		titleView.setText(orderItem.name + "  " + orderItem.unit_price);

		groups = new ArrayList<OrderGroup>();
		// 此处使用副本，点击确定后才写回
		for (int i = 0, size = orderItem.groups.size(); i < size; i++) {
			groups.add(orderItem.groups.get(i).clone());
		}
		groupAdapter = new GroupAdapter(groups);
		groupAdapter.setListener(new OnItemActionListener() {
			@Override
			public void onItemAction(int groupPosition, int itemPosition) {
				OrderGroup orderGroup = groupAdapter.getGroup(groupPosition);
				PkgDish item = orderGroup.items.get(itemPosition);
				// A non-null match means the dish is selected, so the tap deselects it. Otherwise
				// the dish is added only while below the limit. For example, with limit 3 and 3
				// selected, the tap shows the exceed hint and nothing changes.
				if (orderGroup.getAtComboId(item.id) != null) {
					orderGroup.removeAtComboId(item.id);
					groupAdapter.notifyDataSetChanged();
				} else {
					// 已达到可选数量上限，给出提示
					if (orderGroup.limit <= orderGroup.getSelectedSize()) {
						showToast(getString(R.string.cart_order_select_dish_exceed_number_error_hint));
					} else {
						orderGroup.addSelectItem(new OrderPkgDish(item));
						groupAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		groupListView.setAdapter(groupAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so cancelling the info dialog leaves the dish as it
        // was.
        if (resultCode == RESULT_OK) {
        	switch (requestCode) {
			case REQUEST_EDIT_DISH:
				if(editingDish != null){
                    //获取菜品备注
                    editingDish.remark = data.getStringExtra("remark");

                    //获取菜品做法信息
                    editingDish.selectedCookways = (ArrayList) data.getSerializableExtra("cookways");

                    //获取服务方式
                    editingDish.service_mode = data.getIntExtra("service_mode", 0);

					// Cleared so that a later result cannot write into a dish from an earlier
					// edit.
					editingDish = null;
				}
				groupAdapter.notifyDataSetChanged();
				break;
			}
        }
	}
	
	/**
	 * 返回父界面
	 */
	@Override
	public void onBackPressed() {
		// Coming from the menu, the cart item at orderPosition is removed and RESULT_OK is
		// returned. Otherwise the dialog finishes with no result and the cart is unchanged.
		if (isFromMenu) {
			OrderItemCart.getItems().remove(orderPosition);
			setResult(RESULT_OK);
		}
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// 判断是否满足份数，不满足提示
			for (OrderGroup group : groups) {
				// The count must match the limit exactly. For limit 2 with 1 picked, the toast
				// shows the group name, its dish count and 2, and the early return keeps the
				// dialog open. Only the first failing group is reported.
				if (group.limit != group.getSelectedSize()) {
					showToast(getString(R.string.toast_dish_set_lack_dish, group.name, group.items.size(), group.limit));
					return;
				}
			}
			if (orderItem != null) {
				// Replaces the cart item's group list with the working copies. This is the only
				// place edits reach the cart.
				orderItem.groups = groups;
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.iv_close:
			// When not from the menu, closing sets no result and the working copies are discarded.
			if (isFromMenu) {
				// 从点菜界面进入时，关闭也返回成功结果，不判断是否满足份数
				setResult(RESULT_OK);
			}
			finish();
			break;
		}
	}
	
	/**
	 * Reports a dish tap as a group index plus a dish index within that group.
	 */
	public interface OnItemActionListener {
		void onItemAction(int groupPosition, int itemPosition);
	}
	
	/**
	 * Binds the working group list. Each row shows the group label, a horizontal dish list and
	 * scroll arrows.
	 */
	public class GroupAdapter extends BaseAdapter {

		private List<OrderGroup> groups;
		private OnItemActionListener listener;

		public GroupAdapter(List<OrderGroup> groups) {
			this.groups = groups;
		}
		
		public void setListener(OnItemActionListener listener) {
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return getGroup(position);
		}
		
		public OrderGroup getGroup(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GroupViewHolder holder;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.cart_order_edit_dish_group_layout, null);
				holder = new GroupViewHolder();
				holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
				holder.leftArrow = (ImageView) convertView.findViewById(R.id.iv_left_arrow);
				holder.rightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
				holder.dishList = (HorizontalListView) convertView.findViewById(R.id.hlv_group);
				convertView.setTag(holder);
			}else{
				holder = (GroupViewHolder) convertView.getTag();
			}
			
			OrderGroup group = getGroup(position);
			// A null items list counts as 0 dishes. That count feeds both the label and the arrow
			// visibility.
			int size = group.items == null ? 0: group.items.size();
			String groupName = getString(R.string.cart_dish_set_group_label, group.name, size, group.limit);
			holder.groupName.setText(groupName);
			
			// A new dish adapter and click listener are bound on every call, so a recycled row
			// always reflects the group at this position.
			GroupDishAdapter adapter = new GroupDishAdapter(group);
			holder.dishList.setAdapter(adapter);
			holder.dishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
					if (listener != null) {
						// The final position of the group row is captured, so the callback
						// receives both indices.
						listener.onItemAction(position, itemPosition);
					}
				}
			});
			// Arrows show only from 5 dishes up. With 4 dishes they become INVISIBLE, which still
			// keeps their layout space.
			if (size >= 5) {
				holder.leftArrow.setVisibility(View.VISIBLE);
				holder.rightArrow.setVisibility(View.VISIBLE);
			} else {
				holder.leftArrow.setVisibility(View.INVISIBLE);
				holder.rightArrow.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class GroupViewHolder {
			public ImageView leftArrow;
			public ImageView rightArrow;
			public TextView groupName;
			public HorizontalListView dishList;
		}

	}
		
	/**
	 * Shows the dishes of one group. Each dish gets a name, an image, its quantity, a selected
	 * mark and, when selected, a remark button.
	 */
	public class GroupDishAdapter extends BaseAdapter {
		
		private OrderGroup group;
		private ImageLoader imageLoader;
		
		public GroupDishAdapter(OrderGroup group) {
			this.group = group;
			// The loader uses a "thumbs" cache with a quarter of memory, a 131dp size and a dotted
			// placeholder.
			if (imageLoader == null) {
				ImageCacheConfig cacheConfig = new ImageCacheConfig(getContext(), "thumbs");
				cacheConfig.setMemoryCachePercent(0.25f);
				imageLoader = new ImageLoader(getContext(),  DensityUtils.dip2px(getContext(), 131.0f));
				imageLoader.setPlaceholder(R.drawable.bg_dotted_line);
				imageLoader.setCacheConfig(cacheConfig);
			}
		}
		
		@Override
		public int getCount() {
			return group.items.size();
		}

		@Override
		public Object getItem(int position) {
			return getDish(position);
		}
		
		public PkgDish getDish(int position) {
			return group.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DishViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cart_order_edit_dish_group_item_layout, null);
				holder = new DishViewHolder();
				holder.dishImage = (ImageView) convertView.findViewById(R.id.iv_dish_image);
				holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_dish_cookway);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_dish_select);
				holder.dishName = (TextView) convertView.findViewById(R.id.tv_dish_name);
				holder.dishNum = (TextView) convertView.findViewById(R.id.tv_dish_num);
				convertView.setTag(holder);
			} else {
				holder = (DishViewHolder) convertView.getTag();
			}
			
			final PkgDish dish = getDish(position);
			// The dish is looked up in DishCache by dish_id. If it is not found, the name shows
			// "/" with the empty image.
			DishBean dishBean = DishCache.getDishById(dish.dish_id);
			if(dishBean != null){
				String name = dishBean.name;
				holder.dishName.setText(TextUtils.isEmpty(name)?"":name);
				
				String imageName = DishDBUtils.queryDishImageFromCookBookByDishId(dbHelper,dishBean.id);
				String imagePath = StoragePaths.getImagePath(CookBookInfo.getUseCookBookID(),imageName);
				
				//图片优先级：套餐关系中的图片>菜品标准图片>empty图片
				File dishSetImg = new File(imagePath);
				// The set-meal image is used when its name is set and the file exists. Otherwise
				// the dish's standard image is tried, and otherwise the empty drawable is shown.
				if(TextUtils.isEmpty(imageName) || !dishSetImg.exists()){
					imageName = dishBean.image_name;
					imagePath = StoragePaths.getImagePath(CookBookInfo.getUseCookBookID(),imageName);
					File dishStandardImg = new File(imagePath);
					if(TextUtils.isEmpty(imageName) || !dishStandardImg.exists()){
						holder.dishImage.setImageResource(R.drawable.empty);
					}else{
						imageLoader.display(imagePath, holder.dishImage,DensityUtils.dip2px(getContext(),131.0f),DensityUtils.dip2px(getContext(),131.0f));
					}
				}else{
					imageLoader.display(imagePath, holder.dishImage,DensityUtils.dip2px(getContext(),131.0f),DensityUtils.dip2px(getContext(),131.0f));
				}
			}else{
				holder.dishName.setText("/");
				holder.dishImage.setImageResource(R.drawable.empty);
			}
			// The quantity is prefixed with X, so qty 2 shows "X2".
			String num = "X" + dish.qty;
			holder.dishNum.setText(String.valueOf(num));
			// A non-null entry from the group marks the dish as selected. That entry is the object
			// the remark button edits.
			if(group.getAtComboId(dish.id) != null){
                //选中图标
                holder.selectIcon.setImageResource(R.drawable.ic_cb_green_select);
                //显示备注图标
                holder.cookwayView.setVisibility(View.VISIBLE);
                //根据是否有备注内容区分备注图标
                if(TextUtils.isEmpty(group.getAtComboId(dish.id).getStringRemark())){
                    holder.cookwayView.setBackgroundResource(R.drawable.shape_circle_green);
                }else{
                    holder.cookwayView.setBackgroundResource(R.drawable.cart_blue_circle);
                }
                //添加备注编辑按钮
                holder.cookwayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before launching, so onActivityResult knows which selected dish
                        // receives the result.
                        editingDish = group.getAtComboId(dish.id);

                        //打开菜品信息编辑界面
                        Intent intent = EditDishInfoDialog.newIntent(EditDishSetDialog.this, editingDish);
                        intent.putExtra("isFromEditDishSetDialog", true);
                        startActivityForResult(intent, REQUEST_EDIT_DISH);
                    }
                });
			} else {
				holder.selectIcon.setImageResource(R.drawable.ic_cb_green_unselect);
				holder.cookwayView.setVisibility(View.GONE);
                // The listener is cleared because the view may be recycled from a selected dish.
                holder.cookwayView.setOnClickListener(null);
			}
			return convertView;
		}

		class DishViewHolder {
			public ImageView dishImage;
			public TextView cookwayView;
			public ImageView selectIcon;
			public TextView dishName;
			public TextView dishNum;
		}

	}

}
