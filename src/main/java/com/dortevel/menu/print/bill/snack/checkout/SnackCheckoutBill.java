/*
 * Fills in the three layout hooks of the base receipt for a normal checkout. The title is a logo
 * or shop name plus the note name, and the info lines are brand number, bill serial, cashier and
 * time. The footer holds amount lines, payable amount, offers, per-method payments, change,
 * discount, member data and shop contact. Entries 0 to 4 of billFormat.print_amount_type switch
 * individual amount lines on or off. getCheckoutNote is the single hook subclasses override to
 * rename the printed note.
 */
package com.dortevel.menu.print.bill.snack.checkout;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.DiscountMethodBean;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快餐结账小票
 * 
 */
public class SnackCheckoutBill extends SnackBillBase {

    public SnackCheckoutBill(SnackOrderDetailBean orderDetail, SnackBillDetailBean billDetail) {
        super(orderDetail, billDetail);
    }

    /**
     * 获取买单单据名称
     * 
     */
    public String getCheckoutNote() {
        return ResourceUtils.getString(R.string.checkout_note);
    }

    @Override
    protected String formatTitle(PrinterParam param) {
        StringBuilder buffer = new StringBuilder();
        // With print_logo set, the logo image is wrapped in a logo tag for the print layer.
        // Otherwise the shop name prints medium-sized and centered.
        buffer.append(billFormat.print_logo ? "<logo>" + billFormat.logo_image + "</logo>"
                : EscPosTextBuilder.mediumCenteredLine(param.paperType, ShopInfo.getShopName()));
        buffer.append(EscPosTextBuilder.bigCenteredLine(param.paperType, getCheckoutNote()));
        return buffer.toString();
    }

    @Override
    protected String formatItems(PrinterParam param) {
        String bill_id = formatField(R.string.label_bill_sn, billDetail.getSn());
        String print_time = formatField(R.string.operate_time, printTime);
        String operator = formatField(R.string.cashier, UserInfo.getUserName());

        StringBuilder buffer = new StringBuilder();
        buffer.append(getBrandNumberLine());
        // The bill serial and cashier share one line. The print time gets its own line below it.
        buffer.append(EscPosTextBuilder.alignedPair(param.paperType, 1, bill_id, operator));
        buffer.append(print_time).append("\r\n");
        return buffer.toString();
    }

    protected String getBrandNumberLine() {
        String brandNum = "";
        // A custom brand type uses the standard brand-number label. Any other type labels the
        // number with the note name configured in SnackSetting. Both variants print inverted at
        // double size.
        if (billDetail.getBrand_type() == SnackBillDetailBean.BRAND_TYPE_CUSTOM) {
            brandNum = formatField(R.string.brand_number, billDetail.getBrand_num());
        } else {
            brandNum = joinPair(SnackSetting.getSnackSnPrintNoteName(), billDetail.getBrand_num());
        }
        return EscPosTextBuilder.invertedDoubleSize(brandNum) + "\r\n";
    }

    @Override
    protected String formatFooter(PrinterParam param) {
        // The amount lines come first, then the payable amount in inverted double size, then a
        // divider.
        StringBuilder buffer = new StringBuilder();
        //总计，折扣，赠送，抹零
        buffer.append(formatPairs(param.paperType, getAmountLines()));
        //实收金额,支付方式详情
        buffer.append(EscPosTextBuilder.invertedDoubleSize(formatFloatField(R.string.payable_amount,
                billDetail.getCheckoutNotePay())));
        buffer.append("\r\n");
        buffer.append(EscPosTextBuilder.divider(param.paperType));

        // Entry 4 enables the total-offer line, which is discount plus present. For example, 5 + 3
        // prints 8. The line is skipped when the sum is 0.
        if (billFormat.print_amount_type[4]) {
            float totalOffer = billDetail.getDiscount() + billDetail.getPresent();
            if (totalOffer != 0) {
                buffer.append(formatFloatField(R.string.total_offer, totalOffer)).append("\r\n");
            }
        }
        HashMap<String, Float> paymentMap = getPaymentTotals();
        // HashMap iteration order is unspecified, so payment methods may print in any order.
        // Totals under an empty or null method name are computed but not printed.
        for (String payMethod : paymentMap.keySet()) {
            if (!TextUtils.isEmpty(payMethod)) {
                buffer.append(payMethod).append(": ").append(MoneyFormatter.format(paymentMap.get(payMethod)))
                        .append("\r\n");
            }
        }
        float change = billDetail.getChange();
        if (change != 0) {
            buffer.append(formatFloatField(R.string.change, change)).append("\r\n");
        }
        buffer.append(getDiscountLine());
        // The member block gets its own divider only when it has content.
        String memberLines = getMemberLines();
        if (!TextUtils.isEmpty(memberLines)) {
            buffer.append(EscPosTextBuilder.divider(param.paperType));
            //挂账人姓名，会员卡号，会员姓名
            buffer.append(memberLines);
        }
        buffer.append(EscPosTextBuilder.divider(param.paperType));
        buffer.append(getShopContact());
        return buffer.toString();
    }

