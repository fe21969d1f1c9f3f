/*
 * Drives the shopping cart, both as a tab of the mall activity and as ShoppingCarActivity, and the
 * goods order confirmed from it. Each test checks the cart, orders, members, goods and addresses
 * tables of BackendServer. Tests edit server rows before opening a screen, so the first request
 * already sees the change. They then tap line controls and the bottom bar and compare the bar's
 * texts and the server rows. detail, openDialog, sku and idle come from MallJobsTest, and the
 * private usePoints and assertPaid wrap the inherited points exchange and the payment checks.
 */
package com.telmevo;

import static com.telmevo.MallJobsTest.detail;
import static com.telmevo.MallJobsTest.idle;
import static com.telmevo.MallJobsTest.openDialog;
import static com.telmevo.MallJobsTest.sku;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.gwsc.ClassifyFragment;
import com.telmevo.activity.gwsc.GWSCFragmentActivity;
import com.telmevo.activity.gwsc.GWSC_Goods_DetailActivity;
import com.telmevo.activity.gwsc.ShoppingCarActivity;
import com.telmevo.activity.order.AddressListActivity;
import com.telmevo.activity.order.ConfirmGWSCGoodsOrderActivity;
import com.telmevo.activity.order.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart (in the mall and as its own screen) and the goods order made from it. */
public class CartJobsTest extends AppTestSupport {

