/*
 * Keeps the articles passed to setItems and binds each one to a row inflated from home_list_item,
 * which shows the title. bind puts a click listener on the title that passes the article's id to
 * the NavigationCallBack given to setCallback.
 */
package com.nordanor.read.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordanor.read.R;
import com.nordanor.read.util.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Home list of one paragraph's article titles. A tap opens the article through the callback.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ArticleViewHolder> {

    private List<Article> articleList;
    /**
     * Read only when a title is tapped, so setCallback may come after binding, but a tap while it
     * is still null throws a NullPointerException.
     */
    private NavigationCallBack callback;

    public HomeAdapter() {
        articleList = new ArrayList<>();
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        holder.bind(articleList.get(position));
    }

    public void setCallback(NavigationCallBack callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    /**
     * Appends rather than replaces: two calls with three articles each leave six rows, and
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setItems(List<Article> items) {
        articleList.addAll(items);
        notifyDataSetChanged();
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        private TextView articleTitle;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            articleTitle = itemView.findViewById(R.id.article_title);
        }

        public void bind(final Article article) {
            articleTitle.setText(article.getTitle());
            // A new listener is set on every bind, so a recycled row opens the article it shows
            // now, not the one it showed before.
            articleTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.startFullArticleFragment(article.getId());
                }
            });
        }
    }
}
