/*
 * Gson fills these fields by reflection from JSON keys of the same names, so renaming a field
 * changes which key it reads. A key absent from the JSON leaves its field null, or false for free.
 * Each article keeps its own issueId field, separate from Section.issueId. getId returns the
 * article's field, and that is the value ArticleRepository and IssuePurchaseUtils match on.
 */
package jp.co.dalvozo.newsstand.main.data;

import android.content.Context;

import java.util.List;

import jp.co.dalvozo.newsstand.common.model.IssueItem;
import jp.co.nikkeibp.ndi.didigital.R;

/**
 * The catalog asset as Gson reads it: one section per issue, each with its articles.
 */
public class ArticleCatalog {
    /**
     * Package-private so that ArticleRepository can walk the sections directly.
     */
    List<Section> sections;

    public static class Section {
        String issueId;
        List<ArticleInfo> articles;

        public static class ArticleInfo implements IssueItem {
            private String issueId;
            private String title;
            private String url;
            private String date;
            private String summary;
            private String description;
            private String chapters;
            /**
             * An article whose JSON has no free key reads as false and counts as paid.
             */
            private boolean free;

            public String getIssueId() {
                return issueId;
            }

            @Override
            public String getId() {
                return getIssueId();
            }

            @Override
            public boolean isFree() {
                return free;
            }

            public String getTitle() {
                return title;
            }

            /** The cover's url. */
            public String getUrl() {
                return url;
            }

            public String getDate() {
                return date;
            }

            public String getSummary() {
                return summary;
            }

            public String getDescription(Context context) {
                // The date and the description fill the resource's format arguments in that order.
                return context.getString(R.string.format_description, date, description);
            }

            public String getChapters() {
                return chapters;
            }
        }
    }
}
