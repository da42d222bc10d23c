/*
 * Shows one article's detail page. onCreateView looks up an ArticleInfo in ArticleRepository by
 * the "issueId" and "index" arguments, fills the title, cover, summary, description and chapters,
 * and stores the article id both in a field and back into the arguments. onViewCreated then binds
 * the action buttons from the repository's IssueItem and the purchase and download state, and sets
 * up the expandable section; refresh runs that button binding again on the current view. Button
 * clicks and the share menu item pass numeric action codes with the fragment's arguments to the
 * ArticleActionListener taken from the host in onAttach. The enter transition is postponed in
 * onCreate and started once the cover load finishes or fails, or at once when the article cannot
 * be found. Side spacer views show only in landscape, both at creation and on configuration
 * change.
 */
package jp.co.dalvozo.newsstand.main.issue.article;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.dalvozo.common.layout.ExtendedExpandableLayout;
import jp.co.dalvozo.newsstand.common.LayoutUtils;
import jp.co.dalvozo.newsstand.common.ArticleHost;
import jp.co.dalvozo.newsstand.common.model.IssueItem;
import jp.co.dalvozo.newsstand.purchase.IssuePurchaseUtils;
import jp.co.dalvozo.newsstand.listener.ArticleActionListener;
import jp.co.dalvozo.newsstand.main.data.ArticleRepository;
import jp.co.dalvozo.newsstand.main.data.ArticleCatalog.Section.ArticleInfo;
import jp.co.dalvozo.newsstand.app.AppApplication;
import jp.co.dalvozo.newsstand.app.DisplayUtils;
import jp.co.nikkeibp.ndi.didigital.R;

public class ArticleDetailFragment extends Fragment {
    /**
     * Set only when the host given to onAttach is an ArticleHost; every click handler checks it
     * for null, so clicks do nothing without such a host.
     */
    private ArticleActionListener listener;
    /**
     * Filled in onCreateView from the looked-up ArticleInfo and set to null when the lookup fails;
     * onViewCreated and bindArticle skip binding while it is null or empty.
     */
    private String articleId;

    /**
     * The bundle becomes the fragment's arguments, must hold "issueId" and "index" for
     * onCreateView, and is the same bundle later handed to the listener by most actions.
     */
    public static ArticleDetailFragment newInstance(Bundle args) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the IssueItem for articleId from the repository; a null or empty id, or no item
     * found, leaves the buttons as they were inflated.
     */
    private void bindArticle(View view) {
        if(!TextUtils.isEmpty(articleId)) {
            IssueItem article = ArticleRepository.getInstance().getIssueItem(articleId);
            if(article != null) {
                bindActions(view, article);
            }
        }
    }

