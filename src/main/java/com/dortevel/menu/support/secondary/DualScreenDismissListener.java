/*
 * Forwards each dialog dismissal to the owning DualScreenManager, which clears its current
 * presentation only when the dismissed dialog is the one it still holds.
 */
package com.dortevel.menu.support.secondary;

import android.content.DialogInterface;

/**
 * 双屏Dismiss监听器
 */
final class DualScreenDismissListener implements DialogInterface.OnDismissListener
{
    private final DualScreenManager owner;
    
    private DualScreenDismissListener(DualScreenManager owner)
    {
        this.owner = owner;
    }
    
    public static DialogInterface.OnDismissListener create(DualScreenManager owner)
    {
        return new DualScreenDismissListener(owner);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        owner.onPresentationDismissed(dialog);
    }
}
