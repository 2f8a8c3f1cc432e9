/*
 * Builds list rows for a feed of Card_Card objects and picks a layout from each card's type field.
 * Type 1 shows a lead story plus three nested stories, and type 0 shows one story with a title,
 * text, time and a read-more label. All images go through one ImageLoader built in the
 * constructor. Each tappable view carries its story URL as its tag, and every click listener reads
 * that tag back and starts WebViewActivity with it under the "Url" key.
 */
package com.example.Class;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Wholeway.R;
import com.example.Wholeway.WebViewActivity;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class Card_CardAdapter extends BaseAdapter {
	// Backing list that is read by position on every call; the adapter holds the caller's list
	// reference, so changes to it appear when the list is redrawn.
	private List<Card_Card> mCards;
	// Used both to inflate row layouts and to start WebViewActivity from the click listeners.
	private Context mContext;
    // One loader for the adapter's whole lifetime, shared by all rows.
    public ImageLoader imageLoader;
	
	public Card_CardAdapter(Context mContext, List<Card_Card> mCards) {
		this.mContext = mContext;
		this.mCards = mCards;
        imageLoader=new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return mCards.size();
	}

	@Override
	public Object getItem(int position) {
		return mCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is not reused: both known types inflate a fresh layout, and for any
		// other type value this incoming view is returned unchanged.
		View view = convertView;

        // Type 1 reads sub-cards 0, 1 and 2, so such a card needs at least three nested cards, or
        // the list lookup throws IndexOutOfBoundsException.
        if(mCards.get(position).type==1)
        {
		    // Inflating with a null parent means the root's layout parameters from the XML are not
		    // applied.
		    view = LayoutInflater.from(mContext).inflate(R.layout.card_news_item, null);
	 	    final ImageView News_Pic = (ImageView) view.findViewById(R.id.News_Pic);
	 	    TextView News_Title = (TextView) view.findViewById(R.id.News_Title);
            TextView News_DateTime = (TextView) view.findViewById(R.id.news_datetime);

          imageLoader.DisplayImage(mCards.get(position).getImageUrl(), News_Pic,R.id.News_Pic);
          News_Title.setText(mCards.get(position).getDescription());
            // createTime must hold epoch milliseconds as text; a null or empty value shows today's
            // date instead.
            News_DateTime.setText(Common.TimeStampToDateTime(mCards.get(position).createTime));
          // The tag carries the story URL to the click listener, which reads it back through
          // v.getTag() rather than capturing the card.
          News_Pic.setTag(mCards.get(position).getmUrl());
            News_Pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        Bundle bundle=new Bundle();
                        // The address travels to the web view screen in the extras bundle under
                        // the key "Url".
                        bundle.putString("Url", v.getTag().toString());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                }
            });

            // Nested story 0 fills the first small slot, and its picture and its title both open
            // the same URL.
            final ImageView News_Pic1 = (ImageView) view.findViewById(R.id.News_Pic1);
            TextView News_Title1 = (TextView) view.findViewById(R.id.News_Title1);
            imageLoader.DisplayImage(mCards.get(position).getSubCards().get(0).getImageUrl(), News_Pic1,R.id.News_Pic1);
            News_Title1.setText(mCards.get(position).getSubCards().get(0).getDescription());
            News_Pic1.setTag(mCards.get(position).getSubCards().get(0).getmUrl());
            News_Title1.setTag(mCards.get(position).getSubCards().get(0).getmUrl());
            News_Pic1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            News_Title1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


            // Same wiring for nested story 1 in the second slot.
            final ImageView News_Pic2 = (ImageView) view.findViewById(R.id.News_Pic2);
            TextView News_Title2 = (TextView) view.findViewById(R.id.News_Title2);
            imageLoader.DisplayImage(mCards.get(position).getSubCards().get(1).getImageUrl(), News_Pic2,R.id.News_Pic2);
            News_Title2.setText(mCards.get(position).getSubCards().get(1).getDescription());
            News_Pic2.setTag(mCards.get(position).getSubCards().get(1).getmUrl());
            News_Title2.setTag(mCards.get(position).getSubCards().get(1).getmUrl());
            News_Pic2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            News_Title2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


            // Same wiring for nested story 2; any nested cards past index 2 are never shown.
            final ImageView News_Pic3 = (ImageView) view.findViewById(R.id.News_Pic3);
            TextView News_Title3 = (TextView) view.findViewById(R.id.News_Title3);
            imageLoader.DisplayImage(mCards.get(position).getSubCards().get(2).getImageUrl(), News_Pic3,R.id.News_Pic3);
            News_Title3.setText(mCards.get(position).getSubCards().get(2).getDescription());
            News_Pic3.setTag(mCards.get(position).getSubCards().get(2).getmUrl());
            News_Title3.setTag(mCards.get(position).getSubCards().get(2).getmUrl());
            News_Pic3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            News_Title3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        else  if(mCards.get(position).type==0)//只有标题、图片和内容的卡片
        {
            // Single-story layout, whose view ids differ from those in the type 1 layout.
            view = LayoutInflater.from(mContext).inflate(R.layout.card_news_item_one, null);
            final ImageView News_Pic = (ImageView) view.findViewById(R.id.news_one_pic);
            TextView News_Title = (TextView) view.findViewById(R.id.news_one_title);
            TextView News_Content = (TextView) view.findViewById(R.id.news_one_content);
            TextView  news_one_datetime=(TextView)view.findViewById(R.id.news_one_datetime);
            final TextView  chakanTextView=(TextView)view.findViewById(R.id.textView1);

            imageLoader.DisplayImage(mCards.get(position).getImageUrl(), News_Pic,R.id.News_Pic);
            News_Title.setText(mCards.get(position).getDescription());
            // Title and content both show the description, because the card has no separate body
            // text.
            News_Content.setText(mCards.get(position).getDescription());
            news_one_datetime.setText(Common.TimeStampToDateTime(mCards.get(position).createTime));
            News_Pic.setTag(mCards.get(position).getmUrl());
                News_Title.setTag(mCards.get(position).getmUrl());
                News_Content.setTag(mCards.get(position).getmUrl());
                // All four views get the same URL tag, so tapping the picture, title, text or
                // read-more label opens the same page.
                chakanTextView.setTag(mCards.get(position).getmUrl());
                News_Pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出真实新闻网页
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("Url", v.getTag().toString());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            News_Title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            News_Content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


            chakanTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出真实新闻网页
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Url", v.getTag().toString());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

		// This is null when the type is neither 0 nor 1 and no recycled view was passed in.
		return view;
	}
}
