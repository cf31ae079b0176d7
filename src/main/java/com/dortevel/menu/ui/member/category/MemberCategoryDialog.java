/*
 * Shows the member categories in a popup with a fixed header row and opens
 * EditMemberCategoryDialog to add or edit one. A row click passes its list position as the
 * "position" extra, which the editor uses to read and write MemberCategoryCache, while the add
 * button starts the editor with no extra. onResume redraws the list so changes from the editor
 * show on return. Deletion asks the member API first and removes the row only after the server
 * confirms.
 */
package com.dortevel.menu.ui.member.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.model.cloud.member.category.DeleteMemberCategoryResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.member.adapter.MemberCategoryInfoAdapter;

/**
 * 会员类型列表
 * 
 */
public class MemberCategoryDialog extends PopupActivity {

	// 服务
	private MemberApi memberCategoryService;

	// 视图
	private MemberCategoryInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyPosition(new Position(PosGravity.Right));
		setContentView(R.layout.member_category_activity);
		initViews();
		memberCategoryService = ApiServiceBuilder.builder()
				.applicationComponent(getAppComponent())
				.activityModule(getActivityModule())
				.build()
				.memberApi();
	}
	
	private void initViews() {
		setTitle(R.string.member_type);

		// The header row uses the same view ids as a list row, filled with column labels and a
		// grey background instead of category data.
		View header = findViewById(R.id.v_member_category_list_header);
		TextView categoryNameTextView = (TextView) header.findViewById(R.id.tv_category_name);
		TextView memberCategoryTextView = (TextView) header.findViewById(R.id.tv_member_category);
		TextView preferentialTextView = (TextView) header.findViewById(R.id.tv_preferential_type);
		TextView pointsTextView = (TextView) header.findViewById(R.id.tv_is_points);
		ImageView deleteImageView = (ImageView) header.findViewById(R.id.iv_delete);

		categoryNameTextView.setText(R.string.label_type_name);
		memberCategoryTextView.setText(R.string.member_category);
		preferentialTextView.setText(R.string.preferential_type);
		pointsTextView.setText(R.string.is_points);
		deleteImageView.setImageResource(R.drawable.ic_del_list_item);
		header.setBackgroundResource(R.color.very_light_gray);

		ListView memberCategoryListView = (ListView) findViewById(R.id.lv_member_category_list);
		adapter = new MemberCategoryInfoAdapter(this);
		memberCategoryListView.setAdapter(adapter);
		memberCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 编辑会员类型
				Intent intent = new Intent(MemberCategoryDialog.this,
						EditMemberCategoryDialog.class).putExtra("position", position);
				// With the "position" extra set, the editor loads the cached category at that
				// index and saves back to it.
				startActivity(intent);
			}
		});

		adapter.setOnDeleteListener(new MemberCategoryInfoAdapter.MemberCategoryDeleteListener() {
			@Override
			public void onDelete(int position, MemberCategoryBean category) {
				deleteCategory(position, category);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time this activity returns to the foreground, such as after the
		// editor finishes.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		// Any close that goes through finish reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * No "position" extra is given, so the editor opens in add mode.
	 */
	public void addMemberCategory(View v) {
		startActivity(new Intent(this, EditMemberCategoryDialog.class));
	}

	/**
	 * 删除会员类型
	 */
	private void deleteCategory(final int position, MemberCategoryBean category) {
		showMessageResource(R.string.net_in_del);
		// The server call uses the category's id; the list is left unchanged until it succeeds.
		memberCategoryService.deleteMemberCategory(category.id)
				.subscribe(new NetworkSubscriber() {
					@Override
					public void onResponse(Object response) {
						onDeleteSuccess((DeleteMemberCategoryResponse) response);
					}

					public void onDeleteSuccess(DeleteMemberCategoryResponse response) {
						showMessageStickyResource(R.string.toast_del_successfully);
						// position was captured when delete was pressed and is used to remove that
						// row from the adapter.
						adapter.removeCategory(position);
					}

					@Override
					public void onFailure(ResponseError error) {
						// On failure the row stays and the error text replaces the progress
						// message.
						hideMessageWithText(error.getMessage());
					}
				});
	}
}
