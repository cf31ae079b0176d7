/*
 * Shows and edits the production runtime settings: the call voice text, the timeout-warning switch
 * with its duration, and the device IP address. onAttach takes the settings bean from the hosting
 * ProductionSettingActivity, and onCreateView inflates and wires the views. onActivityCreated then
 * either shows that bean or, when it is null, fetches settings through ProductionApi, passes them
 * to the optional callback and stores them. The switch and text watchers write each edit straight
 * into the shared bean, so it must be set before any field text changes. Speaker, speed and volume
 * live in separate fields seeded from SpeechUtils, not in the bean.
 */
package com.dortevel.menu.ui.production;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.production.ProductionSettingBean;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.SpeechUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.service2.ProductionApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerItem;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.SettingSwitchView;
import com.dortevel.menu.ui.ProgressFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;
import rx.functions.Action1;

/**
 * 出品设置页面Fragment
 */

public class ProductionSettingFragment extends ProgressFragment {
    /**
     * The listeners below mutate this object in place; when it came from the activity's
     * settingBean, the activity holds the same reference and sees every edit.
     */
    private ProductionSettingBean setting;  // 运行时设置
    /**
     * Optional; it is notified only when settings are fetched from the API, not when the activity
     * already supplied them.
     */
    private ValueCallback<ProductionSettingBean> callback;
    private ProductionApi presenter;

    // 根视图
    private View contentView;

    // 开关超时提示语音
    private SettingSwitchView timeoutWarningSwitch;
    private View warningDurationLayout;
    private EditText warningDurationInput;
    private EditText speechContent;

    // 显示机器IP地址
    private TextView machineIpText;

    // 语音播报设置
    private List<SpinnerItem> speakerItems;
    private List<String> speakerValues;
    private String speakerCode;
    private int speechSpeed;
    private int speechVolume;
    private SpinnerTextView<SpinnerItem> speakerSpinner;
    private EditText speedInput;
    private EditText volumeInput;

