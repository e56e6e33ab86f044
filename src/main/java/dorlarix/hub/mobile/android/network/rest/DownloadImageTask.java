/*
 * Loads a bitmap from a URL off the main thread and shows it in the ImageView given to the
 * constructor. doInBackground decodes the image from the first URL argument, and onPostExecute
 * then puts the result on the view.
 */
package dorlarix.hub.mobile.android.network.rest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import dorlarix.hub.mobile.android.HubApplication;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    ImageView bmImage;

    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    /**
     * Later URLs in the varargs are ignored. Any exception while opening or decoding is logged and
     * leaves the result null, and onPostExecute still passes that null to setImageBitmap.
     */
    protected Bitmap doInBackground(String... urls) {
        String urldisplay = urls[0];
        Bitmap bitmap = null;
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = new URL(urldisplay).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            if(HubApplication.UNDER_DEVELOPMENT) {
                Log.e("Error", e.getMessage());
            }
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void onPostExecute(Bitmap result) {
        bmImage.setImageBitmap(result);
    }
}
