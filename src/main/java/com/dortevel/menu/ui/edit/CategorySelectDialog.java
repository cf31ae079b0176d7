/*
 * Dialog-style activity for choosing the category of a dish. Both name fields are disabled, so
 * their text comes only from the category whose id arrives in the categoryID extra or from a pick
 * in the popup list of categories read from the database. Confirm returns a category under the
 * CategoryBean extra. That is either an existing category whose first name matches, the current
 * one if its name is unchanged, or a new category added to CategoryCache and inserted into the
 * database first.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectDialog extends BaseActivity implements View.OnClickListener {

    private EditText firstNameEdit;
    private EditText secondNameEdit;

    private TextView spinnerView;
    private CategoryBean     category;
    private List<CategoryBean> categories = new ArrayList<CategoryBean>();

    private CategoryAdapter adapter;
    private PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_menu_category_dialog);
        setFinishOnTouchOutside(false);

        firstNameEdit = (EditText) findViewById(R.id.first_name);
        // Disabled fields still accept setText, which is how the initial category and popup picks
        // fill them.
        firstNameEdit.setEnabled(false);

        secondNameEdit = (EditText) findViewById(R.id.tv_name_en);
        secondNameEdit.setEnabled(false);
        spinnerView = (TextView) findViewById(R.id.first_name_spinner);

        Intent intent = getIntent();
        if (intent != null) {
            // Looked up in CategoryCache. Any exception is printed and leaves category null, so
            // the dialog opens with empty fields.
            String categoryID = intent.getStringExtra("categoryID");
            if (!TextUtils.isEmpty(categoryID)) {
                try {
                    category = CategoryCache.getCategoryById(categoryID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Read from the database rather than the cache; the popup and both name lookups index this
        // list.
        categories = CategoryDBUtils.query(dbHelper);



        spinnerView.setOnClickListener(this);

        adapter = new CategoryAdapter(this, categories);

        if (category != null) {
            if (!TextUtils.isEmpty(category.first_name)) {
                firstNameEdit.setText(category.first_name);
            }

            if (!TextUtils.isEmpty(category.second_name)) {
                secondNameEdit.setText(category.second_name);
            }

        }

        // Called after the adapter is created, because the popup list binds to it.
        initPopup();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:

                String firstName = firstNameEdit.getText().toString().trim();

                // The first name is trimmed first, so an all-space name is rejected as empty.
                if (TextUtils.isEmpty(firstName)) {
                    ToastUtils.showShortToast(getString(R.string.category_name_can_not_be_empty));
                    return;
                }

                // A name already in the loaded list returns that stored category, even when the
                // current one is a different object.
                if (hasCategoryName(firstName)) {
                    category = findCategoryByName(firstName);
                } else {

                    // The current category is kept only when its first name is unchanged.
                    // Otherwise, and when there is no category, a new one is built from both
                    // fields.
                    if (category != null) {
                        if (firstName.equals(category.first_name)) {
                            // 名称未变，沿用当前分类
                        } else {
                            String secondName = secondNameEdit.getText().toString().trim();
                            category = new CategoryBean();
                            category.first_name = firstName;
                            category.second_name = secondName;
                            // The id is the current time in milliseconds as a decimal string. The
                            // new category goes into the cache and the database before the dialog
                            // returns.
                            category.id = System.currentTimeMillis() + "";
                            category.operate_type = BasicDataBean.INSERT;
                            CategoryCache.addCategory(category);
                            CategoryDBUtils.insert(dbHelper, category);
                        }
                    } else {
                        String secondName = secondNameEdit.getText().toString().trim();
                        category = new CategoryBean();
                        category.first_name = firstName;
                        category.second_name = secondName;
                        category.id = System.currentTimeMillis() + "";
						category.operate_type = BasicDataBean.INSERT;
                        CategoryCache.addCategory(category);
                        CategoryDBUtils.insert(dbHelper, category);
                    }

                }

                Intent intent = new Intent();
                intent.putExtra("CategoryBean", category);
				ViewClicks.hideKeyboard(getContext(), firstNameEdit);
                setResult(RESULT_OK, intent);
                finish();

                break;

            case R.id.first_name_spinner:
                Log.d("TAG", "first_name_spinner");
                // Toggles the popup. Before opening it, the current first name goes to the adapter
                // and the list is redrawn, then the popup opens 1dp below the first-name field.
                if (popup.isShowing()) {
                    popup.dismiss();
                } else {
                    String name = firstNameEdit.getText().toString().trim();
                    adapter.setSelectedName(name);
                    adapter.notifyDataSetInvalidated();
                    popup.showAsDropDown(firstNameEdit, 0, DensityUtils.dpToPx(getContext(), 1));
                }
                break;


            case R.id.cancal:
                finish();
                break;
        }
    }


    /**
     * 通过name获取分类
     */
    public  CategoryBean findCategoryByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < categories.size(); i++) {
                if (name.equals(categories.get(i).first_name)) {
                    return categories.get(i);
                }

            }
        } else {
            return null;
        }
        return null;
    }


    /**
     * 判断是否已存在此分类名称
     */
    public  boolean hasCategoryName(String name) {
        boolean isRepeat = false;
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < categories.size(); i++) {
                if (name.equals(categories.get(i).first_name)) {
                    isRepeat = true;
                    return isRepeat;
                }
            }
        } else {
            return isRepeat;
        }
        return isRepeat;
    }


    private void initPopup() {


        // Built once per activity; the click handler below reads the categories field at click
        // time.
        if (popup == null) {
            ListView list = new ListView(this);
            list.setAdapter(adapter);

            list.setBackgroundResource(R.drawable.bg_pop_list_gray);
            list.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            list.setDividerHeight(DensityUtils.dpToPx(this, 1));
            list.setPadding(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 5), DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 5));
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked entry becomes the current category, and a missing second name
                    // clears the second field instead of leaving the old value.
                    category = categories.get(position);
                    firstNameEdit.setText(category.first_name);
                    firstNameEdit.setSelection(firstNameEdit.getText().toString().trim().length());

                    secondNameEdit.setText(TextUtils.isEmpty(category.second_name) ? "" : category.second_name);

                    popup.dismiss();
                }
            });

            // 225dp wide and sized to its content.
            popup = new PopupWindow(list, DensityUtils.dpToPx(this, 225), LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popup.update();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }

        return super.onTouchEvent(event);
    }
}
