/*
 * Loads the photo from the intent's data path, shows it, and builds a horizontal strip of filter
 * previews from a small copy of it. Tapping a preview runs that filter on the full-size original
 * and shows the result; filters do not stack, since each one starts again from the original. The
 * done button goes through the interstitial helper, whose callback stores the current result in
 * constant.bmpCropped and opens PhotoFrameEditActivity.
 */
package com.veldanix.goodnight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.ModelClass.ThumbnailItem;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the cropped photo (the intent data) with a strip of filters; the tapped filter is applied
 * to the photo, and "done" hands the result to PhotoFrameEditActivity through constant.bmpCropped.
 */
public class CropActivity extends AppCompatActivity implements ThumbnailsAdapter.ThumbnailCallback {
    ImageView ivImage;
    RecyclerView thumbnails;
    /**
     * originalImage stays as loaded. filteredImage is what is shown and what done hands on; it
     * starts equal to the original, so done works even when no filter was chosen.
     */
    Bitmap originalImage, filteredImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ivImage = findViewById(R.id.ivImage);
        thumbnails = findViewById(R.id.thumbnails);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A failed decode shows a message and closes the screen. The return stops the rest of
        // onCreate, which needs originalImage.
        try {
            originalImage = constant.decodeFile(getIntent().getData().getPath());
        } catch (IOException e) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        filteredImage = originalImage;
        ivImage.setImageBitmap(filteredImage);

        thumbnails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnails.setAdapter(new ThumbnailsAdapter(getThumbnails(), this));

        findViewById(R.id.rlDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(CropActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        constant.bmpCropped = filteredImage;
                        startActivity(new Intent(CropActivity.this, PhotoFrameEditActivity.class));
                    }
                });
            }
        });
        LoadAd();
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(CropActivity.this));
    }

    /**
     * One item per filter, each showing a small copy of the photo with that filter; the first
     * ("Normal") starts selected.
     */
    private ArrayList<ThumbnailItem> getThumbnails() {
        // Scales so the longer side becomes 120 pixels: a 1200×800 photo gives scale 0.1 and a
        // 120×80 preview. Math.max(1, …) keeps a very thin side from rounding to zero; 10 pixels
        // in a 4000-pixel-wide photo gives 0.3, which rounds to 0 and becomes 1.
        float scale = 120f / Math.max(originalImage.getWidth(), originalImage.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(originalImage,
                Math.max(1, Math.round(originalImage.getWidth() * scale)),
                Math.max(1, Math.round(originalImage.getHeight() * scale)), true);

        ArrayList<ThumbnailItem> items = new ArrayList<>();
        // Every filter runs on the same small bitmap, so building the strip is cheap; the
        // full-size image is filtered only on a tap.
        for (Filter filter : getFilters()) {
            ThumbnailItem item = new ThumbnailItem();
            item.name = filter.getName();
            item.filter = filter;
            item.image = filter.processFilter(small);
            items.add(item);
        }
        // Marks index 0 as selected. That is Normal, the first filter getFilters adds, which
        // matches the unfiltered photo shown at start.
        items.get(0).isClick = true;
        return items;
    }

    private ArrayList<Filter> getFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        // This order is the strip's order. getThumbnails marks index 0 as selected, so Normal must
        // stay first. Each array holds four rows of five numbers.
        filters.add(new Filter("Normal", new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Mono", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Invert", new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
        return filters;
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        // Always filters the original, not the current result, so choosing Sepia after Mono gives
        // plain Sepia.
        filteredImage = filter.processFilter(originalImage);
        ivImage.setImageBitmap(filteredImage);
    }
}
