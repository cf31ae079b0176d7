/*
 * Shows the dishes of the selected top category in a list, with a search box that filters by name
 * or pinyin. A tapped dish opens SetLinkDialog for that dish; the multi button opens it with no
 * dish. Views are built in onCreateView but handed to the ProgressFragment container only in
 * onActivityCreated. Between onStart and onStop the fragment's Handler is registered with
 * AppEventHandler, so outside messages can redraw the list. A Boolean tag on the search box
 * decides whether a text change filters, which lets a category switch clear the text without
 * filtering.
 */
package com.dortevel.menu.ui.data.dish.link;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.data.dish.datum.DatumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 连接做法主界面
 */
public class LinkFragment extends ProgressFragment {
	/**
	 * Inflated in onCreateView and kept until onActivityCreated places it in the progress
	 * container.
	 */
	private View contentView;
	
	/**
	 * Message codes for the handler. MSG_SEARCH redraws only when its obj names the selected
	 * category; MSG_REFRESH always redraws.
	 */
	public static final int MSG_SEARCH = 0x101;
	public static final int MSG_REFRESH = 0x102;
	
	private DatumFragment.TopCategorySelectAdapter categoryAdapter; // 主类别adapter
	
	private DishAdapter dishAdapter; // 菜品adapter
	
	/**
	 * Its tag holds a Boolean: true means the next text change filters the list, false means that
	 * one change is skipped.
	 */
	private EditText searchEdit; // 搜索编辑框
	