    /**
     * Scrolls back to the top, then chooses labels and click codes. Purchased and not downloaded:
     * main sends 2, sub sends 3. Purchased and downloaded: sub is hidden. Not purchased and free:
     * sub sends 2, main sends 5. Not purchased and paid: sub is hidden, main sends 8.
     */
    private void bindActions(View view, final IssueItem article) {
        view.findViewById(R.id.scrollView).scrollTo(0, 0);

        AppCompatButton mainButton = view.findViewById(R.id.button_action_main);
        AppCompatButton subButton = view.findViewById(R.id.button_action_sub);
        // Purchased issues offer reading and downloading; others offer getting (free) or purchasing.
        if(IssuePurchaseUtils.isPurchased(articleId)) {
            mainButton.setText(R.string.action_read);
            mainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onAction(2, getArguments());
                    }
                }
            });
            subButton.setText(R.string.action_download);
            // Once the item is downloaded, the sub button is hidden instead of being given a
            // handler.
            if(!AppApplication.getInstance().isDownloaded(article.getId())) {
                subButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onAction(3, getArguments());
                        }
                    }
                });
            } else {
                subButton.setVisibility(View.GONE);
            }
        } else {
            // Assigned in both branches below and attached once after them.
            View.OnClickListener mainClickListener;
            if(article.isFree()) {
                subButton.setText(R.string.action_read);
                subButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onAction(2, getArguments());
                        }
                    }
                });
                mainButton.setText(R.string.action_get);
                mainClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onAction(5, getArguments());
                        }
                    }
                };
            } else {
                subButton.setVisibility(View.GONE);
                mainButton.setText(R.string.action_purchase);
                mainClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onAction(8, getArguments());
                        }
                    }
                };
            }
            mainButton.setOnClickListener(mainClickListener);
        }
    }

    /**
     * Rebinds the buttons against the current purchase and download state; it does nothing before
     * the view exists or after it is destroyed.
     */
    public void refresh() {
        View content = getView();
        if(content != null) {
            bindArticle(content);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof ArticleHost) {
            listener = (ArticleActionListener)context;
        }
    }

    /**
     * Repeats the spacer and cover sizing from onCreateView with the new screen size, so a view
     * that outlives the change matches the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        View view = getView();
        if(view != null) {
            Point size = DisplayUtils.getScreenSize(getActivity());
            // A 1920x1080 screen has x > y, so the spacers are VISIBLE; 1080x1920 makes them GONE.
            // A square screen counts as portrait.
            int visibility = (size.x > size.y) ? View.VISIBLE : View.GONE;
            view.findViewById(R.id.view_space_left).setVisibility(visibility);
            view.findViewById(R.id.view_space_right).setVisibility(visibility);

            ImageView imageView = view.findViewById(R.id.image_cover);
            LayoutUtils.adjustCoverSize(size.x, size.y, imageView);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The postponed transition is started in both outcomes of the cover load and on the
        // not-found path in onCreateView.
        postponeEnterTransition();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bar_common_share, menu);
        // The share item is inflated but hidden here, so the share branch in onOptionsItemSelected
        // needs it shown first.
        menu.findItem(R.id.action_share).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must not be null here; a missing "index" reads as 0.
        String issueId = getArguments().getString("issueId");
        int pos = getArguments().getInt("index");
        final ArticleInfo articleInfo = ArticleRepository.getInstance().getArticle(issueId, pos);
        if(articleInfo != null) {
            articleId = articleInfo.getIssueId();
            // Writes the article's own id into the arguments, beside the issue id. Every bundle later
            // passed to the listener then carries it.
            getArguments().putString("articleId", articleId);

            View view = inflater.inflate(R.layout.fragment_main_articles, container, false);
            ((TextView)view.findViewById(R.id.text_title)).setText(articleInfo.getTitle());

            ImageView imageView = view.findViewById(R.id.image_cover);

            Point size = DisplayUtils.getScreenSize(getActivity());
            int visibility = (size.x > size.y) ? View.VISIBLE : View.GONE;
            view.findViewById(R.id.view_space_left).setVisibility(visibility);
            view.findViewById(R.id.view_space_right).setVisibility(visibility);

            // Sends a new bundle rather than the arguments: parent name, title, image URL and
            // date, with the tapped cover as the shared element for code 0.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        Bundle extras = new Bundle();
                        extras.putString("parentName", getArguments().getString("parentName"));

                        extras.putString("issueTitle", articleInfo.getTitle());
                        extras.putString("url", articleInfo.getUrl());
                        extras.putString("date", articleInfo.getDate());
                        listener.onActionWithSharedElement(0, extras, v);
                    }
                }
            });
            LayoutUtils.adjustCoverSize(size.x, size.y, imageView);
            // The postponed enter transition starts once the cover has loaded or failed.
            AppApplication.getImageLoader().load(articleInfo.getUrl(), articleInfo.getDate()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    startPostponedEnterTransition();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    startPostponedEnterTransition();
                    return false;
                }
            }).into(imageView);

            TextView textView = view.findViewById(R.id.text_summary);
            textView.setText(articleInfo.getSummary());

            textView = view.findViewById(R.id.text_description);
            textView.setText(articleInfo.getDescription(getContext()));

            String chapters = articleInfo.getChapters();
            // A null or empty chapter string hides the whole chapters block, not just its text.
            if(TextUtils.isEmpty(chapters)) {
                view.findViewById(R.id.layout_chapters).setVisibility(View.GONE);
            } else {
                textView = view.findViewById(R.id.text_chapters);
                textView.setText(chapters);
            }

            return view;
        } else {
            // articleId is cleared on this path, so onViewCreated skips binding. This layout has
            // none of the article views.
            articleId = null;
            startPostponedEnterTransition();
            View view = inflater.inflate(R.layout.fragment_empty_with_text, container, false);
            TextView textView = view.findViewById(R.id.empty_view_text);
            textView.setText(R.string.message_failed_load_item);

            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            // Finishes through ActivityCompat so that a return shared-element transition can run.
            ActivityCompat.finishAfterTransition(getActivity());
            return true;
        } else if(id == R.id.action_share && listener != null) {
            listener.onAction(10, getArguments());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Null after a failed lookup; the empty layout then in place has none of the views used
        // below.
        if(articleId != null) {
            bindArticle(view);

            ExtendedExpandableLayout expandable = view.findViewById(R.id.layout_expandable);
            AppCompatButton button = view.findViewById(R.id.button_expand_collapse);

            LayoutUtils.setupExpandable(expandable, button, true);
        }
    }
}
