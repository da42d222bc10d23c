/*
 * Robolectric tests drive ArticleHost end to end against the bundled catalog and resources. They
 * cover the first issue's grid, the detail screen reached from a cell, and the get, purchase,
 * download, read and cover actions. Helpers start the activity through an ActivityController so
 * tests can rotate and recreate it. After clicks that commit fragment transactions they idle the
 * main looper, because commits run asynchronously. Expected titles, urls and counts come from the
 * test catalog and string resources, so changing that data changes these assertions.
 */
package jp.co.dalvozo.newsstand.common;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.nikkeibp.ndi.didigital.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleHostTest {
    private ActivityController<ArticleHost> controller;
    private ArticleHost host;

    private void start(Intent intent) {
        // setup runs create, start and resume and makes the activity visible.
        controller = Robolectric.buildActivity(ArticleHost.class, intent).setup();
        host = controller.get();
    }

    private void open(int index) {
        start(new Intent());
        RecyclerView grid = host.findViewById(R.id.widget_recyclerview);
        // Gives the grid a size so it creates view holders. Without it
        // findViewHolderForAdapterPosition returns null.
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Runs the pending replace transaction so the detail views exist before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rotate() {
        // Adds the landscape qualifier, then delivers the changed configuration to the running
        // activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(host.getResources().getConfiguration());
    }

    private View view(int id) {
        return host.findViewById(id);
    }

    private String text(int id) {
        return ((TextView)view(id)).getText().toString();
    }

    private void assertHomeFinishes() {
        // The up button must finish the host both from the grid and from a failed detail screen.
        shadowOf(host).clickMenuItem(android.R.id.home);
        assertTrue(host.isFinishing());
    }

    private void assertView(String url) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check the
        // started activities in order.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void startShowsFirstIssuesGridWithColumnsByOrientation() {
        start(new Intent());
        RecyclerView grid = host.findViewById(R.id.widget_recyclerview);
        GridLayoutManager layoutManager = (GridLayoutManager)grid.getLayoutManager();
        // The first issue holds two articles, which is why index 2 is used as a missing one below.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, layoutManager.getSpanCount());
        rotate();
        // The same layout manager is expected to switch to three columns after rotation.
        assertEquals(3, layoutManager.getSpanCount());
        assertHomeFinishes();
    }

    @Test
    public void issueWithoutArticlesShowsEmptyMessage() {
        // An issue with no articles gives an empty grid, which is hidden in favor of the empty
        // message.
        start(new Intent().putExtra("issueId", "2027-01"));
        assertEquals(GONE, view(R.id.widget_recyclerview).getVisibility());
        assertEquals(host.getString(R.string.message_empty_purchase_item), text(R.id.empty_view_text));
    }

    @Test
    public void cellOpensDetailAndBackReturnsToGrid() {
        open(0);
        assertEquals("Winter design review", text(R.id.text_title));
        assertEquals("The year's best.", text(R.id.text_summary));
        assertTrue(text(R.id.text_description).startsWith("2026-12-01"));
        assertEquals("1. Tools\n2. Lighting", text(R.id.text_chapters));
        // The section starts expanded, so one click collapses it.
        view(R.id.button_expand_collapse).performClick();
        assertEquals(GONE, view(R.id.layout_expandable).getVisibility());
        assertEquals(GONE, view(R.id.view_space_left).getVisibility());
        rotate();
        assertEquals(VISIBLE, view(R.id.view_space_left).getVisibility());
        // Checks that the detail fragment comes back after recreation instead of a freshly added
        // list.
        host = controller.recreate().get();
        assertEquals("Winter design review", text(R.id.text_title));

        // Back pops the entry that onAction code 1 put on the back stack.
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VISIBLE, view(R.id.widget_recyclerview).getVisibility());
    }

    @Test
    public void missingIndexShowsFailureAndHomeFinishes() {
        start(new Intent());
        Bundle args = new Bundle();
        args.putString("issueId", "2026-12");
        args.putInt("index", 2);
        // Index 2 is past the issue's two articles, so the detail screen gets null and shows the
        // failure message.
        host.onAction(1, args);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.message_failed_load_item), text(R.id.empty_view_text));
        assertHomeFinishes();
    }

    @Test
    public void paidArticleOffersPurchaseOnlyAndStaysUnpaidEvenWhenGot() {
        // The second article is paid: the chapters and the second button stay hidden. Its purchase
        // is never confirmed, and get (code 5) refuses a paid article, so the main button keeps
        // offering Purchase.
        open(1);
        assertEquals(GONE, view(R.id.layout_chapters).getVisibility());
        assertEquals(GONE, view(R.id.button_action_sub).getVisibility());
        view(R.id.button_action_main).performClick();
        Bundle args = new Bundle();
        args.putString("articleId", "a-102");
        host.onAction(5, args);
        assertEquals("Purchase", text(R.id.button_action_main));
    }

    @Test
    public void freeArticleIsGotThenDownloaded() throws Exception {
        open(0);
        // A free, unowned article offers Get. Once got, the main button reads and the second
        // button offers the download.
        assertEquals("Get", text(R.id.button_action_main));
        view(R.id.button_action_main).performClick();
        assertEquals("Read", text(R.id.button_action_main));
        assertEquals("Download", text(R.id.button_action_sub));

        view(R.id.button_action_sub).performClick();
        // The shadow DownloadManager only records requests, so the test checks the first one and
        // creates the downloaded file itself.
        DownloadManager.Request request = shadowOf(host.getSystemService(DownloadManager.class)).getRequest(0);
        File file = new File(host.getExternalFilesDir(null), "a-101");
        assertEquals(Uri.parse("http://localhost:8080/articles/a-101"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());
        assertTrue(file.createNewFile());
        // The completion broadcast triggers refreshDetail. isDownloaded now finds the file, so the
        // download button is hidden.
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GONE, view(R.id.button_action_sub).getVisibility());
    }

    @Test
    public void readAndCoverStartTheirViews() {
        open(0);
        // The second button reads even before ownership. Its click opens the article url, and the
        // cover click opens the cover url.
        assertEquals("Read", text(R.id.button_action_sub));
        view(R.id.button_action_sub).performClick();
        assertView("http://localhost:8080/articles/a-101");
        view(R.id.image_cover).performClick();
        assertView("http://localhost:8080/covers/a-101.png");
    }
}
