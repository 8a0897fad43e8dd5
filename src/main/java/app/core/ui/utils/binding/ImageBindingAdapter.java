package app.core.ui.utils.binding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import in.dt11.R;

/** Shows the placeholder, then the image read from the URL on a background thread. */
public class ImageBindingAdapter {

    public static void loadImage(ImageView view, String url, Drawable placeholder, Drawable error) {
        view.setImageDrawable(placeholder);
        // The last requested URL is kept on the view, so a late result for an older one is dropped.
        view.setTag(R.id.image_url, url);
        if (url == null || url.isEmpty()) return;
        Drawable onError = error != null ? error : placeholder;
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!url.equals(view.getTag(R.id.image_url))) return;
                if (result != null) view.setImageBitmap(result);
                else view.setImageDrawable(onError);
            });
        }).start();
    }
}
