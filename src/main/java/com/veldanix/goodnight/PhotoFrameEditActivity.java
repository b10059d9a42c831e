/*
 * An editing screen that stacks a user photo (ivGallery), a frame picture (ivMain), a movable text
 * label (tvName) and any stickers added at runtime inside the rlImage container. onCreate binds
 * the views, loads the frame from constant.img with Glide, and fills the frame, font, color and
 * sticker strips. A single onClick switch opens and closes the tool panels and handles the text,
 * camera, sticker and finish actions. The static holder constant carries the frame URL and
 * starting photo in, and the finished picture out: on done, rlImage is captured into
 * constant.bmpMain before ShareActivity starts. Static helpers build HSV palettes, and shadeColor
 * derives lighter and darker tints.
 */
package com.veldanix.goodnight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.veldanix.goodnight.ModelClass.ColorModel;
import com.veldanix.goodnight.ModelClass.ColorModelBelow;
import com.veldanix.goodnight.ModelClass.mVideo;
import com.veldanix.goodnight.Touch.MultiTouchListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so most buttons can register this and share the one switch in
 * onClick.
 */
public class PhotoFrameEditActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivMain, ivGallery, ivCamera, ivCake, ivText, ivFont, ivColorStyle, ivSticker, ivColor, ivFontStyle, ivClose, ivDone;
    private ImageView ivStickerSelect, ivStickerNumber, ivStickerCake, ivStickerText, ivStickerBday;
    TextView tvName, tvCamera, tvCake, tvText, tvFont, tvSticker, tvColor, tvFontStyle;
    RelativeLayout rlAddText, rlAddFont, rlAddColor, rlAddFontStyle, rlAddSticker;
    EditText etName;
    LinearLayout llAddCake;
    RecyclerView recyclerCake, recyclerSticker, recyclerFont, recyclerView, circlerecyclerView;
    CakeImageAdapter recyclerAdapter;
    CakeImageAdapter.CakeImageCallback callback;
    HorizontalCircleAdapter circleAdapter;
    Animation animation;
    public RelativeLayout rlImage;
    public static int pos = -1;
    /**
     * Set by createImageFile before the camera starts, and read in onActivityResult to decode the
     * captured photo.
     */
    String mCurrentPhotoPath = "";
    SeekBar seekFont;
    /**
     * Palette from constant.COLORS; HorizontalCircleAdapter builds one swatch per entry.
     */
    int[] COLORS;
    ArrayList<ColorModel> colors;
    ArrayList<ColorModelBelow> SelectColors;
    ArrayList<ColorModel> al_font = new ArrayList<>();
    ArrayList<mVideo> al_sticker = new ArrayList<>();
    /**
     * FileProvider URI the camera app writes into; it keeps its previous value if creating the
     * file fails.
     */
    Uri uri;
    /**
     * The last confirmed label text; while it is empty, the font and color panels refuse to open.
     */
    String text = "";

    /**
     * Per-category sticker drawables filled by prepareStickersList; visibleStickers is reassigned
     * to one of the category lists by showStickers and starts empty, so the strip shows nothing
     * until a category is picked.
     */
    private List<Drawable> visibleStickers = new ArrayList<Drawable>(), bDayStickers = new ArrayList<Drawable>(), numberStickers = new ArrayList<Drawable>(),
            cakeStickers = new ArrayList<Drawable>(), textStickers = new ArrayList<Drawable>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_photo_frame_edit);

        ivMain = findViewById(R.id.ivMain);
        ivGallery = findViewById(R.id.ivGallery);
        ivCamera = findViewById(R.id.ivCamera);
        ivCake = findViewById(R.id.ivCake);
        ivText = findViewById(R.id.ivText);
        ivFont = findViewById(R.id.ivFont);
        ivColorStyle = findViewById(R.id.ivColorStyle);
        ivSticker = findViewById(R.id.ivSticker);
        ivColor = findViewById(R.id.ivColor);
        ivFontStyle = findViewById(R.id.ivFontStyle);
        tvName = findViewById(R.id.tvName);
        tvCamera = findViewById(R.id.tvCamera);
        tvCake = findViewById(R.id.tvCake);
        tvText = findViewById(R.id.tvText);
        tvFont = findViewById(R.id.tvFont);
        tvSticker = findViewById(R.id.tvSticker);
        tvColor = findViewById(R.id.tvColor);
        tvFontStyle = findViewById(R.id.tvFontStyle);
        rlImage = findViewById(R.id.rlImage);
        llAddCake = findViewById(R.id.llAddCake);
        rlAddText = findViewById(R.id.rlAddText);
        rlAddFont = findViewById(R.id.rlAddFont);
        rlAddColor = findViewById(R.id.rlAddColor);
        rlAddFontStyle = findViewById(R.id.rlAddFontStyle);
        rlAddSticker = findViewById(R.id.rlAddSticker);

        ivClose = findViewById(R.id.ivClose);
        ivDone = findViewById(R.id.ivDone);
        etName = findViewById(R.id.etName);
        recyclerCake = findViewById(R.id.recyclerCake);
        recyclerSticker = findViewById(R.id.recyclerSticker);
        recyclerFont = findViewById(R.id.recyclerFont);
        recyclerView = findViewById(R.id.recyclerView);
        circlerecyclerView = findViewById(R.id.circlerecyclerView);
        seekFont = findViewById(R.id.seekFont);

        ivStickerNumber = findViewById(R.id.ivStickerNumber);
        ivStickerCake = findViewById(R.id.ivStickerCake);
        ivStickerText = findViewById(R.id.ivStickerText);
        ivStickerBday = findViewById(R.id.ivStickerBday);
        ivStickerSelect = findViewById(R.id.ivStickerSelect);


        // The four sticker category buttons plus the select button all go through onClick.
        ivStickerNumber.setOnClickListener(this);
        ivStickerCake.setOnClickListener(this);
        ivStickerText.setOnClickListener(this);
        ivStickerBday.setOnClickListener(this);
        ivStickerSelect.setOnClickListener(this);


        // These container ids are the cases in onClick; their child icons and labels are only
        // recolored, never clicked directly.
        findViewById(R.id.rlDone).setOnClickListener(this);
        findViewById(R.id.llCamera).setOnClickListener(this);
        findViewById(R.id.llCake).setOnClickListener(this);
        findViewById(R.id.llText).setOnClickListener(this);
        findViewById(R.id.llFont).setOnClickListener(this);
        findViewById(R.id.llColorStyle).setOnClickListener(this);
        findViewById(R.id.llSticker).setOnClickListener(this);
        findViewById(R.id.llColor).setOnClickListener(this);
        findViewById(R.id.llFontStyle).setOnClickListener(this);


        ivClose.setOnClickListener(this);
        ivDone.setOnClickListener(this);

        COLORS = constant.COLORS;

        // The text label gets its own MultiTouchListener, with false as the second argument; the
        // photo and stickers use true.
        tvName.setOnTouchListener(new MultiTouchListener(ivMain, false));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.ivCakeBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAddCake.setVisibility(View.GONE);
            }
        });


        animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left_w);

        // The photo layer starts with the cropped bitmap that an earlier screen left in constant.
        ivGallery.setImageBitmap(constant.bmpCropped);
        // Loads the frame image; setScreen runs only on a successful load, so the container is
        // resized to match a frame that actually arrived.
        Glide.with(this)
                .load(constant.img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                  setScreen();

                                  // Returning false tells Glide the listener did not consume the
                                  // result, so Glide still sets the drawable into ivMain.
                                  return false;
                              }

                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                  // On failure setScreen is skipped, so rlImage and ivGallery keep
                                  // their layout sizes.
                                  return false;
                              }
                          }
                )
                .into(ivMain);

        // The photo layer gets the same listener type that addSticker gives to each sticker.
        ivGallery.setOnTouchListener(new MultiTouchListener(ivMain, true));


        LinearLayoutManager layoutManager = new LinearLayoutManager(PhotoFrameEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager horizontalLayoutManaager = new LinearLayoutManager(PhotoFrameEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        circlerecyclerView.setLayoutManager(horizontalLayoutManaager);
        // Tapping a swatch in this strip sets tvName's text color.
        circleAdapter = new HorizontalCircleAdapter(COLORS);
        circlerecyclerView.setAdapter(circleAdapter);
        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // addFrame reads PhotoFrameListActivity.change_frame_list, so that static list must be
        // filled before this screen opens.
        addFrame();
        addFont();
        // Decodes every sticker asset on the main thread before the screen is shown.
        prepareStickersList();

        seekFont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to alpha; with a max of 255, progress 255 gives 1.0 (opaque) and
                // 128 gives about 0.5.
                tvName.setAlpha(progress / 255.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LoadAd();

    }

    /**
     * Places the banner view returned by InterAd into the ad container in the layout.
     */
    private void LoadAd() {
        RelativeLayout adcontainer = findViewById(R.id.bannerAdContainer);
        View adView = InterAd.getInstance().showBanner(this);
        adcontainer.addView(adView);
    }

    /**
     * Waits 1000 ms, then registers a one-shot pre-draw listener that copies ivMain's measured
     * size onto rlImage and ivGallery, so the photo layer and capture area match the frame's
     * on-screen size.
     */
    void setScreen() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Single-element arrays let the anonymous listener store values, because captured
                // locals must be effectively final.
                int[] measuredHeight = new int[1];
                int[] measuredWidth = new int[1];

                // Once measured, size the container and overlay to match the frame image.
                ivMain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the sizing runs on only the next draw, and not on every
                        // later frame.
                        ivMain.getViewTreeObserver().removeOnPreDrawListener(this);
                        measuredHeight[0] = ivMain.getMeasuredHeight();
                        measuredWidth[0] = ivMain.getMeasuredWidth();
                        // The layout request is queued, so the width and height set just after it
                        // are still picked up on the next pass.
                        rlImage.requestLayout();

                        rlImage.getLayoutParams().width = measuredWidth[0];
                        rlImage.getLayoutParams().height = measuredHeight[0];
                        ivGallery.getLayoutParams().width = measuredWidth[0];
                        ivGallery.getLayoutParams().height = measuredHeight[0];

                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
            }
        }, 1000);
    }


    @Override
    public void onClick(View view) {
        // Each panel case toggles its own panel and hides some of the others; which ones it hides
        // differs from case to case.
        switch (view.getId()) {

            case R.id.llText:
                // Shows the keyboard and focuses the field before toggling, so this also happens
                // when the tap closes the panel.
                InterAd.getInstance().showKeyboard(this);
                etName.requestFocus();
                if (rlAddText.getVisibility() == View.VISIBLE) {
                    rlAddText.setVisibility(View.GONE);
                } else {
                    rlAddText.setVisibility(View.VISIBLE);
                }
                llAddCake.setVisibility(View.GONE);
                rlAddFont.setVisibility(View.GONE);
                rlAddSticker.setVisibility(View.GONE);
                break;

            // Closes the text panel without copying etName into the label.
            case R.id.ivClose:
                InterAd.getInstance().hideKeyboard(this);
                rlAddText.setVisibility(View.GONE);
                break;

            case R.id.ivDone:
                InterAd.getInstance().hideKeyboard(this);
                rlAddText.setVisibility(View.GONE);
                // Stores the entered text in the field that gates the font and color panels, then
                // shows it on the label.
                text = etName.getText().toString();
                tvName.setText(text);
                break;

            case R.id.llFont:

                // With no confirmed text, the font panel stays as it is and only a toast is shown.
                if (text.equals("")) {
                    Toast.makeText(PhotoFrameEditActivity.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                } else {
                    if (rlAddFont.getVisibility() == View.VISIBLE) {
                        rlAddFont.setVisibility(View.GONE);
                    } else {
                        rlAddFont.setVisibility(View.VISIBLE);
                    }
                    llAddCake.setVisibility(View.GONE);
                    rlAddText.setVisibility(View.GONE);
                    rlAddSticker.setVisibility(View.GONE);
                    rlAddColor.setVisibility(View.GONE);
                }
                break;

            case R.id.llCamera:
                // Storage and camera permissions are needed; 601 is the request code checked in
                // onRequestPermissionsResult.
                String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
                // The camera opens here only when every permission is already granted; otherwise
                // this tap only asks for them.
                if (InterAd.hasPermissions(PhotoFrameEditActivity.this, permissions)) {
                    cameraIntent();
                } else {
                    ActivityCompat.requestPermissions(PhotoFrameEditActivity.this, permissions, 601);
                }
                llAddCake.setVisibility(View.GONE);
                rlAddText.setVisibility(View.GONE);
                rlAddFont.setVisibility(View.GONE);
                rlAddSticker.setVisibility(View.GONE);
                break;

            case R.id.llColorStyle:
                // Follows the same empty-text rule as the font panel.
                if (text.equals("")) {
                    Toast.makeText(PhotoFrameEditActivity.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                } else {
                    if (rlAddColor.getVisibility() == View.VISIBLE) {
                        rlAddColor.setVisibility(View.GONE);
                    } else {
                        rlAddColor.setVisibility(View.VISIBLE);
                    }
                    llAddCake.setVisibility(View.GONE);
                    rlAddText.setVisibility(View.GONE);
                    rlAddSticker.setVisibility(View.GONE);
                    rlAddFont.setVisibility(View.GONE);
                }
                break;

            case R.id.llCake:
                if (llAddCake.getVisibility() == View.VISIBLE) {
                    llAddCake.setVisibility(View.GONE);
                } else {
                    llAddCake.setVisibility(View.VISIBLE);
                }
                rlAddText.setVisibility(View.GONE);
                rlAddFont.setVisibility(View.GONE);
                rlAddSticker.setVisibility(View.GONE);

                break;

            case R.id.llSticker:
                if (rlAddSticker.getVisibility() == View.VISIBLE) {
                    rlAddSticker.setVisibility(View.GONE);
                } else {
                    rlAddSticker.setVisibility(View.VISIBLE);
                }
                llAddCake.setVisibility(View.GONE);
                rlAddText.setVisibility(View.GONE);
                rlAddFont.setVisibility(View.GONE);
                break;

            // Each category button highlights itself, clears the other three and swaps the strip
            // to that category's list.
            case R.id.ivStickerBday:
                setStickerTypeBg(ivStickerBday, ivStickerCake, ivStickerNumber, ivStickerText);
                showStickers(bDayStickers);
                break;

            case R.id.ivStickerCake:
                setStickerTypeBg(ivStickerCake, ivStickerBday, ivStickerNumber, ivStickerText);
                showStickers(cakeStickers);
                break;

            case R.id.ivStickerNumber:
                setStickerTypeBg(ivStickerNumber, ivStickerBday, ivStickerCake, ivStickerText);
                showStickers(numberStickers);
                break;

            case R.id.ivStickerText:
                setStickerTypeBg(ivStickerText, ivStickerBday, ivStickerCake, ivStickerNumber);
                showStickers(textStickers);
                break;

            // Switches between the color and font-style sub-tabs: the chosen icon and label turn
            // white, the other turns gray, and only the matching panel is shown.
            case R.id.llColor:
                ivColor.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                ivFontStyle.setColorFilter(getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
                tvColor.setTextColor(getResources().getColor(R.color.colorWhite));
                tvFontStyle.setTextColor(getResources().getColor(R.color.colorGray));

                rlAddColor.setVisibility(View.VISIBLE);
                rlAddFontStyle.setVisibility(View.GONE);
                break;

            case R.id.llFontStyle:
                ivFontStyle.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                ivColor.setColorFilter(getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
                tvFontStyle.setTextColor(getResources().getColor(R.color.colorWhite));
                tvColor.setTextColor(getResources().getColor(R.color.colorGray));

                rlAddColor.setVisibility(View.GONE);
                rlAddFontStyle.setVisibility(View.VISIBLE);

                break;

            // Shows the interstitial first; the capture and the move to the next screen run in its
            // callback.
            case R.id.rlDone:
                InterAd.getInstance().displayInterstitial(PhotoFrameEditActivity.this, new InterAd.MyCallback() {
                    @Override
                    public void callbackCall() {
                        // Every open panel is closed before the container is captured.
                        llAddCake.setVisibility(View.GONE);
                        rlAddText.setVisibility(View.GONE);
                        rlAddFont.setVisibility(View.GONE);
                        rlAddSticker.setVisibility(View.GONE);

                        // The drawing cache must be on for getDrawingCache to return the rendered
                        // container.
                        rlImage.setDrawingCacheEnabled(true);
                        Bitmap map = Bitmap.createBitmap(rlImage.getDrawingCache());
                        if (map != null) {
                            // The previous result is recycled to free its pixel memory before the
                            // new bitmap replaces it.
                            if (constant.bmpMain != null) {
                                constant.bmpMain.recycle();
                                constant.bmpMain = null;
                            }

                            constant.bmpMain = map;
                        }

                        // The cache is switched off 1000 ms later, after the bitmap has been
                        // built.
                        Handler handle = new Handler();
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlImage.setDrawingCacheEnabled(false);

                            }
                        }, 1000);
                        // Moves to ShareActivity and finishes this screen, so back does not return
                        // to the editor.
                        startActivity(new Intent(PhotoFrameEditActivity.this, ShareActivity.class));
                        finish();
                    }
                });

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the frame strip from PhotoFrameListActivity.change_frame_list; a tap stores the chosen
     * URL in constant.img and reloads ivMain.
     */
    public void addFrame() {
        recyclerCake.setHasFixedSize(true);
        recyclerCake.setLayoutManager(new LinearLayoutManager(PhotoFrameEditActivity.this, LinearLayoutManager.HORIZONTAL, false));

        callback = new CakeImageAdapter.CakeImageCallback() {
            @Override
            public void onItemClicked(final int position) {
                // Updating constant.img keeps the chosen frame in shared state, where other code
                // that reads constant.img sees it.
                constant.img = PhotoFrameListActivity.change_frame_list.get(position).getImage_url();
                llAddCake.setVisibility(View.GONE);

                // This load has no listener, so setScreen is not run again for the new frame.
                Glide.with(PhotoFrameEditActivity.this)
                        .load(PhotoFrameListActivity.change_frame_list.get(position).getImage_url())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(ivMain);

            }
        };
        recyclerAdapter = new CakeImageAdapter(PhotoFrameListActivity.change_frame_list, this, callback);
        recyclerCake.setAdapter(recyclerAdapter);
    }

    /**
     * Builds the font strip from 30 asset font file names; the list is cleared first so a repeat
     * call does not add them twice.
     */
    public void addFont() {
        al_font.clear();
        al_font.add(new ColorModel("b2.ttf"));
        al_font.add(new ColorModel("b3.ttf"));
        al_font.add(new ColorModel("b4.ttf"));
        al_font.add(new ColorModel("b5.ttf"));
        al_font.add(new ColorModel("b6.ttf"));
        al_font.add(new ColorModel("b7.ttf"));
        al_font.add(new ColorModel("b8.ttf"));
        al_font.add(new ColorModel("b9.ttf"));
        al_font.add(new ColorModel("b10.ttf"));
        al_font.add(new ColorModel("b11.ttf"));
        al_font.add(new ColorModel("b12.ttf"));
        al_font.add(new ColorModel("b13.ttf"));
        al_font.add(new ColorModel("b14.ttf"));
        al_font.add(new ColorModel("b15.ttf"));
        al_font.add(new ColorModel("b16.ttf"));
        al_font.add(new ColorModel("b17.ttf"));
        al_font.add(new ColorModel("b18.otf"));
        al_font.add(new ColorModel("b19.otf"));
        al_font.add(new ColorModel("b20.ttf"));
        al_font.add(new ColorModel("b21.ttf"));
        al_font.add(new ColorModel("b23.otf"));
        al_font.add(new ColorModel("b24.ttf"));
        al_font.add(new ColorModel("b25.ttf"));
        al_font.add(new ColorModel("b26.otf"));
        al_font.add(new ColorModel("b27.otf"));
        al_font.add(new ColorModel("b28.ttf"));
        al_font.add(new ColorModel("b29.ttf"));
        al_font.add(new ColorModel("b30.ttf"));
        al_font.add(new ColorModel("b31.otf"));
        al_font.add(new ColorModel("b32.otf"));

        // The order is random on every call; the tap callback and the adapter share this same
        // list, so position p in the strip is still al_font.get(p).
        Collections.shuffle(al_font);

        FontAdapter.AdapterCallback callback = new FontAdapter.AdapterCallback() {

            @Override
            public void onItemClicked(int position) {
                // Builds a new Typeface from the assets root on every tap, using the file name
                // stored in the model.
                Typeface myCustomFont = Typeface.createFromAsset(getAssets(), al_font.get(position).getFontname());
                tvName.setTypeface(myCustomFont);
            }
        };
        FontAdapter mAdapter = new FontAdapter(this, al_font, callback);
        recyclerFont.setHasFixedSize(true);
        recyclerFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerFont.setAdapter(mAdapter);
    }

    /**
     * Launches the camera app to write a full-size photo into a new file, only when
     * constant.checkSdCard passes; otherwise a toast is shown.
     */
    private void cameraIntent() {

        if (constant.checkSdCard()) {
            constant.createFolder();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                File photoFile = createImageFile();
                // The authority is the package name plus ".provider", and it has to match the
                // FileProvider declared for the app.
                uri = FileProvider.getUriForFile(PhotoFrameEditActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        photoFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Grants read and write on the URI to every app that can handle the capture intent, so
            // whichever one the user picks can write the file.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // 701 is the request code onActivityResult checks before decoding mCurrentPhotoPath.
            startActivityForResult(intent, 701);
        } else {
            Toast.makeText(PhotoFrameEditActivity.this, "Insert SD Card", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the output file name from "images", the digit 1 and the current time in milliseconds,
     * for example images11234567890123.png; the file itself is not created here.
     */
    private File createImageFile() throws IOException {
        mCurrentPhotoPath = "";
        File image = new File(constant.FILE_LOG_DIR, "images" + Integer.toString(1) + new Date().getTime() + ".png");

        // The path is built by string concatenation, so it matches the File above only when
        // FILE_LOG_DIR ends with a separator.
        mCurrentPhotoPath = constant.FILE_LOG_DIR + image.getName();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture replaces the photo layer; a cancelled capture or any other
        // request code leaves it unchanged.
        if (requestCode == 701 && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = constant.decodeFile(mCurrentPhotoPath);
                ivGallery.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotates the whole bitmap around its origin; createBitmap sizes the result to the rotated
     * bounds, so 90 degrees on 400x300 gives 300x400, and true turns on filtering.
     */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Color swatch strip; getItemCount chooses between the colors array and colorsG by the shade
     * flag.
     */
    public class HorizontalCircleAdapter extends RecyclerView.Adapter<HorizontalCircleAdapter.MyViewHolder> {

        private int[] colors;
        /**
         * When shade is "no", the adapter draws solid swatches from colors; any other value makes
         * getItemCount use colorsG.
         */
        String shade = "no";
        private ArrayList<Shader> colorsG;

        HorizontalCircleAdapter(int[] colors) {
            this.colors = colors;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image, image1, image_select;
            RelativeLayout circleLayout;

            /**
             * Each holder shows image1 as the swatch and hides image.
             */
            MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                image1 = view.findViewById(R.id.image1);
                image_select = view.findViewById(R.id.image_select);
                circleLayout = view.findViewById(R.id.circleLayout);
                image.setVisibility(View.GONE);
                image1.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (shade.equalsIgnoreCase("no")) {
                int color = colors[position];

                holder.image1.setTag(position);
                // The cast needs image1's background to be a GradientDrawable, that is, a shape
                // drawable in horizontal_item_view.
                GradientDrawable drawable = (GradientDrawable) holder.image1.getBackground();
                // Gives each swatch a 2 px white ring, then fills it with the entry's color.
                drawable.setStroke(2, getResources().getColor(com.veldanix.goodnight.R.color.colorWhite));
                drawable.setColor(color);
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int itemPosition = (int) view.getTag();
                        // Uses the captured adapter position to pick the color, then rebinds the
                        // whole strip.
                        tvName.setTextColor(colors[position]);
                        notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            if (shade.equalsIgnoreCase("no")) {
                return colors.length;
            } else {
                return colorsG.size();
            }
        }

    }

    /**
     * Returns an opaque ARGB color from hue in degrees and saturation and value in 0..1; for
     * example (0, 1, 1) gives pure red, 0xFFFF0000.
     */
    public static int HSVColor(float hue, float saturation, float value) {
        int alpha = 255;
        float[] hsvColor = {hue, saturation, value};
        return Color.HSVToColor(alpha, hsvColor);
    }

    /**
     * Builds named colors: two per hue for hues 0, 60 and so on up to 360 (seven hues, 14
     * entries), then orange, silver, gray and black, for 18 entries that line up with the 18 names
     * in abn.
     */
    public static ArrayList<ColorModel> HSVColors() {
        ArrayList<ColorModel> colorsList = new ArrayList<ColorModel>();

        //..........Blues
        for (int i = 0; i <= 360; i += 60) {

            ColorModel s = new ColorModel();
            s.setHue(i);
            s.setSaturation(1);
            s.setValue(1);
            // Full value gives the bright form of the hue, and s1 below uses value 0.5 for the
            // dark form.
            s.setColor(HSVColor(i, 1, 1));
            s.setColorname("Blues");
            colorsList.add(s);

            ColorModel s1 = new ColorModel();
            s1.setHue(i);
            s1.setSaturation(1);
            s1.setValue(50);
            s1.setColor(HSVColor(i, 1, 0.5f));
            s1.setColorname("Blues");
            colorsList.add(s1);
        }

        //...........Oranges
        ColorModel orange = new ColorModel();
        orange.setHue(33);
        orange.setSaturation(1);
        orange.setValue(1);
        orange.setColor(HSVColor(33f, 1.0f, 1));
        orange.setColorname("Orange");
        colorsList.add(orange);

        //...........Silver
        ColorModel Silver = new ColorModel();
        Silver.setHue(0);
        Silver.setSaturation(0);
        Silver.setValue(50);
        Silver.setColor(HSVColor(0f, 0f, 0.75f));
        Silver.setColorname("Silver");
        colorsList.add(Silver);


        //...........Greys
        ColorModel Greys = new ColorModel();
        Greys.setHue(0);
        Greys.setSaturation(0);
        Greys.setValue(50);
        Greys.setColor(HSVColor(0f, 0f, 0.5f));
        Greys.setColorname("Gray");
        colorsList.add(Greys);

        //...........Black
        ColorModel Black = new ColorModel();
        Black.setHue(0);
        Black.setSaturation(0);
        Black.setValue(0);
        Black.setColor(HSVColor(0f, 0f, 0f));
        Black.setColorname("Blues");
        colorsList.add(Black);

        List<Integer> remove = new ArrayList<>();
        // Walks the list by index against abn: entries named "remove" (indices 12 and 13, the two
        // hue-360 entries) are collected, and every other entry is renamed from abn.
        for (int i = 0; i < colorsList.size(); i++) {
            Log.e("color", "\n" + abn[i]);
            if (abn[i].equalsIgnoreCase("remove")) {
                remove.add(i);
            } else {
                colorsList.get(i).setColorname(abn[i]);
            }
        }

        // The int cast selects remove(int index) over remove(Object); removals run in order, so
        // each one shifts the later items down before the next is applied.
        for (int j = 0; j < remove.size(); j++) colorsList.remove((int) remove.get(j));


        // Removes one more entry at index 12 of the list as it stands after the loop.
        colorsList.remove(12);
        return colorsList;
    }

    /**
     * Names by build order in HSVColors; the string "remove" marks indices to drop instead of a
     * name.
     */
    public static String[] abn = {"Red", "Maroon", "Yellow", "Olive", "Lime", "Green", "Cyan", "Teal", "Blue", "Navy", "Magenta", "Purple", "remove", "remove", "Orange", "Silver", "Gray", "Black"};

    /**
     * Returns 11 variants of color, all unselected: the first six blend toward white by 90% down
     * to 16.6%, the last five toward black by the given fraction, each via shadeColor.
     */
    private ArrayList<ColorModelBelow> getColorShades(int color) {
        ArrayList<ColorModelBelow> cal = new ArrayList<>();
        ColorModelBelow s = new ColorModelBelow();
        s.setColor(shadeColor(color, 0.9));
        s.setSelected(false);
        cal.add(s);
        ColorModelBelow s1 = new ColorModelBelow();
        s1.setColor(shadeColor(color, 0.7));
        s1.setSelected(false);
        cal.add(s1);
        ColorModelBelow s2 = new ColorModelBelow();
        s2.setColor(shadeColor(color, 0.5));
        s2.setSelected(false);
        cal.add(s2);
        ColorModelBelow s3 = new ColorModelBelow();
        s3.setColor(shadeColor(color, 0.333));
        s3.setSelected(false);
        cal.add(s3);
        ColorModelBelow s4 = new ColorModelBelow();
        s4.setColor(shadeColor(color, 0.233));
        s4.setSelected(false);
        cal.add(s4);
        ColorModelBelow s5 = new ColorModelBelow();
        s5.setColor(shadeColor(color, 0.166));
        s5.setSelected(false);
        cal.add(s5);
        ColorModelBelow s6 = new ColorModelBelow();
        s6.setColor(shadeColor(color, -0.166));
        s6.setSelected(false);
        cal.add(s6);
        ColorModelBelow s7 = new ColorModelBelow();
        s7.setColor(shadeColor(color, -0.125));
        s7.setSelected(false);
        cal.add(s7);
        ColorModelBelow s8 = new ColorModelBelow();
        s8.setColor(shadeColor(color, -0.325));
        s8.setSelected(false);
        cal.add(s8);
        ColorModelBelow s9 = new ColorModelBelow();
        s9.setColor(shadeColor(color, -0.525));
        s9.setSelected(false);
        cal.add(s9);
        ColorModelBelow s10 = new ColorModelBelow();
        s10.setColor(shadeColor(color, -0.5));
        s10.setSelected(false);
        cal.add(s10);
        return cal;
    }

    /**
     * Blends each RGB channel toward white (positive percent) or black (negative percent) by the
     * magnitude of percent, keeping the original alpha; each channel becomes c + round((t - c) *
     * p).
     */
    private int shadeColor(int color, double percent) {
        // Formats only the low 24 bits as six hex digits, which the next lines parse back into f;
        // the locale does not change hex digits.
        @SuppressLint("DefaultLocale") String hex = String.format("#%06X", (0xFFFFFF & color));
        hex = hex.substring(1);
        long f = Long.parseLong(hex, 16);
        // For example 0xFF336699 with 0.5: t is 255, so R goes 51 to 153, G goes 102 to 179 (76.5
        // rounds up) and B goes 153 to 204, giving 0xFF99B3CC.
        double t = percent < 0 ? 0 : 255;
        double p = percent < 0 ? percent * -1 : percent;
        // f is at most 0xFFFFFF, so shifting by 16 leaves only red; shift binds tighter than &, so
        // green is (f >> 8) & 0xFF.
        long R = f >> 16;
        long G = f >> 8 & 0x00FF;
        long B = f & 0x0000FF;
        int alph = Color.alpha(color);
        return Color.argb(alph, (int) (Math.round((t - R) * p) + R), (int) (Math.round((t - G) * p) + G), (int) (Math.round((t - B) * p) + B));
    }

    /**
     * A w of 1 switches the container to wrap-content with a centered, unscaled frame; any other w
     * and h set an explicit size with center-crop, and in that case h is ignored when w is 1.
     */
    public void setImage(int w, int h) {
        rlImage.requestLayout();
        if (w == 1) {
            rlImage.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            rlImage.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ivMain.setScaleType(ImageView.ScaleType.CENTER);
        } else {

            rlImage.getLayoutParams().width = w;
            rlImage.getLayoutParams().height = h;
            ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 601) {
            if (grantResults.length > 0) {
                // grantResults follows the order of the requested array, so index 2 is the CAMERA
                // result.
                int camera = grantResults[2];

            }
        }

    }

    /**
     * Replaces the default back action with a confirmation that cannot be dismissed by tapping
     * outside; only Yes leaves the screen, and it does so without saving the edit.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PhotoFrameEditActivity.this);
        builder.setMessage("Are you sure you want Discard this Picture?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Decodes every file in the bday, cakes, number and text asset folders into its category list;
     * an IOException stops loading at that point, and it is not reported.
     */
    private void prepareStickersList() {
        try {
            AssetManager assetManager = getAssets();
            String[] files = assetManager.list("bday");
            for (int i = 0; i < files.length; i++) {
                InputStream inputStream = getAssets().open("bday/" + files[i]);
                Drawable d = Drawable.createFromStream(inputStream, null);
                inputStream.close();

                bDayStickers.add(d);

            }

            files = assetManager.list("cakes");
            for (int i = 0; i < files.length; i++) {
                InputStream inputStream = getAssets().open("cakes/" + files[i]);
                Drawable d = Drawable.createFromStream(inputStream, null);
                inputStream.close();

                cakeStickers.add(d);

            }

            files = assetManager.list("number");
            for (int i = 0; i < files.length; i++) {
                InputStream inputStream = getAssets().open("number/" + files[i]);
                Drawable d = Drawable.createFromStream(inputStream, null);
                inputStream.close();

                numberStickers.add(d);

            }

            files = assetManager.list("text");
            for (int i = 0; i < files.length; i++) {
                InputStream inputStream = getAssets().open("text/" + files[i]);
                Drawable d = Drawable.createFromStream(inputStream, null);
                inputStream.close();

                textStickers.add(d);
            }
        } catch (IOException e) {
        }
    }

    private void showStickers(List<Drawable> stickers) {
        // Points the strip at the category's own list, so nothing is copied; a new adapter each
        // time also resets the scroll position.
        visibleStickers = stickers;
        recyclerSticker.setAdapter(new StickerAdapter());
    }

    /**
     * Puts a copy of the sticker in the middle of the picture, where it can be dragged and resized
     * like the photo.
     */
    private void addSticker(Drawable sticker) {
        ImageView iv = new ImageView(this);
        // A fresh drawable from the constant state gives each placed sticker its own instance,
        // separate from the strip thumbnail.
        iv.setImageDrawable(sticker.getConstantState().newDrawable());
        // 100 dp converted to pixels, for example 200 px at density 2.0.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlImage.addView(iv, params);
        iv.setOnTouchListener(new MultiTouchListener(ivMain, true));
    }

    /**
     * The sticker strip over visibleStickers; a tap puts that sticker on the picture.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ivFrame;

            MyViewHolder(View view) {
                super(view);
                ivFrame = view.findViewById(R.id.ivFrame);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cake_image, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Binds from visibleStickers at bind time; the click reads the same index again when
            // it happens.
            holder.ivFrame.setImageDrawable(visibleStickers.get(position));
            holder.ivFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSticker(visibleStickers.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return visibleStickers.size();
        }
    }

    /**
     * The first argument gets the highlight circle and the other three lose theirs, so callers
     * pass the chosen button first.
     */
    public void setStickerTypeBg(ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4) {
        iv1.setBackground(getResources().getDrawable(R.drawable.bg_circle_sticker_type));
        iv2.setBackground(null);
        iv3.setBackground(null);
        iv4.setBackground(null);
    }
}
