/*
 * Creates payers for bill tests through the member and credit requests the app sends. member adds
 * a stored-value category, a member in it and a top-up, and returns a bean whose id and balance
 * follow the server's answers. creditCustomer adds a credit category and a customer, and also
 * stores the customer in CreditMemberCache. creditChargedBill builds on creditCustomer and
 * DinnerBillFixture to settle a table's bill against that customer. choose and listIn pick an
 * entry from a spinner's popup list by the id field of the entry's bean.
 */
package com.dortevel.menu.ui.business;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.model.cloud.dinner.bill.CreditMemberItem;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.member.AddMemberRequest;
import com.dortevel.menu.model.cloud.member.AddMemberResponse;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberRequest;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberResponse;

import static com.dortevel.menu.ui.business.DinnerBillFixture.await;
import static com.dortevel.menu.ui.business.DinnerBillFixture.post;
import static org.robolectric.Shadows.shadowOf;

/** Who pays: a stored-value member and a credit customer, made with the requests the member screens send. */
public final class PaymentFixture extends AppTestBase {

    /**
     * The same phone number is given to both the member and the credit customer.
     */
    public static final String PHONE = "13912345678";
    public static final String CARD = "880001";

    private PaymentFixture() {
    }

    /** A stored-value member category, member 张三 (card 880001) in it, topped up in cash by the given amount. */
    public static MemberBean member(ZimeApp app, float balance) {
        return member(app, balance, null);
    }

    /** The same with the category's fixed discount (90: 10% off). */
    public static MemberBean member(ZimeApp app, float balance, Integer discount) {
        MemberCategoryBean category = new MemberCategoryBean();
        // A null discount is passed through unchanged, leaving the category without a fixed
        // discount.
        category.discount = discount;
        category.name = "储值卡";
        category.type = MemberCategoryBean.CardType.RECHARGEABLE_CARD;
        category.unit = 10;
        AddMemberCategoryResponse type = await("the member category",
                app.getAppComponent().memberApi().addMemberCategory(category));
        MemberBean member = new MemberBean();
        member.name = "张三";
        member.phone = PHONE;
        member.card_code = CARD;
        // The member is filed under the category the server just created, so the category must be
        // added first.
        member.type_id = type.id;
        AddMemberResponse added = post("the member", l -> AddMemberRequest.execute(member, l));
        member.id = added.id;
        // Needs the member id returned by the previous step; the given balance is passed as both
        // amounts.
        await("the top-up", app.getAppComponent().memberApi().createRecharge(member.id, 1, balance, balance, null, null));
        // The bean was built locally rather than read back, so the topped-up balance is set on it
        // by hand.
        member.balance = balance;
        return member;
    }

    /** A credit category and customer 星光公司 added as the credit screens add them; the customer is cached. */
    public static CreditMemberBean creditCustomer() {
        CreditMemberCategoryRequest type = new CreditMemberCategoryRequest();
        type.name = "单位";
        // The credit category goes through the generic PostTaskNew with its URL and response
        // class; its id is needed for the customer below.
        CreditMemberCategoryResponse addedType = post("the credit category", l -> new PostTaskNew<>(
                ZimeURL.MenuV3.Member.Credit.ADD_MEMBER_CATEGORY_URL, type, CreditMemberCategoryResponse.class, l).execute());
        CreditMemberBean customer = new CreditMemberBean();
        customer.setName("星光公司");
        customer.setPrincipal("李四");
        customer.setPhone(PHONE);
        customer.setType_id(addedType.id);
        CreditMemberRequest request = new CreditMemberRequest();
        request.member = customer;
        CreditMemberResponse added = post("the credit customer",
                l -> request.execute(ZimeURL.MenuV3.Member.Credit.ADD_MEMBER_URL, l));
        // The id is taken from the response's id when that is non-zero, otherwise from the member
        // object inside the response.
        customer.setId(added.id != 0 ? added.id : added.member.getId());
        // The customer is put into CreditMemberCache as well as onto the server.
        CreditMemberCache.getInstance().saveMember(customer);
        return customer;
    }

    /** Table A1's bill (40.5) charged to the credit customer with the payment request PayCreditDialog sends. */
    public static CreditMemberBean creditChargedBill(ZimeApp app) {
        // The customer is created before the table, so it exists when the payment names it.
        CreditMemberBean customer = creditCustomer();
        long tableId = DinnerBillFixture.openTableWithOrder(app);
        // The bill info supplies billing_info.id, the bill the payment is posted against.
        GetBillInfoResponse info = await("the bill", app.getAppComponent().billRepository().getBillInfo(tableId, null));
        PaymentBean payment = new PaymentBean();
        payment.payment_method_id = 6;
        payment.payment_method_name = "记账";
        // 40.5 is the whole bill (38 + 2.5), so this one payment covers it.
        payment.amount = 40.5f;
        payment.credit_member = new CreditMemberItem();
        payment.credit_member.id = customer.getId();
        payment.credit_member.name = customer.getName();
        await("the credit payment", app.getAppComponent().billRepository().payBill(info.billing_info.id, payment));
        return customer;
    }

    /** Opens a spinner's popup list and picks the entry whose bean has the given id. */
    public static void choose(Activity activity, int spinnerId, int itemId) throws Exception {
        // Clicking the spinner shows its popup; the application's latest popup window is taken to
        // be that one.
        click(activity, spinnerId);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Each entry must have a public int field named id; otherwise reflection throws, which
            // is why the method declares Exception.
            if (item.getClass().getField("id").getInt(item) == itemId) {
                // A fresh row view is built for the match and clicked, so the row's own click
                // listener runs; idle() then lets the selection finish.
                list.getAdapter().getView(i, null, list).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + itemId);
    }

    /**
     * Depth-first search of the popup's view tree; returns the first ListView found, or null when
     * there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