	/**
	 * 创建实例
	 * 
	 * @return
	 */
	public static LinkFragment newInstance() {
		return new LinkFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// This layout is inflated and wired here, but the superclass view is returned;
		// setContentView in onActivityCreated puts this layout in place.
		contentView = inflater.inflate(R.layout.basic_data_dish_link, container, false);
		initViews(contentView);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(contentView);
		// Content is shown at once because initViews already read the dish data from DishCache.
		setContentShown(true);
	}

	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with the removal in onStop, so messages reach this fragment only while it is
	    // started.
	    AppEventHandler.getInstance().setHandler(handler);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    AppEventHandler.getInstance().removeHandler(handler);
	}
	
	// 处理接受到的消息
	private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the Handler's own handleMessage run after this callback.
            switch (msg.what) {
            case MSG_SEARCH:
            	// msg.obj must be non-null; its string is compared with the selected category id.
            	if (TextUtils.equals(categoryAdapter.getSelectedId(), msg.obj.toString())) {
            		// Redraws the current list only; nothing is reloaded from DishCache.
            		dishAdapter.notifyDataSetChanged();
            	}
                break;
            case MSG_REFRESH:
            	dishAdapter.notifyDataSetChanged();
            	break;
            }
            return false;
        }
    });

	private void initViews(View rootView) {
		searchEdit = (EditText) rootView.findViewById(R.id.link_search_et);
		// Starts true so typing filters at once.
		searchEdit.setTag(true);
		
		HorizontalListView categoryListView = (HorizontalListView) rootView.findViewById(R.id.link_category_listview);
		ListView dishListView = (ListView) rootView.findViewById(R.id.link_detail_listview);
		
		// 初始化头部
		initHeadView(rootView);
		
		// 初始化主类别adapter
		categoryAdapter = new DatumFragment.TopCategorySelectAdapter(getActivity());
		categoryListView.setAdapter(categoryAdapter);
		
		// 初始化菜品adapter
		dishAdapter = new DishAdapter(getActivity());
		// Loads the dishes of whatever category the category adapter already has selected.
		dishAdapter.setCategory(categoryAdapter.getSelectedId());
		dishListView.setAdapter(dishAdapter);
		
		// 主类别选择条监听器
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// 与上次选择不一致,则重新加载
            	if (position != categoryAdapter.getSelectedIndex()) {
            		// Reached only for a different category. The tag is set to false before the
            		// text is cleared, so that change skips filtering; setCategory then loads the
            		// new category's full list.
            		categoryAdapter.setSelectedIndex(position);
            		searchEdit.setTag(false);
            		searchEdit.setText("");
            		dishAdapter.setCategory(categoryAdapter.getSelectedId());
            	}
            	
            }

        });
		
		// 菜品选择列表监听器
		dishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// Reads the item through the list's adapter, so it is the dish at that row of the
		    	// current filtered list.
		    	DishBean dish = (DishBean) parent.getAdapter().getItem(position);
		    	startActivity(SetLinkDialog.createIntent(dish));
		    	
		    	// The stored index refers to the filtered list shown at the time of the tap.
		    	dishAdapter.setSelectedPosition(position);
            }
		});
		
		// 多点连接按钮监听器
		rootView.findViewById(R.id.link_multi_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	// Opens the link dialog with a null dish for linking several dishes at once.
            	startActivity(SetLinkDialog.createIntent((DishBean) null));
            }
		});
		
		// 搜索框监听器
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A true tag filters by the new text. A false tag skips this one change and turns
				// filtering back on by resetting the tag to true.
				if ((Boolean) searchEdit.getTag()) {
                    dishAdapter.filter(s);
                } else {
                	searchEdit.setTag(true);
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void initHeadView(View rootView) {
		View headView = rootView.findViewById(R.id.link_detail_head);
		headView.setBackgroundColor(getResources().getColor(R.color.very_light_gray));
		
		// The header reuses the item ViewHolder ids and fills them with column titles from
		// dish_relate, which must hold at least five entries.
		DishAdapter.ViewHolder holder = new DishAdapter.ViewHolder();
		holder.seqView = (TextView) headView.findViewById(R.id.tv_seq);
        holder.nameView = (TextView) headView.findViewById(R.id.name_tv);
        holder.pinyinView = (TextView) headView.findViewById(R.id.tv_pinyin);
        holder.unitView = (TextView) headView.findViewById(R.id.tv_unit);
        holder.cookwaysView = (TextView) headView.findViewById(R.id.cookways_tv);
        
        String[] titles = getResources().getStringArray(R.array.dish_relate);
        holder.seqView.setText(titles[0]);
        holder.nameView.setText(titles[1]);
        holder.pinyinView.setText(titles[2]);
        holder.unitView.setText(titles[3]);
        holder.cookwaysView.setText(titles[4]);
	}
	
	/**
	 * 菜品列表adapter
	 * 
	 */
	private static class DishAdapter extends BaseAdapter {
		private LayoutInflater inflater;
        private String category;
		private List<DishBean> dishes;
		/**
		 * Holds -1 until a row is tapped; only the fragment's item click sets it.
		 */
		private int selectedPosition = -1; // 选中的position
		
		public DishAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			dishes = new ArrayList<>();
		}
		
        // 设置类别
        public void setCategory(String category) {
        	// Replaces the list contents in place with the category's dishes from DishCache,
        	// dropping any active filter.
        	this.category = category;
        	dishes.clear();
            dishes.addAll(DishCache.getDishesByTypeId(this.category));
            notifyDataSetChanged();
        }
        
        /**
         * 过滤菜品列表<br>
         * 过滤方式: 对于中文就直接判断是否有该汉字;对于英文，就先转成大写，然后判断是否有该英文字符
         * 
         * @param seq
         */
        public void filter(CharSequence seq) {
            // Each call starts again from the full category list, so filters do not stack:
            // narrowing "ji" to "jid" and going back to "ji" restores the rows removed in between.
            dishes.clear();
            dishes.addAll(DishCache.getDishesByTypeId(category));

            // 保留名称或拼音包含关键字(不区分大小写)的菜品
            for (int i = 0; i < dishes.size(); i++) {
                DishBean dish = dishes.get(i);
                // Matching is case-insensitive through toUpperCase on both sides, and a dish stays
                // when its name or its spell contains the text. An empty query keeps every dish.
                // name and spell must be non-null.
                if (!(dish.name.toUpperCase().contains(seq.toString().toUpperCase()))
                        && !(dish.spell.toUpperCase().contains(seq
                                .toString().toUpperCase()))) {
                    dishes.remove(i);
                    // Steps back after a removal so the element shifted into slot i is checked
                    // next.
                    i--;
                }
            }
            notifyDataSetChanged();
        }
		
		public int getSelectedPosition() {
			return selectedPosition;
        }

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		public int getCount() {
			return dishes.size();
		}

		@Override
		public Object getItem(int position) {
			return dishes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_data_dish_link_item, parent, false);
                holder = new ViewHolder();
                holder.seqView = (TextView) convertView.findViewById(R.id.tv_seq);
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                holder.pinyinView = (TextView) convertView.findViewById(R.id.tv_pinyin);
                holder.unitView = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.cookwaysView = (TextView) convertView.findViewById(R.id.cookways_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DishBean dish = (DishBean) getItem(position);
            // 设置序号
            holder.seqView.setText(String.valueOf(position + 1));
            holder.nameView.setText(dish.name);
            holder.pinyinView.setText(dish.spell);
            
            UnitPriceBean defUnit = dish.getDefaultUnit();
            // The unit text is set only when the dish has a default unit.
            if (defUnit != null) {
            	holder.unitView.setText(defUnit.name);
            }
            
            StringBuilder sb = new StringBuilder();
            // Joins cookway names with commas: every name but the last gets a trailing comma, then
            // the last is added alone. For example, [A, B, C] gives "A,B,C" and an empty list
            // gives "". cookways must be non-null.
            for (int i = 0; i < dish.cookways.size() - 1; i++) {
            	sb.append(dish.cookways.get(i).name);
            	sb.append(",");
            }
            if (dish.cookways.size() >= 1) {
            	sb.append(dish.cookways.get(dish.cookways.size() - 1).name);
            }
            holder.cookwaysView.setText(sb.toString());
			return convertView;
		}
		
		public static class ViewHolder {
			TextView seqView;
            TextView nameView;
            TextView pinyinView;
            TextView unitView; // 计量单位
            TextView cookwaysView;
		}
	}
}
