/*
 * Extends the base card with a list of nested cards, a numeric type and a creation timestamp
 * string that the adapter reads directly. Only the five-argument constructor creates the nested
 * list, so AppendCard and getSubCards need that constructor.
 */
package com.example.Class;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class Card_Card extends Card_BaseCard{
	private List<Card_BaseCard> mSubCards;
	public int type;
	public String createTime;

	public Card_Card(){};
	public Card_Card(Drawable Drawable, String Description,String DateTime,String Url,String ImageUrl) {
		super(Drawable, Description,DateTime,Url,ImageUrl);
		mSubCards = new ArrayList<Card_BaseCard>();
	}
	
	public void AppendCard(Card_BaseCard mCard) {
		mSubCards.add(mCard);
	}

	public List<Card_BaseCard> getSubCards() {
		return mSubCards;
	}

}
