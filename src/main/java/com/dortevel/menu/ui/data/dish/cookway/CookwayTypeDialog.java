/*
 * Lets the user add, rename and delete cook-way types, showing them as a list backed by
 * CookWayTypeCache. The add button and a tap on a row's name both open EditTypeActivity for a
 * result. onActivityResult then sends an add or modify request to the server. The trash icon sends
 * a delete request at once. After a successful request, the code updates the in-memory cache and
 * the local database, redraws the list and posts a message to AppEventHandler so CookwayFragment
 * can refresh. Renaming relies on the adapter's selected position, which the row click sets before
 * the edit window opens and modifyType reads when the result comes back.
 */
package com.dortevel.menu.ui.data.dish.cookway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.dao.utils.CookWayTypeDBUtils;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.cookway.type.AddCookWayTypeRequest;
import com.dortevel.menu.model.cloud.basic.cookway.type.AddCookWayTypeResponse;
import com.dortevel.menu.model.cloud.basic.cookway.type.DelCookWayTypeRequest;
import com.dortevel.menu.model.cloud.basic.cookway.type.ModCookWayTypeRequest;
import com.dortevel.menu.model.cloud.basic.cookway.type.ModCookWayTypeResponse;
import com.dortevel.menu.ui.PopupActivity;

import java.util.List;

/**
 * 菜品——做法——类型编辑窗口
 */
public class CookwayTypeDialog extends PopupActivity {

    /**
     * Both request codes open the same EditTypeActivity and get the same "name" extra back, so
     * only the code tells onActivityResult whether to add or rename.
     */
    private static final int REQUEST_MODIFY_TYPE = 0x1001;
    private static final int REQUEST_ADD_TYPE    = 0x1002;
    private        TypeAdapter typeAdapter;

    /**
     * Built on the application context, so callers need no context of their own.
     */
    public static Intent createIntent() {
        return new Intent(ZimeApp.getInstance(), CookwayTypeDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the popup to the bottom-right corner of the screen.
        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.basic_data_dish_cookway_type);
        setTitle(R.string.cookway_type);
        initViews();
    }