	/**
	 * Selecting lines changes the bar's total. Raising a count is saved on the server unless the
	 * stock refuses it, and a delete happens only after the confirmation dialog.
	 */
	@Test
	public void cartInTheMall() {
		logIn();
		GWSCFragmentActivity mall = mall();
		final ListView lines = openCart(mall, 2);
		// The bar is the parent of tv_To_Account, so texts(bar) reads the select-all label, the
		// total, the selected count and the button as one string.
		View bar = (View) mall.findViewById(R.id.tv_To_Account).getParent();
		assertEquals("洁净 多效洗衣液\n删除\n规格:2kg\n￥39.90\n－\n2\n＋\n", texts(lines.getChildAt(0)));

		lines.getChildAt(0).findViewById(R.id.ck_Child_Select).performClick();
		assertEquals("全选\n￥79.80\n选中1件商品\n去结算\n", texts(bar));
		mall.findViewById(R.id.ck_Select_All).performClick();
		// Both lines selected: 79.80 + 2999.00 = ¥3078.80.
		assertEquals("全选\n￥3078.80\n选中2件商品\n去结算\n", texts(bar));

		lines.getChildAt(0).findViewById(R.id.tv_NumberAdd).performClick();
		toast("已修改");
		assertEquals("3", server.row("cart", "CartID", "2").getString("Count"));
		// After the server saves the count of 3, the total is 3 × 39.90 + 2999.00 = 119.70 +
		// 2999.00 = ¥3118.70.
		assertEquals("全选\n￥3118.70\n选中2件商品\n去结算\n", texts(bar));
		// refused over the stock: the line keeps the count the server holds
		sku(server, "1001", 1).put("Stock", "1");
		lines.getChildAt(1).findViewById(R.id.tv_NumberAdd).performClick();
		toast("库存不足");
		// Runs any view update already posted, so the count is read after the refusal has been
		// handled.
		idle();
		assertEquals("1", ((TextView) lines.getChildAt(1).findViewById(R.id.et_ValueNumber)).getText().toString());

		lines.getChildAt(0).findViewById(R.id.tv_Delete).performClick();
		// The first delete is cancelled. The next tap must open a new dialog, and the server table
		// must still hold both rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		lines.getChildAt(0).findViewById(R.id.tv_Delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确认删除该商品吗？", text(ask, R.id.zdy_message));
		assertEquals(2, server.table("cart").size());
		ask.findViewById(R.id.positiveButton).performClick();
		// The line leaves the adapter only after the server's reply, so the test polls the count.
		waitFor("the line removed", () -> lines.getAdapter().getCount() == 1);
		assertNull(server.row("cart", "CartID", "2"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Only the air conditioner line is left, so the total falls to ¥2999.00 with one item.
		assertEquals("全选\n￥2999.00\n选中1件商品\n去结算\n", texts(bar));
	}

	/**
	 * With an empty cart, the cart tab shows its empty view and hides the list. Its tv_AnyWhere
	 * link returns to the classes fragment with its title, the classes button disabled and the
	 * banners still on screen.
	 */
	@Test
	public void anEmptyCartGoesBackToTheMall() {
		logIn();
		server.table("cart").clear();
		// the cart is opened before the classes page's banners come
		ActivityController<GWSCFragmentActivity> opening = Robolectric.buildActivity(GWSCFragmentActivity.class).create().start();
		final GWSCFragmentActivity mall = opening.get();
		final View banners = mall.findViewById(R.id.viewflow);
		mall.findViewById(R.id.btn_Shopping_Car).performClick();
		// Commits the fragment switch now, before the rest of the lifecycle runs, so the cart is
		// showing when the classes page's replies come in.
		mall.getSupportFragmentManager().executePendingTransactions();
		opening.postCreate(null).resume().visible();
		waitFor("the banners", () -> banners.getVisibility() == View.VISIBLE);
		waitFor("the empty cart", () -> mall.findViewById(R.id.re_Shopping_Null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mall.findViewById(R.id.li_ShoppingCar_List).getVisibility());

		mall.findViewById(R.id.tv_AnyWhere).performClick();
		idle();
		assertEquals(ClassifyFragment.class, mall.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
		assertEquals("分类", text(mall, R.id.tilte_Name));
		assertFalse(mall.findViewById(R.id.btn_Classify).isEnabled());
		// isShown is true only if the banners and every parent are visible, so the classes page
		// really is back on screen.
		assertTrue(banners.isShown());
	}

	/**
	 * The cart button on a goods detail opens ShoppingCarActivity. Selecting all and tapping the
	 * checkout button starts the order confirmation with extra_Buy_Style 2.
	 */
	@Test
	public void cartScreenFromTheGoodsDetail() {
		logIn();
		GWSC_Goods_DetailActivity detail = detail("1004");
		detail.findViewById(R.id.tv_Shopping_Car).performClick();
		final ShoppingCarActivity cart = next(detail, ShoppingCarActivity.class);
		final ListView lines = (ListView) cart.findViewById(R.id.lv_Shopping_Car_Activity);
		waitFor("the cart", () -> lines.getChildCount() == 2);
		assertEquals("购物车", text(cart, R.id.tilte_Name));
		assertEquals("清风 1.5匹变频挂式空调\n删除\n颜色:白色 规格:1.5匹\n￥2999.00\n－\n1\n＋\n", texts(lines.getChildAt(1)));

		cart.findViewById(R.id.ck_Select_All).performClick();
		assertEquals("￥3078.80", text(cart, R.id.tv_All_Price));
		cart.findViewById(R.id.tv_To_Account).performClick();
		// started only reads the intent, so the confirmation screen is never built here.
		Intent confirm = started(cart);
		assertEquals(ConfirmGWSCGoodsOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(2, confirm.getIntExtra("extra_Buy_Style", 0));
	}

	/**
	 * Orders 3 of the cheap line from the mall cart. The order must be created unpaid with the
	 * rounded total, the line must leave the cart, and the variant's stock must drop by 3.
	 */
	@Test
	public void orderFromTheCartRemovesItsLinesAndLowersTheStock() {
		logIn();
		// 3 × ¥39.90 is 119.69999… as a double: totals are rounded to the cent
		server.row("cart", "CartID", "2").put("Count", "3");
		server.row("cart", "CartID", "1").put("Count", "4000");
		GWSCFragmentActivity mall = mall();
		final ListView lines = openCart(mall, 2);
		lines.getChildAt(1).findViewById(R.id.ck_Child_Select).performClick();
		// 4000 × ¥2999.00, whose double prints as 1.1996E7, not cut to "1.19"
		assertEquals("￥11996000.00", text(mall, R.id.tv_All_Price));
		lines.getChildAt(1).findViewById(R.id.ck_Child_Select).performClick();
		lines.getChildAt(0).findViewById(R.id.ck_Child_Select).performClick();
		// 3 × 39.90 shows as ¥119.70 once rounded to the cent.
		assertEquals("￥119.70", text(mall, R.id.tv_All_Price));
		mall.findViewById(R.id.tv_To_Account).performClick();

		final ConfirmGWSCGoodsOrderActivity confirm = next(mall, ConfirmGWSCGoodsOrderActivity.class);
		waitFor("the default address", () -> text(confirm, R.id.tv_Address_Content).startsWith("张三"));
		assertEquals("共3件商品\n合计：\n￥119.70\n提交订单\n", texts((View) confirm.findViewById(R.id.tv_Submit_Order).getParent()));
		confirm.findViewById(R.id.tv_Submit_Order).performClick();

		Intent pay = started(confirm);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("119.70", pay.getStringExtra("orderPrice"));
		JSONObject order = server.row("orders", "OrderNo", pay.getStringExtra("orderNumber"));
		// PayStatus, OrderStatus and TotalMoney are joined with slashes so one assertion compares
		// all three.
		assertEquals("1/10/119.70", order.getString("PayStatus") + "/" + order.getString("OrderStatus") + "/"
				+ order.getString("TotalMoney"));
		JSONObject line = order.getJSONArray("Lines").getJSONObject(0);
		assertEquals("1004/规格:2kg/3", line.getString("GoodsID") + "/" + line.getString("PropName") + "/" + line.getString("Count"));
		assertNull(server.row("cart", "CartID", "2"));
		// 97 after ordering 3 means the first variant of 1004 started at 100.
		assertEquals("97", sku(server, "1004", 0).getString("Stock"));
		// The mall reloads its cart after the order, so only the air conditioner line is left.
		waitFor("the cart reloaded", () -> lines.getAdapter().getCount() == 1);
	}

	/**
	 * With no delivery address, checkout from the cart and buy now from the detail both open
	 * AddressListActivity with mark 1 instead of the confirmation. The buy-now dialog closes, and
	 * no order is made.
	 */
	@Test
	public void withoutAnAddressTheAddressListOpensFirst() {
		logIn();
		server.table("addresses").clear();
		GWSCFragmentActivity mall = mall();
		openCart(mall, 2);
		mall.findViewById(R.id.ck_Select_All).performClick();
		mall.findViewById(R.id.tv_To_Account).performClick();
		Intent fromCart = started(mall);
		assertEquals(AddressListActivity.class.getName(), fromCart.getComponent().getClassName());
		assertEquals(1, fromCart.getIntExtra("mark", 0));

		GWSC_Goods_DetailActivity detail = detail("1004");
		final Dialog buyNow = openDialog(detail, R.id.tv_Buy_Soon);
		buyNow.findViewById(R.id.tv_Confirm).performClick();
		Intent fromBuyNow = started(detail);
		assertEquals(AddressListActivity.class.getName(), fromBuyNow.getComponent().getClassName());
		assertEquals(1, fromBuyNow.getIntExtra("mark", 0));
		assertFalse(buyNow.isShowing());
		// The orders table keeps its 18 rows, so neither path posted an order.
		assertEquals(18, server.table("orders").size());
	}

	/**
	 * Applies points on the confirmation, once for a cart order (¥79.80 less 30 gives 49.80) and
	 * once for buy now (¥39.90 less 10 gives 29.90). Each order's ScoreMoney must equal the points
	 * typed, and the member's points must fall by the same amount, from 470 to 460 on the second
	 * order.
	 */
	@Test
	public void pointsAppliedOnTheConfirmationAreOrderedAndLowerThePayment() {
		logIn();
		GWSCFragmentActivity mall = mall();
		openCart(mall, 2).getChildAt(0).findViewById(R.id.ck_Child_Select).performClick();
		mall.findViewById(R.id.tv_To_Account).performClick();
		ConfirmGWSCGoodsOrderActivity fromCart = next(mall, ConfirmGWSCGoodsOrderActivity.class);
		usePoints(fromCart, "30");
		assertPaid(fromCart, "49.80", "30.00", "470");

		GWSC_Goods_DetailActivity detail = detail("1004");
		openDialog(detail, R.id.tv_Buy_Soon).findViewById(R.id.tv_Confirm).performClick();
		ConfirmGWSCGoodsOrderActivity direct = next(detail, ConfirmGWSCGoodsOrderActivity.class);
		usePoints(direct, "10");
		assertPaid(direct, "29.90", "10.00", "460");
	}

	@Test
	public void twoLinesDeletedBeforeTheFirstReplyBothLeave() {
		logIn();
		final ListView lines = openCart(mall(), 2);
		// The second delete is confirmed without waiting for the first reply. Child 1 still exists
		// because the list has not reloaded yet.
		lines.getChildAt(0).findViewById(R.id.tv_Delete).performClick();
		confirm();
		lines.getChildAt(1).findViewById(R.id.tv_Delete).performClick();
		confirm();
		waitFor("both lines removed", () -> lines.getAdapter().getCount() == 0);
		// Both server rows go and the list ends empty, so neither reply undid the other delete.
		assertEquals(0, server.table("cart").size());
	}

	@Test
	public void aCartReplyWithoutDataShowsNoCart() {
		logIn();
		// the login has gone on the server: the cart is refused with 10004 and no data
		server.row("members", "ID", "1").put("ID", "99");
		final GWSC_Goods_DetailActivity detail = Robolectric.buildActivity(GWSC_Goods_DetailActivity.class,
				new Intent().putExtra("extral_Goods_Id", "1004")).setup().get();
		// The MallJobsTest detail helper would wait for a badge that never shows, so only the
		// goods bean is waited for here.
		waitFor("the goods detail", () -> detail.goodsBaseBean != null);
		// Gives the refused cart reply time to arrive before checking that the badge stays hidden.
		settle(300);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_Red_Number).getVisibility());
		final GWSCFragmentActivity mall = mall();
		mall.findViewById(R.id.btn_Shopping_Car).performClick();
		idle();
		waitFor("the empty cart", () -> mall.findViewById(R.id.re_Shopping_Null).getVisibility() == View.VISIBLE);
	}

	/** Exchanges the points once the default address has come. */
	private static void usePoints(final ConfirmGWSCGoodsOrderActivity confirm, String points) {
		// The confirmation must have its address before the points screen is used.
		waitFor("the default address", () -> text(confirm, R.id.tv_Address_Content).startsWith("张三"));
		// The points screen shows 当前用户总积分 once it has the balance; usePoints waits for that text
		// before typing.
		usePoints(confirm, "当前用户总积分", points);
	}

	/** Submits and checks the payment price, the order's points money and the member's points left. */
	private void assertPaid(ConfirmGWSCGoodsOrderActivity confirm, String price, String scoreMoney, String score) {
		// Submitting starts the payment screen. Its orderPrice and orderNumber extras lead to the
		// order row that is checked.
		confirm.findViewById(R.id.tv_Submit_Order).performClick();
		Intent pay = started(confirm);
		assertEquals(price, pay.getStringExtra("orderPrice"));
		assertEquals(scoreMoney, server.row("orders", "OrderNo", pay.getStringExtra("orderNumber")).getString("ScoreMoney"));
		// Member 1 is the member logIn stores, so this reads the points left after the exchange.
		assertEquals(score, server.row("members", "ID", "1").getString("Score"));
	}

	private static GWSCFragmentActivity mall() {
		// The city is stored first so the mall's requests are made for it.
		chooseCity();
		return Robolectric.buildActivity(GWSCFragmentActivity.class).setup().get();
	}

	/** Opens the mall's cart tab and waits for its lines. */
	private static ListView openCart(GWSCFragmentActivity mall, final int count) {
		mall.findViewById(R.id.btn_Shopping_Car).performClick();
		idle();
		final ListView lines = (ListView) mall.findViewById(R.id.lv_Shopping_Car_Fragment);
		// Waits on laid-out children, so count must match the number of cart rows that fit on
		// screen; callers use 2.
		waitFor("the cart", () -> lines.getChildCount() == count);
		return lines;
	}
}