    private List<String> getAmountLines() {
        List<String> output = new ArrayList<String>();
        // Entry 0 prints the total even when it is zero. Entries 1 to 3 add their line only for a
        // non-zero amount.
        if (billFormat.print_amount_type[0]) {
            output.add(formatFloatField(R.string.consume, billDetail.getTotal()));
        }
        if (billFormat.print_amount_type[1]) {
            if (billDetail.getDiscount() != 0) {
                output.add(formatFloatField(R.string.discount, billDetail.getDiscount()));
            }
        }
        if (billFormat.print_amount_type[2]) {
            if (billDetail.getPresent() != 0) {
                output.add(formatFloatField(R.string.present, billDetail.getPresent()));
            }
        }
        if (billFormat.print_amount_type[3]) {
            if (billDetail.getErased() != 0) {
                output.add(formatFloatField(R.string.erase_zero, billDetail.getErased()));
            }
        }
        return output;
    }

    private HashMap<String, Float> getPaymentTotals() {
        HashMap<String, Float> output = new HashMap<String, Float>();
        // Zero payments are skipped and the rest are summed per method name. For example, two cash
        // payments of 30 and 20 become one entry of 50.
        for (PaymentDetailBean payment : billDetail.getPayments()) {
            if (payment.pay != 0) {
                float pay = payment.pay;
                if (output.containsKey(payment.payment_method_name)) {
                    pay += output.get(payment.payment_method_name);
                }
                output.put(payment.payment_method_name, pay);
            }
        }
        return output;
    }

    private String getMemberLines() {
        StringBuilder buffer = new StringBuilder();
        // One credit-user line prints per payment that has a credit member. With an order member,
        // the card line needs a non-empty code, while the name and balance always print.
        for (PaymentDetailBean payment : billDetail.getPayments()) {
            if (payment.credit_member != null) {
                buffer.append(formatField(R.string.credit_user_name, payment.credit_member.name)).append("\r\n");
            }
        }
        if (orderDetail.member != null) {
            if (!TextUtils.isEmpty(orderDetail.member.card_code)) {
                buffer.append(formatField(R.string.member_card_id, orderDetail.member.card_code)).append("\r\n");
            }
            float showBalance = orderDetail.member.balance;
            buffer.append(formatField(R.string.member_name, orderDetail.member.name)).append("\r\n");
            buffer.append(formatField(R.string.label_member_balance, MoneyFormatter.format(showBalance)))
                    .append("\r\n");
        }
        return buffer.toString();
    }

    /**
     * 获得折扣、会员优惠
     * 
     */
    private String getDiscountLine() {
        String discountDesc = "";
        // Rate-based discounts print discount_rate divided by 10 with the R.string.zhe suffix, and
        // are skipped when the rate is null or 0. Plan-based discounts print the plan name, so
        // discount_plan must be non-null. Dish discounts print the bill discount amount with the
        // R.string.yuan suffix.
        switch (orderDetail.discount_id) {
        case DiscountMethodBean.DISCOUNT_ALL:
        case DiscountMethodBean.DISCOUNT_MEMBER_CARD:
            if (orderDetail.discount_rate != null && orderDetail.discount_rate != 0) {
                discountDesc = (orderDetail.discount_rate / 10) + ResourceUtils.getString(R.string.zhe);
            }
            break;
        case DiscountMethodBean.DISCOUNT_PLAN:
        case DiscountMethodBean.DISCOUNT_MEMBER_PLAN:
            discountDesc = orderDetail.discount_plan.name;
            break;
        case DiscountMethodBean.DISCOUNT_DISHES:
            discountDesc = MoneyFormatter.format(billDetail.getDiscount()) + ResourceUtils.getString(R.string.yuan);
            break;
        default:
            break;
        }
        StringBuilder buffer = new StringBuilder();
        // When a description exists, it is paired with the name of the discount method for this
        // id.
        if (!TextUtils.isEmpty(discountDesc)) {
            buffer.append(joinPair(new DiscountMethodBean(orderDetail.discount_id).getName(), discountDesc)).append(
                    "\r\n");
        }
        return buffer.toString();
    }

    private String getShopContact() {
        StringBuilder buffer = new StringBuilder();

        // Phone and address always print, each on its own line.
        String phone = formatField(R.string.label_phone, String.valueOf(ShopInfo.getPhone()));
        buffer.append(phone).append("\r\n");
        String addr = formatField(R.string.label_address, ShopInfo.getAddress());
        buffer.append(addr).append("\r\n");
        return buffer.toString();
    }

}
