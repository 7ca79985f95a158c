/*
 * Shows accounts matching SearchActivity.searchParams. onCreate checks those params, sets up the
 * screen and loading views, shows the loading indicator and starts SearchAccountTask. The adapter
 * built in initListView wraps the results list. The loading view always uses the white background
 * variant. showRetry changes it to an error state and routes taps on both the loading and retry
 * views to one SearchButtonClickListener.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanneto.classes.FeedActivity;
import com.lanneto.classes.PeopleViewerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends FeedActivity {

    public Context activityContext;
    public PeopleViewerAdapter adapter;
    /**
     * The adapter is constructed over this same list object.
     */
    public List results = new ArrayList();

    public void Back(View v) {
        this.finish();
    }

    public void Finish(View v) {
        startActivity(new Intent(this, ShowNotifiActivity.class));
    }

    @Override
    public void showLoading(int timeout) {
        super.showLoading(timeout);
        // Applied after the base call so it replaces whatever background the base set.
        loadingView.setBackgroundResource(R.drawable.loading_bg_white);
    }

    @Override
    public void initLoadingViews() {
        super.initLoadingViews();
        loadingView.setBackgroundResource(R.drawable.loading_bg_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base class can find its views.
        this.setContentView(R.layout.activity_search_resault);

        super.onCreate(savedInstanceState);
        // Without a prior search in this process there are no params to query or show in the
        // title, so the screen closes immediately.
        if (SearchActivity.searchParams == null) {
            finish();
            return;
        }
        activityContext = this;
        initScreen();
        initFeedViews();
        initLoadingViews();
        showLoading(-1);
        // Runs after the loading view is showing, so the indicator is visible while the search
        // request is in flight.
        new SearchAccountTask(this).execute();
    }

    @Override
    public void initListView() {
        listView = (ListView) findViewById(R.id.lv);
        adapter = new PeopleViewerAdapter(this, android.R.layout.activity_list_item, 0, results);

        listView.setAdapter(adapter);
        // This title reads the static search params, which onCreate has checked.
        setTitle2("جستجو : " + SearchActivity.searchParams.firstName + " " + SearchActivity.searchParams.lastName);
    }

    @Override
    public void showRetry() {
        showLoadingError("تلاش مجدد");
        // One listener serves both views, so a tap on either triggers the same handler.
        SearchButtonClickListener listener = new SearchButtonClickListener(this);
        loadingView.setOnClickListener(listener);
        retryView.setOnClickListener(listener);
        // The error background replaces the white one used while loading.
        loadingView.setBackgroundResource(R.drawable.loading_bg_error_white);
    }
}
