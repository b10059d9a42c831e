/*
 * Fetches the GIF list from the API and shows it in a ViewPager, one page per entry. Without a
 * connection only the alert is shown and nothing is fetched. The fetch clears gif_list, shows the
 * shared loading dialog and enqueues the call. The callback runs on the main thread through
 * ApiClient's executor; it dismisses the dialog and, on success, fills the list and sets the
 * pager's adapter.
 */
package com.veldanix.goodnight;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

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
 * Pages through the online GIFs, one FragmentViewImage each.
 */
public class GifListActivity extends AppCompatActivity {
    ViewPager viewPager;
    ImageView ivBack;
    ArrayList<FrameResponse> gif_list = new ArrayList<>();
    FragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_list);
        viewPager = findViewById(R.id.viewPager);
        ivBack = findViewById(R.id.ivBack);

        if (!InterAd.getInstance().isInternetOn(GifListActivity.this)) {
            InterAd.getInstance().alert(GifListActivity.this);
        } else {
            getGifList();
        }
        ivBack.setOnClickListener(v -> onBackPressed());
        LoadAd();
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer.addView(InterAd.getInstance().showBanner(GifListActivity.this));
    }

    public void getGifList() {
        // Clearing first stops a repeated call from adding a second copy of the entries.
        gif_list.clear();
        Progressdialog.show(GifListActivity.this, "Loading Data", "Please wait...");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call call = apiService.getGifList("YOUR_API_KEY");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Progressdialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body is turned back into JSON text with Gson and then parsed with
                        // org.json. It must hold a "category" array whose objects each have "name"
                        // and "imageUrl".
                        JSONObject json = new JSONObject(new Gson().toJson(response.body()));
                        JSONArray category = json.getJSONArray("category");
                        for (int i = 0; i < category.length(); i++) {
                            JSONObject jsonObject = category.getJSONObject(i);
                            FrameResponse gif = new FrameResponse();
                            gif.setImage_name(jsonObject.getString("name"));
                            gif.setImage_url(jsonObject.getString("imageUrl"));
                            gif_list.add(gif);
                        }
                        // FragmentViewImage never calls its callback, so none is given.
                        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), GifListActivity.this, gif_list, null, false);
                        viewPager.setAdapter(fragmentAdapter);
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
