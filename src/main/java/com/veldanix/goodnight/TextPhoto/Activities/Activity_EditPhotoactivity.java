/*
 * Builds a picture from a zoomable background image with text and image stickers laid over it,
 * then flattens it into a JPEG. onCreate wires the views, loads the first background from static
 * fields of Activity_Homeactivity according to imageoption, and opens the add-text screen straight
 * away. Each child screen (add text, edit text, stickers, gallery, camera, quotes, asset
 * backgrounds) reports back through onActivityResult, which dispatches on request code and result
 * code. Text stickers are tagged from the static sticker_count and kept in stickerlist, while
 * image stickers are kept in stickerviews with sticker_current as the one in edit mode. Saving
 * hides every sticker's controls, snapshots mainlayout_view and writes the result to a folder
 * named after the app.
 */
package com.veldanix.goodnight.TextPhoto.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Database.Databasehelper;
import com.veldanix.goodnight.TextPhoto.Stickerphotolib.Sticker_Imageadapter;
import com.veldanix.goodnight.TextPhoto.Utils.Constants;
import com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview.maintextstickerview;
import com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview.stickerclick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class Activity_EditPhotoactivity extends AppCompatActivity {
    /**
     * Folder returned by createFolders in onCreate. saveImage builds a target file only when this
     * folder exists.
     */
    private File appnamefolder;
    Uri ImageUri;
    /**
     * Static, so it outlives this activity instance. Only the gallery branch of onCreate assigns
     * it, and the camera branch of onActivityResult declares a local of the same name that shadows
     * it.
     */
    static Bitmap bitmap;
    /**
     * Recreated and reloaded in every onResume. The save handler shows whichever instance is
     * current, and only if it has finished loading.
     */
    public InterstitialAd id_iad;
    /**
     * Request codes. addtext_request is the add-text screen, quotes_request the quotes screen,
     * background_request the asset-background result. onresult is checked in onActivityResult,
     * but that branch does nothing.
     */
    int onresult=200;
    RelativeLayout mainlayout_view;
    int addtext_request=100;
    int quotes_request=500;
    int background_request=600;
    /**
     * Static counter that gives each text sticker its tag. Because it is static it keeps counting
     * across editor instances: the first sticker ever gets tag 0, the next tag 1, and so on.
     * edit_extsticker finds stickers by this tag.
     */
    static int sticker_count;

    /**
     * Last text sticker passed to selectTextSticker. While it is null no text sticker has been
     * selected, and the loops that hide sticker controls are skipped.
     */
    maintextstickerview forsaveremove;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity_EditPhotoactivity activity_editPhotoactivity;
    /**
     * Image sticker currently in edit mode. It stays null until addSticker runs for the first
     * time, so every caller checks it before use.
     */
    public Sticker_Imageadapter sticker_current;
    /**
     * Image stickers in the order they were added. onTop moves a touched sticker to the end of
     * this list.
     */
    public ArrayList<View> stickerviews;

    LinearLayout photo_option;
    ImageView camera_option,gallery_option,iv_rotate;

    //background images
    RelativeLayout bg_images_ly;
    ImageView close_bg_images;

    String gettextintent;
    int getcolortextintent;
    String gettypfaceintent;
    String Name;
    String send;

    PhotoView main_image_background;

    ImageView save_image_click;
    ImageView back_click;

    public RelativeLayout color_bg_picker,color_text_picker;
    ImageView close_color_picker,close_text_picker;
    public HorizontalScrollView bottom_ly;
    public LineColorPicker textpicker;

    /**
     * Background thumbnails. Each index becomes one row in the strip built in onCreate, and a
     * click loads the drawable at that same index.
     */
    public int[] images = {
            R.drawable.bg_1,R.drawable.bg_2,R.drawable.bg_3,R.drawable.bg_4,R.drawable.bg_5,
            R.drawable.bg_6,R.drawable.bg_7,R.drawable.bg_8,R.drawable.bg_9,R.drawable.bg_10,
            R.drawable.bg_11,R.drawable.bg_12,R.drawable.bg_13,R.drawable.bg_14,R.drawable.bg_15,
            R.drawable.bg_16,R.drawable.bg_17,R.drawable.bg_18,R.drawable.bg_19,R.drawable.bg_20,
            R.drawable.bg_21,R.drawable.bg_22,R.drawable.bg_23,R.drawable.bg_24,R.drawable.bg_25,
            R.drawable.bg_26,R.drawable.bg_27,R.drawable.bg_28,R.drawable.bg_29,R.drawable.bg_30
    };

    /**
     * This editor's text stickers. Every loop that hides sticker controls walks this whole list.
     */
    public ArrayList<maintextstickerview> stickerlist=new ArrayList<>();

    @Override
    public void onResume() {
        // A new ad object is created and loaded on every resume, so the field always points at the
        // latest request.
        id_iad=new InterstitialAd(this);
        id_iad.setAdUnitId(getString(R.string.id_Interstitial));
        id_iad.loadAd(new AdRequest.Builder().build());

        super.onResume();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_editphotoactivtiy);


        // Published before any listener is wired, so code that reads the static handle sees this
        // instance from the start of onCreate.
        activity_editPhotoactivity=this;

        save_image_click = findViewById(R.id.iv_save);
        back_click = findViewById(R.id.iv_back);
        // Resolved once here. saveImage writes into this folder and cannot save if it is missing.
        appnamefolder=createFolders();

        // Opening the database can throw SQLException. The exception is only printed, the screen
        // carries on, and the helper is not kept after this block.
        try {
            Databasehelper dbHelper = new Databasehelper(this);
            dbHelper.openDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        stickerviews = new ArrayList(); //sticker
        mainlayout_view = findViewById(R.id.flEditor);
        // Tapping an empty part of the editor ends editing. It takes the image sticker out of edit
        // mode and hides the zoom, paint, edit, ring and close controls on every listed text
        // sticker.
        mainlayout_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sticker_current != null) {
                    sticker_current.setInEdit(false);
                }

                if(forsaveremove!=null){

                    for(int i=0;i<stickerlist.size();i++){
                        stickerlist.get(i).zoom.setVisibility(View.GONE);
                        stickerlist.get(i).paint.setVisibility(View.GONE);
                        stickerlist.get(i).edit.setVisibility(View.GONE);
                        stickerlist.get(i).outerRing.setVisibility(View.GONE);
                        stickerlist.get(i).close.setVisibility(View.GONE);
                        stickerlist.get(i).textView.setFocusable(false);
                    }
                }

            }
        });

        //background images
        LinearLayout ll = findViewById(R.id._linearLayout);
        bg_images_ly = findViewById(R.id.bg_images_ly);
        close_bg_images = findViewById(R.id.close_bg_images);

            // Inflates one row per drawable in images and appends it to the strip in array order.
            // finalI copies the loop index so each click listener loads its own drawable.
            for (int i = 0; i < images.length; i++) {
                View RowView= getLayoutInflater().inflate(R.layout.to_bg_image,null);

                ImageView imageView = RowView.findViewById(R.id._image);

                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        main_image_background.setImageResource(images[finalI]);
                        // White behind the drawable, so any area the image leaves uncovered shows
                        // white. The 1.1 scale then zooms the new background in slightly.
                        main_image_background.setBackgroundColor(Color.parseColor("#ffffff"));
                        main_image_background.setScale((float) 1.1);
                    }
                });

            imageView.setImageResource(images[i]);
            ll.addView(RowView);

        }

        // Closing the thumbnail strip brings the bottom toolbar back, so exactly one of the two
        // panels is on screen.
        close_bg_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_images_ly.setVisibility(View.GONE);
                bottom_ly.setVisibility(View.VISIBLE);
            }
        });



        photo_option = findViewById(R.id.photo_option);
        gallery_option = findViewById(R.id.gallery_option);
        camera_option = findViewById(R.id.camera_option);

        main_image_background = findViewById(R.id.iv_background);

        // The same deselection as the editor's click listener, for taps that land on the
        // background image itself.
        main_image_background.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (sticker_current != null) {
                    sticker_current.setInEdit(false);
                }

                if(forsaveremove!=null){

                    for(int i=0;i<stickerlist.size();i++){
                        stickerlist.get(i).zoom.setVisibility(View.GONE);
                        stickerlist.get(i).paint.setVisibility(View.GONE);
                        stickerlist.get(i).edit.setVisibility(View.GONE);
                        stickerlist.get(i).outerRing.setVisibility(View.GONE);
                        stickerlist.get(i).close.setVisibility(View.GONE);
                        stickerlist.get(i).textView.setFocusable(false);
                    }
                }
            }
        });


        iv_rotate = findViewById(R.id.iv_rotate);
        iv_rotate.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // setRotationBy adds to the current rotation: 90 degrees a tap.
                main_image_background.setRotationBy(90);
            }
        });


        color_bg_picker = findViewById(R.id.color_bg_picker);
        color_text_picker = findViewById(R.id.color_text_picker);

        bottom_ly = findViewById(R.id.bottom_ly);

        close_color_picker = findViewById(R.id.close_color_picker);
        close_text_picker = findViewById(R.id.close_text_picker);

        // Each picker's close button hides only its own panel and restores the bottom toolbar.
        close_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color_bg_picker.setVisibility(View.GONE);
                bottom_ly.setVisibility(View.VISIBLE);
            }
        });

        close_text_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color_text_picker.setVisibility(View.GONE);
                bottom_ly.setVisibility(View.VISIBLE);
            }
        });

        // Pickers and sticker controls are hidden before saveImage runs because the saved picture
        // is a snapshot of the whole layout. Any control still visible would be baked into the
        // JPEG.
        save_image_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color_bg_picker.setVisibility(View.GONE);
                bg_images_ly.setVisibility(View.GONE);

                if (sticker_current != null) {
                    sticker_current.setInEdit(false);
                }

                if(forsaveremove!=null){

                    Log.e("stickerlist",stickerlist.size()+";");
                    for(int i=0;i<stickerlist.size();i++){
                        stickerlist.get(i).zoom.setVisibility(View.GONE);
                        stickerlist.get(i).paint.setVisibility(View.GONE);
                        stickerlist.get(i).edit.setVisibility(View.GONE);
                        stickerlist.get(i).outerRing.setVisibility(View.GONE);
                        stickerlist.get(i).close.setVisibility(View.GONE);
                        stickerlist.get(i).textView.setFocusable(false);
                    }
                }

                // On success the preview screen opens at position 0 and this screen finishes. The
                // interstitial is shown after finish only if it has already loaded. On failure the
                // user stays in the editor.
                if (saveImage()) {
                    Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(Activity_EditPhotoactivity.this,Activity_PreviewActivity.class);
                    i.putExtra("position",0);
                    startActivity(i);
                    finish();
                    if (id_iad.isLoaded()) {
                        id_iad.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        // Picks the starting background. For "camera" it uses homeBitmap when that is set. For
        // "gallery" it uses temp_main_bitmap, then reads the drawable back as a BitmapDrawable
        // into the static bitmap. Any other value leaves the layout's default image.
        if (Activity_Homeactivity.imageoption.equals("camera")) {

            if (Activity_Homeactivity.homeBitmap != null) {
                main_image_background.setImageBitmap(Activity_Homeactivity.homeBitmap);
            }
        }
        else if (Activity_Homeactivity.imageoption.equals("gallery")) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Name = extras.getString("cam");
            }
            main_image_background.setImageBitmap(Activity_Homeactivity.temp_main_bitmap);
            bitmap = ((BitmapDrawable) main_image_background.getDrawable()).getBitmap();
        }

        //direct call textaddactivty
       Intent in=new Intent(Activity_EditPhotoactivity.this, Activity_AddTextactivity.class);
       startActivityForResult(in,addtext_request);
    }


        /**
         * Closes the photo options and the two background panels before opening the add-text
         * screen, so none of them stays open behind it.
         */
        public void addtext_open(View view) { //for text
        photo_option.setVisibility(View.INVISIBLE);
            color_bg_picker.setVisibility(View.GONE);
            bg_images_ly.setVisibility(View.GONE);
        Intent in=new Intent(Activity_EditPhotoactivity.this, Activity_AddTextactivity.class);
        startActivityForResult(in,addtext_request);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch tests a different request code (100, 101, 600, 200, 1, 4, 500, 1000), so
        // one result reaches at most one handler. The asset-background and quotes branches expect
        // the custom result codes -11 and -2 in place of RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode && requestCode ==addtext_request) {
            AddtextResult(data);
        }

        if (RESULT_OK == resultCode && requestCode ==101) {
            edit_extsticker(data);
        }

        if((resultCode ==-11) && requestCode==background_request)
        {
            try {
                // Decodes the asset whose path arrives in the add_bg extra. Any failure, including
                // a missing extra, is caught and printed, and the current background stays.
                main_image_background.setImageDrawable(new BitmapDrawable(getResources(),BitmapFactory.decodeStream(getAssets().open(data.getStringExtra(Constants.add_bg)))));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (RESULT_OK == resultCode ){
            if (requestCode==onresult){
            }
        }


        // Request 1 is the gallery picker opened from gallery_click. The picked image URI is
        // loaded by handleview.
        if (requestCode == 1 && resultCode == RESULT_OK) { //for background
           handleview(resultCode,data);
        }



        if(requestCode==4 && resultCode==RESULT_OK) //for sticker
        {
            // The sticker bitmap is read from a static field of Activity_Stickeractivity, not from
            // the result intent.
            addSticker(Activity_Stickeractivity.sticker_bmp);
        }

        if ((resultCode == -2 )&& requestCode==quotes_request) //for quotes
        {
            forwardtoaddtext(data);
        }

        // Camera result. The photo was written to temp.jpg in external storage root, and this
        // looks it up by scanning that directory. listFiles can return null if the directory
        // cannot be read; then nothing is found.
        if (requestCode == 1000 && resultCode == RESULT_OK) {// for camera in background
            File ImageFolder = new File(Environment.getExternalStorageDirectory().toString());

            File[] files=ImageFolder.listFiles();
            for (File file : files != null ? files : new File[0]) {

                if (file.getName().equals("temp.jpg"))
                {

                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), new BitmapFactory.Options());
                        // The display copy is decoded at about half size. For a 4000x3000 photo
                        // the target is 2000x1500, both ratios come to 2, and inSampleSize 2
                        // decodes 2000x1500. The full-size bitmap decoded just above is the one
                        // saved below.
                        main_image_background.setImageBitmap(ShrinkBitmap(file.getAbsolutePath(), bitmap.getWidth()/2, bitmap.getHeight()/2));
                        main_image_background.setBackgroundColor(Color.parseColor("#ffffff"));

                        String dirpath = Environment.getExternalStorageDirectory() + File.separator + "appuser" + File.separator + "default";
                        new File(dirpath).mkdirs();

                        // temp.jpg is deleted here, but the full bitmap already decoded in memory
                        // is what gets written to appuser/default, made above if it was missing.
                        file.delete();
                        FileOutputStream fileOutputStream ;

                            // Each capture gets a new file named with the current time in
                            // milliseconds, so earlier captures are not overwritten.
                            fileOutputStream = new FileOutputStream(new File(dirpath, ""+System.currentTimeMillis()+".jpg"));


                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);

                        fileOutputStream.flush();
                        fileOutputStream.close();

                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns after the first temp.jpg found. Nothing follows this branch, so the
                    // rest of the directory is simply not scanned.
                    return;
                }
            }
        }
    }


    /**
     * Wraps the bitmap in a new image sticker, wires its delete, edit and bring-to-top callbacks,
     * adds it over the whole editor, appends it to stickerviews and puts it in edit mode.
     */
    private void addSticker(Bitmap sticker_bmp) {
        final Sticker_Imageadapter sticker=new Sticker_Imageadapter(this);
        sticker.SetImageBitmap(sticker_bmp);
        sticker.setOperationListener(new Sticker_Imageadapter.OperationListener() {
            public void onDeleteClick() {
                // Deleting removes the sticker from both the list and the layout, so the two stay
                // in step.
                stickerviews.remove(sticker);
                mainlayout_view.removeView(sticker);
            }

            public void onEdit(Sticker_Imageadapter touched) {
                // Moves edit mode from the previous sticker to the touched one. This relies on
                // sticker_current being set, which setCurrentEdite does when a sticker is added.
                sticker_current.setInEdit(false);
                sticker_current = touched;
                sticker_current.setInEdit(true);
            }
            public void onTop(Sticker_Imageadapter touched) {
                // Moves the touched sticker to the end of stickerviews. With [a, b, c] and a
                // touched, removing index 0 leaves [b, c] and adding at index 2 gives [b, c, a]. A
                // sticker already last is left alone. Only the list is reordered here.
                int position = stickerviews.indexOf(touched);
                if (position != stickerviews.size() - 1) {
                    stickerviews.add(stickerviews.size(), stickerviews.remove(position));
                }
            }
        });

        // MATCH_PARENT on both axes gives the sticker view the full editor area to draw its bitmap
        // in.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainlayout_view.addView(sticker, lp);

        stickerviews.add(sticker);

        setCurrentEdite(sticker);
    }

    /**
     * Keeps at most one image sticker in edit mode: the previous one is switched off before the
     * new one is switched on.
     */
    private void setCurrentEdite(Sticker_Imageadapter stickerView) {
        if (sticker_current != null) {
            sticker_current.setInEdit(false);
        }
        sticker_current = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Decodes the file reduced so it fits within width by height. The larger of the two ceiling
     * ratios becomes inSampleSize. For a 1200x800 file and a 600x400 target both ratios are 2, so
     * it decodes at 600x400. When both ratios are 1 or less the default sample size is kept and
     * the file decodes at full size.
     */
    public Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // reads only the image size into bmpFactoryOptions
        BitmapFactory.decodeFile(file, bmpFactoryOptions);
        // A zero width or height makes the float division Infinity, and the int cast turns that
        // into Integer.MAX_VALUE.
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        // Switched back off so the second decode returns pixels and not just the size.
        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, bmpFactoryOptions);
    }


    /**
     * Clears any resource, bitmap and drawable from the background view before loading the picked
     * image's URI, then sets a white backdrop behind it.
     */
    private void handleview(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            main_image_background.setImageResource(0);
            main_image_background.setImageBitmap(null);
            main_image_background.setImageDrawable(null);
            main_image_background.setImageURI(data.getData());
            main_image_background.setBackgroundColor(Color.parseColor("#ffffff"));

        }
    }

    /**
     * A result with empty text is ignored. The color defaults to 0 when missing. The font field is
     * overwritten only when a font comes back, so a result without one reuses the font from an
     * earlier text.
     */
    private void AddtextResult(Intent data) {

        if(!data.getStringExtra(Constants.add_name).equalsIgnoreCase(""))
        {
            gettextintent=data.getStringExtra(Constants.add_name);
            getcolortextintent=data.getIntExtra(Constants.text_color,0);
            if (data.getStringExtra(Constants.text_font)!=null)
            {
                gettypfaceintent=(data.getStringExtra(Constants.text_font));
            }
                createframetext();
            }
    }

    /**
     * Builds a text sticker with all its controls showing. The text view is made non-focusable,
     * non-clickable and cursorless, so taps reach the sticker and not an editor.
     */
    public void createframetext() {
        final maintextstickerview stickerview = new maintextstickerview(this);

        stickerview.close.setVisibility(View.VISIBLE);
        stickerview.paint.setVisibility(View.VISIBLE);
        stickerview.edit.setVisibility(View.VISIBLE);
        stickerview.zoom.setVisibility(View.VISIBLE);
        stickerview.outerRing.setVisibility(View.VISIBLE);
        stickerview.textView.setFocusable(false);
        stickerview.textView.setFocusableInTouchMode(false);
        stickerview.textView.setClickable(false);
        stickerview.textView.setSelected(false);
        stickerview.textView.setCursorVisible(false);

        if (gettextintent != null)
        {
            stickerview.textView.setText(gettextintent);
        }
        // A color of 0 counts as "no color given", so the text view keeps its default color in
        // that case.
        if (getcolortextintent != 0)
        {
            stickerview.textView.setTextColor(getcolortextintent);
        }
        if (gettypfaceintent != null)
        {
            stickerview.textView.setTypeface(Typeface.createFromAsset(getAssets(), gettypfaceintent));
        }
        if (stickerview.textView.getText().toString().isEmpty())
        {
            mainlayout_view.removeView(stickerview);
        }
        // The tag is read before the counter increments: the first sticker gets 0 and
        // sticker_count becomes 1. edit_extsticker finds stickers by this tag.
        stickerview.setTag(sticker_count);
        sticker_count++;
        mainlayout_view.addView(stickerview);
        // selectTextSticker runs after addView so the new sticker is already among the layout's
        // children it walks.
        selectTextSticker(stickerview);
        stickerview.setOnClickListener(new stickerclick(this,stickerview));

    }

    /**
     * Applies an edit result to the text sticker whose tag equals the "tagedit" extra. Tags start
     * at 0, so the default of -1 matches nothing. The text and color are always replaced, with 0
     * used when no color came back, and the font only when one is given.
     */
    public void edit_extsticker(Intent data) {
        for (int i=0;i<stickerlist.size();i++){
            maintextstickerview stickerview=stickerlist.get(i);
            // The tag was set from an int, so the cast unboxes the stored Integer.
            if ((int)stickerview.getTag() == data.getIntExtra("tagedit",-1)){
                stickerview.textView.setText(data.getStringExtra(Constants.add_name));
                stickerview.textView.setTextColor(data.getIntExtra(Constants.text_color,0));

                if(data.getStringExtra(Constants.text_font)!=null){
                    String font=data.getStringExtra(Constants.text_font);
                    Typeface typeface=null;
                    if (font!=null) {
                        typeface= Typeface.createFromAsset(getAssets(), font);
                        stickerview.textView.setTypeface(typeface);
                    }
                }
                stickerview.setTag(data.getIntExtra("tagedit",-1));
            }
        }
    }

    /**
     * For each text-sticker child of the layout, this hides the controls on every listed sticker,
     * takes the image sticker out of edit mode, appends the current candidate to stickerlist,
     * moves the candidate to that child and hides the soft keyboard. Setting forsaveremove here is
     * what turns on the hide loops in the tap and save handlers.
     */
    public void selectTextSticker(maintextstickerview currentView) {
        maintextstickerview stickerview = currentView;

        for (int i=0;i<mainlayout_view.getChildCount();i++) {
            View childAt = mainlayout_view.getChildAt(i);
            if (childAt instanceof maintextstickerview) {
                forsaveremove=stickerview;

                if(forsaveremove!=null){
                    for(int j=0;j<stickerlist.size();j++){
                        stickerlist.get(j).zoom.setVisibility(View.GONE);
                        stickerlist.get(j).paint.setVisibility(View.GONE);
                        stickerlist.get(j).edit.setVisibility(View.GONE);
                        stickerlist.get(j).outerRing.setVisibility(View.GONE);
                        stickerlist.get(j).close.setVisibility(View.GONE);
                        stickerlist.get(j).textView.setFocusable(false);
                    }

                }

                if (sticker_current != null) {
                    sticker_current.setInEdit(false);
                }

                stickerlist.add(stickerview);
                stickerview = (maintextstickerview) childAt;
                InputMethodManager imm =(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(stickerview.getWindowToken(), 0);

            }
        }
    }



    /**
     * Shows the thumbnail strip built in onCreate and closes the color panel.
     */
    public void addbackgroundimage(View view) { //for background image
        photo_option.setVisibility(View.INVISIBLE);
        bg_images_ly.setVisibility(View.VISIBLE);
        color_bg_picker.setVisibility(View.GONE);
    }

    /**
     * Request 4 brings the chosen bitmap back through addSticker.
     */
    public void addphotosticker(View view) { //for sticker
        photo_option.setVisibility(View.INVISIBLE);
        color_bg_picker.setVisibility(View.GONE);
        bg_images_ly.setVisibility(View.GONE);

        Intent in=new Intent(Activity_EditPhotoactivity.this, Activity_Stickeractivity.class);
        startActivityForResult(in,4);
    }

    /**
     * Opens the color panel. The palette strings are parsed into ints each time it opens. Picking
     * a color clears the image bitmap so the solid color fills the background.
     */
    public void addbackgroundcolor(View view) { //for bg color
        photo_option.setVisibility(View.INVISIBLE);
        color_bg_picker.setVisibility(View.VISIBLE);
        bg_images_ly.setVisibility(View.GONE);

        LineColorPicker lineColorPicker = findViewById(R.id.picker);

        int[] colors = new int[pallete.length];

        for (int i = 0; i < colors.length; i++)
            colors[i] = Color.parseColor(pallete[i]);

        lineColorPicker.setColors(colors);

        lineColorPicker.setSelectedColor(main_image_background.getSolidColor());

        lineColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                main_image_background.setImageBitmap(null);
                main_image_background.setBackgroundColor(c);
            }
        });
    }


    /**
     * Offers gallery or camera in a bottom-sheet dialog. The gallery choice uses request 1. The
     * camera choice uses request 1000 and asks the camera app to write temp.jpg in the storage
     * root, which is the file the 1000 branch looks for.
     */
    public void gallery_click(View view) {
        color_bg_picker.setVisibility(View.GONE);
        bg_images_ly.setVisibility(View.GONE);

        final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
        dialog.setContentView(R.layout.to_gallery_dialog);

        ImageView img_gallery=dialog.findViewById(R.id.img_gallery);
        ImageView img_camera=dialog.findViewById(R.id.img_camera);


        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photo_option.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select picture using"), 1);
                dialog.dismiss();
            }
        });


        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photo_option.setVisibility(View.INVISIBLE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(cameraIntent, 1000);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The quotes screen reports back with request 500 and result code -2, which goes to
     * forwardtoaddtext.
     */
    public void openQuotes(View view) {
        photo_option.setVisibility(View.INVISIBLE);
        color_bg_picker.setVisibility(View.GONE);
        bg_images_ly.setVisibility(View.GONE);

        Intent intent=new Intent(this, Activity_QuotesCategoryactivity.class);
        startActivityForResult(intent,quotes_request);
    }

    /**
     * The chosen quote is placed in the static Constants.quote_default, not in the intent, before
     * the add-text screen opens.
     */
    private void forwardtoaddtext(Intent data) {
        photo_option.setVisibility(View.INVISIBLE);
        Constants.quote_default=data.getStringExtra(Constants.add_name);
        Intent in=new Intent(Activity_EditPhotoactivity.this, Activity_AddTextactivity.class);
        startActivityForResult(in,addtext_request);
    }

    /**
     * Toggles the photo options panel, setting click listeners on its two buttons each time the
     * panel is shown.
     */
    public void showDialog() {
        if (photo_option.getVisibility() == View.VISIBLE)
            photo_option.setVisibility(View.INVISIBLE);
        else {
            photo_option.setVisibility(View.VISIBLE);
            camera_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            gallery_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    //    saving image
    public boolean saveImage() {
        File file=null;
        if(appnamefolder != null && appnamefolder.exists() ){
            file = new File(appnamefolder, "Marathi"+"_"+System.currentTimeMillis()+".jpg");
        }

        try {

            Bitmap mainbitmap=getsavearea();

            // The written path is kept in ImageUri and send.
            ImageUri = Uri.parse("file://" + file.getPath());
            send = file.getPath();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            mainbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // A media scan is requested so the new JPEG is indexed by the media store.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    /**
     * Captures everything drawn in mainlayout_view, including background and stickers, as one
     * bitmap. postInvalidate only queues a redraw, so the cache reflects the layout as it is
     * currently drawn.
     */
    public Bitmap getsavearea(){
        mainlayout_view.postInvalidate();
        mainlayout_view.setDrawingCacheEnabled(true);
        mainlayout_view.buildDrawingCache();
        Bitmap bitmap= Bitmap.createBitmap(mainlayout_view.getDrawingCache());
        mainlayout_view.destroyDrawingCache();
        return bitmap;
    }


    /**
     * Returns a folder named after the app under external storage, creating it when needed. If it
     * cannot be created, the storage root is returned instead.
     */
    private File createFolders() {

        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard == null)
        return Environment.getExternalStorageDirectory();

        File folder = new File(sdcard, getResources().getString(R.string.app_name));

        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return Environment.getExternalStorageDirectory();
            }
        }
        return folder;

    }



    /**
     * The super call is left out, so Back only leaves through the confirmation dialog's Yes
     * button. No just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        photo_option.setVisibility(View.INVISIBLE);
        new AlertDialog.Builder(this).setTitle("Quit")
                .setMessage("Exit The Screen Without Saving Image?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Colors for the background picker, 44 entries, parsed into ints by addbackgroundcolor each
     * time the panel opens.
     */
    public String[] pallete = new String[]{
            "#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63", "#E64A19",
            "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D", "#AEEA00", "#C6FF00", "#00C853", "#69F0AE",
            "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C", "#00897B", "#4DB6AC",
            "#00838F", "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5",
            "#7986CB", "#4527A0", "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457",
            "#E91E63", "#F06292", "#D50000", "#F44336"};

}
