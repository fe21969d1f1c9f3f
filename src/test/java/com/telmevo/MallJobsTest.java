/*
 * Drives the shopping mall under Robolectric against BackendServer: the class and brand grids, the
 * goods list sorting, the goods detail with its cart badge, the attributes dialog, and buying now.
 * Screens are built directly or reached by tapping, then polled on the main looper until the
 * server's replies fill them in. The dialog checks read price, stock and count from the dialog's
 * views and compare cart and order rows on the server. The package-private helpers at the end
 * (detail, openDialog, chooseValue, sku, idle, clickable) are also used by CartJobsTest.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.gwsc.ClassifyGoodsListActivity;
import com.telmevo.activity.gwsc.GWSCFragmentActivity;
import com.telmevo.activity.gwsc.GWSC_Goods_DetailActivity;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.activity.order.ConfirmGWSCGoodsOrderActivity;
import com.telmevo.activity.order.PaymentActivity;
import com.telmevo.stub.BackendServer;
import com.telmevo.widget.GoodsAttributeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall: classes, goods list, goods detail, the attributes dialog and buying now. */
public class MallJobsTest extends AppTestSupport {

	/**
	 * A home banner opens the mall. There its banner shows a toast, and choosing the second class
	 * fills the type and brand grids. A type tap starts a list by type, and a brand tap opens that
	 * brand's goods.
	 */
	@Test
	public void mallClassesFromTheHomeBanner() {
		logIn();
		chooseCity();
		MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		final View homeBanner = home.findViewById(R.id.viewflow);
		// Banner pages are added only when the banner reply arrives, so the test waits until
		// clickable finds a view with a listener.
		waitFor("the home banner", () -> clickable(homeBanner) != null);
		clickable(homeBanner).performClick();

		GWSCFragmentActivity mall = next(home, GWSCFragmentActivity.class);
		final ListView classes = (ListView) mall.findViewById(R.id.lv_classify);
		final View mallBanner = mall.findViewById(R.id.viewflow);
		waitFor("the classes and the mall banner", () -> classes.getChildCount() == 2 && clickable(mallBanner) != null);
		assertEquals("家用电器\n生活日用\n", texts(classes));
		clickable(mallBanner).performClick();
		assertEquals("家电节 满千减百", ShadowToast.getTextOfLatestToast());

		// Position 1 is the second class, 生活日用, whose types and brands are checked next.
		classes.performItemClick(classes.getChildAt(1), 1, 1);
		// Runs the posted updates that fill the type and brand grids.
		idle();
		GridView types = (GridView) mall.findViewById(R.id.gridView_Classify_Type);
		GridView brands = (GridView) mall.findViewById(R.id.gridView_Classify_Brand);
		assertEquals("清洁用品\n厨房用品\n", texts(types));
		assertEquals("洁净\n厨乐\n", texts(brands));

		// A null view is passed because only the position matters here; the started intent is read
		// without building the next screen.
		types.performItemClick(null, 0, 0);
		Intent byType = shadowOf(mall).getNextStartedActivity();
		assertEquals("321", byType.getStringExtra("extra_Id"));
		assertTrue(byType.getBooleanExtra("extra_Is_Type", false));
		brands.performItemClick(null, 0, 0);
		final ClassifyGoodsListActivity list = next(mall, ClassifyGoodsListActivity.class);
		waitFor("the brand's goods", () -> goodsList(list).getChildCount() > 0);
		assertEquals("洁净", ((TextView) list.findViewById(R.id.tilte_Name)).getText().toString());
		assertEquals("洁净 多效洗衣液\n￥39.90\n洁净 厨房油污清洁剂\n￥19.90\n", texts(goodsList(list)));
	}

