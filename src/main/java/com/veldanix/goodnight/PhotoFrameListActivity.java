/*
 * Fetches the list of photo frames from the API and shows them in a two-column grid; when offline
 * it shows only the no-connection alert. The fetch fills the static change_frame_list, which both
 * the grid adapter and the tap handler index. A tap goes through the interstitial helper, whose
 * callback stores the frame's URL in constant.img and opens GalleryActivity to pick the photo.
 */
package com.veldanix.goodnight;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veldanix.goodnight.Rest.ApiClient;
import com.veldanix.goodnight.Rest.ApiInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of the online photo frames; a tap makes the frame the current one (constant.img) and
 * opens the gallery to pick the photo that goes under it.
 */
public class PhotoFrameListActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    ImageView ivBack;
    /**
     * Static so PhotoFrameEditActivity can offer the same frames to change to; it is cleared at
     * the start of every fetch.
     */
    public static ArrayList<FrameResponse> change_frame_list = new ArrayList<>();
    select_wallpaper_adepter frame_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame_list);
        recyclerview = findViewById(R.id.recyclerview);
        ivBack = findViewById(R.id.ivBack);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));

        if (!InterAd.getInstance().isInternetOn(PhotoFrameListActivity.this)) {
            InterAd.getInstance().alert(PhotoFrameListActivity.this);
        } else {
            getFrameList();
        }
        ivBack.setOnClickListener(v -> onBackPressed());
        LoadAd();
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(PhotoFrameListActivity.this));
    }

    public void getFrameList() {
        // Cleared before the call, so each fetch replaces the frames instead of adding to them.
        // The list stays empty until the response arrives.
        change_frame_list.clear();
        Progressdialog.show(PhotoFrameListActivity.this, "Loading Data", "Please wait...");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call call = apiService.getFrameList("YOUR_API_KEY");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Runs on the main thread through ApiClient's callback executor, so views can be
                // changed here.
                Progressdialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body is converted back to JSON text with Gson and read with
                        // org.json. It must be an object with a "category" array whose objects
                        // each have "name" and "imageUrl".
                        JSONObject json = new JSONObject(new Gson().toJson(response.body()));
                        JSONArray category = json.getJSONArray("category");
                        for (int i = 0; i < category.length(); i++) {
                            JSONObject jsonObject = category.getJSONObject(i);
                            FrameResponse frame = new FrameResponse();
                            frame.setImage_name(jsonObject.getString("name"));
                            frame.setImage_url(jsonObject.getString("imageUrl"));
                            change_frame_list.add(frame);
                        }
                        // The adapter gets the same static list, so the tapped position pos
                        // indexes change_frame_list directly.
                        frame_adapter = new select_wallpaper_adepter(PhotoFrameListActivity.this, change_frame_list, new select_wallpaper_adepter.OnItemListener() {
                            @Override
                            public void onItemListener(int pos) {
                                InterAd.getInstance().displayInterstitial(PhotoFrameListActivity.this, new InterAd.MyCallback() {
                                    @Override
                                    public void callbackCall() {
                                        // Set inside the callback, which displayInterstitial
                                        // always runs, so the URL is stored whether or not an ad
                                        // is shown.
                                        constant.img = change_frame_list.get(pos).getImage_url();
                                        startActivity(new Intent(PhotoFrameListActivity.this, GalleryActivity.class));
                                    }
                                });
                            }
                        });
                        recyclerview.setAdapter(frame_adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Progressdialog.dismiss();
            }
        });
    }
}
