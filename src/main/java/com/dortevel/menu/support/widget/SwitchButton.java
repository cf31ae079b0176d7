/*
 * Draws an on/off switch from four bitmaps and lets the user flip it by tapping or dragging. Touch
 * events update a horizontal offset, and onDraw turns that offset into a source clip of the wide
 * bottom image. The clipped image is composed with the pressed overlay and the frame, then masked
 * by a DST_IN pass inside an offscreen layer. A drag past half the travel, a click, or setSwitchOn
 * changes checked and notifies the OnChangeListener. offset returns to 0 after each flip, so
 * drawing at rest depends only on checked.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortevel.mango.R;

public class SwitchButton extends View implements View.OnClickListener
{

	private Bitmap bottomBitmap; // 整个图片
	private Bitmap pressedBitmap; // 按下颜色
	private Bitmap frameBitmap; // 卡住图片
	private Bitmap maskBitmap;

	private boolean checked = true; // 记录按钮位置

	/**
	 * How far the bottom image can slide: its width minus the frame width. For example, a 100 px
	 * bottom and a 60 px frame give 40.
	 */
	private int maxOffset; // X轴最大位移量
	private float downX = 0; // DOWN状态X坐标
	private float currentX = 0; // 当前X坐标
	private Rect frameRect = null; // 位移区域
	private Rect clipRect = null; // 剪切区域
	/**
	 * Signed drag distance in pixels, clamped to plus or minus maxOffset, and 0 while the switch
	 * is at rest.
	 */
	private int offset = 0; // move距离

	private Paint maskPaint = null;

	private OnChangeListener changeListener = null;

	/**
	 * Set when a drag went toward the side already shown, so the following UP is consumed without
	 * a flip or a click.
	 */
	private boolean dragging = false;

	public SwitchButton(Context context)
	{
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public void init()
	{
		// 读取图片
		bottomBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkswitch_bottom);
		pressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkswitch_btn_pressed);
		frameBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkswitch_frame);
		maskBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkswitch_mask);

		setOnClickListener(this);

		// The listener returns false, so every event still reaches onTouchEvent.
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});

		// These sizes are fixed for the view's lifetime and require both bitmaps to have decoded.
		maxOffset = bottomBitmap.getWidth() - frameBitmap.getWidth();
		frameRect = new Rect(0, 0, frameBitmap.getWidth(),
				frameBitmap.getHeight());
		clipRect = new Rect();

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setAlpha(0xff);
		// DST_IN keeps the pixels already drawn in the layer only where the mask is opaque, which
		// gives the switch its outline.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));// 取CD的交集部份显示
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size always equals the frame bitmap, whatever the parent's measure specs ask for.
		setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (isInEditMode())
		{
			return;
		}

		// A positive offset, or unchecked at rest, takes the window from the right end. With
		// bottom 100, frame 60, maxOffset 40 and offset 10, the clip is 30..90. The else branch
		// starts at the left instead, so offset -10 gives 10..70.
		if (offset > 0 || offset == 0 && !checked)
		{
			if (clipRect != null)
			{
				clipRect.set(maxOffset - offset, 0, bottomBitmap.getWidth()
						- offset, frameBitmap.getHeight());
			}
		}
		else if (offset < 0 || offset == 0 && checked)
		{
			if (clipRect != null)
			{
				clipRect.set(-offset, 0,
						frameBitmap.getWidth() - offset,
						frameBitmap.getHeight());
			}
		}

		// The layer is the frame's size, so the mask cuts only the switch's own pixels and not
		// what lies beneath. restoreToCount composites the layer back.
		int count = canvas.saveLayer(new RectF(frameRect), null,
				Canvas.MATRIX_SAVE_FLAG | // 保留canvas matrix
						Canvas.CLIP_SAVE_FLAG | // 保留canvas Clip
						Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | // 保留alpha通道和saveLayerAlpha(RectF
															// bounds, int
															// alpha)方法的alpha
															// bits
						Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
						// 创建全色（32-bit）位图
						Canvas.CLIP_TO_LAYER_SAVE_FLAG
				// 表示对新层进行剪辑
				);

		// 画底图
		canvas.drawBitmap(bottomBitmap, clipRect, frameRect, null);

		// 画按下颜色
		canvas.drawBitmap(pressedBitmap, clipRect, frameRect, null);

		// 画卡住图
		canvas.drawBitmap(frameBitmap, 0, 0, null);

		canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

		canvas.restoreToCount(count);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = true;
		switch (event.getAction())
		{
			// DOWN records the start x and then falls through into default. Default redraws and
			// lets View track the press, so a tap can still end in onClick.
			case MotionEvent.ACTION_DOWN:
			{
				downX = event.getX();
			}
			default:
				invalidate();
				result = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
			{
				currentX = event.getX();
				// For example, down at 50 and now at 30 gives offset -20. A drag toward the side
				// already shown is zeroed and marked as dragging.
				offset = (int) (currentX - downX);

				if (!checked && offset < 0 || checked && offset > 0)
				{
					dragging = true;
					offset = 0;
				}

				// 切换到边界
				if (Math.abs(offset) > maxOffset)
				{
					offset = offset > 0 ? maxOffset : -maxOffset;
				}

				invalidate();
			}
				break;
			case MotionEvent.ACTION_UP:
			{
				// At UP, a movement under half of maxOffset snaps back. Over half and up to
				// maxOffset, the state flips and the listener is notified. A zeroed wrong-way drag
				// only clears dragging. Anything else goes to View, including no movement or
				// exactly half, so a plain tap reaches onClick.
				if (Math.abs(offset) > 0 && Math.abs(offset) < maxOffset / 2)
				{
					offset = 0;
					invalidate();
				}
				else if (Math.abs(offset) > maxOffset / 2 && Math.abs(offset) <= maxOffset)
				{
					// 切换状态
					offset = offset > 0 ? maxOffset : -maxOffset;
					checked = !checked;

					if (changeListener != null)
					{
						changeListener.onSwitchChanged(this, checked);
					}

					invalidate();
					offset = 0;
				}
				else if (offset == 0 && dragging)
				{
					// 不切换图片或大小一样切换状态
					offset = 0;
					dragging = false;
				}
				else
				{
					result = super.onTouchEvent(event);
				}
			}
				break;
		}

		return result;
	}

	/**
	 * 设置状态改变事件
	 * 
	 * @param listener
	 */
	public void setOnChangeListener(OnChangeListener listener)
	{
		changeListener = listener;
	}

	/**
	 * 设置开关状态
	 * 
	 * @param isSwitchOn
	 */
	public void setSwitchOn(boolean isSwitchOn)
	{
		// The listener is notified on every call, even when the state does not change.
		checked = isSwitchOn;

		invalidate();

		// 触发状态改变
		if (changeListener != null)
		{
			changeListener.onSwitchChanged(this, checked);
		}
	}

	@Override
	public void onClick(View v)
	{
		// 切换状态
		offset = checked ? maxOffset : -maxOffset;
		checked = !checked;

		if (changeListener != null)
		{
			changeListener.onSwitchChanged(this, checked);
		}

		invalidate();
		offset = 0;
	}

	public interface OnChangeListener
	{
		public void onSwitchChanged(SwitchButton switchButton, boolean isSwitchOn);
	}

}
