/*
 * Shows one article, loaded from the DbBridge by the "articleId" extra. Its text is loaded as a
 * URL into a WebView with JavaScript enabled, and the view plays an entry animation. A drawer
 * lists the paragraphs; it is rebuilt on each resume with the article's own paragraph highlighted.
 * Picking a paragraph returns its id with RESULT_OK and finishes, and MainActivity's
 * onActivityResult then shows that paragraph.
 */
package com.nordanor.read.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordanor.read.ParagraphAdapter;
import com.nordanor.read.R;
import com.nordanor.read.db.DbBridge;
import com.nordanor.read.util.Article;
import com.nordanor.read.util.Paragraph;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticleActivity extends GenActivity implements NavigationCallBack {

    private static final String KEY_ARTICLE_SELECTED = "ARTICLE_SELECTED";

    private List<Paragraph> paragraphList;
    private int articleId;
    private int currentParagraphId;
    private TextView label;
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    private ImageView menu;
    private ImageView currentParagraphImage;
    private ParagraphAdapter adapter;
    private WebView webView;
    private Article article;
    private DbBridge dbBridge;
    private Animation animation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            articleId = savedInstanceState.getInt(KEY_ARTICLE_SELECTED, 0);
        }
        // Read after the saved value, so the extra decides articleId; it is 0 when the extra is
        // absent.
        articleId = getIntent().getIntExtra("articleId", 0);
        dbBridge = getDbBridge();
        // Fetched before the layout is set; the WebView below and onResume both read from this
        // article.
        article = dbBridge.getArticle(articleId);
        setContentView(R.layout.article_fragment);
        toolbar = findViewById(R.id.tb_article);
        menu = findViewById(R.id.menu_article);
        currentParagraphImage = findViewById(R.id.current_paragraph_image_article);
        mDrawerLayout = findViewById(R.id.drawer_layout_article);
        mDrawerList = findViewById(R.id.left_drawer_article);
        webView = findViewById(R.id.article_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(article.getText());
        animation = AnimationUtils.loadAnimation(this, R.anim.article_translate);
        webView.startAnimation(animation);
        label = findViewById(R.id.app_name_article);
        // No adapter is attached here; onResume attaches one, and it always follows onCreate.
        mDrawerList.setLayoutManager(new LinearLayoutManager(this));
        setSupportActionBar(toolbar);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ARTICLE_SELECTED, articleId);
    }


    @Override
    public void onBackPressed() {
        // No result is set, so the caller gets RESULT_CANCELED and keeps its own paragraph.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh adapter and paragraph list are made on every resume.
        paragraphList = getDbBridge().getParagraphList();
        adapter = new ParagraphAdapter();
        adapter.setCallback(this);
        mDrawerList.setAdapter(adapter);
        // The highlight always starts at the article's paragraph, not at an earlier drawer choice.
        currentParagraphId = article.getParagraphId();
        setCurrentParagraph(currentParagraphId);
    }

    /**
     * Same steps as MainActivity's version: clear, set the highlighted id, append the list, then
     * update the label and resolve the picture.
     */
    private void setCurrentParagraph(int currentParagraph) {
        currentParagraphId = currentParagraph;
        adapter.clearItems();
        adapter.setCurrentParagraphId(currentParagraph);
        adapter.setItems(paragraphList);
        int resId = 0;
        String packageName = getPackageName();
        for (Paragraph paragraph : paragraphList) {
            if (paragraph.getId() == currentParagraph) {
                resId = getResources().getIdentifier(paragraph.getPict(), "drawable", packageName);
                label.setText(paragraph.getName());
            }
        }
        if (resId > 0) {
            Picasso.with(this).load(resId).into(currentParagraphImage);
        }
    }




    @Override
    public void startFragment(int paragraphId) {
        mDrawerLayout.closeDrawers();
        setCurrentParagraph(paragraphId);
        // The extra key "paragraphId" is the one MainActivity reads for request code 1.
        Intent intent = new Intent();
        intent.putExtra("paragraphId", paragraphId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Does nothing: the drawer adapter here only ever calls startFragment.
     */
    @Override
    public void startFullArticleFragment(int articleId) {

    }
}
