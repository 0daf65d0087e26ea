/*
 * Downloads an image from strings[1], decodes it to a Bitmap and saves it as a PNG under the file
 * name strings[0] in the app's private storage through openFileOutput. Nothing is returned and
 * errors are only logged.
 */
package com.brivira.vod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<String, Void, Void> {
	final VodActivity owner;

	ImageDownloadTask(VodActivity vodActivity) {
		owner = vodActivity;
	}

	@Override
	protected Void doInBackground(String... strings) {

		try {
			FileOutputStream fos = null;
			String strFilename = strings[0];
			InputStream is = new URL(strings[1]).openStream();
			Bitmap bitmap;
			try {
				// decodeStream returns null for data it cannot decode, and in that case no file is
				// written.
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}

			if (bitmap != null) {
				try {
					fos = owner.openFileOutput(strFilename, Context.MODE_PRIVATE);
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					owner.logEvent(owner.logger.logOffline, "Offline", strings[1] + " Downloaded to " + strFilename);
				} catch (Exception e) {
					owner.logEvent(owner.logger.logException, "Exception", "DownloadImageToFile - FileOutputStream\ne = " + e);
				} finally {
					try {
						if (fos != null)
							fos.close();
					} catch (IOException ignored) {
					}
				}
			}
		} catch (Exception e) {
			owner.logEvent(owner.logger.logException, "Exception", "DownloadImageToFile - BitmapFactory.decodeStream\ne = " + e);
		}

		return null;
	}
}
