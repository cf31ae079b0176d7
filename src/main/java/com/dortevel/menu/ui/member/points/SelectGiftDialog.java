/*
 * Shows a gift list built with the balance passed in by ExchangeGiftDialog and hands the chosen
 * gift back to that dialog.
 */
package com.dortevel.menu.ui.member.points;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.member.adapter.GiftListAdapter;

/**
 * 选择礼物
 */
public class SelectGiftDialog extends PopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.select_gift_dialog);
        setTitleResWithSize(R.string.select_gift_hint, 18);
        initViews();
    }

    private void initViews() {
        // Defaults to 0 when the caller sends no EXTRA_POINTS, and GiftListAdapter receives the
        // value as it is.
        int points = getIntent().getIntExtra(ExchangeGiftDialog.EXTRA_POINTS, 0);

        ListView giftList = (ListView) findViewById(R.id.lv_gift_list);
        GiftListAdapter adapter = new GiftListAdapter(this, points);
        giftList.setAdapter(adapter);
        // Tapping a gift returns it under EXTRA_GIFT and closes the dialog.
        adapter.setListener(new GiftListAdapter.GiftClickListener() {
            @Override
            public void onClick(int points, GiftBean bean) {
                Intent intent = new Intent();
                intent.putExtra(ExchangeGiftDialog.EXTRA_GIFT, bean);
                setResult(RESULT_OK, intent);
                // Finishing with RESULT_OK lets ExchangeGiftDialog.onActivityResult read the gift;
                // backing out instead returns no gift, and the earlier selection stays.
                finish();
            }
        });
    }
}
