/*
 * Checks the screens reached from my page: comments with replies and paging, feedback validation
 * and storage, using help, and about. Each test either logs in and taps an entry through
 * MemberJobsTest.myPage, or builds the activity directly after logIn. List screens are read
 * through rows, which unwraps the header-and-footer adapter the list installs, so counts and
 * positions refer to data rows only.
 */
package com.telmevo;

import static com.telmevo.MemberJobsTest.myPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.person.AboutActivity;
import com.telmevo.activity.person.FeedBackActivity;
import com.telmevo.activity.person.MyCommentListActivity;
import com.telmevo.activity.person.UsingHelpActivity;
import com.telmevo.response.bean.ResponseGetMyCommentListBean;
import com.telmevo.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My comments, feedback, using help and about, opened from my page. */
public class MemberPagesTest extends AppTestSupport {

	@Test
	public void myCommentsShowNewestFirstWithTheReplyOnlyWhenThereIsOne() {
		MyCommentListActivity comments = next(myPage(R.id.re_My_Comment), MyCommentListActivity.class);
		final ListAdapter rows = rows(comments);
		// The comments load asynchronously; the member has four in the server's table.
		waitFor("the comments", () -> rows.getCount() == 4);

		// A null convertView makes the adapter build a fresh row from the item at that position.
		View first = rows.getView(0, null, list(comments));
		assertEquals("优品商城  洁净 多效洗衣液\n2025-02-18 20:00:00\n洗得很干净，味道清香，会回购。\n"
				+ "回复：\n感谢您的支持，欢迎再次光临！\n2025-02-19 09:00:00\n", texts(first));
		// The reply block is shown for the first comment, which has a reply, and gone for the
		// second, which has none.
		assertEquals(View.VISIBLE, first.findViewById(R.id.li_Replay_).getVisibility());
		View second = rows.getView(1, null, list(comments));
		assertEquals("美今服务  油烟机清洗\n2025-02-10 19:00:00\n师傅很专业，准时上门，油烟机洗得很干净。\n", texts(second));
		assertEquals(View.GONE, second.findViewById(R.id.li_Replay_).getVisibility());
	}

	@Test
	public void myCommentsPageByTenWithLoadMoreAndPullToRefresh() {
		JSONArray table = server.table("comments");
		// Clones the fourth comment eight times with new IDs, contents and older creation times.
		// This gives 4 + 8 = 12 comments, so the first page holds 10 and load-more brings 2.
		for (int i = 1; i <= 8; i++) {
			// Each row is cloned so that the eight edits don't all land on one shared object.
			JSONObject c = (JSONObject) table.getJSONObject(3).clone();
			c.put("ID", "90" + i);
			c.put("Content", "旧评论" + i);
			c.put("CreateTime", "2024-11-0" + i + " 12:00:00");
			table.add(c);
		}
		logIn();
		MyCommentListActivity comments = Robolectric.buildActivity(MyCommentListActivity.class).setup().get();
		final ListAdapter rows = rows(comments);
		waitFor("the first page", () -> rows.getCount() == 10);

		XListView list = list(comments);
		// the footer's tap starts load-more as pulling up at the end of the list does
		list.mFooterView.performClick();
		// The list is newest first, and "旧评论1" has the oldest creation time of the clones, so it
		// is the last row, index 11.
		waitFor("the second page", () -> rows.getCount() == 12);
		assertEquals("旧评论1", ((ResponseGetMyCommentListBean) rows.getItem(11)).Content);
		list.mFooterView.performClick();
		// A third load finds nothing past 12, so a toast appears and the count stays 12.
		toast("没有更多数据了");
		assertEquals(12, rows.getCount());

		// Calling the activity's refresh handler directly reloads page one, dropping the list back
		// to 10 rows.
		comments.onRefresh();
		waitFor("the first page again", () -> rows.getCount() == 10);
	}

	@Test
	public void feedbackIsStoredWithThePhoneNumber() {
		FeedBackActivity feedback = next(myPage(R.id.re_FeedBack), FeedBackActivity.class);
		type(feedback, R.id.et_Feedback_Content, "希望增加夜间服务");
		type(feedback, R.id.et_Tel_Number, "13912345678");
		feedback.findViewById(R.id.tv_Submit_Feedback).performClick();
		waitFor("the screen to close", feedback::isFinishing);
		assertEquals("提交反馈成功！", ShadowToast.getTextOfLatestToast());
		JSONObject stored = server.table("feedback").getJSONObject(0);
		// The stored feedback is tied to member 1, the one myPage logged in.
		assertEquals("1", stored.getString("MemberID"));
		assertEquals("希望增加夜间服务", stored.getString("Content"));
		assertEquals("13912345678", stored.getString("Mobile"));
	}

	@Test
	public void feedbackRefusesEmptyContentAndABadNumberAndSendsWithoutANumber() {
		logIn();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		type(feedback, R.id.et_Tel_Number, "13912345678");
		feedback.findViewById(R.id.tv_Submit_Feedback).performClick();
		// Empty content is refused first, even when the phone number is valid.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.et_Feedback_Content, "希望增加夜间服务");
		type(feedback, R.id.et_Tel_Number, "1391234");
		feedback.findViewById(R.id.tv_Submit_Feedback).performClick();
		// Seven digits are refused as too short.
		assertEquals("请输入有效位数电话号码", ShadowToast.getTextOfLatestToast());
		// Idling would let any request that had been sent reach the server before the table is
		// checked for emptiness.
		shadowOf(feedback.getMainLooper()).idle();
		assertTrue(server.table("feedback").isEmpty());
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.et_Tel_Number, "");
		feedback.findViewById(R.id.tv_Submit_Feedback).performClick();
		waitFor("the screen to close", feedback::isFinishing);
		// An empty phone field is allowed, and the stored Mobile is the empty string.
		assertEquals("", server.table("feedback").getJSONObject(0).getString("Mobile"));
	}

	@Test
	public void usingHelpShowsTheEntriesAndTheServiceHoursAndPhone() {
		UsingHelpActivity help = next(myPage(R.id.re_Using_Help), UsingHelpActivity.class);
		final ListAdapter rows = rows(help);
		// The help entries and the two service fields arrive separately, so all three are waited
		// for.
		waitFor("the help entries", () -> rows.getCount() == 5 && text(help, R.id.tv_Time_).length() > 0
				&& text(help, R.id.tv_Telephone).length() > 0);
		assertEquals("1.如何预约上门服务？\n", texts(rows.getView(0, null, list(help))));
		assertEquals("客服工作时间：周一至周日 8:00-20:00", text(help, R.id.tv_Time_));
		assertEquals("400-820-8820", text(help, R.id.tv_Telephone));
	}

	@Test
	public void aboutShowsTheVersionFromTheManifest() {
		AboutActivity about = next(myPage(R.id.re_About), AboutActivity.class);
		assertEquals("美今管家V1.0", text(about, R.id.tv_Vesion_Number));
	}

	@SuppressWarnings("unchecked")
	private static <T extends ListView> T list(Activity screen) {
		// Any screen other than UsingHelpActivity is looked up by the comment list's ID. The
		// generic return lets callers assign the result to an XListView without a cast.
		return (T) screen.findViewById(screen instanceof UsingHelpActivity ? R.id.lv_Using_Help_List : R.id.lv_Comment_List);
	}

	/** The screen's own adapter, without the list's header and footer rows. */
	private static ListAdapter rows(Activity screen) {
		ListAdapter adapter = list(screen).getAdapter();
		// The list wraps the screen's adapter when it has headers or footers; without them the
		// adapter is returned as it is.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
