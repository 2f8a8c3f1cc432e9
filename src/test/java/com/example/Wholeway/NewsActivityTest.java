package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Class.Card_Card;
import com.example.Class.MyListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NewsActivityTest extends AppTestBase {

	private MyListView OpenNews() {
		nav.getLocalActivityManager().getCurrentActivity().findViewById(R.id.News_XinWen).performClick();
		return (MyListView) Next(NewsActivity.class).findViewById(R.id.ListView);
	}

	private static List<String> Titles(MyListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Card_Card)
				titles.add(((Card_Card) list.getAdapter().getItem(i)).getDescription());
		return titles;
	}

	/** A finger put down near the top of the list and moved down to y. */
	private static void Pull(View list, int y) {
		Touch(list, MotionEvent.ACTION_DOWN, 10);
		for (int at = 20; at <= y; at += 20)
			Touch(list, MotionEvent.ACTION_MOVE, at);
	}

	@Test
	public void ShowsNewestCardsWithPicturesAndPullLoadsOlder() {
		final MyListView list = OpenNews();
		WaitFor(() -> Titles(list).size() == 3);
		// the three newest messages, oldest first; a type-1 card shows its lead story
		assertEquals("[周边美食推荐, 三号电梯本周维保, 大楼获评绿色建筑]", Titles(list).toString());

		// the lead picture of the last card comes from its NewsImageUrl
		final View card = list.getAdapter().getView(3, null, list);
		WaitFor(() -> ((ImageView) card.findViewById(R.id.News_Pic)).getDrawable() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.News_Pic)).getDrawable()).getBitmap().getWidth());

		// a short pull springs back; pulled down from the top past the header, it asks for older messages
		TextView tip = (TextView) list.findViewById(R.id.lvHeaderTipsTv);
		list.setSelection(0); // scrolled back to the top, where a pull starts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Pull(list, 40);
		Touch(list, MotionEvent.ACTION_UP, 40);
		assertEquals(View.GONE, list.findViewById(R.id.lvHeaderProgressBar).getVisibility());
		Pull(list, 700);
		assertEquals("松开刷新", tip.getText().toString());
		Touch(list, MotionEvent.ACTION_UP, 700);
		assertEquals("正在刷新...", tip.getText().toString());
		WaitFor(() -> Titles(list).size() == 6);
		assertTrue(((TextView) list.findViewById(R.id.lvHeaderLastUpdatedTv)).getText().toString().startsWith("最近更新:"));
		assertEquals("[本周五上午十点举行消防演练, 园区新增共享会议室, 周六凌晨检修供水管道, 周边美食推荐, 三号电梯本周维保, 大楼获评绿色建筑]",
				Titles(list).toString());
	}

	@Test
	public void WithoutServiceShowsStoredMessagesAndTapOpensStory() {
		final MyListView first = OpenNews();
		WaitFor(() -> Titles(first).size() == 3);
		service.Stop();

		final MyListView list = OpenNews();
		WaitFor(() -> Titles(list).size() == 3);
		assertEquals("[周边美食推荐, 三号电梯本周维保, 大楼获评绿色建筑]", Titles(list).toString());

		list.getAdapter().getView(2, null, list).findViewById(R.id.news_one_title).performClick();
		WebViewActivity page = Next(WebViewActivity.class);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/news/501.html"));
	}
}
