/*
 * Edits the bill note print format: inflate binds a logo switch and image, five amount check boxes
 * and two tail-info fields, setNoteFormat fills them from a bill-type bean, and getNoteFormat
 * reads them back into a new bean. inflate must run first, because every other method uses the
 * views it binds. The logo image's tag carries the logo path: setNoteFormat stores the configured
 * path, loadLogo swaps in the path of a saved grayscale copy, and getNoteFormat returns whatever
 * path the tag holds.
 */
package com.dortevel.menu.mvp.vus.printformat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.Digest;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.support.widget.SettingSwitchView;

import rx.Observable;

/**
 * 小票打印格式设置
 */
public class BillSettingView implements NoteFormatView
{
    private View rootView;
    private Context context;
    private SettingSwitchView printLogoSwitch;
    private ImageView logoImage;
    /**
     * Same order as print_amount_type: consume, discount, present, erase, privilege total.
     */
    private CheckBox[] amountCheckBoxes;
    private EditText[] tailInfoEdits;
    /**
     * Taken from a loaded bill bean, used in logo file names and written back unchanged.
     */
    private int paperType = 0;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container)
    {
        this.context = inflater.getContext();
        rootView = inflater.inflate(R.layout.print_format_setting_bill, container, false);

        printLogoSwitch = (SettingSwitchView) rootView.findViewById(R.id.switch_print_logo);
        logoImage = (ImageView) rootView.findViewById(R.id.iv_logo);

        int[] amountCheckId = {R.id.cb_consume, R.id.cb_discount, R.id.cb_present, R.id.cb_erase, R.id.cb_privilege_total};
        amountCheckBoxes = new CheckBox[amountCheckId.length];
        for(int i=0; i<amountCheckId.length; i++)
        {
            amountCheckBoxes[i] = (CheckBox) rootView.findViewById(amountCheckId[i]);
        }

        final int[] tailInfoEditId = {R.id.et_tail_info_0, R.id.et_tail_info_1};
        tailInfoEdits = new EditText[tailInfoEditId.length];
        for(int i=0; i<tailInfoEditId.length; i++)
        {
            tailInfoEdits[i] = (EditText) rootView.findViewById(tailInfoEditId[i]);
            final EditText editText = tailInfoEdits[i];
            editText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Keeps the field at 24 characters by undoing the edit that crossed the limit:
                    // the characters just inserted are cut out and the cursor returns to where
                    // they began. For example, 23 characters plus a 3-character paste at position
                    // 5 gives length 26, so the 3 characters from start 5 are removed, leaving 23
                    // with the cursor at 5. Text set by setNoteFormat counts as one insertion at
                    // 0, so a stored value longer than 24 characters is cleared to empty.
                    if(s.length() > 24)
                    {
                        ToastUtils.showShortToast(R.string.input_max_length_24);
                        String newText = s.subSequence(0, start).toString() + s.subSequence(start + count, s.length()).toString();
                        editText.setText(newText);
                        editText.setSelection(start);
                    }
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });

        }
    }

    @Override
    public View getView()
    {
        return rootView;
    }

    @Override
    public void setNoteFormat(final NoteFormatBean noteFormatBean)
    {
        if(noteFormatBean.type == NoteFormatBean.TYPE_BILL_NOTE)
        {
            paperType = noteFormatBean.paper_type;
            // The parsed bean needs at least five print_amount_type entries and two tail_info
            // entries, since the loops below index it by this view's array lengths.
            BillFormatBean billFormatBean = BillFormatBean.valueOf(noteFormatBean.content);
            //是否打印logo
            printLogoSwitch.setChecked(billFormatBean.print_logo);

            //logo
            Picasso.with(context)
                    .load(billFormatBean.logo_image)
                    .placeholder(R.drawable.ic_note_logo)
                    .error(R.drawable.ic_note_logo)
                    .into(logoImage);
            // getNoteFormat reads logo_image from this tag and not from the image shown, so an
            // unchanged logo keeps its path on save.
            logoImage.setTag(billFormatBean.logo_image);

            //显示金额
            for(int i=0; i<amountCheckBoxes.length; i++)
            {
                amountCheckBoxes[i].setChecked(billFormatBean.print_amount_type[i]);
            }

            //尾部信息
            for(int i=0; i<tailInfoEdits.length; i++)
            {
                tailInfoEdits[i].setText(billFormatBean.tail_info[i]);
            }
        }
    }

    @Override
    public NoteFormatBean getNoteFormat()
    {
        final NoteFormatBean noteFormatBean = new NoteFormatBean();
        noteFormatBean.type = NoteFormatBean.TYPE_BILL_NOTE;
        noteFormatBean.paper_type = paperType;

        final BillFormatBean billFormatBean = new BillFormatBean();
        //是否打印logo
        billFormatBean.print_logo = printLogoSwitch.isChecked();

        //logo
        if(logoImage.getTag() != null)
        {
            billFormatBean.logo_image = (String) logoImage.getTag();
        }

        //显示金额
        billFormatBean.print_amount_type = new boolean[amountCheckBoxes.length];
        for(int i=0; i<amountCheckBoxes.length; i++)
        {
            billFormatBean.print_amount_type[i] = amountCheckBoxes[i].isChecked();
        }

        //尾部信息
        billFormatBean.tail_info = new String[tailInfoEdits.length];
        for(int i=0; i<tailInfoEdits.length; i++)
        {
            billFormatBean.tail_info[i] = tailInfoEdits[i].getText().toString();
        }

        // Stored as the bean's string form, which setNoteFormat parses back with
        // BillFormatBean.valueOf.
        noteFormatBean.content = billFormatBean.toString();
        return noteFormatBean;
    }

    /** 选择图片 */
    public Observable<Void> selectPhotoClicks()
    {
        // Emits one item per tap on the select-photo button; picking the image is left to the
        // subscriber.
        return ViewClicks.clicks(rootView.findViewById(R.id.btn_select_photo));
    }

    /**
     * Scales the chosen image to 300 by 200, shows a grayscale copy and saves it, so the saved
     * format refers to the local file rather than the source URI.
     */
    public void loadLogo(final Uri imageUri)
    {
        Picasso.with(context).load(imageUri)
                .placeholder(R.drawable.ic_note_logo)
                .error(R.drawable.ic_note_logo)
                .resize(300, 200)
                .into(new Target()
                {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        Bitmap logoGrey = BitmapUtils.toGrayscale(bitmap);
                        logoImage.setImageBitmap(logoGrey);
                        // Combining the paper type with a hash of the source URI keeps one copy
                        // per paper type, and picking the same image again for that paper reuses
                        // the same path.
                        String filePath = StoragePaths.getImageDir() + "bill_logo_" + paperType + "_" + Digest.hash(imageUri.toString());
                        BitmapUtils.saveBitmap(logoGrey, filePath, false);
                        // The tag moves only after a successful load; on failure the earlier path
                        // stays and is what gets saved.
                        logoImage.setTag(filePath);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable)
                    {
                        logoImage.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable)
                    {
                        logoImage.setImageDrawable(placeHolderDrawable);
                    }
                });
    }
}
