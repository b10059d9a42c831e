/*
 * Shows the quotes of one category. onCreate reads the category id and name from the launching
 * intent, asks the database helper for that category's quotes and binds them to the list through
 * QuotesAdapter. A banner ad is loaded first, and the progress bar spins until the list is bound.
 */
package com.veldanix.goodnight.TextPhoto.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Adapter.QuotesAdapter;
import com.veldanix.goodnight.TextPhoto.Database.Databasehelper;
import com.veldanix.goodnight.TextPhoto.View.CategoryItem;

import java.util.ArrayList;

public class Activity_SubQuotesListactivity extends AppCompatActivity {
    Databasehelper dabasehelper;
    /**
     * Replaced by the database result in onCreate, so the initial empty list is never shown.
     */
    ArrayList<CategoryItem> quotelist = new ArrayList<CategoryItem>();
    QuotesAdapter quoteAdapter;
    ListView listview;
    TextView text_view;

    ImageView back_img;
    ProgressBar progressbar;
    int categoryid;
    String categoryname;
    TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_subquoteslistactivtiy);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //// initialize database
        dabasehelper = new Databasehelper(Activity_SubQuotesListactivity.this);

        back_img = findViewById(R.id.back_btn);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        listview = findViewById(R.id.quotesList);
        text_view = findViewById(R.id.tv_preview);
        tv_title = findViewById(R.id.title);
        progressbar = findViewById(R.id.progressBar);
        progressbar.setIndeterminate(true);


        // The id arrives as a string extra, so a missing or non-numeric value makes parseInt throw
        // here and onCreate stops.
        categoryid = Integer.parseInt(getIntent().getStringExtra("categoryid"));
        categoryname = getIntent().getStringExtra("categoryname");

        // Keeps only the text before the first "(": "Sleep (42)" gives "Sleep ", and a name with
        // no "(" is shown whole.
        tv_title.setText(categoryname.split("\\(")[0]);

        //// get quotes from database
        quotelist = dabasehelper.getAllQuotesCategory(categoryid);

        // On an empty result no adapter is set and the progress bar stays visible.
        if (quotelist.size() > 0) {
            Log.e("quotelist.size()", "" + quotelist.size());
            quoteAdapter = new QuotesAdapter(Activity_SubQuotesListactivity.this, quotelist);
            listview.setAdapter(quoteAdapter);
            progressbar.setVisibility(View.GONE);
        }

    }


}
