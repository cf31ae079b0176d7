/*
 * Identifies a USB printer by vendor id, product id and device name. It builds a readable label
 * and compares printers either by ids alone or by ids plus name.
 */
package com.dortevel.menu.print.printer;

import android.hardware.usb.UsbDevice;
import android.text.TextUtils;

public class UsbPrinterInfo {
    private static final String FORMAT = "%s-%s(%s)";

    public int vendorId;
    public int productId;
    public String deviceName;

    public UsbPrinterInfo() {
    }

    public UsbPrinterInfo(UsbDevice device) {
        this.vendorId = device.getVendorId();
        this.productId = device.getProductId();
        this.deviceName = device.getDeviceName();
    }

    @Override
    public String toString() {
        // Keeps deviceName from index 17 on; a null name leaves the label's last part empty.
        String deviceSimpleName = "";
        if (deviceName != null) {
            deviceSimpleName = deviceName.substring(17);
        }

        // Two vendor ids get a fixed vendor label, and one product id under each gets a model
        // label; other ids print as numbers, so vendor 1, product 2 and a null name give 1-2().
        switch (vendorId) {
            case 1137:// 佳博
                switch (productId) {
                    case 85:
                        return String.format(FORMAT, "佳博", "3150-TIN", deviceSimpleName);
                    default:
                        return String.format(FORMAT, "佳博", productId, deviceSimpleName);
                }
            case 1155:// 思普瑞特
                switch (productId) {
                    case 22304:
                        return String.format(FORMAT, "思普瑞特", "POS901", deviceSimpleName);
                    default:
                        return String.format(FORMAT, "思普瑞特", productId, deviceSimpleName);
                }
            default:
                return String.format(FORMAT, vendorId, productId, deviceSimpleName);
        }
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal objects share a hash; for
        // example, vendor 2 and product 5 give 71.
        return vendorId * 33 + productId;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o instanceof UsbPrinterInfo) {
            UsbPrinterInfo i = (UsbPrinterInfo) o;
            isEquals = (i.vendorId == vendorId) && (i.productId == productId);
        }
        return isEquals;
    }

    public boolean matchesWithName(Object o) {
        boolean isEquals = false;
        if (o instanceof UsbPrinterInfo) {
            UsbPrinterInfo i = (UsbPrinterInfo) o;
            // Like equals, but also requires the same deviceName; two null names count as equal
            // through TextUtils.equals.
            isEquals = (i.vendorId == vendorId) && (i.productId == productId) && TextUtils.equals(i.deviceName, this.deviceName);
        }
        return isEquals;
    }
}
