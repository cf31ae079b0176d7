/*
 * Opens activity-based dialogs through intents: alerts are started fire-and-forget with the text
 * in "AlertInfo", and inquiries are started for a result with "Title" and "InquiryInfo", so the
 * caller's onActivityResult receives the answer under the given request code. The int overloads
 * resolve string resources and then delegate or build the same intent.
 */
package com.dortevel.menu.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.dialog.AlertDialog;
import com.dortevel.menu.ui.dialog.InquiryDialog;

/**
 * 弹窗启动类<br>
 */
public class DialogLauncher
{   
    public static void showAlertDialog(Context context, String text)
    {
        Intent intent = new Intent(context, AlertDialog.class);
        intent.putExtra("AlertInfo", text);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task; no result is returned.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    public static void showAlertDialog(Context context, int res)
    {
        showAlertDialog(context, ResourceUtils.getString(res));
    }
    
    public static void showInquiryDialog(Activity activity, String title, String info, int requstCode)
    {
        Intent intent = new Intent(activity, InquiryDialog.class);
        intent.putExtra("Title", title);
        intent.putExtra("InquiryInfo", info);
        activity.startActivityForResult(intent, requstCode);
    }
    
    public static void showInquiryDialog(Activity activity, String info, int requstCode)
    {
        Intent intent = new Intent(activity, InquiryDialog.class);
        // This overload supplies the warm_prompt resource as a default title.
        String title = ResourceUtils.getString(R.string.warm_prompt);
        intent.putExtra("Title", title);
        intent.putExtra("InquiryInfo", info);
        activity.startActivityForResult(intent, requstCode);
    }
    
    public static void showInquiryDialog(Activity activity, int title, int info, int requstCode)
    {
        showInquiryDialog(activity, activity.getString(title), activity.getString(info), requstCode);
    }
    
    public static void showInquiryDialog(Fragment fragment, String title, String info, int requstCode)
    {
        // The fragment must be attached, as getActivity supplies the intent's context; the result
        // goes to the fragment's own onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), InquiryDialog.class);
        intent.putExtra("Title", title);
        intent.putExtra("InquiryInfo", info);
        fragment.startActivityForResult(intent, requstCode);
    }
    
    public static void showInquiryDialog(Fragment fragment, int info, int requstCode)
    {
        String title = ResourceUtils.getString(R.string.warm_prompt);
        showInquiryDialog(fragment, title, fragment.getActivity().getString(info), requstCode);
    }
}
