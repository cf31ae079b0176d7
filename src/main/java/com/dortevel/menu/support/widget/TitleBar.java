/*
 * Application-wide title bar that inflates a layout with title, back, list, home, setting and
 * printer icons, plus a badge tied to the list icon. It switches between a back mode and a list
 * mode, and only list mode accepts badge counts. The printer icon reflects printer and
 * production-server health. initReceivers shows the icon and creates two receivers, and
 * registerReceivers and unregisterReceivers attach and detach them on the context. Each broadcast
 * triggers refreshPrinterStatus. Call initReceivers before registerReceivers, since registration
 * skips receivers that are still null.
 */
package com.dortevel.menu.support.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.autolayout.AutoRelativeLayout;
import com.dortevel.menu.lib.utils.net.ConnectionStatus;
import com.dortevel.menu.print.printer.UsbPrinterInfo;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.status.PrintStatusManager;
import com.dortevel.menu.print.status.UsbPrinterStatus;
import com.dortevel.menu.support.view.text.BadgeView;
import com.dortevel.menu.ui.business.table.PrinterStatusActivity;

/**
 * 全局标题栏
 * 
 */
public class TitleBar extends AutoRelativeLayout
{
	private TextView titleView;

	private ImageView backIcon;

	private ImageView listIcon;

	private ImageView homeIcon;

	private ImageView settingIcon;

	private ImageView printerIcon; // 打印机图标

	/**
	 * True after showListMode and false after showBackMode. setBadgeNum ignores counts while it is
	 * false.
	 */
	private boolean listMode; // 列表模式

	/**
	 * The last count accepted in list mode. showListMode uses it to decide whether to reveal the
	 * badge.
	 */
	private int badgeNum = 0; // 红点标志数量

	private BadgeView badgeView;

	private BroadcastReceiver printerReceiver; // 打印机状态接收器

	private BroadcastReceiver statusReceiver; // 系统网络连接状态接收器

	public TitleBar(Context context)
	{
		super(context);
		initViews(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs)
	{
		// 布局
		View view = LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this, true);

		titleView = (TextView) view.findViewById(R.id.tv_title);
		backIcon = (ImageView) view.findViewById(R.id.iv_back);
		listIcon = (ImageView) view.findViewById(R.id.iv_list);
		homeIcon = (ImageView) view.findViewById(R.id.iv_home);
		settingIcon = (ImageView) view.findViewById(R.id.iv_setting);
		printerIcon = (ImageView) view.findViewById(R.id.iv_printer);

		// 打开打印机状态列表
		printerIcon.setOnClickListener(PrinterStatusClickListener.create(this));

		badgeView = new BadgeView(getContext());
		badgeView.setTargetView(listIcon);
		badgeView.setTextSize(16);
		badgeView.setBackgroundResource(R.drawable.shape_bg_round_pink);
	}

