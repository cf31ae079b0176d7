package com.quarovel.device;

// 类说明：
//   打印机配置, PrinterPort.getConfig() 返回的对象（SDK 以 "printer.config" 查找）。

public abstract class PrinterConfig {
}
