/*
 * Lists the quotes of one category, named by the categoryid and categoryname extras, under a
 * banner ad, and lets each quote be shared as plain text. onCreate parses the id, titles the
 * screen from the name, loads the quotes from the database and binds them through the inner
 * QuotesAdapter. Each quote arrives as a CategoryItem whose name field is the text shown and
 * shared.
 */
package com.veldanix.goodnight.quotenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Database.Databasehelper;
import com.veldanix.goodnight.TextPhoto.View.CategoryItem;

import java.util.ArrayList;

public class Activity_SubQuotesListactivity extends AppCompatActivity {

    TextView text_view, tv_title;
    ImageView back_img;
    QuotesAdapter quoteAdapter;
    Databasehelper dabasehelper;
    ListView listview;
    ArrayList<CategoryItem> quotelist = new ArrayList<>();
    ProgressBar progressbar;
    String categoryname;
    int categoryid;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_subquoteslistactivtiy);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        dabasehelper = new Databasehelper(this);
        back_img = findViewById(R.id.back_btn);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listview = findViewById(R.id.quotesList);
        text_view = findViewById(R.id.tv_preview);
        tv_title = findViewById(R.id.title);
        progressbar = findViewById(R.id.progressBar);
        progressbar.setIndeterminate(true);
        // Both extras must be present; the id arrives as a string and must parse as a decimal
        // integer.
        categoryid = Integer.parseInt(getIntent().getStringExtra("categoryid"));
        categoryname = getIntent().getStringExtra("categoryname");
        // Only the text before the first '(' becomes the title: "Love (25)" splits into "Love "
        // and "25)", so the title is "Love " with its trailing space, and a name without '(' is
        // used whole.
        String cn[] = categoryname.split("\\(");

        tv_title.setText(cn[0]);
        quotelist = dabasehelper.getAllQuotesCategory(categoryid);
        // With no quotes no adapter is set; the progress bar is hidden either way.
        if (quotelist.size() > 0) {
            Log.e("quotelist.size()", "" + quotelist.size());
            quoteAdapter = new QuotesAdapter(this, quotelist);
            listview.setAdapter(quoteAdapter);
        }
        progressbar.setVisibility(View.GONE);


    }

    /**
     * getView reads quoteList by position itself rather than going through getItem.
     */
    public class QuotesAdapter extends BaseAdapter {
        Activity context;
        ArrayList<CategoryItem> quoteList;


        public QuotesAdapter(Activity c, ArrayList<CategoryItem> list) {
            context = c;
            quoteList = list;
        }


        @Override
        public int getCount() {
            return quoteList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            VewHolder vewHolder;

            // A row is inflated only when no recycled view is offered; its child views are found
            // once and kept in a VewHolder stored as the view's tag, which later reuses read back.
            if (convertView == null) {
                LayoutInflater layoutInflater = context.getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.to_quotesview, parent, false);
                vewHolder = new VewHolder();
                vewHolder.categoryName = convertView.findViewById(R.id.categoryName);
                vewHolder.categoryID = convertView.findViewById(R.id.categoryID);
                vewHolder.category_ly = convertView.findViewById(R.id.category_ly);
                vewHolder.share_quotes = convertView.findViewById(R.id.share_quotes);

                convertView.setTag(vewHolder);


            } else {
                vewHolder = (VewHolder) convertView.getTag();
            }
            // Text and listeners are set on every bind, because a recycled row still holds the
            // values of its previous position.
            vewHolder.categoryName.setText(quoteList.get(position).getCategoryName());
            vewHolder.categoryID.setText(quoteList.get(position).getCategoryID());
            vewHolder.category_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Catgegory click event
                }
            });
            vewHolder.share_quotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    // The text is read from the row's TextView at tap time, so it is the quote
                    // that row shows at that moment, even after recycling.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, vewHolder.categoryName.getText().toString());
                    // The chooser lets the user pick the target app, and it is started through the
                    // activity passed to the adapter.
                    context.startActivity(Intent.createChooser(sendIntent, "Share using"));
                }
            });
            return convertView;

        }


        /**
         * Caches a row's child views so that reused rows skip repeated findViewById calls.
         */
        class VewHolder {
            public TextView categoryName, categoryID;
            LinearLayout category_ly;
            ImageView share_quotes;
        }


    }
}