    private void initViews() {
        ListView typeLv = (ListView) findViewById(R.id.cookway_type_listview);

        // 1.init ListView header
        initHeader();

        // 2.init adapter
        typeAdapter = new TypeAdapter(this);
        typeLv.setAdapter(typeAdapter);

        // 3.init button add
        Button btnAdd = (Button) findViewById(R.id.btn_bottom_right);
        btnAdd.setText(R.string.cookway_type_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null puts EditTypeActivity in add mode with an empty name field.
                startActivityForResult(EditTypeActivity.createIntent(null), REQUEST_ADD_TYPE);
            }
        });
    }

    /**
     * The header reuses the row's view ids and holder type but gets fixed texts and no listeners;
     * the holder is only a local helper here and is never stored as a tag.
     */
    private void initHeader() {
        View headerView = findViewById(R.id.cookway_type_header);
        headerView.setBackgroundColor(getResources().getColor(R.color.very_light_gray));
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) headerView.findViewById(R.id.name_tv);
        holder.deleteView = (ImageView) headerView.findViewById(R.id.delete_iv);
        holder.nameView.setText(R.string.label_type_name);
        holder.deleteView.setImageResource(R.drawable.ic_del_list_item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the edit window, is ignored; on
        // RESULT_OK the code expects EditTypeActivity to have attached the "name" extra.
        if (resultCode == RESULT_OK) {
            String newName = data.getStringExtra("name");
            switch (requestCode) {

            // 新加做法类型
            case REQUEST_ADD_TYPE:
                addType(newName);
                break;

            // 修改做法类型
            case REQUEST_MODIFY_TYPE:
                // Renames whichever row the adapter last recorded as selected when its name was
                // tapped.
                modifyType(newName);
                break;
            }
        }
    }

    /** 添加做法类型 */
    private void addType(String newName) {
        // The progress message stays up until one of the callbacks dismisses it or replaces it
        // with an error text.
        showMessageResource(R.string.net_in_add);
        new AddCookWayTypeRequest().addType(newName).execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                AddCookWayTypeResponse editResponse = ((AddCookWayTypeResponse) response);
                if (editResponse.isSuccess()) {
                    dismissMessage();
                    // The server returns the created types in a list; each goes into the cache and
                    // the whole list into the database, so memory and storage hold the same
                    // entries before the list is redrawn.
                    for (CookWayTypeBean addCookWayTypeBean : editResponse.list){
                        CookWayTypeCache.addCookWayType(addCookWayTypeBean);
                    }
                    CookWayTypeDBUtils.insert(dbHelper, editResponse.list);
                    typeAdapter.notifyDataSetChanged();
                    AppEventHandler.getInstance().sendEmptyMessage(CookwayFragment.MSG_REFRESH_LIST);
                } else {
                    hideMessageWithText(editResponse.errorMsg);
                }
            }
        });
    }

    /** 修改做法类型 */
    private void modifyType(final String newName) {
        // Only the copy is renamed and sent, so the list entry keeps its old name unless the
        // server accepts the change.
        final CookWayTypeBean original = typeAdapter.getSelected();
        final CookWayTypeBean type = original.clone();
        type.name = newName;
        showMessageResource(R.string.net_in_mod);
        new ModCookWayTypeRequest(this).addType(type).execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError response) {
                hideMessageWithText(response.getMessage());
            }
            
            @Override
            public void onSuccess(Response response) {
                ModCookWayTypeResponse editResponse = (ModCookWayTypeResponse) response;
                if (editResponse.isSuccess()) {
                    dismissMessage();
                    // The entry is renamed in place only after success, and that same object is
                    // then written to the database.
                    original.name = newName;
                    CookWayTypeDBUtils.update(dbHelper, original);
                    typeAdapter.notifyDataSetChanged();
                    AppEventHandler.getInstance().sendEmptyMessage(CookwayFragment.MSG_NOTIFY_DATA);
                } else {
                    hideMessageWithText(editResponse.errorMsg);
                }
            }
        });
    }

    private class TypeAdapter extends BaseAdapter {
        /**
         * Stays -1 until a row name is tapped, so getSelected must not be called before that;
         * types.get(-1) would throw IndexOutOfBoundsException.
         */
        private int                  selectedPosition = -1;
        private List<CookWayTypeBean> types;
        private Context        context;
        private LayoutInflater inflater;

        public TypeAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // The list reference is taken once here, and getCount, getTypeAt and getSelected all
            // read that same reference.
            this.types = CookWayTypeCache.getCookWayTypes();
        }

        public CookWayTypeBean getSelected() {
            return types.get(selectedPosition);
        }

        @Override
        public int getCount() {
            return types.size();
        }

        public CookWayTypeBean getTypeAt(int position) {
            return types.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getTypeAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as item ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and their holder is kept as the view tag so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_data_dish_cookway_type_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CookWayTypeBean item = getTypeAt(position);
            holder.nameView.setText(item.name);
            // Listeners are set again on every bind, so each one captures the position and item
            // the row shows now rather than those from an earlier use of the view.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, tapping the third row stores 2, and when the rename result
                    // arrives getSelected returns types.get(2).
                    selectedPosition = position;
                    ((Activity) context).startActivityForResult(
                            EditTypeActivity.createIntent(item.clone()), REQUEST_MODIFY_TYPE);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageResource(R.string.net_in_del);
                    // A tap deletes at once by id, with no edit window in between.
                    new DelCookWayTypeRequest(CookwayTypeDialog.this).addId(item.id)
                    .execute(new com.dortevel.menu.model.cloud.PostTask.OnPostListener() {
                        @Override
                        public void onSuccess(Response response) {
                            if (response.isSuccess()) {
                                // The cache entry is removed by the row position captured when the
                                // row was bound, while the database row is removed by the type's
                                // id.
                                CookWayTypeCache.removeCookWayTypeAt(position);
                                CookWayTypeDBUtils.delete(dbHelper, item.id);
                                notifyDataSetChanged();
                                // Tells CookwayFragment to select its first entry, since the
                                // deleted type may have been the one it showed.
                                AppEventHandler.getInstance().sendEmptyMessage(CookwayFragment.MSG_SELECT_FIRST);
                                dismissMessage();
                            } else {
                                hideMessageWithText(response.getMessage());
                            }
                        }
    
                        @Override
                        public void onFail(ResponseError response) {
                            hideMessageWithText(response.getMessage());
                        }
                    });
                }
            });
            return convertView;
        }

    }

    /**
     * Shared by the header and the list rows, since both use the same two view ids.
     */
    public static class ViewHolder {
        TextView  nameView;
        ImageView deleteView;
    }

}
