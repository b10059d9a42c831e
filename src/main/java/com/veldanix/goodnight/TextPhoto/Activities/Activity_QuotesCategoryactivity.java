/*
 * Lists the quote categories from the local database next to icons loaded from the
 * "quotescategories" asset folder. Both lists are sorted by name, ignoring case. Tapping a row
 * opens the quote list for that category. A quote returned with RESULT_OK is forwarded to the text
 * editor, and a result code of -2 is passed up to this activity's caller before it finishes.
 */
package com.veldanix.goodnight.TextPhoto.Activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Adapter.CategoryAdapter;
import com.veldanix.goodnight.TextPhoto.Database.Databasehelper;
import com.veldanix.goodnight.TextPhoto.View.CategoryItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Activity_QuotesCategoryactivity extends AppCompatActivity {

    ListView listview;
    Databasehelper mydbHelper;
    ArrayList<CategoryItem> category_list = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    /**
     * One request code is used for both the quote list and the text editor, so onActivityResult
     * tells them apart only by result code.
     */
    int request = 100;
    ImageView back_btn;
    /**
     * Filled in asset-file order after sorting; the adapter receives it together with the sorted
     * category list.
     */
    List<Drawable> drawableList;
    ProgressBar progress_bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_quotecategoryactivtiy);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mydbHelper = new Databasehelper(this);
        drawableList = new ArrayList<>();
        try {
            // getAssets().list returns the file names in that folder without the folder prefix, so
            // the prefix is added back when each file is opened.
            List<String> list = new ArrayList<String>(Arrays.asList(getAssets().list("quotescategories")));
            Collections.sort(list, new Comparator<String>() {
                public int compare(String obj1, String obj2) {
                    return obj1.compareToIgnoreCase(obj2);
                }
            });
            for (int i = 0; i < list.size(); i++) {
                Log.e("Image:" + i, list.get(i));
                // try-with-resources closes each stream even when decoding fails. An IOException
                // on any file stops the loop, leaving the icons loaded so far.
                try (InputStream inputStream = getAssets().open("quotescategories/" + list.get(i))) {
                    drawableList.add(Drawable.createFromStream(inputStream, null));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        listview = findViewById(R.id.catView);
        back_btn = findViewById(R.id.back_btn);
        progress_bar = findViewById(R.id.progressBar);
        // Setup runs on the main thread and the spinner is hidden at the end of this same method.
        progress_bar.setIndeterminate(true);
        category_list = mydbHelper.getAllCategories();
        // The same case-insensitive order as the asset names above. "apple", "Banana" and "cherry"
        // sort the same way in both lists.
        Collections.sort(category_list, new Comparator<CategoryItem>() {
            @Override
            public int compare(CategoryItem o1, CategoryItem o2) {
                return o1.getCategoryName().compareToIgnoreCase(o2.getCategoryName());
            }
        });
        categoryAdapter = new CategoryAdapter(this, category_list, drawableList);
        listview.setAdapter(categoryAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The category id is read from a TextView in the row and parsed as an int below,
                // so that view must hold a plain integer.
                String cat_id = ((TextView) view.findViewById(R.id.categoryID)).getText().toString();
                Intent in = new Intent(Activity_QuotesCategoryactivity.this, Activity_SubQuotesListactivity.class);
                in.putExtra("categoryid", cat_id);
                in.putExtra("categoryname", mydbHelper.getQuotesCategory(Integer.parseInt(cat_id)));
                startActivityForResult(in, request);
            }
        });
        progress_bar.setVisibility(View.GONE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Chains two screens. RESULT_OK from the quote list carries a "quote" extra, which opens the
     * text editor with caller "qca". Result code -2 is neither RESULT_OK (-1) nor RESULT_CANCELED
     * (0); it closes this screen and passes the data up unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == request) {
            String msgs = data.getStringExtra("quote");
            Intent in = new Intent(Activity_QuotesCategoryactivity.this, Activity_AddTextactivity.class);
            in.putExtra("quotes", msgs);
            in.putExtra("caller", "qca");
            // Started with the same request code, so an editor result arrives back in this method.
            startActivityForResult(in, request);
        }
        if (resultCode == -2 && requestCode == request) {
            if (data != null) {
                // If data is null, the -2 result is not set here before finishing.
                setResult(-2, data);
            }
            finish();
        }
    }

}
