/*
 * Hosts the article screens in android.R.id.content. On first creation it adds the list fragment
 * for the requested issue, or for the catalog's first issue when none is given. Opening an article
 * swaps in the detail fragment on the back stack. Fragments report user actions through onAction
 * with a numeric code. Ownership changes refresh the detail screen at once, and so does every
 * finished download, through a receiver registered in onCreate and unregistered in onDestroy.
 */
package jp.co.dalvozo.newsstand.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import jp.co.dalvozo.newsstand.app.AppApplication;
import jp.co.dalvozo.newsstand.listener.ArticleActionListener;
import jp.co.dalvozo.newsstand.main.data.ArticleRepository;
import jp.co.dalvozo.newsstand.main.issue.article.ArticleDetailFragment;
import jp.co.dalvozo.newsstand.main.issue.article.ArticleListFragment;
import jp.co.dalvozo.newsstand.purchase.IssuePurchaseUtils;

/**
 * The launcher: the article grid of the intent's issue, else the catalog's first, and the actions of
 * the article screens.
 */
public class ArticleHost extends AppCompatActivity implements ArticleActionListener {
    /**
     * Reacts to every download-complete broadcast without checking which download finished.
     * refreshDetail does nothing unless the detail screen is on top.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a rotation or recreate the fragment manager restores the shown fragments itself.
        // Adding again here would put a second list on top.
        if(savedInstanceState == null) {
            Bundle args = new Bundle();
            String issueId = getIntent().getStringExtra("issueId");
            args.putString("issueId", (issueId != null) ? issueId : ArticleRepository.getInstance().getFirstIssueId());
            args.putString("parentName", getIntent().getStringExtra("parentName"));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ArticleListFragment.newInstance(args)).commit();
        }
        // Must stay paired with the unregister in onDestroy, or the receiver is left registered
        // after the activity goes away.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onAction(int code, Bundle args) {
        // Code 1 ignores this id: the adapter sends issueId and index, and the detail fragment
        // reads those. Codes not listed below are ignored.
        String id = args.getString("articleId");
        switch(code) {
            // The back stack entry lets back, or a recreate followed by back, return to the list.
            case 1: // open
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, ArticleDetailFragment.newInstance(args))
                        .addToBackStack(null).commit();
                break;
            case 2: // read
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppApplication.getInstance().getArticleUrl(id))));
                break;
            // Only enqueues the download. The detail screen refreshes when the completion
            // broadcast arrives, not here.
            case 3: // download
                AppApplication.getInstance().download(id);
                break;
            case 5: // get
                // get owns the article only if the catalog marks it free, so a paid id leaves the
                // screen unchanged after the refresh.
                IssuePurchaseUtils.get(id);
                refreshDetail();
                break;
            case 8: // purchase
                // The store call answers synchronously, so the refresh already sees the new
                // ownership state.
                IssuePurchaseUtils.purchase(this, id);
                refreshDetail();
                break;
        }
    }

    /** The cover (0): its url, with the cover view as the transition's shared element. */
    @Override
    public void onActionWithSharedElement(int code, Bundle extras, View sharedElement) {
        // The code argument is not read, so every call opens the extras' url with the shared
        // element's transition name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("url"))).putExtras(extras);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement,
                sharedElement.getTransitionName()).toBundle());
    }

    private void refreshDetail() {
        // The fragment in the content container is the one on top, either the list or the detail.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if(fragment instanceof ArticleDetailFragment) {
            ((ArticleDetailFragment)fragment).refresh();
        }
    }
}
