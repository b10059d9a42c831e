package com.veldanix.goodnight.TextPhoto.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veldanix.goodnight.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Activity_PreviewActivity extends Activity {

    private static final String state_position = "STATE_POSITION";
    /**
     * Extensions are lowercase and have no dot; isitImageFile lowercases the path and adds the dot
     * before matching.
     */
    private static String[] image_format = {"jpg", "png"};
    public static ArrayList<String> image_pathuri = new ArrayList<String>();
    /**
     * A process-wide singleton; it is configured lazily in instantiateItem before each display
     * call.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    ImageView back_btn, delete_btn, share_btn, img_share, rl_fb, rl_ins, rl_wht;
    ViewPager pager;
    private String photolocation;
    private InterstitialAd id_iad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_previewactivtiy);
        id_iad = new InterstitialAd(this);
        id_iad.setAdUnitId(getString(R.string.id_Interstitial));
        id_iad.loadAd(new AdRequest.Builder().build());
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        try {
            // External storage root plus the app-name string resource as a folder, with a trailing
            // slash, so the path ends in "/".
            photolocation = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";
            // Must run before the adapter is built, because the adapter keeps a reference to
            // image_pathuri and reads its size as the page count.
            getphotos(photolocation);
            Bundle extras = getIntent().getExtras();
            // Launch index into the newest-first list. If the intent has no extras this throws,
            // the catch below shows "Error", and the pager gets no adapter.
            int current = extras.getInt("position");
            if (savedInstanceState != null) {
                // After a rotation or process restore, the saved page wins over the launch index.
                current = savedInstanceState.getInt(state_position);
            }
            // RGB_565 uses 2 bytes per pixel instead of 4, which halves memory per decoded bitmap.
            // EXACTLY scales to the view size, considerExifParams applies the photo's stored
            // orientation, and each image fades in over 300 ms.
            options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.object).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
            pager = findViewById(R.id.pager);
            back_btn = findViewById(R.id.back_btn);
            delete_btn = findViewById(R.id.iv_delete);
            share_btn = findViewById(R.id.iv_share);
            // The adapter receives the same list object that delete edits, so a removal changes
            // what getCount reports.
            pager.setAdapter(new ImagePagerAdapter(image_pathuri));
            pager.setCurrentItem(current);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete(pager.getCurrentItem(), Activity_PreviewActivity.this);
                }
            });
            share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(pager.getCurrentItem());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            myToast("Error");
        }
        // These four listeners are set outside the try, so they are attached even when the setup
        // above threw.
        rl_ins = findViewById(R.id.rl_ins);
        rl_ins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                in_share(pager.getCurrentItem());
            }
        });
        rl_fb = findViewById(R.id.rl_fb);
        rl_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fb_share(pager.getCurrentItem());
            }
        });
        rl_wht = findViewById(R.id.rl_wht);
        rl_wht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wh_share(pager.getCurrentItem());
            }
        });
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(pager.getCurrentItem());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the current page index is saved, once the pager is set up. The path list is
        // rebuilt from disk in onCreate.
        if (pager != null) {
            outState.putInt(state_position, pager.getCurrentItem());
        }
    }

    /**
     * Rebuilds image_pathuri from scratch: it clears the list, collects matching files, sorts them
     * by age and stores them newest first. If the folder cannot be listed, the list is left empty.
     */
    private void getphotos(String path) {
        if (!image_pathuri.isEmpty()) {
            image_pathuri.clear();
        }
        try {
            ArrayList<File> list = new ArrayList<>();
            // listFiles returns null when the folder does not exist or cannot be read; the loop
            // then throws, and the catch leaves the list empty.
            for (File file : new File(path).listFiles()) {
                // The same extension test as the My work grid, so both lists match by index.
                if (isitImageFile(file.getPath())) {
                    list.add(file);
                }
            }
            // Sorts by modification time, oldest first, so after the reverse below the newest
            // image sits at index 0. Files with equal times keep their listing order.
            Collections.sort(list, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    return Long.compare(file1.lastModified(), file2.lastModified());
                }
            });
            for (int i = 0; i < list.size(); i++) {
                image_pathuri.add("file://" + list.get(i).getPath());
            }
            image_pathuri = reverse(image_pathuri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses in place by repeatedly moving the last element to position i. Trace for [A,B,C],
     * idx 2: at i=0 C moves to the front, giving [C,A,B]; at i=1 B moves to index 1, giving
     * [C,B,A]. An empty or one-item list skips the loop. The argument itself is returned.
     */
    public ArrayList<String> reverse(ArrayList<String> data) {
        int idx = data.size() - 1;
        for (int i = 0; i < idx; i++) {
            data.add(i, data.remove(idx));
        }
        return data;
    }

    /**
     * Matches a ".jpg" or ".png" ending, in any case, so "JPG" counts too.
     */
    private static boolean isitImageFile(String path) {
        for (String str : image_format) {
            if (path.toLowerCase().endsWith("." + str)) {
                return true;
            }
        }
        return false;
    }

    private void myToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * super finishes the activity first, then the interstitial is shown if it has already loaded;
     * if not, nothing is shown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (id_iad.isLoaded()) {
            id_iad.show();
        }
    }

    /**
     * Asks for confirmation first. position is the pager index captured when the delete button was
     * tapped, not when "yes" is pressed.
     */
    public void delete(final int position, final Context ctx) {
        new AlertDialog.Builder(this).setMessage("Do you want to delete the image?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The file is deleted first, then its entry is removed from the list, so both
                    // stay in step at that position.
                    new File(nofile(image_pathuri.get(position))).delete();
                    image_pathuri.remove(position);
                    // The activity finishes right after a delete; the pager is told its list changed.
                    finish();
                    // With getItemPosition returning POSITION_NONE, this makes the pager drop and
                    // re-create every page.
                    pager.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(android.R.string.no, null).show();
    }

    public String nofile(String str) {
        return str.substring(7, str.length());
    }

    public void share(int position) {
        try {
            Uri imageUri = Uri.fromFile(new File(nofile(image_pathuri.get(position))));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as share, but setPackage limits the intent to the app with that package name.
     */
    public void wh_share(int position) {
        try {
            Uri imageUri = Uri.fromFile(new File(nofile(image_pathuri.get(position))));
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            whatsappIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(whatsappIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as wh_share, with a different target package.
     */
    public void fb_share(final int position) {
        try {
            Uri imageUri = Uri.fromFile(new File(nofile(image_pathuri.get(position))));
            Intent faceBookIntent = new Intent(Intent.ACTION_SEND);
            faceBookIntent.setPackage("com.facebook.katana");
            faceBookIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            faceBookIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(faceBookIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as wh_share, with a different target package.
     */
    public void in_share(final int position) {
        try {
            Uri imageUri = Uri.fromFile(new File(nofile(image_pathuri.get(position))));
            Intent instaIntent = new Intent(Intent.ACTION_SEND);
            instaIntent.setPackage("com.instagram.android");
            instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            instaIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(instaIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One page per URI in images; each page is inflated fresh and filled by the image loader.
     */
    private class ImagePagerAdapter extends PagerAdapter {

         private LayoutInflater inflater;

         private ArrayList<String> images;

        ImagePagerAdapter(ArrayList<String> arrayList) {
            this.images = arrayList;
            this.inflater = Activity_PreviewActivity.this.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // attachToRoot is false because the page is added to the container explicitly at the
            // end of this method.
            View itemView = this.inflater.inflate(R.layout.to_itemview_pager, viewGroup, false);
            assert itemView != null;
            ImageView imageView = itemView.findViewById(R.id.image);
            ProgressBar progressBar = itemView.findViewById(R.id.loading);
            // Called on every page; the loader must be initialised before displayImage is used.
            Activity_PreviewActivity.this.imageLoader.init(ImageLoaderConfiguration.createDefault(Activity_PreviewActivity.this));
            // The listener shows the spinner while the image loads and hides it on success or
            // failure. On failure it also shows a toast with a reason.
            Activity_PreviewActivity.this.imageLoader.displayImage(this.images.get(position), imageView, Activity_PreviewActivity.this.options, new SimpleImageLoadingListener() {
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String failMsg = null;
                    // Fail types without a case here leave failMsg null.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            failMsg = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            failMsg = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            failMsg = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            failMsg = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            failMsg = "Unknown error";
                            break;
                    }
                    Toast.makeText(Activity_PreviewActivity.this, failMsg, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            // ViewPager positions pages by their layout parameters, not by child order, so
            // inserting at index 0 does not affect page order.
            viewGroup.addView(itemView, 0);
            // The page view itself is the key object; isViewFromObject relies on this.
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.equals(obj);
        }

        /**
         * Pager state is not restored by the adapter; the current page comes back through
         * onSaveInstanceState instead.
         */
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object obj) {
            // Returning POSITION_NONE for every item makes notifyDataSetChanged rebuild all pages.
            return POSITION_NONE;
        }
    }
}
