/*
 * Plain data holder for one news card: a drawable, a description used as title and body text, a
 * date-time string, a link URL opened on tap and an image URL to load. Values come through the
 * five-argument constructor or the setters, and nothing is checked or derived.
 */
package com.example.Class;

import android.graphics.drawable.Drawable;

public class Card_BaseCard {
	private Drawable mDrawable;
	private String mDescription;
	private String mDateTime;
	private String mUrl;
	private String mImageUrl;

    /**
     * Leaves every field null until the setters are called.
     */
    public Card_BaseCard(){};

	
	public Card_BaseCard(Drawable Drawable, String Description,String DateTime,String Url,String ImageUrl){
		mDrawable = Drawable;
		mDescription = Description;
		mDateTime=DateTime;
		mUrl=Url;
		mImageUrl=ImageUrl;
	}
	public String getmDateTime() {
		return mDateTime;
	}
	public void setmDateTime(String mDateTime) {
		this.mDateTime = mDateTime;
	}
	public String getmUrl() {
		return mUrl;
	}
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public Drawable getDrawable() {
		return mDrawable;
	}
	public void setDrawable(Drawable mDrawable) {
		this.mDrawable = mDrawable;
	}
	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
	public String getImageUrl() {
		return mImageUrl;
	}
	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}
}
