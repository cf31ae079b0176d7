/*
 * Draws a circle filled from a scaled bitmap and, while running, a radial gradient ring whose
 * radius grows step by step. A background RippleThread raises rippleOffset every 100 ms up to 10,
 * then resets it and pauses for 1.5 s. After each step the thread posts createGradient to the UI
 * thread, which builds a new shader and requests a redraw. Attaching to a window starts this
 * unless the global preview or edit flag is set, and detaching stops it. The shader, offset and
 * running flag are shared between the two threads.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.support.protocol.ViewProtocol;

/**
 * 水波纹圆
 * 
 * 
 */
public class WaterRipplesView extends View
{

	private static final String TAG = "WaterRipplesView";

	Shader bitmapShader = null; // 最内部背景
	Bitmap sourceBitmap = null; // 用于最内部背景
	Paint paint = null; // 画笔
	Shader gradientShader = null; // 渐变效果
	ShapeDrawable rippleDrawable = null; // 画在View上的图像

	// 水波纹缩放比率
	private float ratio = 1.0f;

	/**
	 * Starts true, so the first show after attaching runs without a call to start. stop clears it,
	 * and start acts only when it is false.
	 */
	boolean running = true; // 是否开始跳动

	private int rippleOffset = 0; // 水波增量

	/**
	 * volatile so a running thread sees a replacement thread that was assigned on the UI thread.
	 */
	private volatile Thread rippleThread = null;

	public WaterRipplesView(Context context)
	{
		super(context);
		// 获取图片并设成位图
		sourceBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.transparent))
				.getBitmap();

		// 拉伸为 100 * 100
		sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 100, 100, true);

		// 生成位图着色器
		bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);

		paint = new Paint();
	}

	public WaterRipplesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 获取图片并设成位图
		sourceBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.transparent))
				.getBitmap();

		// 按比例拉伸
		int width = (int) (ViewProtocol.scaleDimension(70) * ratio);
		// ratio is still its default of 1.0 here, so a later setRatio changes the gradient
		// geometry but not this bitmap's size.
		sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, width, true);

		// 生成位图着色器
		bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);

		paint = new Paint();
	}

	/**
	 * 设置水滴缩放比率
	 * 
	 * @param ratio
	 */
	public void setRatio(float ratio)
	{
		this.ratio = ratio;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		rippleDrawable = new ShapeDrawable(new OvalShape());
		rippleDrawable.getPaint().setShader(bitmapShader);
		// The oval's bounds equal the bitmap size, so it is drawn from the top-left corner
		// whatever size the view is measured to.
		rippleDrawable.setBounds(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
		rippleDrawable.draw(canvas);

		if (gradientShader != null)
		{
			paint.setShader(gradientShader);

			// The offset is added in raw pixels, unscaled. For example, with ratio 1.0 and
			// rippleOffset 4, the radius is scaleDimension(25) plus 4.
			int center = (int) (ViewProtocol.scaleDimension(35) * ratio);
			int radius = (int) (ViewProtocol.scaleDimension(25) * ratio);

			// Drawn only while gradientShader is set. The thread clears it when a cycle ends,
			// which hides the ring at the start of the pause.
			canvas.drawCircle(center, center, radius + rippleOffset, paint);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// 如果是菜式编辑或者是菜谱预览就不要打开了
		if (Global.isPreviewMenu || Global.isEditMenu)
		{
			return;
		}
		show();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		stop();
	}

	public void start()
	{
		if (!running)
		{
			running = true;
			show();
		}
	}

	public void stop()
	{
		running = false;
		hide();
	}

	private void show()
	{
		if (running)
		{
			setVisibility(View.VISIBLE);
			// Each call starts a new thread, which ends the previous one, and restarts the ripple
			// from offset 0.
			startRippleThread();
		}
	}

	private void hide()
	{
		setVisibility(View.GONE);
	}

	private void createGradient()
	{
		paint.setAlpha(400);
		paint.setAntiAlias(true);

		int center = (int) (ViewProtocol.scaleDimension(35) * ratio);
		int radius = (int) (ViewProtocol.scaleDimension(8) * ratio);

		// The radius grows from scaleDimension(8)*ratio by rippleOffset. REPEAT tiling repeats the
		// colour band beyond that radius, so the larger circle in onDraw shows rings.
		gradientShader = new RadialGradient(center, center, radius + rippleOffset, new int[] {
				Color.parseColor("#7700FF00"), 0 }, null, Shader.TileMode.REPEAT);

		postInvalidate();
	}

	/**
	 * 开启线程绘制水波纹效果
	 */
	private void startRippleThread()
	{
		// Resetting here restarts the growth from the inner radius.
		rippleOffset = 0;
		rippleThread = new RippleThread();
		rippleThread.start();
	}

	class RippleThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			while (running && rippleThread == this)
			{
				try
				{
					// 增量最大为 10，之后重置
					if (rippleOffset < 10)
					{
						// 增大水波半径
						rippleOffset++;

						// 间隔
						Thread.sleep(100);
					}
					else
					{
						// The shader is cleared now, but the createGradient posted after the 1.5 s
						// sleep rebuilds it with offset 0.
						rippleOffset = 0;
						gradientShader = null;

						Thread.sleep(1500);
					}

				}
				catch (Exception e)
				{
					// An interrupted sleep is only logged; the loop carries on and still posts a
					// redraw.
					e.printStackTrace();
				}

				post(new Runnable()
				{

					@Override
					public void run()
					{
						// 画水波
						createGradient();
					}
				});
			}

		}
	}

}
