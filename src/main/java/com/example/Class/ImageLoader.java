package com.example.Class;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻图片加载：在后台线程下载，同一地址只下载一次，在主线程显示。
 */
public class ImageLoader {
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler mHandler;

	public ImageLoader(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * 显示 url 的图片。tagKey 是 imageView 上记录地址的 tag 键：图片到达时只显示在仍然要这个地址的视图上。
	 */
	public void DisplayImage(final String url, final ImageView imageView, final int tagKey) {
		imageView.setTag(tagKey, url);
		new Thread(new Runnable() {
			public void run() {
				Bitmap loaded;
				// 同一时间只下载一张，先查缓存，所以每个地址只下载一次
				synchronized (cache) {
					loaded = cache.get(url);
					if (loaded == null) {
						loaded = Common.getHttpBitmap(url);
						if (loaded != null)
							cache.put(url, loaded);
					}
				}
				final Bitmap bitmap = loaded;
				mHandler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag(tagKey)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}
}
