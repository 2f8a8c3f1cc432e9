/*
 * Shows a pull-to-refresh list of news cards, built from messages that a web service syncs into a
 * local SQLite store. On start, a background thread calls GetInitMessage; each pull calls
 * GetMessageByTime with the time in minCreateTime. Worker threads leave the reply in the shared
 * news field and post to mHandler, which runs on the UI thread: what=1 on failure reads older rows
 * from the database only, and what=2 on success stores the reply and then rebuilds the list from
 * the database. minCreateTime marks the oldest message loaded so far and moves back as older pages
 * arrive.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.Class.Card_BaseCard;
import com.example.Class.Card_Card;
import com.example.Class.Card_CardAdapter;
import com.example.Class.Common;
import com.example.Class.DBHelper;
import com.example.Class.MyListView;
import com.example.Class.ParsingXml;
import com.example.Entity.MessageList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsActivity extends Activity {

	/**
	 * Backing list shared with mAdapter; every change must be followed by notifyDataSetChanged for
	 * the list to show it.
	 */
	List<Card_Card> mCards = new ArrayList<Card_Card>();

	/**
	 * Last web service reply, written by a worker thread and read by the handler when it gets
	 * message 2.
	 */
	private String news="";
	private static DBHelper dbHelper;

	private Card_CardAdapter mAdapter;
	
	private MyListView mListView;

	/**
	 * Timestamp text pasted unquoted into SQL, so it must stay numeric; it starts at the current
	 * time and then takes the CreateTime of the oldest row loaded.
	 */
	private String minCreateTime;
	
	/**
	 * Public and static, so it outlives this activity; ParseXmlToMessage refills it with the
	 * messages it read back.
	 */
	public static List<MessageList> mlList=new ArrayList<MessageList>();
	
	ImageView IVT1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.newsinfo);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("新闻");

		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsActivity.this.finish();
				NewsActivity.this.onBackPressed();
			}
		});

		// Starting at "now" makes the first database read take the three newest messages before
		// the current time, plus any with later timestamps.
		minCreateTime = Common.DateTimeToTimeStamp(Common
				.GetCurrentDate("yyyy-MM-dd HH:mm:ss"));

		// 获取ListView对象，通过调用setAdapter为ListView绑定适配器
		mListView = (MyListView) findViewById(R.id.ListView);
		mAdapter = new Card_CardAdapter(this, mCards);
		mListView.setAdapter(mAdapter);

		dbHelper = new DBHelper(getApplicationContext());
	
		Common.ToastShowMessage(getApplicationContext(), "正在加载，请稍后....");
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Requests message types 0 and 1, the two kinds the card builder handles.
				String[] parameter = { "messageType" };
				String[] parameterValue = { "0,1" };
				news = Common.CallWebService(getApplicationContext(),
						"GetInitMessage", parameter, parameterValue);
				// A null reply or "-1" counts as a failed call, so the handler falls back to rows
				// already stored.
				if (news == null || news.equals("-1")) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				}
			}
		}).start();

		mListView.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// A pull waits two seconds off the UI thread, then ends the refresh animation and
				// starts AsyncLoadInfo to fetch older messages.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Disabling transcript mode stops the coming data change from scrolling
						// the list to the bottom.
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
						mListView.onRefreshComplete();
						AsyncLoadInfo alInfo = new AsyncLoadInfo();
						alInfo.execute();
					}
				}.execute(null, null, null);
			}
		});
	}
	
	/**
	 * doInBackground only starts another thread and returns "" at once; the real result reaches
	 * the UI through mHandler, not onPostExecute.
	 */
	class AsyncLoadInfo extends AsyncTask<String, ImageView, String> {
		@Override
		protected String doInBackground(String... arg) {
			new Thread(new Runnable() {
				@Override
				public void run() {


					String[] parameter = { "time", "messageType" };
					// minCreateTime is turned back into date-time text, so the server is asked for
					// messages relative to the oldest one shown.
					String[] parameterValue = {
							Common.TimeStampToDateTime(minCreateTime), "0,1" };
					news = Common.CallWebService(getApplicationContext(),
							"GetMessageByTime", parameter, parameterValue);
					if (news == null || news.equals("-1")) {
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 2;
						mHandler.sendMessage(message);
					}
				}
			}).start();
			return "";
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Message codes other than 1 and 2 are ignored.
			switch (msg.what) {
			case 1:
				GetDataFromDataTable();
				break;
			case 2:
				ParseXmlToMessage(news);
				break;
			}
		}
	};
	
	/**
	 * Offline paging: loads up to three messages older than minCreateTime and appends their cards
	 * without clearing mCards. Example: with stored times 10, 20, 30 and 40 and minCreateTime 35,
	 * the inner query picks 30, 20 and 10, the outer one sorts them to 10, 20, 30, and 10 becomes
	 * the new minCreateTime.
	 */
	public void GetDataFromDataTable()
	{
		
		List<MessageList> mList=new ArrayList<MessageList>();
		int i = 0;
		Cursor curMessageList = dbHelper.QueryAll("select * from (select * from MessageList where CreateTime < " + minCreateTime

				 + " order by CreateTime desc LIMIT 3) order by CreateTime");
				while (curMessageList.moveToNext()) {
					// The outer ascending sort makes the first row the oldest one, so it sets the
					// next paging limit.
					if (i == 0) {
						minCreateTime = curMessageList.getString(curMessageList
								.getColumnIndex("CreateTime"));
						
					}
					i++;
					MessageList messageList = new MessageList();
					messageList.setId(curMessageList.getString(curMessageList
							.getColumnIndex("ID")));
					messageList.setCreateTime(curMessageList.getString(curMessageList
							.getColumnIndex("CreateTime")));
					messageList.setDeleted(curMessageList.getString(curMessageList
							.getColumnIndex("Deleted")));
					messageList.setIsRead(curMessageList.getString(curMessageList
							.getColumnIndex("IsRead")));
					messageList.setMessageType(curMessageList.getString(curMessageList
							.getColumnIndex("MessageType")));
					messageList.setTitle(curMessageList.getString(curMessageList
							.getColumnIndex("Title")));
		
					mList.add(messageList);
				}
				curMessageList.close();
		
				// For each message, its NewsMessage rows are read in No order. For type "0", each
				// row replaces the card, so the last row wins. For other types, the row with No
				// "1" becomes the main type-1 card and every other row is appended to it as a
				// sub-card.
				if (mList.size() > 0) {
					for (MessageList ml : mList) {
						Card_Card card = new Card_Card();
						Cursor cur = dbHelper
								.QueryAll("select * from NewsMessage where MessageID = "
										+ DatabaseUtils.sqlEscapeString(ml.getId()) + " order by No");
						// Messages with no news rows produce no card.
						if (cur.getCount() == 0) {
							cur.close();
							continue;
						} else {
		
							if (ml.getMessageType().equals("0")) {
		
								while (cur.moveToNext()) {
									card = new Card_Card(
											null,
											cur.getString(cur
													.getColumnIndex("NewsTitle")),
											cur.getString(cur
													.getColumnIndex("NewsCreateTime")),
											cur.getString(cur
													.getColumnIndex("NewsPhoneUrl")),
											cur.getString(cur
													.getColumnIndex("NewsImageUrl")));
									card.type = 0;
									card.createTime = ml.getCreateTime();
								}
							} else {
		
								while (cur.moveToNext()) {
		
									// No is compared as text, so only the exact string "1" starts
									// the main card.
									if (cur.getString(cur.getColumnIndex("No"))
											.equals("1")) {
		
										card = new Card_Card(
												null,
												cur.getString(cur
														.getColumnIndex("NewsTitle")),
												cur.getString(cur
														.getColumnIndex("NewsCreateTime")),
												cur.getString(cur
														.getColumnIndex("NewsPhoneUrl")),
												cur.getString(cur
														.getColumnIndex("NewsImageUrl")));
										card.type = 1;
										card.createTime = ml.getCreateTime();
										continue;
									}
		
									Card_BaseCard mBaseCard = new Card_BaseCard(
											null,
											cur.getString(cur
													.getColumnIndex("NewsTitle")),
											cur.getString(cur
													.getColumnIndex("NewsCreateTime")),
											cur.getString(cur
													.getColumnIndex("NewsPhoneUrl")),
											cur.getString(cur
													.getColumnIndex("NewsImageUrl")));
									card.AppendCard(mBaseCard);
		
								}
							}
							
							cur.close();
							// Only cards whose getDescription() is non-null are added to the list.
							if(card.getDescription()!=null)
							{
								mCards.add(card);
							}
		
						}
					}
		
					mAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
					// Example: 6 rows in the list selects position 4; 3 or fewer selects position
					// 3.
					if(mListView.getCount()>3)
					{
						mListView.setSelection(4);
					}
					else
					{
						mListView.setSelection(3);
					}
					
		
				}
		
	}

	/**
	 * Replaces the list: parses the server XML, upserts its rows into the MessageList and
	 * NewsMessage tables, then rebuilds every card from the database. Any parse or storage
	 * exception is swallowed, and the rebuild from stored rows runs anyway.
	 */
	public void ParseXmlToMessage(String xml) {
		mCards.clear();
		if (xml == null && xml.length() == 0) {
			return;
		}
		
		try {

			// 实例化一个文档构建器工厂
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();

			InputStream inStream = ParsingXml.StringTOInputStream(xml);

			// 使用文档构建器工厂获取一个文档构建器
			DocumentBuilder builder = factory.newDocumentBuilder();

			// 通过文档构建器构建一棵DOM树
			Document dom = builder.parse(inStream);

			// 返回根元素
			Element root = dom.getDocumentElement();

			// Expected shape: List elements whose Name attribute is "MessageList" or
			// "NewsMessage", each with child elements that carry their data as attributes.
			NodeList listItems = root.getElementsByTagName("List");

			for (int i = 0; i < listItems.getLength(); i++) {
				Element el = (Element) listItems.item(i);

				if (el.getAttribute("Name").equals("MessageList")) {
					NodeList items = el.getChildNodes();

					for (int j = 0; j < items.getLength(); j++) {

						// Whitespace text nodes between elements are skipped here, so the cast
						// below only sees elements.
						if (!(items.item(j) instanceof Element)) continue; // 跳过元素间的空白
						Element elItem = (Element) items.item(j);
						ContentValues values = new ContentValues();

						// Deleting by ID before inserting keeps one row per ID when the server
						// sends a message again.
						dbHelper.Delete("MessageList", "ID = ?",
								new String[] { elItem.getAttribute("ID") });

						values.put("ID", elItem.getAttribute("ID"));
						values.put("Title", elItem.getAttribute("Title"));
						values.put("MessageType",
								elItem.getAttribute("MessageType"));
						// Stored as a timestamp so the numeric comparisons against minCreateTime
						// work.
						values.put("CreateTime", Common.DateTimeToTimeStamp(elItem.getAttribute("CreateTime")));
						values.put("Deleted", elItem.getAttribute("Deleted"));

						dbHelper.Insert(values, "MessageList");

					}
				} else if (el.getAttribute("Name").equals("NewsMessage")) {
					NodeList items = el.getChildNodes();

					for (int j = 0; j < items.getLength(); j++) {

						if (!(items.item(j) instanceof Element)) continue; // 跳过元素间的空白
						Element elItem = (Element) items.item(j);
						ContentValues values = new ContentValues();

						dbHelper.Delete("NewsMessage", "ID = ?",
								new String[] { elItem.getAttribute("ID") });

						values.put("ID", elItem.getAttribute("ID"));
						values.put("MessageID", elItem.getAttribute("MessageID"));
						values.put("NewsID", elItem.getAttribute("NewsID"));
						values.put("NewsImageUrl",
								elItem.getAttribute("NewsImageUrl"));
						values.put("NewsTitle", elItem.getAttribute("NewsTitle"));
						values.put("NewsPhoneUrl",
								elItem.getAttribute("NewsPhoneUrl"));
						
						// News times are converted the same way as message times.
						values.put("NewsCreateTime", Common.DateTimeToTimeStamp(elItem.getAttribute("NewsCreateTime")));
						
						values.put("No", elItem.getAttribute("No"));

						dbHelper.Insert(values, "NewsMessage");

					}
				}

			}

		} catch (Exception e) {
		}

		// 同步完成后 加载数据
		mlList.clear();

		// Takes the three newest rows older than minCreateTime plus every row at or after it,
		// sorted ascending. Example: stored times 5, 10, 20, 30, 40, 50 with minCreateTime 35
		// yield 10, 20, 30, 40, 50; 5 is left out and 10 becomes the new minCreateTime.
		Cursor curMessageList = dbHelper.QueryAll("select * from (select * from MessageList where CreateTime < " + minCreateTime

		+ " order by CreateTime desc LIMIT 3) union ALL select * from MessageList where CreateTime >= " + minCreateTime

		+ " order by CreateTime ");

		int i = 0;

		while (curMessageList.moveToNext()) {
			if (i == 0) {
				minCreateTime = curMessageList.getString(curMessageList
						.getColumnIndex("CreateTime"));
				
			}
			i++;
			MessageList messageList = new MessageList();
			messageList.setId(curMessageList.getString(curMessageList
					.getColumnIndex("ID")));
			messageList.setCreateTime(curMessageList.getString(curMessageList
					.getColumnIndex("CreateTime")));
			messageList.setDeleted(curMessageList.getString(curMessageList
					.getColumnIndex("Deleted")));
			messageList.setIsRead(curMessageList.getString(curMessageList
					.getColumnIndex("IsRead")));
			messageList.setMessageType(curMessageList.getString(curMessageList
					.getColumnIndex("MessageType")));
			messageList.setTitle(curMessageList.getString(curMessageList
					.getColumnIndex("Title")));

			mlList.add(messageList);
		}
		curMessageList.close();

		// Builds cards by the same rules as GetDataFromDataTable, but into the mCards that was
		// cleared at the start of this method.
		if (mlList.size() > 0) {
			for (MessageList ml : mlList) {
				Card_Card card = new Card_Card();
				Cursor cur = dbHelper
						.QueryAll("select * from NewsMessage where MessageID = "
								+ DatabaseUtils.sqlEscapeString(ml.getId()) + " order by No");
				if (cur.getCount() == 0) {
					cur.close();
					continue;
				} else {

					if (ml.getMessageType().equals("0")) {

						while (cur.moveToNext()) {
							card = new Card_Card(
									null,
									cur.getString(cur
											.getColumnIndex("NewsTitle")),
									cur.getString(cur
											.getColumnIndex("NewsCreateTime")),
									cur.getString(cur
											.getColumnIndex("NewsPhoneUrl")),
									cur.getString(cur
											.getColumnIndex("NewsImageUrl")));
							card.type = 0;
							card.createTime = ml.getCreateTime();

						}
					} else {

						while (cur.moveToNext()) {

							if (cur.getString(cur.getColumnIndex("No"))
									.equals("1")) {

								card = new Card_Card(
										null,
										cur.getString(cur
												.getColumnIndex("NewsTitle")),
										cur.getString(cur
												.getColumnIndex("NewsCreateTime")),
										cur.getString(cur
												.getColumnIndex("NewsPhoneUrl")),
										cur.getString(cur
												.getColumnIndex("NewsImageUrl")));
								card.type = 1;
								card.createTime = ml.getCreateTime();
								continue;
							}

							Card_BaseCard mBaseCard = new Card_BaseCard(
									null,
									cur.getString(cur
											.getColumnIndex("NewsTitle")),
									cur.getString(cur
											.getColumnIndex("NewsCreateTime")),
									cur.getString(cur
											.getColumnIndex("NewsPhoneUrl")),
									cur.getString(cur
											.getColumnIndex("NewsImageUrl")));
							card.AppendCard(mBaseCard);

						}
					}
					
					cur.close();
					if(card.getDescription()!=null)
					{
						mCards.add(card);
					}

				}
			}

			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			// Same selection rule as the offline path: more than 3 rows selects position 4,
			// otherwise position 3.
			if(mListView.getCount()>3)
			{
				mListView.setSelection(4);
			}
			else
			{
				mListView.setSelection(3);
			}
			

		}

	}

	@Override
	public void onBackPressed() {
		// Leaving the screen finishes this activity before the default back handling.
		this.finish();
		super.onBackPressed();
	}
}
