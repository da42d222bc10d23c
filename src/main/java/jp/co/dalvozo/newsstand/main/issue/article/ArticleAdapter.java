/*
 * Shows the articles the repository holds for one issue as simple_list_item_1 rows. The list is
 * read once in the constructor and kept. Clicking a row builds the arguments ArticleHost passes on
 * to ArticleDetailFragment: the issue, the row's current position and the parent name, sent under
 * code 1.
 */
package jp.co.dalvozo.newsstand.main.issue.article;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.co.dalvozo.newsstand.listener.ArticleActionListener;
import jp.co.dalvozo.newsstand.main.data.ArticleCatalog.Section.ArticleInfo;
import jp.co.dalvozo.newsstand.main.data.ArticleRepository;

/**
 * A cell per article, showing its title. A click hands {issueId, index, parentName} to the listener
 * with code 1.
 */
public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String issueId;
    private final String parentName;
    private final ArticleActionListener listener;
    private final List<ArticleInfo> articles;

    public ArticleAdapter(String issueId, String parentName, ArticleActionListener listener) {
        this.issueId = issueId;
        this.parentName = parentName;
        this.listener = listener;
        // An issue the catalog lacks gives the empty list, hence zero rows.
        articles = ArticleRepository.getInstance().getArticles(issueId);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass. The root of simple_list_item_1 is the
        // TextView that the bind step casts itemView to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView)holder.itemView).setText(articles.get(position).getTitle());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, clicks do nothing.
                if(listener != null) {
                    Bundle args = new Bundle();
                    args.putString("issueId", issueId);
                    // Read at click time rather than captured at bind, so the index stays correct
                    // after rows move.
                    args.putInt("index", holder.getAdapterPosition());
                    args.putString("parentName", parentName);
                    listener.onAction(1, args);
                }
            }
        });
    }
}
