/*
 * Downloads the wallpaper catalogue and shows it as a two-column grid above a banner ad.
 * getWallpaperList requests the list through the Retrofit ApiInterface and converts the response
 * body back to JSON with Gson. It then reads each "category" entry's name and imageUrl into the
 * static wallpaper_list. The adapter is built from that same list, and WallpaperViewActivity later
 * reads it by the index passed as "pos", so the list must stay filled while the viewer is open. A
 * tap first checks connectivity, then shows an interstitial ad, and only opens the viewer from
 * that ad's callback.
 */
package com.veldanix.goodnight;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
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

public class WallpaperListActivity extends AppCompatActivity {
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerview;
    /**
     * Static so WallpaperViewActivity can read entries by index; it lasts only as long as the
     * process.
     */
    public static ArrayList<FrameResponse> wallpaper_list = new ArrayList<>();
    select_wallpaper_adepter wallpaper_adapter;

    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);
        recyclerview = findViewById(R.id.recyclerview);
        ivBack = findViewById(R.id.ivBack);

        getWallpaperList();
        ivBack.setOnClickListener(v -> onBackPressed());
        LoadAd();
    }

    /**
     * Puts the banner view returned by InterAd.showBanner into bannerAdContainer.
     */
    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(WallpaperListActivity.this));

    }

    /**
     * Fetches the wallpaper list, fills wallpaper_list, and only then creates the adapter and
     * layout manager, so the grid stays empty until the first successful response.
     */
    public void getWallpaperList() {
        // The list is static and survives the previous activity instance; without clearing, a
        // reopened screen would append a second copy of every entry.
        wallpaper_list.clear();
        String apikey = "YOUR_API_KEY";
        // Both onResponse and onFailure dismiss this dialog, so it closes whatever the outcome.
        Progressdialog.show(WallpaperListActivity.this, "Loading Data", "Please wait...");
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call call = apiService.getWallpaperList(apikey);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Progressdialog.dismiss();
                // A response that is not successful only dismisses the dialog, and the grid gets
                // no adapter.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The body is serialized back to a JSON string so org.json can read it; it
                        // must have a top-level "category" array, or getJSONArray throws and the
                        // grid is not set up.
                        String json = gson.toJson(response.body());
                        try {
                            JSONObject root = new JSONObject(json);
                            JSONArray category = root.getJSONArray("category");
                            for (int i = 0; i < category.length(); i++) {
                                JSONObject jsonObject = category.getJSONObject(i);
                                // getString throws JSONException if an entry lacks name or
                                // imageUrl. Entries added before it stay in wallpaper_list, but
                                // the adapter below is never created.
                                String strImageName = jsonObject.getString("name");
                                String strImageUrl = jsonObject.getString("imageUrl");

                                FrameResponse frame = new FrameResponse();
                                frame.setImage_name(strImageName);
                                frame.setImage_url(strImageUrl);
                                wallpaper_list.add(frame);
                            }

                            // The adapter gets the static list itself, so the positions it reports
                            // index wallpaper_list directly.
                            wallpaper_adapter = new select_wallpaper_adepter(WallpaperListActivity.this, wallpaper_list, new select_wallpaper_adepter.OnItemListener() {
                                @Override
                                public void onItemListener(int pos) {
                                    // When offline, a tap only shows InterAd's alert; the viewer
                                    // opens solely from the interstitial's callback.
                                    if (!InterAd.getInstance().isInternetOn(WallpaperListActivity.this)) {
                                        InterAd.getInstance().alert(WallpaperListActivity.this);
                                    } else {
                                        InterAd.getInstance().displayInterstitial(WallpaperListActivity.this, new InterAd.MyCallback() {
                                            @Override
                                            public void callbackCall() {

                                                // constant.img is set before the check, so an empty
                                                // URL still overwrites it but opens nothing.
                                                constant.img = wallpaper_list.get(pos).getImage_url();
                                                if (!constant.img.equalsIgnoreCase("")) {
                                                    Intent intent = new Intent(WallpaperListActivity.this, WallpaperViewActivity.class);
                                                    intent.putExtra("pos",pos);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                            // Every item spans one of the two columns, giving a plain two-wide
                            // grid.
                            gridLayoutManager = new GridLayoutManager(WallpaperListActivity.this, 2);
                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return 1;
                                }
                            });
                            recyclerview.setLayoutManager(gridLayoutManager);
                            recyclerview.setItemAnimator(new DefaultItemAnimator());
                            recyclerview.setAdapter(wallpaper_adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure leaves the grid without an adapter and shows no message.
                Progressdialog.dismiss();
            }
        });
    }
}
