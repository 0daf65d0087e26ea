/*
 * Downloads an image from the URL passed as the first execute argument on a background thread,
 * then sets it on the ImageView given to the constructor.
 */
package com.payment.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    final ImageView imageView;
    final PaymentFlow owner;

    protected Bitmap doInBackground(String... strArr) {
        Bitmap bitmap = null;
        // Try-with-resources closes the stream even when decoding fails; any exception, including
        // a malformed URL, is printed and yields null.
        try (InputStream inputStream = new URL(strArr[0]).openStream()) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    protected ImageLoadTask(PaymentFlow paymentFlow, ImageView imageView) {
        this.owner = paymentFlow;
        this.imageView = imageView;
    }

    protected void onPostExecute(Bitmap bitmap) {
        // Nothing is set if the flow is inactive, the task was cancelled, decoding returned null
        // or no view was given.
        if (this.owner.active && !isCancelled() && bitmap != null && this.imageView != null) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
