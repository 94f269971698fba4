/*
 * Lists the articles of one paragraph. passData supplies the paragraph id and DbBridge before the
 * fragment is shown; after recreation both come back from saved state, where DbBridge travels as a
 * Parcelable. onAttach takes the host activity as the NavigationCallBack and hands it to
 * HomeAdapter, so article taps reach the activity. The view then filters the full article list
 * down to the chosen paragraph.
 */
package com.nordanor.read.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordanor.read.R;
import com.nordanor.read.db.DbBridge;
import com.nordanor.read.util.Article;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private NavigationCallBack mListener;
    private RecyclerView homeRecyclerView;
    private HomeAdapter adapter;
    private int paragraphId;
    private List<Article> articleList = new ArrayList<>();
    private DbBridge dbBridge;

    public void passData(int paragraphId, DbBridge dbBridge) {
        this.dbBridge = dbBridge;
        // Takes every article; loadArticles filters them later.
        this.articleList = dbBridge.getArticleList();
        this.paragraphId = paragraphId;
    }

    /**
     * Kept empty so the framework can recreate the fragment without arguments.
     */
    public HomeFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement NavigationCallBack; otherwise a ClassCastException naming
            // the activity is thrown.
            mListener = (NavigationCallBack) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement NavigationCallBack");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_paragraph", paragraphId);
        // Works because DbBridge is Parcelable; onCreate restores it under the same key.
        outState.putParcelable("key_dbBridge", dbBridge);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            paragraphId = savedInstanceState.getInt("key_paragraph");
            dbBridge = savedInstanceState.getParcelable("key_dbBridge");
            // Rebuilds the article list from the restored bridge.
            articleList = dbBridge.getArticleList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView must run first, because it creates the adapter that loadArticles fills.
        initRecyclerView(view);
        loadArticles(view);
    }

    private void loadArticles(View view) {
        List<Article> articles = new ArrayList<>();
        for (Article current : articleList) {
            // With paragraphId 2, only articles whose getParagraphId() returns 2 are kept; if none
            // match, the list is empty.
            if (current.getParagraphId() == paragraphId) {
                articles.add(current);
            }
        }
        adapter.setItems(articles);
    }

    private void initRecyclerView(View view) {
        homeRecyclerView = view.findViewById(R.id.home_recycler_view);
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter();
        homeRecyclerView.setAdapter(adapter);
        // mListener was already set in onAttach, which runs before onViewCreated.
        adapter.setCallback(mListener);
    }

}