	/**
	 * 打开打印机状态列表
	 */
	void openPrinterStatus(View view)
	{
		getContext().startActivity(PrinterStatusActivity.createIntent(getContext()));
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title)
	{
		titleView.setText(title);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            资源 ID 标题
	 */
	public void setTitle(int title)
	{
		titleView.setText(title);
	}

	/**
	 * 显示返回按钮
	 */
	public void showBackMode()
	{
		backIcon.setVisibility(VISIBLE);
		listIcon.setVisibility(GONE);
		// INVISIBLE hides the badge but, unlike GONE, keeps its space.
		badgeView.setVisibility(INVISIBLE);
		listMode = false;
	}

	/**
	 * 显示列表按钮
	 */
	public void showListMode()
	{
		// Only a positive stored count reveals the badge; otherwise its visibility stays as it
		// was.
		if (badgeNum > 0)
		{
			badgeView.setVisibility(VISIBLE);
		}

		listIcon.setVisibility(VISIBLE);
		backIcon.setVisibility(GONE);
		listMode = true;
	}

	/**
	 * 设置列表按钮监听
	 * 
	 * @param listener
	 */
	public void setListListener(View.OnClickListener listener)
	{
		listIcon.setOnClickListener(listener);
	}

	/**
	 * 设置返回键监听
	 * 
	 * @param listener
	 */
	public void setBackListener(View.OnClickListener listener)
	{
		backIcon.setOnClickListener(listener);
	}

	/**
	 * 设置设置键监听
	 * 
	 * @param listener
	 */
	public void setOnSettingClickListener(View.OnClickListener listener)
	{
		settingIcon.setOnClickListener(listener);
	}

	/**
	 * 设置主页键监听
	 * 
	 * @param listener
	 */
	public void setOnHomeClickListener(View.OnClickListener listener)
	{
		homeIcon.setOnClickListener(listener);
	}

	/**
	 * 设置主页键可见性
	 * 
	 * @param flag
	 */
	public void setHomeVisible(boolean flag)
	{
		// Home and setting share the right side. This method always hides the setting icon, and
		// setSettingVisible likewise always hides home.
		settingIcon.setVisibility(View.GONE);
		if (flag)
		{
			homeIcon.setVisibility(View.VISIBLE);

		}
		else
		{
			homeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置设置键可见性(右边只能两者选其一显示)
	 * 
	 * @param flag
	 */
	public void setSettingVisible(boolean flag)
	{
		homeIcon.setVisibility(View.GONE);
		if (flag)
		{
			settingIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			settingIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置提醒数量
	 * 
	 * @param alertNum
	 */
	public void setBadgeNum(int alertNum)
	{
		// Outside list mode the count is dropped and not stored. For example, setBadgeNum(3) in
		// back mode followed by showListMode keeps the earlier badgeNum.
		if (listMode)
		{
			if (alertNum > 0)
			{
				badgeView.setVisibility(VISIBLE);
				badgeView.setText(String.valueOf(alertNum));
			}
			else
			{
				badgeView.setVisibility(INVISIBLE);
			}
			badgeNum = alertNum;
		}
	}

	/**
	 * 初始化接收器
	 */
	public void initReceivers()
	{
		// This is the only place that shows the printer icon, so a bar that never calls it keeps
		// the layout's own visibility for that icon.
		printerIcon.setVisibility(View.VISIBLE);

		// 打印机状态接收器
		printerReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				refreshPrinterStatus();
			}
		};

		// 网络状态广播
		statusReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				refreshPrinterStatus();
			}
		};
	}

	/**
	 * 注册接收器
	 */
	public void registerReceivers()
	{
		// Registration is skipped when initReceivers has not run. unregisterReceivers should only
		// follow a registration, because the context throws for a receiver it never registered.
		if (printerReceiver != null)
		{
			getContext().registerReceiver(printerReceiver,
					new IntentFilter("com.dortevel.mango.UPDATE_PRINTER_STATUS"));
		}

		if (statusReceiver != null)
		{
			getContext().registerReceiver(statusReceiver,
					new IntentFilter("connection_status_changed"));
		}
	}

	/**
	 * 注销接收器
	 */
	public void unregisterReceivers()
	{
		if (printerReceiver != null)
		{
			getContext().unregisterReceiver(printerReceiver);
		}

		if (statusReceiver != null)
		{
			getContext().unregisterReceiver(statusReceiver);
		}
	}

	/**
	 * 刷新打印机状态
	 */
	public void refreshPrinterStatus()
	{
		// The icon is normal only when every printer is healthy and, if the production service is
		// enabled, its server is online. Every other combination shows abnormal.
		if (allPrintersOk())
		{
			if (isProductionServerReachable())
			{
				printerIcon.setImageResource(R.drawable.icon_printer_normal);
			}
			else
			{
				printerIcon.setImageResource(R.drawable.icon_printer_abnormal);
			}
		}
		else
		{
			printerIcon.setImageResource(R.drawable.icon_printer_abnormal);
		}
	}

	/**
	 * 判断所有打印机是否都OK，通过遍历所有打印机状态获取
	 */
	private boolean allPrintersOk()
	{
		// Counts unhealthy printers: a network printer with no recorded status, or with neither a
		// connection success nor a print success, and a USB printer with no status. A status that
		// connected but failed to print counts as healthy. Empty lists give 0, so the method
		// returns true.
		int count = 0;
		for (String ip : PrintSchemeDBUtils.queryAllNetPrinter())
		{
			PrintStatus status = PrintStatusManager.getPrintStatus(ip);
			if (status == null)
			{
				count++;
			}
			else
			{
				if (!status.isConnectSuccess() && !status.isPrintSuccess())
				{
					count++;
				}
			}
		}
		for (UsbPrinterInfo printer : PrintSchemeDBUtils.queryAllUsbPrinter())
		{
			if (UsbPrinterStatus.getStatus(printer) == null)
			{
				count++;
			}
		}
		return count == 0;
	}

	/**
	 * 生产服务器是否可达
	 */
	private boolean isProductionServerReachable()
	{
		// 打开了生产服务，判断服务器是否可达
		if (SettingInfo.isEnableProductionService())
		{
			// When the production service is disabled, the server is never checked and the method
			// returns true.
			return ConnectionStatus.isOnline(SettingInfo.getProductionServerIp());
		}
		return true;
	}

}