	/**
	 * Moving 1006's CreateTime later makes it the newest. Price up then puts the ¥19.90 goods
	 * first, price down restores the default order, and newest puts 1006 first, so 1006 is the
	 * cleaner.
	 */
	@Test
	public void goodsListSortsAsTheServerSorts() {
		chooseCity();
		server.row("goods", "ID", "1006").put("CreateTime", "2025-03-01 10:00:00");
		final ClassifyGoodsListActivity list = Robolectric.buildActivity(ClassifyGoodsListActivity.class,
				new Intent().putExtra("extra_Name", "洁净").putExtra("extra_Id", "404").putExtra("extra_Is_Type", false))
				.setup().get();
		String older = "洁净 多效洗衣液\n￥39.90\n洁净 厨房油污清洁剂\n￥19.90\n";
		String newer = "洁净 厨房油污清洁剂\n￥19.90\n洁净 多效洗衣液\n￥39.90\n";
		waitFor("the goods", () -> texts(goodsList(list)).equals(older));
		list.findViewById(R.id.re_Price_Up).performClick();
		waitFor("price up", () -> texts(goodsList(list)).equals(newer));
		list.findViewById(R.id.re_Price_Down).performClick();
		waitFor("price down", () -> texts(goodsList(list)).equals(older));
		list.findViewById(R.id.re_Most_New).performClick();
		waitFor("newest", () -> texts(goodsList(list)).equals(newer));
	}

	/**
	 * Builds the same list with no stored city: the goods still load, and price sorting still
	 * works.
	 */
	@Test
	public void goodsListBeforeACityIsChosen() {
		final ClassifyGoodsListActivity list = Robolectric.buildActivity(ClassifyGoodsListActivity.class,
				new Intent().putExtra("extra_Name", "洁净").putExtra("extra_Id", "404").putExtra("extra_Is_Type", false))
				.setup().get();
		waitFor("the goods", () -> texts(goodsList(list)).startsWith("洁净 多效洗衣液"));
		list.findViewById(R.id.re_Price_Up).performClick();
		waitFor("price up", () -> texts(goodsList(list)).startsWith("洁净 厨房油污清洁剂"));
	}

	/**
	 * The badge shows 2, one for each cart line. The detail shows the name, price, a clickable
	 * banner and the description in the WebView. The product-info tab hides the WebView and lists
	 * the properties and the sale attribute values.
	 */
	@Test
	public void goodsDetailShowsTheGoodsAndTheCartBadge() {
		logIn();
		chooseCity();
		final ClassifyGoodsListActivity list = Robolectric.buildActivity(ClassifyGoodsListActivity.class,
				new Intent().putExtra("extra_Name", "空调").putExtra("extra_Id", "311")).setup().get();
		waitFor("the goods", () -> goodsList(list).getChildCount() == 1);
		clickable(goodsList(list)).performClick();

		final GWSC_Goods_DetailActivity detail = next(list, GWSC_Goods_DetailActivity.class);
		waitFor("the detail and the badge", () -> text(detail, R.id.tv_Goods_Name).length() > 0
				&& text(detail, R.id.tv_Red_Number).equals("2"));
		assertEquals("清风 1.5匹变频挂式空调", text(detail, R.id.tv_Goods_Name));
		assertEquals("￥2599.00", text(detail, R.id.tv_Goods_Price));
		assertTrue(clickable(detail.findViewById(R.id.viewflow)) != null);
		WebView description = (WebView) detail.findViewById(R.id.wb_Description);
		// getLastLoadDataWithBaseURL returns the content last passed to the WebView, so the
		// description is matched in that HTML.
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("新一级能效，变频静音"));

