/*
 * Fetches a video list from the REST API, turns each entry of the response's "Record" array into a
 * Model in the static video_array, and shows the thumbnails in a two-column grid. Tapping a cell
 * goes through a connectivity check and an interstitial callback, then opens VideoPlayActivity
 * with the cell's position. The player reads that position back out of video_array, so this static
 * list is the state both screens share, and it must stay in the order the adapter showed it.
 */
package com.veldanix.goodnight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

public class VideoListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerAdapter recyclerAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Category taken from the launching intent; it is only forwarded, unchanged, to
     * VideoPlayActivity.
     */
    String cat = "";
    /**
     * Static so VideoPlayActivity can look items up by index; getVideoList clears and refills it,
     * and the adapter holds this same list object.
     */
    public static ArrayList<Model> video_array = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);


        cat = getIntent().getStringExtra("cat");

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // The lookup returns 1 for every position, so each item fills exactly one of the two
        // columns.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Without a connection only the alert is shown; no request is made and the grid stays
        // empty.
        if (!InterAd.getInstance().isInternetOn(VideoListActivity.this)) {
            InterAd.getInstance().alert(VideoListActivity.this);
        } else {
            getVideoList();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void getVideoList() {
        // Cleared before the request so a second load replaces the items instead of appending them
        // after the old ones, which would shift the positions the player indexes.
        video_array.clear();

        // The dialog is closed in both onResponse and onFailure, so it goes away whether or not
        // the call succeeds.
        Progressdialog.show(VideoListActivity.this, "Loading Data", "Please wait...");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call call =
                apiInterface.getVideoList("YOUR_API_KEY", "Marathi");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Progressdialog.dismiss();
                // A reply outside the 2xx range only closes the dialog; no message is shown and
                // the grid stays empty.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // For this raw Call, response.body() is an untyped Object, so Gson writes
                        // it back to JSON text and org.json then reads the fields by key.
                        String jsonOutput = gson.toJson(response.body());
                        try {
                            JSONObject root = new JSONObject(jsonOutput);
                            // A missing "Record" key throws JSONException before anything is
                            // added. If an entry lacks "videourl" or "imageurl", the loop stops
                            // there: earlier entries stay in video_array but no adapter is
                            // attached, so nothing shows.
                            JSONArray jsonArray = root.getJSONArray("Record");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject eoBodyObj = jsonArray.getJSONObject(i);
                                String vid_url = eoBodyObj.getString("videourl");
                                String image_uurl = eoBodyObj.getString("imageurl");
                                Model mi = new Model();
                                mi.setImageurl(image_uurl);
                                mi.setVideo_url(vid_url);
                                // The download code uses this name as the file name, so it is the
                                // video's own file name, e.g. ".../night_sky.mp4" becomes "night_sky".
                                mi.setName(vid_url.substring(vid_url.lastIndexOf('/') + 1).replaceFirst("\\.mp4$", ""));
                                video_array.add(mi);
                            }
                            // The adapter keeps a reference to video_array itself, so grid
                            // positions and player indices refer to the same items.
                            recyclerAdapter = new RecyclerAdapter(VideoListActivity.this, video_array);
                            recyclerView.setAdapter(recyclerAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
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

    /**
     * Inner rather than static, so it can read the activity's cat and call the activity's
     * startActivity.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.SingleItemRowHolder> {

        /**
         * Holds whichever item was bound last; the click handler uses the captured position, not
         * this field.
         */
        Model mi;
        Context context;
        private LayoutInflater inflater = null;

        ArrayList<Model> List = new ArrayList<>();

        public RecyclerAdapter(Activity activity, ArrayList<Model> list) {
            List = list;
            this.context = activity;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, null);
            return new SingleItemRowHolder(view);
        }

        @Override
        public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
            // rlView is set visible on every bind, so a recycled holder always shows it.
            holder.rlView.setVisibility(View.VISIBLE);
            try {
                // An out-of-range position or a load error is caught and logged, leaving the
                // holder's previous image and listener in place.
                mi = List.get(position);
                Glide.with(context).load(mi.getImageurl()).into(holder.image);

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!InterAd.getInstance().isInternetOn(context)) {
                            InterAd.getInstance().alert(context);
                        } else {
                            // The player is opened from the callback handed to
                            // displayInterstitial, so it starts only when InterAd invokes
                            // callbackCall.
                            InterAd.getInstance().displayInterstitial(context, new InterAd.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    Intent intent = new Intent(context, VideoPlayActivity.class);
                                    // position is the bind-time index: the third cell sends 2, and
                                    // VideoPlayActivity plays video_array.get(2).
                                    intent.putExtra("position", position);
                                    intent.putExtra("cat", cat);
                                    // An empty path together with isDownload false makes the
                                    // player take the URL from video_array instead of a local
                                    // file.
                                    intent.putExtra("path", "");
                                    intent.putExtra("isDownload", false);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts 0 when the list reference is null.
            return (null != List ? List.size() : 0);
        }

        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            ImageView image;
            TextView tvName;
            CardView cardView;
            RelativeLayout rlView;

            /**
             * Looks up the image, card and rlView views once per holder; the card is what receives
             * the click listener.
             */
            public SingleItemRowHolder(View view) {
                super(view);

                this.image = view.findViewById(R.id.image);
                this.cardView = view.findViewById(R.id.cardview);
                this.rlView = view.findViewById(R.id.rlView);
            }
        }
    }
}
