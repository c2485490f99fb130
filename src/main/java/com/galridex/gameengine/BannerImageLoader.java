package com.galridex.gameengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BannerImageLoader extends AsyncTask {
	private ImageView imageView;

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadBitmap((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		displayBitmap((Bitmap) result);
	}

	public BannerImageLoader(ImageView bmImage) {
		this.imageView = bmImage;
	}

	protected Bitmap downloadBitmap(String... urls) {
		Bitmap mIcon11 = null;
		try {
			String urldisplay = urls[0];
			InputStream in = new URL(urldisplay).openStream();
			mIcon11 = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.e("AdsBannerAdGeneration", e.getMessage());
			e.printStackTrace();
		}
		return mIcon11;
	}

	protected void displayBitmap(Bitmap result) {
		imageView.setImageBitmap(result);
	}
}
