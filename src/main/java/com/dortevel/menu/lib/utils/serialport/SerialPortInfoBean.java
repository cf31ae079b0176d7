package com.dortevel.menu.lib.utils.serialport;

/**
 * @名称 : SerialPortInfoBean
 * @描述 : SerialPort信息Bean
 */
public class SerialPortInfoBean {
    /**
     * Used as the device file path when the port is opened.
     */
    public String name;
    /**
     * Passed to SerialPort as the port speed.
     */
    public int baudRate;
}
