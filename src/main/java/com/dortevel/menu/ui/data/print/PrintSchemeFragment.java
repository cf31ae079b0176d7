/*
 * Lists stored print schemes in four categories (bill, kitchen, produce, label) and lets the user
 * add or edit schemes and edit note formats. On start it fetches schemes through PrintSchemeApi,
 * saves them with PrintSchemeDBUtils and rebuilds the lists from the database. OK results from the
 * scheme editor rebuild the lists again. The format button opens a type chooser, fetches that
 * type's formats, shows them in a PrintFormatDialog and saves edits back through the API.
 */
package com.dortevel.menu.ui.data.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeResponse;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.printformat.PrintFormatDialog;
import com.dortevel.menu.mvp.vus.printformat.PrintNoteFormatDialog;
import com.dortevel.menu.mvp.vus.printformat.PrintSchemeView;
import com.dortevel.menu.service2.PrintSchemeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印方案管理页面
 */
public class PrintSchemeFragment extends BasePresenterFragment<PrintSchemeView>
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request codes for startActivityForResult. onActivityResult reloads the lists for the first
	 * two and passes a picked image to the open format dialog for the third.
	 */
	private static final int requestCodeScheme = 100;
	private static final int requestCodeReload = 101;
	private static final int requestCodePickImage = 102;
	
	private PrintSchemeAdapter billAdapter;
	private PrintSchemeAdapter kitchenAdapter;
	private PrintSchemeAdapter produceAdapter;
	private PrintSchemeAdapter labelAdapter;

	/**
	 * Each list is created once in initAdapters and never reassigned, because the adapter of the
	 * same category keeps this exact instance; reloadSchemes clears and refills it.
	 */
	private ArrayList<PrintSchemeBean> billSchemes;
	private ArrayList<PrintSchemeBean> kitchenSchemes;
	private ArrayList<PrintSchemeBean> produceSchemes;
	private ArrayList<PrintSchemeBean> labelSchemes;
	
	PrintSchemeApi schemeService;
	/**
	 * The most recently opened format dialog, kept in a field so onActivityResult can hand it the
	 * picked logo; it stays null until a format list has been fetched successfully.
	 */
	PrintFormatDialog noteFormatPresenter;

	@Override
	protected Class<PrintSchemeView> getPresenterClass() {
		return PrintSchemeView.class;
	}

	@Override
	protected void onPresenterCreated() {
		super.onPresenterCreated();
		initAdapters();
	}

	/**
	 * Must run before reloadSchemes or any click handler, since it creates the lists, adapters and
	 * API reference they use. The adapters then go to the presenter, with this fragment as both
	 * click and item-click listener.
	 */
	private void initAdapters() {
		schemeService = getRepository().getPrintSchemeApi();
		billSchemes = new ArrayList<>();
		kitchenSchemes = new ArrayList<>();
		produceSchemes = new ArrayList<>();
		labelSchemes = new ArrayList<>();
		billAdapter = new PrintSchemeAdapter(activity, billSchemes);
		kitchenAdapter = new PrintSchemeAdapter(activity, kitchenSchemes);
		produceAdapter = new PrintSchemeAdapter(activity, produceSchemes);
		labelAdapter = new PrintSchemeAdapter(activity, labelSchemes);
		
		presenter.setClickListener(this);
		presenter.setItemClickListener(this);
		presenter.setAdapters(billAdapter, kitchenAdapter, produceAdapter, labelAdapter);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The progress view stays until the fetch ends: any response leads to showContent and a
		// failure leads to showError.
		presenter.showProgress(ResourceUtils.getString(R.string.toast_loading_print_scheme));
		schemeService.fetchPrintSchemes()
				.compose(bindToLifecycle())
				.subscribe(new NetworkSubscriber<GetPrintSchemeResponse>() {

					@Override
					public void onResponse(GetPrintSchemeResponse response) {
						ArrayList<PrintSchemeBean> list = response.list;
						// A null list leaves the database and the shown lists unchanged, but the
						// progress is still replaced by content.
						if (list != null) {
							PrintSchemeDBUtils.saveAll(list);
							reloadSchemes();
						}
						presenter.showContent();
					}

					@Override
					public void onFailure(ResponseError e) {
						// The error message is appended directly after the localized text with no
						// separator.
						presenter.showError(ResourceUtils.getString(R.string.toast_fail_to_load_print_scheme)
								+ e.getMessage());
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped for every request code, including the image
		// picker.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// Both codes rebuild all four lists from the database rather than only the category that
		// was edited.
		case requestCodeScheme:
		case requestCodeReload:
			reloadSchemes();
			break;
		case requestCodePickImage:
			if (noteFormatPresenter != null) {
				Uri uri = data.getData();
				noteFormatPresenter.loadLogo(uri);
			}
			break;
		}
	}

	/**
	 * Rebuilds every category from the local database. Each list is cleared and refilled in place
	 * rather than replaced, because its adapter holds a reference to it; notifyDataSetChanged then
	 * redraws the rows.
	 */
	private void reloadSchemes() {
		billSchemes.clear();
		billSchemes.addAll(PrintSchemeDBUtils.queryAllBill());

		kitchenSchemes.clear();
		kitchenSchemes.addAll(PrintSchemeDBUtils.queryAllKitchen());

		produceSchemes.clear();
		produceSchemes.addAll(PrintSchemeDBUtils.queryAllProduce());

		labelSchemes.clear();
		labelSchemes.addAll(PrintSchemeDBUtils.queryAllLabel());

		billAdapter.notifyDataSetChanged();
		kitchenAdapter.notifyDataSetChanged();
		produceAdapter.notifyDataSetChanged();
		labelAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String schemeId;
		// The list view's id selects the backing list, and position indexes that list. For
		// example, position 2 in the kitchen list opens the third kitchen scheme. Clicks from any
		// other AdapterView are ignored.
		switch (parent.getId()) {
		case R.id.bill_listview:
			schemeId = billSchemes.get(position).id;
			break;
		case R.id.kitchen_listview:
			schemeId = kitchenSchemes.get(position).id;
			break;
		case R.id.produce_listview:
			schemeId = produceSchemes.get(position).id;
			break;
		case R.id.label_listview:
			schemeId = labelSchemes.get(position).id;
			break;
		default:
			return;
		}
		// Opens the editor for that scheme's id under requestCodeScheme, so an OK result reloads
		// the lists.
		startActivityForResult(AddPrintSchemeActivity.createEditIntent(activity, schemeId), requestCodeScheme);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_print_scheme:
			startActivityForResult(AddPrintSchemeActivity.createIntent(activity), requestCodeScheme);
			break;
		
		case R.id.ll_set_print_format:
			PrintNoteFormatDialog formatDialog = new PrintNoteFormatDialog(this);
			formatDialog.create();
			formatDialog.setFormatListener(new PrintNoteFormatDialog.FormatSelectedListener() {
				
				@Override
				public void onFormatSelected(final int format) {
					schemeService.getNoteFormats(format)
							.compose(bindToLifecycle())
							.subscribe(new NetworkSubscriber<List<NoteFormatBean>>() {

						@Override
						public void onResponse(List<NoteFormatBean> response) {
							showNoteFormats(response);
						}
						
						@Override
						public void onFailure(ResponseError e) {
							ToastUtils.showShortToast(e.getMessage());
						}
						
						void showNoteFormats(List<NoteFormatBean> formats) {
							// Each successful fetch creates a new dialog and overwrites the field,
							// so image results go to the latest dialog.
							noteFormatPresenter = new PrintFormatDialog(PrintSchemeFragment.this);
							noteFormatPresenter.create();
							// Only the bill note format gets a submit callback, which opens the
							// image picker; other formats get no callback set here.
							if (format == NoteFormatBean.TYPE_BILL_NOTE) {
								noteFormatPresenter.setSubmitCallback(new ValueCallback<Void>() {

									@Override
									public void accept(Void request) {
										openImagePicker(request);
									}
								});
							}
							noteFormatPresenter.setFormats(format, formats);
							noteFormatPresenter.setSaveListener(new ValueCallback<List<NoteFormatBean>>() {
								
								@Override
								public void accept(List<NoteFormatBean> formats) {
									saveFormat(format, formats);
								}
							});
							noteFormatPresenter.show();
						}
						
						private void openImagePicker(Void request) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			                intent.addCategory(Intent.CATEGORY_OPENABLE);
			                intent.setType("image/*");
			                // The result comes back through onActivityResult under
			                // requestCodePickImage, where its Uri is passed to loadLogo.
			                startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCodePickImage);
						}
						
						void saveFormat(int format, List<NoteFormatBean> formats) {
							schemeService.saveNoteFormats(format, formats)
									.compose(bindToLifecycle())
									.subscribe(new NetworkSubscriber<List<NoteFormatBean>>() {

										@Override
										public void onResponse(List<NoteFormatBean> response) {
											onFormatSaved(response);
										}

										@Override
										public void onFailure(ResponseError e) {
											ToastUtils.showShortToast(e.getMessage());
										}
										
										// The dialog is dismissed only after a successful save; a
										// failure shows a toast and leaves it open.
										void onFormatSaved(List<NoteFormatBean> formats) {
											noteFormatPresenter.dismiss();
										}
									});
						}
					});
				}
			});
			formatDialog.show();
			break;
		}
	}
	
	/**
	 * 打印方案列表适配器
	 */
	class PrintSchemeAdapter extends BaseAdapter {
		private ArrayList<PrintSchemeBean> schemes;
		private LayoutInflater inflater;

		public PrintSchemeAdapter(Context context, ArrayList<PrintSchemeBean> schemes) {
			this.schemes = schemes;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return schemes.size();
		}

		@Override
		public Object getItem(int position) {
			return schemes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so an id changes whenever a reload reorders the
			// list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Rows are inflated and scaled with AutoLayoutUtils only when no recycled view is
			// given; recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.basic_print_scheme_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

				convertView.setTag(viewHolder);
				AutoLayoutUtils.scaleView(convertView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			PrintSchemeBean orderDish = schemes.get(position);
			viewHolder.nameView.setText(orderDish.name);

			return convertView;
		}

		class ViewHolder {
			TextView nameView;
		}
	}
}
