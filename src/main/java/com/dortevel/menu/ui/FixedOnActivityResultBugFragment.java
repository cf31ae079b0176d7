/*
 * Delivers activity results to nested fragments. When a child of this type starts an activity for
 * result, it records its resultKey under the request code in its parent's pendingFragments and
 * lets the parent start the activity. When the result reaches the parent, dispatchActivityResult
 * finds the child with that key and calls its onActivityResult. The parent's own
 * startActivityForResult is also the overridden one, so with deeper nesting the request moves up
 * one level at a time and each level records its own child. The key and the pending map are saved
 * with instance state, so routing survives recreation.
 */
package com.dortevel.menu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;

import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.List;

/**
 * 在Fragment中嵌套Fragment时，
 * 内部Fragment调用startActivityForResult后，
 * 其onActivityResult收不到回调
 * <p>
 * 修复以上问题的替代Fragment
 */
public class FixedOnActivityResultBugFragment extends RxFragment {

    /**
     * Maps request code to the key of the child fragment that started it. There is one entry
     * per code, so a second request with the same code overwrites the first.
     */
    private final SparseIntArray pendingFragments = new SparseIntArray();

    private static final String KEY_RESULT_KEY = "fixed_on_activity_result_key";
    private static final String KEY_PENDING_CODES = "fixed_on_activity_result_pending_codes";
    private static final String KEY_PENDING_KEYS = "fixed_on_activity_result_pending_keys";

    /**
     * Key of this fragment kept across recreation, so the parent can still find it.
     */
    private int resultKey = hashCode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            resultKey = savedInstanceState.getInt(KEY_RESULT_KEY, resultKey);
            int[] codes = savedInstanceState.getIntArray(KEY_PENDING_CODES);
            int[] keys = savedInstanceState.getIntArray(KEY_PENDING_KEYS);
            if (codes != null && keys != null) {
                // Codes and keys are restored from the two parallel arrays written in
                // onSaveInstanceState; the loop stops at the end of the shorter one.
                for (int i = 0; i < codes.length && i < keys.length; i++) {
                    pendingFragments.put(codes[i], keys[i]);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_RESULT_KEY, resultKey);
        int size = pendingFragments.size();
        int[] codes = new int[size];
        int[] keys = new int[size];
        for (int i = 0; i < size; i++) {
            codes[i] = pendingFragments.keyAt(i);
            keys[i] = pendingFragments.valueAt(i);
        }
        outState.putIntArray(KEY_PENDING_CODES, codes);
        outState.putIntArray(KEY_PENDING_KEYS, keys);
    }

    public void putPendingFragment(int requestCode, int hash) {
        pendingFragments.put(requestCode, hash);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // 由父Fragment代为启动，并记录请求码对应的子Fragment
        if (getParentFragment() instanceof FixedOnActivityResultBugFragment) {
            ((FixedOnActivityResultBugFragment) getParentFragment()).putPendingFragment(requestCode, resultKey);
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!dispatchActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // SparseIntArray.get returns 0 for a missing code, so 0 means that no child is waiting and
        // the result goes to the normal handling.
        int pendingIndex = pendingFragments.get(requestCode);
        if (pendingIndex != 0) {
            // The entry is removed before the search, so each recorded request is handled at most
            // once, even when no matching child is found.
            pendingFragments.delete(requestCode);
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // Children of this type are matched by resultKey and others by hashCode, the
                    // same values that putPendingFragment receives.
                    if (fragment != null && (fragment instanceof FixedOnActivityResultBugFragment
                            ? ((FixedOnActivityResultBugFragment) fragment).resultKey
                            : fragment.hashCode()) == pendingIndex) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
