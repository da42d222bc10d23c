/*
 * Lists one issue's articles in a fast-scroll grid, or shows a message when the repository has
 * none. onCreateView inflates the list layout and nests the shared empty layout in its emptyView
 * frame; onViewCreated then calls loadArticles. loadArticles reads "issueId" and "parentName" from
 * the arguments and builds an ArticleAdapter with the host's listener and a GridLayoutManager
 * sized from the configuration. The layout manager is kept so configuration changes can update its
 * column count in place.
 */
package jp.co.dalvozo.newsstand.main.issue.article;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import jp.co.dalvozo.newsstand.common.LayoutUtils;
import jp.co.dalvozo.newsstand.common.ArticleHost;
import jp.co.dalvozo.newsstand.listener.ArticleActionListener;
import jp.co.dalvozo.newsstand.main.BaseListFragment;
import jp.co.dalvozo.newsstand.main.data.ArticleRepository;
import jp.co.nikkeibp.ndi.didigital.R;

public class ArticleListFragment extends BaseListFragment {
    /**
     * Handed to each new adapter; it must be set by onAttach before loadArticles runs, and stays
     * null when the host is not an ArticleHost.
     */
    private ArticleActionListener listener;
    /**
     * Null until loadArticles finds articles; onConfigurationChanged skips the span update while
     * it is null.
     */
    private GridLayoutManager layoutManager;

    public static ArticleListFragment newInstance(Bundle args) {
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void loadArticles() {
        View view = getView();
        if(view != null) {
            String issueId = getArguments().getString("issueId");
            String parentName = getArguments().getString("parentName");

            if(ArticleRepository.getInstance().hasArticles(issueId)) {
                view.findViewById(R.id.emptyView).setVisibility(View.GONE);
                view.findViewById(R.id.widget_recyclerview).setVisibility(View.VISIBLE);

                ArticleAdapter adapter = new ArticleAdapter(issueId, parentName, listener);
                // Taken from the current configuration, the same source onConfigurationChanged
                // uses later.
                int columnCount = LayoutUtils.getColumnCount(getResources().getConfiguration());
                layoutManager = new GridLayoutManager(getActivity(), columnCount);

                FastScrollRecyclerView fastScrollRecyclerView = view.findViewById(R.id.widget_recyclerview);
                fastScrollRecyclerView.setAdapter(adapter);
                fastScrollRecyclerView.setLayoutManager(layoutManager);
                fastScrollRecyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                view.findViewById(R.id.widget_recyclerview).setVisibility(View.GONE);
                view.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);

                TextView emptyView = view.findViewById(R.id.empty_view_text);
                emptyView.setText(R.string.message_empty_purchase_item);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof ArticleHost) {
            listener = (ArticleActionListener)context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(layoutManager != null) {
            int columnCount = LayoutUtils.getColumnCount(newConfig);
            layoutManager.setSpanCount(columnCount);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_fast_scroll_recyclerview, container, false);

        // Inflated with container only for layout params, then added to the emptyView frame so
        // loadArticles can find empty_view_text inside it.
        View empty = inflater.inflate(R.layout.fragment_empty_with_text, container, false);
        FrameLayout emptyView = view.findViewById(R.id.emptyView);
        emptyView.addView(empty);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Plain finish, without the transition-aware call used by the detail page.
            getActivity().finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadArticles();
    }
}
