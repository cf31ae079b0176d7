/*
 * Carries the collected and credited float amounts of one recharge for RechargePrint's body lines.
 */
package com.dortevel.menu.print.builder.member;

public class RechargeRecord {
    public float proceedsAmount;
    public float rechargeAmount;

    public RechargeRecord(float proceedsAmount, float rechargeAmount) {
        this.proceedsAmount = proceedsAmount;
        this.rechargeAmount = rechargeAmount;
    }
}
