/*
 * Shows the gift list in a right-hand popup and makes the server calls for listing, adding,
 * editing and deleting gifts. When the window attaches, loadGifts refills GiftCache from the
 * server, and the adapter reads the gifts list it took from GiftCache.getGifts() when it was
 * built. Add and edit open EditGiftActivity for a result, delete opens a confirmation for a
 * result, and onActivityResult then sends the matching request. Each successful reply updates
 * GiftCache and redraws the list, while a failure shows its error text. deletePosition carries the
 * chosen row from the delete icon to the confirmed request.
 */
package com.dortevel.menu.ui.member.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.model.cache.member.GiftCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.gift.AddGiftRequest;
import com.dortevel.menu.model.cloud.member.gift.AddGiftResponse;
import com.dortevel.menu.model.cloud.member.gift.DeleteGiftRequest;
import com.dortevel.menu.model.cloud.member.gift.GetGiftListRequest;
import com.dortevel.menu.model.cloud.member.gift.GetGiftListResponse;
import com.dortevel.menu.model.cloud.member.gift.UpdateGiftRequest;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.dialog.DeleteConfirmActivity;

import java.util.ArrayList;

public class GiftManageActivity extends PopupActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;// 礼物listView
	private GiftListAdapter adapter;// 礼物适配器
	private ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();// 礼物列表
	/**
	 * Set by a row's delete icon before the confirmation opens, and read when REQUEST_DELETE comes
	 * back with RESULT_OK.
	 */
	private int deletePosition;// 待删除的位置

	// 用来获取删除确认框是否确认删除
	private static final int REQUEST_DELETE = 102;
	// 获得返回正确码, 执行添加礼物到服务器
	private static final int REQUEST_ADD = 103;
	// 获得返回正确码, 执行修改礼物到服务器
	private static final int REQUEST_UPDATE = 104;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		applyPosition(new Position(PosGravity.Right)); // 右侧窗口
		setFinishOnTouchOutside(false); // 点击空白区不自动关闭窗体

		setContentView(R.layout.member_gift_activity);
		setTitleText(getResources().getString(R.string.gift_management));// 设置标题
		initViews();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs each time the window attaches, clearing GiftCache and refilling it from the server.
		loadGifts();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.gift_lv);
		adapter = new GiftListAdapter(GiftManageActivity.this);// 适配器加载该界面的所有礼物
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);// 点击选中某一个礼物

		findViewById(R.id.add_gift_tv).setOnClickListener(this);// 点击新建礼物
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// The adapter is null until initViews has run. After that the list is redrawn from
			// its current gifts on every resume.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// 选中的是第几个礼物
		// 首先需要获取该礼物 bean 
       
        Intent intent = new Intent(GiftManageActivity.this, EditGiftActivity.class);
        // 是否为添加礼物模式
        intent.putExtra("add", false);
        // 传递礼物 bean 到编辑框
        Bundle bundle = new Bundle();
        // Serializable 进行传递
        bundle.putSerializable("gift", gifts.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_UPDATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_gift_tv: // 点击新建礼物
			Intent addIntent = new Intent(GiftManageActivity.this, EditGiftActivity.class);
			// 是否为添加礼物模式
			addIntent.putExtra("add", true);
			// 点击新建礼物, 打开礼物编辑框
			startActivityForResult(addIntent, REQUEST_ADD);
			break;
			
		default:
			break;
		}

	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled add, edit or delete confirmation changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            
            case REQUEST_DELETE:
            	deleteGift();
                break;
            
            case REQUEST_ADD:
                // The bean comes back under "GiftBean" from EditGiftActivity.submit; for an add it
                // has no server id yet.
                addGift((GiftBean) data.getSerializableExtra("GiftBean"));
                break;
                
            case REQUEST_UPDATE:
            	updateGift((GiftBean) data.getSerializableExtra("GiftBean"));
                break;
            default:
                break;
            }
        }
    }

	/**
	 * 添加礼物
	 */
	private void addGift(final GiftBean gift) {
		showMessage("正在添加礼物...");
		AddGiftRequest.execute(gift, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					// The server-assigned id from the reply is stored on the bean before it enters
					// the cache, so later update and delete requests can send it.
					gift.id = ((AddGiftResponse)response).id;
					GiftCache.addGift(gift);
					// 更新
					adapter.notifyDataSetChanged();
				} else {
					hideMessageWithText(response.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError e) {
				hideMessageWithText(e.getMessage());
			}
		});
	}

	/**
	 * 更新礼物
	 */
	private void updateGift(final GiftBean gift) {
		showMessage("正在更新礼物...");
		UpdateGiftRequest.execute(gift, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					// The bean here is the one returned by the edit dialog, still carrying the id
					// it had when its row was opened.
					GiftCache.updateGift(gift);
					// 更新
					adapter.notifyDataSetChanged();
				} else {
					hideMessageWithText(response.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError e) {
				hideMessageWithText(e.getMessage());
			}
		});
	}
	
	/**
	 * 删除礼物
	 */
	private void deleteGift() {
		showMessage("正在删除礼物...");
		// The gift at deletePosition is looked up in GiftCache twice, once for the request id and
		// again in the reply to remove it. Both lookups assume the cache order has not changed in
		// between.
		DeleteGiftRequest.execute( GiftCache.getGiftAt(deletePosition).id, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					GiftCache.removeGift(GiftCache.getGiftAt(deletePosition));
					// 更新
					adapter.notifyDataSetChanged();
				} else {
					hideMessageWithText(response.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError e) {
				hideMessageWithText(e.getMessage());
			}
		});
	}
	
	/**
	 * 加载礼物
	 */
	private void loadGifts() {
		showMessage("正在查询已有礼物列表");
		GetGiftListRequest.execute(new PostTask.OnPostListener() {
			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					ArrayList<GiftBean> gifts = ((GetGiftListResponse) response).list;
					// The cache is cleared before the server list is added, so a reload replaces
					// entries rather than appending duplicates.
					GiftCache.clear();
					GiftCache.addGifts(gifts);
					// 更新
					adapter.notifyDataSetChanged();
				} else {
					hideMessageWithText(response.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError error) {
				hideMessageWithText(error.getMessage());
			}
		});
	}
	
	// 礼物列表适配器
	class GiftListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GiftListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// This replaces the activity's gifts field with the list from GiftCache.getGifts(),
			// which getView and onItemClick then read.
			gifts = GiftCache.getGifts();
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list instead of failing.
			if (gifts != null) {
				return gifts.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; no gift id is used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// View-holder reuse: the child views are looked up once per inflated row and kept in
			// the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.member_gift_list_item, parent, false);

				holder.ordinalView = ((TextView) convertView.findViewById(R.id.tv_ordinal));
				holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
				holder.pointsView = (TextView) convertView.findViewById(R.id.points_tv);
				holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_gift_iv);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final GiftBean gift = gifts.get(position);

			// 序号, +1
			holder.ordinalView.setText(String.format("%d", position + 1));
			// 礼品名称
			holder.nameView.setText(gift.gift_name);
			// 积分数量
			holder.pointsView.setText(String.valueOf(gift.points));

			// 点击删除图片
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The listener is set again on every getView, so a recycled row records its
					// current position, not the one it was first created for.
					deletePosition = position;
					// The confirmation text inserts the gift's name into the delete_parameter_hint
					// format string.
					Intent data = DeleteConfirmActivity.createIntent(GiftManageActivity.this, getText(R.string.delete_gift_hint).toString(), "" + String.format(getString(R.string.delete_parameter_hint), gift.gift_name), true);
					startActivityForResult(data, REQUEST_DELETE);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView ordinalView;// 序号
			TextView nameView;// 名称
			TextView pointsView;// 积分

			ImageView deleteView;// 删除
		}
	}
}
