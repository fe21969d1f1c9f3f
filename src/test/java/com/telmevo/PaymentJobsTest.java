/*
 * Drives the payment screen under Robolectric and checks each payment route against the test
 * server's order rows. The screen is opened either from extras, as for a new order, or from an
 * unpaid row of the order list. Helpers build the screen, tap a method and then the confirm
 * button, and read the order's PayStatus, which each test expects to stay "1" whatever the screen
 * shows. The after-test hook clears static payment state so one test's results cannot reach the
 * next.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telmevo.activity.main.MainOrderActivity;
import com.telmevo.activity.order.PaymentActivity;
import com.telmevo.activity.order.PaymentGoodsSuccessActivity;
import com.telmevo.activity.order.PaymentServiceSuccessActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppayplugin.demo.UppayMethodUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an order: WeChat, Alipay and UnionPay through their stand-ins, pay after service, the success screens. */
public class PaymentJobsTest extends AppTestSupport {

	@After
	public void unpaid() {
		// Without this reset, the paid answer set in one test would carry into later tests that
		// expect Alipay to fail.
		PayTask.setPaid(false);
		// The tests wait for these fields to become non-null, so a value left from an earlier test
		// would end a wait before the new request is made.
		WXAPIFactory.lastReq = null;
		UppayMethodUtil.lastTn = null;
	}

	/** The payment screen as a confirmed new order opens it. */
	private static PaymentActivity payNewOrder(String orderNo, String price, boolean service, String payLimit) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
				.putExtra("orderNumber", orderNo).putExtra("orderPrice", price).putExtra("isService", service)
				.putExtra("payLimit", payLimit);
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and can be clicked straight away.
		return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	/** The payment screen as an unpaid row's 去付款 opens it. */
	private static PaymentActivity payFromList(String orderNo) {
		logIn();
		MainOrderActivity orders = Robolectric.buildActivity(MainOrderActivity.class).setup().get();
		// The row is looked up by its order number in the to-pay tab's list, and its pay button is
		// what starts the payment screen.
		OrderJobsTest.row(OrderJobsTest.list(orders, OrderJobsTest.TO_PAY), orderNo)
				.findViewById(R.id.tv_Order_ToPay).performClick();
		return next(orders, PaymentActivity.class);
	}

	private static void pay(PaymentActivity payment, int method) {
		// The method row is clicked before the confirm button so that the confirm pays with that
		// method.
		payment.findViewById(method).performClick();
		payment.findViewById(R.id.tv_Confirm_Pay).performClick();
	}

	private void assertUnpaid(String orderNo) {
		// Every test checks the row still holds "1" after paying, even after a success screen, so
		// the screen's outcome is checked apart from the server row.
		assertEquals("1", server.row("orders", "OrderNo", orderNo).getString("PayStatus"));
	}

	@Test
	public void aPaidAlipayPaymentShowsTheSuccessScreenWhichOpensTheOrders() {
		PaymentActivity payment = payFromList("2025030110203001");
		// Set before paying so the Alipay task answers with success for this test only; the @After
		// hook turns it off again.
		PayTask.setPaid(true);
		pay(payment, R.id.li_Alipay_Pay);
		PaymentGoodsSuccessActivity success = next(payment, PaymentGoodsSuccessActivity.class);
		assertTrue(ShadowToast.showedToast("支付成功"));
		// A successful payment closes the payment screen as it opens the success screen, so Back
		// cannot return to it.
		assertTrue(payment.isFinishing());
		assertEquals("2025030110203001", ((TextView) success.findViewById(R.id.tv_Order_NO)).getText().toString());
		assertUnpaid("2025030110203001");

		success.findViewById(R.id.tv_Check_Order_Detail).performClick();
		next(success, MainOrderActivity.class);
		// The continue button only closes the success screen; it is checked after the detail link,
		// which left the success screen open.
		success.findViewById(R.id.tv_Go_On).performClick();
		assertTrue(success.isFinishing());
	}