		detail.findViewById(R.id.rb_Goods_Pro_Info).performClick();
		idle();
		assertEquals(View.GONE, description.getVisibility());
		assertEquals("商品名称：\n清风 1.5匹变频挂式空调\n品牌：\n清风\n类型：\n空调\n保质期：\n整机保修6年\n适用范围：\n上海、杭州、深圳\n颜色\n白色\n香槟金\n规格\n1匹\n1.5匹\n",
				texts(detail.findViewById(R.id.li_Pro_Info)));
	}

	/**
	 * The dialog opens on the first variant (stock 5, ¥2599.00). Choosing the second colour hits a
	 * variant with stock 0 and disables confirm. Choosing the second size gives stock 2 at
	 * ¥3099.00, and confirming adds a new cart line of 2.
	 */
	@Test
	public void attributesSetPriceAndStockAndAddToTheCart() {
		logIn();
		final GWSC_Goods_DetailActivity detail = detail("1001");
		detail.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor("the first variant", () -> text(dialog, R.id.tv_Stock).equals("库存5件"));
		assertEquals("￥2599.00", text(dialog, R.id.tv_SalePrice));

		chooseValue(dialog, 0, 1);
		waitFor("a variant out of stock", () -> text(dialog, R.id.tv_Stock).equals("库存0件"));
		assertFalse(dialog.findViewById(R.id.tv_Confirm).isEnabled());
		chooseValue(dialog, 1, 1);
		waitFor("its price and stock", () -> text(dialog, R.id.tv_Stock).equals("库存2件"));
		assertEquals("￥3099.00", text(dialog, R.id.tv_SalePrice));
		assertTrue(dialog.findViewById(R.id.tv_Confirm).isEnabled());

		// The count starts at 1: the first tap reaches 2, equal to the stock, and the second is
		// refused with the count left at 2.
		dialog.findViewById(R.id.tv_Add_Number).performClick();
		dialog.findViewById(R.id.tv_Add_Number).performClick();
		assertEquals("库存不足。", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(dialog, R.id.et_Number));

		dialog.findViewById(R.id.tv_Confirm).performClick();
		// The badge goes from 2 to 3 because the add makes a new cart line.
		waitFor("the added line in the badge", () -> text(detail, R.id.tv_Red_Number).equals("3"));
		assertFalse(dialog.isShowing());
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		// The new line is found by SaleProp, the value IDs of the chosen colour and size joined by
		// a colon.
		JSONObject line = server.row("cart", "SaleProp", "12:14");
		assertEquals("1001/颜色:香槟金 规格:1.5匹/3099.00/2", line.getString("GoodsID") + "/" + line.getString("PropName")
				+ "/" + line.getString("SalePrice") + "/" + line.getString("Count"));
	}

	@Test
	public void addingTheSameVariantAgainRaisesItsCountUntilTheStockRefuses() {
		logIn();
		GWSC_Goods_DetailActivity detail = detail("1001");
		// The seeded cart holds one of variant 11:14 (stock 3).
		final Dialog first = openDialog(detail, R.id.tv_Add_To_ShoppingCar);
		chooseValue(first, 1, 1);
		waitFor("the variant", () -> text(first, R.id.tv_Stock).equals("库存3件"));
		first.findViewById(R.id.tv_Confirm).performClick();
		waitFor("the add", () -> !first.isShowing());
		// Still two rows, with CartID 1 going from 1 to 2, so the same variant adds to its line
		// instead of making a new one.
		assertEquals(2, server.table("cart").size());
		assertEquals("2", server.row("cart", "CartID", "1").getString("Count"));

		final Dialog second = openDialog(detail, R.id.tv_Add_To_ShoppingCar);
		chooseValue(second, 1, 1);
		waitFor("the variant", () -> text(second, R.id.tv_Stock).equals("库存3件"));
		((EditText) second.findViewById(R.id.et_Number)).setText("2");
		second.findViewById(R.id.tv_Confirm).performClick();
		waitFor("the refusal", () -> !second.isShowing());
		assertEquals("库存不足，库存3件", ShadowToast.getTextOfLatestToast());
		assertEquals("2", server.row("cart", "CartID", "1").getString("Count"));
	}

	/**
	 * Buying 2 of variant 11:14 at ¥2999.00 makes an order of ¥5998.00 to address 1. It passes
	 * that price to payment and lowers the variant's stock from 3 to 1.
	 */
	@Test
	public void buyNowMakesAnUnpaidOrderAndGoesToPayment() {
		logIn();
		GWSC_Goods_DetailActivity detail = detail("1001");
		final Dialog dialog = openDialog(detail, R.id.tv_Buy_Soon);
		chooseValue(dialog, 1, 1);
		waitFor("the dearer variant", () -> text(dialog, R.id.tv_Stock).equals("库存3件"));
		dialog.findViewById(R.id.tv_Add_Number).performClick();
		dialog.findViewById(R.id.tv_Confirm).performClick();

		final ConfirmGWSCGoodsOrderActivity confirm = next(detail, ConfirmGWSCGoodsOrderActivity.class);
		waitFor("the default address", () -> text(confirm, R.id.tv_Address_Content).startsWith("张三"));
		assertEquals("共2件商品\n合计：\n￥5998.00\n提交订单\n", texts((View) confirm.findViewById(R.id.tv_Submit_Order).getParent()));
		confirm.findViewById(R.id.tv_Submit_Order).performClick();

		Intent pay = started(confirm);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject order = server.row("orders", "OrderNo", pay.getStringExtra("orderNumber"));
		// PayStatus, OrderStatus, IsService, TotalMoney and DeliverAddressID are joined with
		// slashes and compared in one assertion.
		assertEquals("1/10/0/5998.00/1", order.getString("PayStatus") + "/" + order.getString("OrderStatus") + "/"
				+ order.getString("IsService") + "/" + order.getString("TotalMoney") + "/" + order.getString("DeliverAddressID"));
		JSONObject line = order.getJSONArray("Lines").getJSONObject(0);
		assertEquals("11:14/2", line.getString("SaleProp") + "/" + line.getString("Count"));
		assertEquals("5998.00", pay.getStringExtra("orderPrice"));
		assertEquals("1", sku(server, "1001", 1).getString("Stock"));
		// The goods row's own Stock is lowered as well as the variant's.
		assertEquals("8", server.row("goods", "ID", "1001").getString("Stock"));

		// 3 × ¥39.90 is rounded to the cent, not cut
		GWSC_Goods_DetailActivity cheap = detail("1004");
		Dialog three = openDialog(cheap, R.id.tv_Buy_Soon);
		// Two taps take the count from 1 to 3, so the total is 3 × 39.90 = ¥119.70.
		three.findViewById(R.id.tv_Add_Number).performClick();
		three.findViewById(R.id.tv_Add_Number).performClick();
		three.findViewById(R.id.tv_Confirm).performClick();
		View bar = (View) next(cheap, ConfirmGWSCGoodsOrderActivity.class).findViewById(R.id.tv_Submit_Order).getParent();
		assertEquals("共3件商品\n合计：\n￥119.70\n提交订单\n", texts(bar));
	}

	/**
	 * A blank count is ordered as 1, so the total is one unit at ¥2999.00. Once the goods' Status
	 * is 0, add to cart is refused with a toast.
	 */
	@Test
	public void anEmptyCountBuysOneAndARefusedPriceLeavesTheDialog() {
		logIn();
		GWSC_Goods_DetailActivity detail = detail("1001");
		final Dialog dialog = openDialog(detail, R.id.tv_Buy_Soon);
		((EditText) dialog.findViewById(R.id.et_Number)).setText("");
		chooseValue(dialog, 1, 1);
		waitFor("the variant", () -> text(dialog, R.id.tv_Stock).equals("库存3件"));
		dialog.findViewById(R.id.tv_Confirm).performClick();
		View bar = (View) next(detail, ConfirmGWSCGoodsOrderActivity.class).findViewById(R.id.tv_Submit_Order).getParent();
		assertEquals("共1件商品\n合计：\n￥2999.00\n提交订单\n", texts(bar));

		server.row("goods", "ID", "1001").put("Status", "0");
		detail.findViewById(R.id.tv_Add_To_ShoppingCar).performClick();
		toast("商品不存在或已下架");
	}

	/**
	 * Adds eight more attributes so the list scrolls. A row reused from position 0 then shows
	 * position 8, and choosing a value in it must be saved for position 8 rather than position 0.
	 */
	@Test
	public void aScrolledAttributeRowChoosesItsOwnValue() {
		logIn();
		JSONArray props = server.row("goods", "ID", "1004").getJSONArray("SalePropList");
		// Attribute i gets the ID 9i and the values 9i1 and 9i2, so the second value of A7 is 972.
		for (int i = 0; i < 8; i++) {
			props.add(JSON.parseObject("{AttributeID:'9" + i + "',AttributeName:'A" + i + "',Values:[{ValueID:'9" + i
					+ "1',ValueName:'x" + i + "'},{ValueID:'9" + i + "2',ValueName:'y" + i + "'}]}"));
		}
		Dialog dialog = openDialog(detail("1004"), R.id.tv_Add_To_ShoppingCar);
		ListView attributes = (ListView) dialog.findViewById(R.id.lv_Attribute);
		// Position 8 is A7, the last of the nine rows (规格 plus the eight added).
		attributes.setSelection(8);
		idle();
		// position 8 (A7) in the row first made for position 0 (规格)
		assertEquals("A7\nx7\ny7\n", texts(attributes.getChildAt(1)));
		chooseValue(dialog, 1, 1);
		// listAdapters is indexed by list position, so entry 8 must hold the value chosen in the
		// scrolled row.
		assertEquals("972", GoodsAttributeDialog.listAdapters.get(8).value);
	}

	// ---- helpers, also used by CartJobsTest ----

	/** The goods detail as the goods list opens it, loaded with the cart badge. */
	static GWSC_Goods_DetailActivity detail(String goodsId) {
		// The badge becomes visible only once a cart reply fills it, so callers log in first.
		final GWSC_Goods_DetailActivity detail = Robolectric.buildActivity(GWSC_Goods_DetailActivity.class,
				new Intent().putExtra("extral_Goods_Id", goodsId)).setup().get();
		waitFor("the goods detail", () -> detail.goodsBaseBean != null && detail.findViewById(R.id.tv_Red_Number).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Opens the attributes dialog with the add-to-cart or buy-now button; waits for its stock. */
	static Dialog openDialog(Activity detail, int button) {
		detail.findViewById(button).performClick();
		// The dialog the tap just opened is taken to be the latest one.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor("the variant's stock", () -> text(dialog, R.id.tv_Stock).length() > 0);
		return dialog;
	}

	/** Taps a value of an attribute in the dialog. */
	static void chooseValue(Dialog dialog, int attribute, int value) {
		ListView attributes = (ListView) dialog.findViewById(R.id.lv_Attribute);
		// getChildAt takes the index of a laid-out child, not an adapter position, which is what
		// lets the scrolled test reach a reused row.
		GridView values = (GridView) attributes.getChildAt(attribute).findViewById(R.id.gridView_Attribute);
		values.performItemClick(values.getChildAt(value), value, value);
	}

	static JSONObject sku(BackendServer server, String goodsId, int index) {
		// index selects a variant from the goods row's Skus array, which the server reads when it
		// checks stock.
		return server.row("goods", "ID", goodsId).getJSONArray("Skus").getJSONObject(index);
	}

	static ListView goodsList(Activity list) {
		return (ListView) list.findViewById(R.id.lv_Goods_GWSC_Classify_);
	}

	static void idle() {
		// Runs only the tasks already posted to the main looper and does not wait for network
		// replies; waitFor does that.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under v with a click listener (a banner page, a goods half). */
	static View clickable(View v) {
		// The search is depth-first. A view with its own listener is returned before any of its
		// children, and null means nothing under v is clickable yet.
		if (v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = clickable(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}
}
