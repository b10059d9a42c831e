/*
 * Home screen that opens each section of the app from a tile. Five tiles come from ButterKnife and
 * two more from findViewById. Every click except the work tile first hands control to InterAd's
 * interstitial, and the section activity starts only inside the callback passed to it. A banner
 * from InterAd is added during onCreate. Binding must follow setContentView, because it searches
 * the inflated layout.
 */
package com.veldanix.goodnight;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldanix.goodnight.TextPhoto.Activities.Activity_Homeactivity;
import com.veldanix.goodnight.quotenew.Activity_QuotesCategoryactivity;

public class StartActivity extends AppCompatActivity {
    /**
     * These two have no annotation, so ButterKnife leaves them alone; onCreate fills them with
     * findViewById.
     */
    LinearLayout tvTextOnPhoto,ll_mywork;
    @BindView(R.id.tvVideoStatus)
    LinearLayout tvVideoStatus;
    @BindView(R.id.tvPhotoFrame)
    LinearLayout tvPhotoFrame;
    @BindView(R.id.tvWallpaper)
    LinearLayout tvWallpaper;
    @BindView(R.id.tvGif)
    LinearLayout tvGif;
    @BindView(R.id.tvSms)
    LinearLayout tvSms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Fills the @BindView fields through StartActivity_ViewBinding; a missing tile id or a
        // view of another class throws here.
        ButterKnife.bind(this);
        // An empty builder sets a VM policy with no detections and replaces any earlier one for
        // the whole process. After this, VM-level StrictMode checks such as file Uri exposure are
        // no longer enforced.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        LoadAd();
        tvTextOnPhoto = findViewById(R.id.tvTextOnPhoto);
        ll_mywork = findViewById(R.id.ll_mywork);
        tvVideoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens in callbackCall, so VideoListActivity opens only when InterAd
                // calls back. The next five tiles repeat this pattern with their own target
                // activity.
                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent=new Intent(StartActivity.this,VideoListActivity.class);
                        startActivity(intent);

                    }
                });

            }
        });
        tvPhotoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent=new Intent(StartActivity.this,PhotoFrameListActivity.class);
                        startActivity(intent);

                    }
                });

            }
        });
        tvWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent=new Intent(StartActivity.this,WallpaperListActivity.class);
                        startActivity(intent);

                    }
                });

            }
        });
        tvGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent=new Intent(StartActivity.this,GifListActivity.class);
                        startActivity(intent);

                    }
                });

            }
        });
        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // The SMS tile opens the quote category screen.
                        Intent intent = new Intent(StartActivity.this, Activity_QuotesCategoryactivity.class);
                        startActivity(intent);


                    }
                });

            }
        });


        tvTextOnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterAd.getInstance().displayInterstitial(StartActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(StartActivity.this, Activity_Homeactivity.class);
                        startActivity(intent);


                    }
                });

            }
        });
        // The only tile that starts its screen directly, with no interstitial first.
        ll_mywork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, WorkActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Requires bannerAdContainer in activity_start, because addView is called on the result
     * without a null check.
     */
    private void LoadAd() {
        RelativeLayout container = findViewById(R.id.bannerAdContainer);
        container.addView(InterAd.getInstance().showBanner(StartActivity.this));
    }

}