	@Test
	public void theStandInsAnswerUnpaidSoThePaymentDoesNotGoThroughAndTheOrderStaysUnpaid() {
		PaymentActivity payment = payNewOrder("2025030110203001", "1899.0", false, "1");
		pay(payment, R.id.li_Weixin_Pay);
		// The WeChat request is captured asynchronously, so the test polls for it instead of
		// reading it at once.
		waitFor("the WeChat pay request", () -> WXAPIFactory.lastReq != null);
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		// The prepay id must carry the order number, and the package value must be "Sign=WXPay".
		assertTrue(req.prepayId, req.prepayId.contains("2025030110203001"));
		assertEquals("Sign=WXPay", req.packageValue);

		pay(payment, R.id.li_Alipay_Pay);
		toast("支付失败");

		pay(payment, R.id.li_YinLian_Pay);
		waitFor("the UnionPay plugin", () -> UppayMethodUtil.lastTn != null);
		assertEquals("银联支付未完成", ShadowToast.getTextOfLatestToast());
		String tn = UppayMethodUtil.lastTn;
		// The transaction number given to the UnionPay plugin must equal the UppayTn stored on the
		// server's order row.
		assertEquals(server.row("orders", "OrderNo", "2025030110203001").getString("UppayTn"), tn);
		// Cleared so the next wait can only end on a new number; each UnionPay attempt must get a
		// different one.
		UppayMethodUtil.lastTn = null;
		pay(payment, R.id.li_YinLian_Pay);
		waitFor("a second transaction number", () -> UppayMethodUtil.lastTn != null);
		assertNotEquals(tn, UppayMethodUtil.lastTn);

		// None of the three failed attempts may close the screen or start another activity.
		assertFalse(payment.isFinishing());
		assertNull(shadowOf(payment).getNextStartedActivity());
		assertUnpaid("2025030110203001");

		// The same order number with a price of "1.0" is refused with 支付金额与订单不符 for Alipay and
		// UnionPay alike.
		pay(payNewOrder("2025030110203001", "1.0", false, "1"), R.id.li_Alipay_Pay);
		toast("支付金额与订单不符");
		UppayMethodUtil.lastTn = null;
		// Toasts and the last number are cleared so the assertNull below shows that the UnionPay
		// plugin was never called for the refused amount.
		ShadowToast.reset();
		pay(payNewOrder("2025030110203001", "1.0", false, "1"), R.id.li_YinLian_Pay);
		toast("支付金额与订单不符");
		assertNull(UppayMethodUtil.lastTn);
	}

	@Test
	public void payAfterServiceGoesToTheSuccessScreenWithoutPayment() {
		logIn();
		// isService true with payLimit "0" is what makes the screen offer the pay-after-service
		// row.
		PaymentActivity payment = payNewOrder("2025030209101001", "160.0", true, "0");
		pay(payment, R.id.li_Pay_After_Pay);
		PaymentServiceSuccessActivity success = next(payment, PaymentServiceSuccessActivity.class);
		assertUnpaid("2025030209101001");
		success.findViewById(R.id.tv_Check_Order).performClick();
		next(success, MainOrderActivity.class);

		// ScoreMoney is set before the list loads; the list then hands the screen "14.90" as its
		// orderPrice extra, so the price it passes takes ScoreMoney into account.
		server.row("orders", "OrderNo", "2025021808001301").put("ScoreMoney", "35.10");
		payment = payFromList("2025021808001301");
		assertEquals("14.90", payment.getIntent().getStringExtra("orderPrice"));
		assertTrue(payment.findViewById(R.id.li_Pay_After_Pay).isShown());
		pay(payment, R.id.li_Pay_After_Pay);
		// Opened from the list, pay after service just closes the screen and starts nothing,
		// unlike the new-order case above.
		assertTrue(payment.isFinishing());
		assertNull(shadowOf(payment).getNextStartedActivity());
		assertUnpaid("2025021808001301");
	}
}
