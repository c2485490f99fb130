/*
 * Downloads an image on a background thread and shows it in the given ImageView. doInBackground
 * treats the first execute argument as the URL string, and onPostExecute, which AsyncTask runs on
 * the UI thread, passes the decoded bitmap to the view.
 */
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

	public BannerImageLoader(ImageView imageView) {
		this.imageView = imageView;
	}

	protected Bitmap downloadBitmap(String... urls) {
		Bitmap bitmap = null;
		try {
			String url = urls[0];
			InputStream in = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.e("AdsBannerAdGeneration", e.getMessage());
			e.printStackTrace();
		}
		// Stays null when opening, reading or decoding fails, so the view then receives null.
		return bitmap;
	}

	protected void displayBitmap(Bitmap result) {
		imageView.setImageBitmap(result);
	}
}