    public void setCallback(ValueCallback<ProductionSettingBean> callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host activity; a null bean here makes
        // onActivityCreated load settings remotely instead.
        ProductionSettingActivity productionSettingActivity = (ProductionSettingActivity) activity;
        this.setting = productionSettingActivity.settingBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, not returned; the superclass view is returned and this one is
        // installed later through setContentView.
        contentView = inflater.inflate(R.layout.production_setting_fragment, container, false);
        bindViews(contentView);
        // Must follow bindViews, because it writes into machineIpText.
        initApiAndMachineIp();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 绑定View
     */
    private void bindViews(View view) {
        // 运行时设置
        speechContent = (EditText) view.findViewById(R.id.et_speech_content);
        Button btnAudition = (Button) view.findViewById(R.id.btn_audition); // 试听
        timeoutWarningSwitch = (SettingSwitchView) view.findViewById(R.id.switch_timeout_warning); // 开关超时提示语音
        warningDurationLayout = view.findViewById(R.id.ll_warning_duration); // 提示超时时间
        warningDurationInput = (EditText) view.findViewById(R.id.et_warning_duration); // 提示超时时间编辑框
        machineIpText = (TextView) view.findViewById(R.id.tv_ip_address); // 显示机器IP地址

        // 设置“开关超时提示语音”的开关监听；通过开关控制“提示超时时间”的隐藏和显示，并设置对应的“开关超时提示语音”状态
        timeoutWarningSwitch.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView settingSwitchView, boolean isShow) {
                // Checked shows the duration row and enables the warning in the bean; unchecked
                // hides the row and disables it.
                if (isShow) {
                    warningDurationLayout.setVisibility(View.VISIBLE);
                    setting.enable_timeout_warning = true;
                } else {
                    warningDurationLayout.setVisibility(View.GONE);
                    setting.enable_timeout_warning = false;
                }
            }
        });

        // 设置“提示语音内容”输入框内容变化监听，变化后记录新的“提示语音内容”到设置中
        speechContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String speak = s.toString();
                // 如果输入框中有值，并且不符合规则，则去掉本次输入的文字
                if (speak.length() > 0) {
                    // Matches any single character outside the allowed set: ASCII letters and
                    // digits, whitespace, '.', ',' and the listed Unicode ranges.
                    final String REGEX = "[^a-zA-Z0-9\\u4e00-\\u9fa5\\u3002\\uff0c\\s.,]";
                    // The check runs on the trimmed whole text, so one disallowed character
                    // anywhere rejects the latest edit.
                    Matcher matcher = Pattern.compile(REGEX).matcher(speak.trim());
                    if (matcher.find()) {
                        // Deletes only the characters this edit inserted (count of them from
                        // start), e.g. typing '#' at start 3 into "abc" gives "abc#" and then
                        // "abc"; setText re-enters this watcher with the cleaned text, which
                        // passes.
                        speak = speak.substring(0, start) + speak.substring(start + count, speak.length());
                        speechContent.setText(speak);
                        // Puts the cursor back where the rejected input began.
                        speechContent.setSelection(start);
                    }
                }
                // 记录新的“提示语音内容”到设置中
                setting.call_take_meals_voice_content = speak;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 设置“提示超时时间”输入框内容变化监听，变化后记录新的“提示超时时间”
        warningDurationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String duration = s.toString();
                // 是否是大整数
                if (NumberUtils.isTooLarge(duration)) {
                    // 是大整数
                    ToastUtils.showShortToast(R.string.toast_number_is_too_large);
                    duration = duration.substring(0, start) + duration.substring(start + count, duration.length());
                    warningDurationInput.setText(duration);
                    warningDurationInput.setSelection(warningDurationInput.length());
                } else { // 不是大整数
                    // 不是大整数，判断是否空值
                    if (TextUtils.isEmpty(duration)) {// 空值
                        ToastUtils.showShortToast(R.string.toast_timeout_warning_duration_at_least_1_minute);
                        setting.timeout_warning_duration = 1;
                    } else {// 非空值
                        Integer intDuration = NumberUtils.toInteger(duration);
                        // A null result from toInteger fails here with junit's
                        // AssertionFailedError instead of being handled.
                        Assert.assertNotNull(intDuration);
                        if (intDuration == 0) {
                            ToastUtils.showShortToast(R.string.toast_timeout_warning_duration_at_least_1_minute);
                            setting.timeout_warning_duration = 1;
                        } else {
                            setting.timeout_warning_duration = intDuration;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 设置“试听”按钮的点击事件；播放设置的“提示语音内容”
        ViewClicks.clicks(btnAudition).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Reads the trimmed text on screen rather than the bean value.
                String speechStr = speechContent.getText().toString().trim();
                SpeechUtils.getInstance().speakWithTimeout(speechStr, true);
            }
        });

        // 隐藏语音设置
        View llSpeechSettings = view.findViewById(R.id.ll_speech_setting);
        // Hides the speech block; its speaker, speed and volume views are wired only in
        // bindVoiceViews.
        llSpeechSettings.setVisibility(View.GONE);
    }

    /**
     * 绑定语音Views
     */
    private void bindVoiceViews(View view) {
        // The unchecked cast relies on the layout declaring stv_speaker as a SpinnerTextView.
        speakerSpinner = (SpinnerTextView<SpinnerItem>) view.findViewById(R.id.stv_speaker);
        speedInput = (EditText) view.findViewById(R.id.et_speed);
        volumeInput = (EditText) view.findViewById(R.id.et_volume);

        // 初始化语音播报设置
        speakerCode = SpeechUtils.getInstance().getVoiceName();
        speechSpeed = SpeechUtils.getInstance().getSpeed();
        speechVolume = SpeechUtils.getInstance().getVolume();

        // 填入播报人
        final String[] speakerArr = getResources().getStringArray(R.array.voicer_cloud_entries);
        final String[] speakerValus = getResources().getStringArray(R.array.voicer_cloud_values);
        speakerItems = new ArrayList<>();
        for (final String speaker : speakerArr) {
            speakerItems.add(new SpinnerItem() {
                @Override
                public String toSpinnerName() {
                    // Each item captures its own array entry as its display name.
                    return keepText(speaker);
                }
            });
        }
        speakerValues = new ArrayList<>();
        Collections.addAll(speakerValues, speakerValus);

        speakerSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeakerDropdown(v);
            }
        });

        speakerSpinner.bindItems(speakerItems, new SpinnerTextView.ItemSelectedListener() {
            @Override
            public void onItemSelected(SpinnerAdapter adapter, int position) {
                onSpeakerSelected(adapter, position);
            }
        });
        // Shows the name whose code equals the current voice; if no code matches, the spinner text
        // is left as it was.
        for (int i = 0; i < speakerValus.length; i++) {
            if (TextUtils.equals(speakerValus[i], speakerCode)) {
                speakerSpinner.setText(speakerArr[i]);
                break;
            }
        }

        speedInput.setText(String.valueOf(speechSpeed));
        speedInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String speedData = s.toString();
                try {
                    // Non-numeric or empty text sets speed to 0. Above 100 the last character is
                    // dropped whatever the cursor position, e.g. typing 5 after "100" gives
                    // "1005", then "100"; setText re-enters this watcher, which stores 100.
                    int speed = Integer.parseInt(speedData);
                    speechSpeed = speed;
                    if (speechSpeed > 100) {
                        speedInput.setText(speedData.substring(0, speedData.length() - 1));
                        speedInput.setSelection(speedInput.length());
                    }
                } catch (NumberFormatException e) {
                    speechSpeed = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        volumeInput.setText(String.valueOf(speechVolume));
        volumeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String volumeData = s.toString();
                try {
                    // Same rule as speed: non-numeric text gives 0, and values above 100 lose
                    // their last character, with the re-entered watcher storing the shortened
                    // value.
                    int volume = Integer.parseInt(volumeData);
                    speechVolume = volume;
                    if (speechVolume > 100) {
                        volumeInput.setText(volumeData.substring(0, volumeData.length() - 1));
                        volumeInput.setSelection(volumeInput.length());
                    }
                } catch (NumberFormatException e) {
                    speechVolume = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 原样返回文本
     */
    private static String keepText(String text) {
        return text;
    }

    /**
     * 显示播放人下来菜单
     */
    private void showSpeakerDropdown(View v) {
        speakerSpinner.showPopup();
    }

    /**
     * 播放人下拉菜单选择事件
     */
    private void onSpeakerSelected(SpinnerAdapter adapter, int position) {
        // position indexes both lists, so it stays valid only while they mirror the resource
        // arrays.
        speakerCode = speakerValues.get(position);
        speakerSpinner.setText(speakerItems.get(position).toSpinnerName());
    }

    /**
     * 初始化数据
     */
    private void initApiAndMachineIp() {
        presenter = getRepository().getProductionApi();
        String ip = NetworkUtils.getIpAddress(activity); // 设备IP地址
        if ("0.0.0.0".equals(ip)) {
            ip = "";
        }
        machineIpText.setText(String.format(ResourceUtils.getString(R.string.hint_machine_ip_address), ip));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView replaces the view the superclass built in onCreateView.
        setContentView(contentView);
        // A null bean means the host had none, so the progress state shows while settings load;
        // otherwise the host's bean is displayed at once.
        if (setting == null) {
            setContentShown(false);
            loadSettings();
        } else {
            setContentShown(true);
            showSettings(setting);
        }
    }

    /**
     * 加载配置
     */
    private void loadSettings() {
        presenter.getProductionSettings().compose(bindToLifecycle()).subscribe(new ResponseSubscriber<ProductionSettingBean>() {
            @Override
            public void onNext(ProductionSettingBean productionSettingBean) {
                super.onNext(productionSettingBean);
                // The callback receives the fetched bean before this fragment stores it.
                if (callback != null) {
                    callback.accept(productionSettingBean);
                }
                // Must be assigned before showSettings, because its setText calls fire the
                // watchers, which write into setting.
                setting = productionSettingBean;
                showSettings(productionSettingBean);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Content is revealed on completion, not on each onNext.
                setContentShown(true);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // On failure the empty state, the error message and the content are all shown.
                setEmptyShown(true);
                showError(throwable.getMessage());
                setContentShown(true);
            }
        });
    }

    /**
     * 展示配置
     *
     * @param setting 配置
     */
    private void showSettings(ProductionSettingBean setting) {
        // 运行时设置
        speechContent.setText(setting.call_take_meals_voice_content); // 提示语音
        timeoutWarningSwitch.setChecked(setting.enable_timeout_warning); // 开关超时提示语音
        // Setting the text fires the duration watcher, which writes the value back and may change
        // it, e.g. a stored 0 becomes 1 with a toast.
        warningDurationInput.setText(String.valueOf(setting.timeout_warning_duration)); // 提示超时时间
        // The cursor moves to the end of the voice text, which was set first.
        speechContent.setSelection(speechContent.length());
    }
}
