/*
 * Shows the quote categories as a list under a banner ad and leads from a category to its quote
 * list, then to the text editor. onCreate prepares the database and decodes every image in the
 * quotescategories assets folder. It then loads the categories from the database, sorts both lists
 * case-insensitively and passes them together to CategoryAdapter. A row tap opens
 * Activity_SubQuotesListactivity for a result, which onActivityResult then routes.
 */
package com.veldanix.goodnight.quotenew;

import android.content.Intent;
import android.content.res.AssetManager;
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
import com.veldanix.goodnight.TextPhoto.Activities.Activity_AddTextactivity;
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


    CategoryAdapter categoryAdapter;
    Databasehelper mydbHelper;
    ArrayList<CategoryItem> category_list = new ArrayList<>();
    ListView listview;
    ImageView back_btn;
    ProgressBar progress_bar;
    /**
     * Request code used for both child launches; onActivityResult acts only on results that carry
     * it.
     */
    int request = 100;
    /**
     * Holds one decoded image per asset file, in the same case-insensitive order the file names
     * are sorted into.
     */
    List<Drawable> drawableList;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_quotecategoryactivtiy);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mydbHelper = new Databasehelper(this);
        try {
            // Copies the bundled database on first use, so this screen can be the first to read it.
            mydbHelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        drawableList = new ArrayList<Drawable>();
        try {
            // One catch covers the listing and the whole loop, so an IOException on any file stops
            // decoding there and keeps only the images read before it.
            ArrayList<String> itemsList = new ArrayList<String>(Arrays.asList(getAssets().list("quotescategories")));
            Comparator<String> caseInsensitiveComparator;
            caseInsensitiveComparator = new Comparator<String>() {
                @Override
                public int compare(String firstOrder, String secondOrder) {
                    // Ignoring case gives dictionary order for mixed-case names: "apple" sorts
                    // before "Banana", while plain compareTo would put "Banana" first because 'B'
                    // is below 'a'.
                    return firstOrder.compareToIgnoreCase(secondOrder);
                }
            };
            Collections.sort(itemsList, caseInsensitiveComparator);
            for (int i = 0; i < itemsList.size(); i++) {
                Log.e("Image:" + i, itemsList.get(i));
                try (InputStream in = getAssets().open("quotescategories/" + itemsList.get(i))) {
                    Drawable d = Drawable.createFromStream(in, null);
                    drawableList.add(d);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        listview = findViewById(R.id.catView);
        back_btn = findViewById(R.id.back_btn);
        progress_bar = findViewById(R.id.progressBar);
        // All loading below runs synchronously on the main thread, so the bar is hidden again
        // before the screen is first drawn.
        progress_bar.setIndeterminate(true);


        category_list = mydbHelper.getAllCategories();
        Comparator<CategoryItem> caseInsensitiveComparator;
        caseInsensitiveComparator = new Comparator<CategoryItem>() {
            @Override
            public int compare(CategoryItem firstOrder, CategoryItem secondOrder) {
                return firstOrder.getCategoryName().compareToIgnoreCase(secondOrder.getCategoryName());
            }
        };
        Collections.sort(category_list, caseInsensitiveComparator);


        categoryAdapter = new CategoryAdapter(Activity_QuotesCategoryactivity.this, category_list, drawableList);
        listview.setAdapter(categoryAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id is read from the tapped row's categoryID text, not from the position, so
                // that text must be a decimal integer or parseInt throws.
                String catid = ((TextView) view.findViewById(R.id.categoryID)).getText().toString();

                Intent intet = new Intent(Activity_QuotesCategoryactivity.this, Activity_SubQuotesListactivity.class);
                intet.putExtra("categoryid", catid);
                // The display name is fetched again from the database by that id and sent along
                // with it.
                intet.putExtra("categoryname", mydbHelper.getQuotesCategory(Integer.parseInt(catid)));
                startActivityForResult(intet, request);
            }
        });

        progress_bar.setVisibility(View.GONE);


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK child result is expected to carry a "quote" extra, which is forwarded to the
        // editor as "quotes" with caller "qca"; the editor uses the same request code, so its
        // result also returns here.
        if (resultCode == RESULT_OK && requestCode == request) {
            String quote = data.getStringExtra("quote");
            Intent textEditor = new Intent(Activity_QuotesCategoryactivity.this, Activity_AddTextactivity.class);
            textEditor.putExtra("quotes", quote);
            textEditor.putExtra("caller", "qca");
            startActivityForResult(textEditor, request);
        }
        // A -2 result closes this screen too, passing its data, when present, to whoever started
        // it; any other code, such as a cancel, is ignored.
        if (resultCode == -2 && requestCode == request) {
            if (data != null)
                setResult(-2, data);
            finish();
        }
    }
}
