/*
 * Search form that collects first and last name plus height, weight and age ranges into a static
 * SearchParams, then opens SearchResultActivity, which reads that static field. onCreate sets the
 * layout before initScreen and initFeedViews, because those look views up by id. initFeedViews
 * applies the shared typeface and title. The listener and list hooks are empty because the form's
 * buttons are wired by method name.
 */
package com.lanneto.abrak;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.classes.FeedActivity;

public class SearchActivity extends FeedActivity {
    /**
     * Shared with SearchResultActivity. It stays null until SearchPeople runs, and the result
     * screen finishes at once if it is still null.
     */
    static SearchParams searchParams;

    /**
     * Starts ShowNotifiActivity rather than finishing this screen.
     */
    public void Finish(View v) {
        startActivity(new Intent(this, ShowNotifiActivity.class));
    }

    public void SearchPeople(View v) {
        // A new object for every search, so earlier criteria never carry over into the next
        // search.
        searchParams = new SearchParams(this);

        EditText fname = (EditText) findViewById(R.id.et_fname);
        EditText lname = (EditText) findViewById(R.id.et_lname);
        EditText heightFrom = (EditText) findViewById(R.id.et_height_from);
        EditText heightTo = (EditText) findViewById(R.id.et_height_to);
        EditText weightFrom = (EditText) findViewById(R.id.et_weight_from);
        EditText weightTo = (EditText) findViewById(R.id.et_weight_to);
        EditText ageFrom = (EditText) findViewById(R.id.et_age_from);
        EditText ageTo = (EditText) findViewById(R.id.et_age_to);

        // Only the names are trimmed; the range fields are stored as raw strings, empty when left
        // blank, and are not parsed or checked here.
        searchParams.firstName = fname.getText().toString().trim();
        searchParams.lastName = lname.getText().toString().trim();
        searchParams.heightFrom = heightFrom.getText().toString();
        searchParams.heightTo = heightTo.getText().toString();
        searchParams.weightFrom = weightFrom.getText().toString();
        searchParams.weightTo = weightTo.getText().toString();
        searchParams.ageFrom = ageFrom.getText().toString();
        searchParams.ageTo = ageTo.getText().toString();
        // Sort, page and filter are reset to 0, so each new search starts from page 0 with default
        // ordering.
        searchParams.sortType = 0;
        searchParams.pageNumber = 0;
        searchParams.filterType = 0;

        // Started after searchParams is fully filled, because the result screen reads it in its
        // own onCreate.
        startActivity(new Intent(context, SearchResultActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initScreen();
        initFeedViews();
        setupListeners();
    }

    @Override
    public void initFeedViews() {
        super.initFeedViews();

        Typeface tf = FontManager.getTypeface(this.context);
        TextView title = (TextView) findViewById(R.id.title);
        // The title is fixed in code rather than taken from the layout.
        title.setText("جستجو");

        title.setTypeface(tf);
        ((TextView) findViewById(R.id.tv_fname)).setTypeface(tf);
        ((TextView) findViewById(R.id.tv_lname)).setTypeface(tf);
        ((TextView) findViewById(R.id.tv_height)).setTypeface(tf);
        ((TextView) findViewById(R.id.tv_weight)).setTypeface(tf);
        ((TextView) findViewById(R.id.tv_age)).setTypeface(tf);

        ((TextView) findViewById(R.id.tv_ta1)).setTypeface(tf);
        ((TextView) findViewById(R.id.tv_ta2)).setTypeface(tf);
        ((TextView) findViewById(R.id.tv_ta3)).setTypeface(tf);

        ((EditText) findViewById(R.id.et_fname)).setTypeface(tf);
        ((EditText) findViewById(R.id.et_lname)).setTypeface(tf);
        ((EditText) findViewById(R.id.et_height_from)).setTypeface(tf);
        ((EditText) findViewById(R.id.et_height_to)).setTypeface(tf);
        ((EditText) findViewById(R.id.et_weight_from)).setTypeface(tf);
        ((EditText) findViewById(R.id.et_weight_to)).setTypeface(tf);
        ((EditText) findViewById(R.id.et_age_from)).setTypeface(tf);
        ((EditText) findViewById(R.id.et_age_to)).setTypeface(tf);
        ((TextView) findViewById(R.id.done_text)).setTypeface(tf);
    }

    /**
     * Intentionally empty.
     */
    void setupListeners() {

    }

    /**
     * Overridden with an empty body; this screen has no list to set up.
     */
    @Override
    public void initListView() {

    }

}
