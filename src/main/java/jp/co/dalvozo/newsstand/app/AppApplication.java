/*
 * Keeps the running Application in a static field set in onCreate and offers the other classes
 * three services. It loads images through Glide. It builds article urls from a string resource. It
 * downloads articles into the app's external files folder, where isDownloaded later looks for them
 * under the same id.
 */
package jp.co.dalvozo.newsstand.app;

import android.app.Application;
import android.app.DownloadManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import jp.co.nikkeibp.ndi.didigital.R;

public class AppApplication extends Application {
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance. Both are null until onCreate has run.
     */
    public static AppApplication getImageLoader() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The image at url, cached under its date. */
    public RequestBuilder<Drawable> load(String url, String date) {
        // A changed date gives a new cache key, so Glide fetches the image again instead of
        // reusing the cached copy. String.valueOf turns a null date into the text "null" rather
        // than failing.
        return Glide.with(this).load(url).apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(date))));
    }

    /** The article_base_url setting and the article's id. */
    public String getArticleUrl(String id) {
        return getString(R.string.article_base_url) + id;
    }

    /** DownloadManager fetches the article into the external files folder under its id. */
    public void download(String id) {
        // The destination file is named by the id alone, which is the same path isDownloaded
        // checks.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getArticleUrl(id)))
                .setDestinationInExternalFilesDir(this, null, id);
        ((DownloadManager)getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    public boolean isDownloaded(String id) {
        // Only the file's existence is checked, not its size or content.
        return new File(getExternalFilesDir(null), id).exists();
    }
}
