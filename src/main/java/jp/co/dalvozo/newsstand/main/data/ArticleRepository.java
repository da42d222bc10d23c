/*
 * A lazily created singleton parses catalog.json from the app assets with Gson on the first
 * getInstance call and keeps the result for the life of the process. The other methods only search
 * that in-memory catalog linearly, in catalog order: sections by issueId, articles by getId.
 * getInstance goes through AppApplication.getInstance, so the Application's onCreate must have run
 * first.
 */
package jp.co.dalvozo.newsstand.main.data;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.List;

import jp.co.dalvozo.newsstand.app.AppApplication;
import jp.co.dalvozo.newsstand.main.data.ArticleCatalog.Section;
import jp.co.dalvozo.newsstand.main.data.ArticleCatalog.Section.ArticleInfo;

/**
 * The issues and their articles, read once from the app asset catalog.json.
 */
public class ArticleRepository {
    private static ArticleRepository instance;
    private final ArticleCatalog catalog;

    private ArticleRepository(ArticleCatalog catalog) {
        this.catalog = catalog;
    }

    /**
     * Synchronized, so concurrent first calls parse the asset only once.
     */
    public static synchronized ArticleRepository getInstance() {
        if(instance == null) {
            try(Reader reader = new InputStreamReader(AppApplication.getInstance().getAssets().open("catalog.json"))) {
                instance = new ArticleRepository(new Gson().fromJson(reader, ArticleCatalog.class));
            } catch(IOException e) {
                // A missing or unreadable asset becomes an unchecked exception. The instance stays
                // null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String getFirstIssueId() {
        // Throws if the catalog has no sections.
        return catalog.sections.get(0).issueId;
    }

    /** None for an issue that the catalog doesn't hold. */
    public List<ArticleInfo> getArticles(String issueId) {
        for(Section section : catalog.sections) {
            // A null issueId argument never matches and yields the empty list. A section without
            // an issueId throws here.
            if(section.issueId.equals(issueId)) {
                // Returns the catalog's own list, so a caller that modifies it changes the catalog
                // for everyone.
                return section.articles;
            }
        }
        return Collections.emptyList();
    }

    public boolean hasArticles(String issueId) {
        return !getArticles(issueId).isEmpty();
    }

    /** Null where the issue holds no article at that index. */
    public ArticleInfo getArticle(String issueId, int index) {
        List<ArticleInfo> articles = getArticles(issueId);
        // Example: the first issue in the tests holds two articles, so index 2 gives null, as does
        // the -1 a view holder reports when it has no position.
        return (index >= 0 && index < articles.size()) ? articles.get(index) : null;
    }

    /** The article with that id in any issue, or null. */
    public ArticleInfo getIssueItem(String id) {
        for(Section section : catalog.sections) {
            for(ArticleInfo article : section.articles) {
                // If ids repeat, the first match in catalog order wins.
                if(article.getId().equals(id)) {
                    return article;
                }
            }
        }
        return null;
    }
}
