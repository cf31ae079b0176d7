/*
 * Buffers digit key events that arrive less than 100 ms apart and reports the buffer to a listener
 * once it holds exactly 18 digits. A longer pause clears the buffer, so digits typed slowly never
 * join a fast burst.
 */
package com.dortevel.menu.support.util;

import android.view.KeyEvent;

import java.util.concurrent.TimeUnit;

public class CardNumberReader
{
    private StringBuffer digits;
    
    private OnCodeListener listener;

    private long lastKeyTime = 0;
    
    public CardNumberReader()
    {
        digits = new StringBuffer();
    }
    
    public boolean onKeyEvent(int code, KeyEvent event)
    {
        boolean consumed = false;
        
        // 按键时间间隔太大
        long keyTime = System.currentTimeMillis();
        // After a pause the buffer is cleared and lastKeyTime reset to 0, so this key still
        // counts: at t=1000 after a long pause the digit is kept, and a key at t=1050 passes
        // because lastKeyTime is 0.
        if (!isWithinKeyGap(keyTime))
        {
            digits.delete(0, digits.length());
            lastKeyTime = 0;
        }
        
        if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9)
        {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so KEYCODE_7 minus KEYCODE_0 appends 7.
            digits.append(code - KeyEvent.KEYCODE_0); // 取真实数字值
            consumed = true;
        }
        
        // The buffer is not cleared on completion: a 19th digit makes isComplete false until a
        // pause resets it, and a non-digit key within the gap at 18 digits calls the listener
        // again.
        if (isComplete() && listener != null)
        {
            listener.onCodeComplete(digits.toString());
        }
        
        return consumed;
    }
    
    public void setListener(OnCodeListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * 获取完整的码数字
     * 
     * @throw RuntimeException 如果在未完成的码上调用此方法
     */
    public String getCode()
    {
        if (!isComplete())
        {
            throw new RuntimeException("this code is not completed : " + digits.toString());
        }
        return digits.toString();
    }

    /**
     * 检测按键间隔时间是否在误差范围内<br>
     */
    private boolean isWithinKeyGap(long currentTime) {
    	long gap = currentTime - lastKeyTime;
    	boolean validGap = lastKeyTime == 0 || gap < TimeUnit.MILLISECONDS.toMillis(100);
        if (validGap)
        {
        	lastKeyTime = currentTime;
        }   	
    	return validGap;
    }
 
    /**
     * 判断当前码串是否完成
     */
    private boolean isComplete()
    {
        // 码串固定为18位
        return digits.length() == 18;
    }
    
    /**
     * 码监听器
     * 
     */
    public interface OnCodeListener
    {
        public void onCodeComplete(String code);
    }
}
