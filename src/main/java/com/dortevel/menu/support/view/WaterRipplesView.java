/*
 * Draws a pulsing ripple: a scaled bitmap painted as an oval through a bitmap shader, with a
 * circle filled by a green radial gradient over it. A background RippleThread raises ripplePhase
 * ten times at 100 ms steps, then resets it and waits 1.5 s. After each step it posts
 * updateRippleShader to the UI thread, which rebuilds the gradient and invalidates. Attaching
 * starts the animation unless the global preview or edit flag is set; detaching and pause stop it,
 * and resume restarts it.
 */
package com.dortevel.menu.support.view;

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
 * 水波纹效果视图
 */
public class WaterRipplesView extends View {

    private static final String TAG = "WaterRipplesView";

    Shader bitmapShader = null;
    Bitmap tileBitmap = null;
    Paint paint = null;
    Shader rippleShader = null;
    ShapeDrawable ovalDrawable = null;

    /**
     * 缩放比例
     */
    private float ratio = 1f;

    /**
     * Cleared by pause. The thread loop exits when it is false, and show does nothing while it is
     * false.
     */
    boolean running = true;

    /**
     * Ripple step from 0 to 10, added to both the gradient radius and the circle radius.
     */
    private int ripplePhase = 0;

    /**
     * Volatile so a running thread sees when it has been replaced. A RippleThread loops only while
     * it is the current one, so startRipple retires any earlier thread.
     */
    private volatile Thread rippleThread = null;


    public WaterRipplesView(Context context) {
        super(context);
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.transparent)).getBitmap();

        // This constructor uses a fixed 100 by 100 tile.
        tileBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

        // The bounds below equal the bitmap size, so only one tile is shown.
        bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);

        paint = new Paint();
    }

    public WaterRipplesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.transparent)).getBitmap();

        // ratio still holds its initial 1 here, so a later setRatio changes the circle and
        // gradient but not the tile.
        int bitMapSize = (int) (ViewProtocol.scaleDimension(70) * ratio);

        tileBitmap = Bitmap.createScaledBitmap(bitmap, bitMapSize, bitMapSize, true);

        bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);

        paint = new Paint();
    }


    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ovalDrawable = new ShapeDrawable(new OvalShape());
        ovalDrawable.getPaint().setShader(bitmapShader);
        // set the drawable size to be that of the bitmap
        ovalDrawable.setBounds(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight());
        // paint the oval shape to the canvas
        ovalDrawable.draw(canvas);

        // Null before the first update and after each reset; the circle's radius is 25 scaled
        // units times ratio plus ripplePhase.
        if (rippleShader != null) {
            paint.setShader(rippleShader);
            int paintCenter = (int) (ViewProtocol.scaleDimension(35) * ratio);
            canvas.drawCircle(paintCenter, paintCenter,
                    (int) (ViewProtocol.scaleDimension(25) * ratio) + ripplePhase, paint);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animation starts on attach only when neither global flag is set.
        if (!Global.isPreviewMenu && !Global.isEditMenu)
            show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    /**
     * Acts only after pause, restarting at phase 0 with a new thread.
     */
    public void resume() {
        if (!running) {
            running = true;
            show();
        }
    }

    public void pause() {
        running = false;
        hide();
    }

    private void show() {
        if (running) {
            setVisibility(View.VISIBLE);
            startRipple();
        }
    }

    private void hide() {
        setVisibility(View.GONE);
    }


    private void updateRippleShader() {
        paint.setAlpha(400);
        paint.setAntiAlias(true);
        // The gradient fades from semi-transparent green at the centre to transparent at 8 scaled
        // units times ratio plus ripplePhase, then repeats outward.
        int paintCenter = (int) (ViewProtocol.scaleDimension(35) * ratio);
        int shaderRadius = (int) (ViewProtocol.scaleDimension(8) * ratio);
        rippleShader = new RadialGradient(paintCenter, paintCenter, shaderRadius + ripplePhase,
                new int[]{Color.parseColor("#7700FF00"), 0}, null, Shader.TileMode.REPEAT);
        postInvalidate();
    }

    private void startRipple() {
        // Assigning the field makes any earlier thread's loop condition false.
        ripplePhase = 0;
        rippleThread = new RippleThread();
        rippleThread.start();
    }

    class RippleThread extends Thread{
        @Override
        public void run() {
            super.run();
            // Every pass, including the reset pass, posts an update. A failed sleep is printed and
            // the loop goes on.
            while (running && rippleThread == this) {
                try {
                    if (ripplePhase < 10) {
                        ripplePhase++;
                        Thread.sleep(100);
                    } else {
                        ripplePhase = 0;
                        rippleShader = null;
                        Thread.sleep(1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        updateRippleShader();
                    }
                });
            }
        }
    }
}
