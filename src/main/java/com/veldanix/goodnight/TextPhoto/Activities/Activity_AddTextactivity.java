/*
 * Screen where the user writes the text to place on a photo: the field starts from the shared
 * quote_default or from text and color passed in the opening intent. A line color picker recolors
 * the field, a horizontal list built from font files under an asset folder sets its typeface, and
 * a quotes screen can replace the text. On apply, the text, its current color, the chosen font
 * path, a tag and an optional sticker id go back to the caller in the result intent, and
 * quote_default is cleared. A custom keyboard view is kept hidden through selectKeyboard,
 * handlekeyboard and hidecustom, while the system keyboard does the typing.
 */
package com.veldanix.goodnight.TextPhoto.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Keyboard.MyKeyboardView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import static com.veldanix.goodnight.TextPhoto.Utils.Constants.add_name;
import static com.veldanix.goodnight.TextPhoto.Utils.Constants.quote_default;
import static com.veldanix.goodnight.TextPhoto.Utils.Constants.text_color;
import static com.veldanix.goodnight.TextPhoto.Utils.Constants.text_font;

/**
 * Acts as the click listener for the apply and cancel buttons, and onClick tells them apart by
 * view id.
 */
public class Activity_AddTextactivity extends Activity implements View.OnClickListener {
    /**
     * Static, so disableKeyboard can reach it without an instance; it holds the view of the most
     * recently created instance of this activity, until that instance is destroyed.
     */
    static int Key = 1;
    static MyKeyboardView KeyboardView;
    /**
     * Checked for the value 1 on apply and reset to 0 after each apply.
     */
    int invalue = 0;
    /**
     * gettag comes from the "getteg" extra and is returned as "tagedit"; getvalue is sent as
     * "STICKERID" only while checkis is true.
     */
    int gettag,getvalue;
    TextView apply_skip, preview, apply_quotes;
    ImageView addtext_click, goback_click;
    boolean checkis = false;
    EditText edit_name;
    ImageView keyboard1;
    int color;
    /**
     * Character offset under the last finger-up in the text field, written by Edittouchlistener;
     * it stays -1 until the first tap.
     */
    long lvalue = -1;
    /**
     * Every assignment in this class sets it to true, and while it is true handlekeyboard only
     * hides the custom keyboard view.
     */
    boolean customkeyboardon = true;
    HorizontalAdapter horizontalAdapter;
    /**
     * Rebuilt together by getAssetFontNames, so index i names the same font file in both lists;
     * only listfontname, which holds plain asset paths, is handed to Typeface.createFromAsset.
     */
    ArrayList<String> listfont = new ArrayList<>();
    ArrayList<String> listfontname = new ArrayList<>();
    AssetManager assetManager;
    RecyclerView font_recycler_view;
    ImageView keyboard2;
    /**
     * Colors in "#RRGGBB" form, parsed by Color.parseColor into the int array given to the picker;
     * the first entry is the preselected one.
     */
    String[] pallete = new String[]{
            "#212121", "#616161", "#9E9E9E", "#FFFFFF",
            "#3E2723", "#6D4C41", "#8D6E63", "#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D",
            "#AEEA00", "#C6FF00", "#00C853", "#69F0AE",
            "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C", "#00897B", "#4DB6AC",
            "#00838F", "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5",
            "#7986CB", "#4527A0", "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457",
            "#E91E63", "#F06292", "#D50000", "#F44336"};
    /**
     * Both are overwritten by BasicOnKeyboardActionListener.onKey on every key with the field's
     * Editable and its cursor start.
     */
    Editable text;
    int selection;
    /**
     * Null until a font item is tapped, and apply adds the text_font extra only when it is set.
     */
    String font_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each call replaces the whole soft-input mode, so the second one keeps the hidden-state
        // flag of the first and adds ADJUST_NOTHING.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(getWindow().getAttributes().softInputMode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The layout has to be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.to_addtextactivity);
        keyboard1 = findViewById(R.id.keyboard1);
        keyboard2 = findViewById(R.id.keyboard2);
        addtext_click = findViewById(R.id.apply_click);
        goback_click = findViewById(R.id.cancle_click);
        apply_skip = findViewById(R.id.apply_skip);
        apply_skip.setPaintFlags(apply_skip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        apply_skip.setText("Skip");
        apply_quotes = findViewById(R.id.apply_quotes);
        // Puts this screen's view into the static field, so disableKeyboard and later instances
        // act on it.
        KeyboardView = findViewById(R.id.keyboardView);

        edit_name = findViewById(R.id.et_name);
        // The field opens with the shared quote_default, which apply and skip reset to an empty
        // string.
        edit_name.setText(quote_default);
        edit_name.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edit_name, InputMethodManager.SHOW_IMPLICIT);
        // Removes one leading space: " Good night" becomes "Good night", and "  x" becomes " x".
        // On an empty text, substring(0, 1) throws, and the catch logs the exception so onCreate
        // goes on.
        try {
            if (edit_name.getText().toString().substring(0, 1).equals(" ")) {
                edit_name.setText(edit_name.getText().delete(0, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        font_recycler_view = findViewById(R.id.horizontal_recycler_view);
        Bundle bundle = getIntent().getExtras();
        // Only a "name1" extra switches the screen to editing existing text; it then overrides the
        // default text, the color and the tag. A missing "colorname" or "getteg" reads as 0.
        if (bundle != null) {
            if (bundle.containsKey("name1")) {
                String name = bundle.getString("name1");
                color = bundle.getInt("colorname");
                gettag = bundle.getInt("getteg");

                edit_name.setText(name);
                if (edit_name.getText().toString().substring(0, 1).equals(" ")) {
                    edit_name.setText(edit_name.getText().delete(0, 1));
                }
                edit_name.setTextColor(color);
            }
        }
        LineColorPicker picker = findViewById(R.id.picker);
        // The picker shows colors[0] as selected, but the field is recolored only through
        // onColorChanged, so the starting text color is whatever the layout or the "colorname"
        // extra gave.
        int[] colors = new int[pallete.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(pallete[i]);
        }
        picker.setColors(colors);
        picker.setSelectedColor(colors[0]);
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                // The color lives only on the field: apply reads it back with getCurrentTextColor,
                // so no separate color state has to be kept in step.
                edit_name.setTextColor(c);

            }
        });
        preview = findViewById(R.id.tv_preview);
        selectKeyboard();

        // Runs the same steps as selectKeyboard and then forces the system soft keyboard onto the
        // text field.
        keyboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardView.setVisibility(View.GONE);
                customkeyboardon = true;
                keyboard1.setImageResource(R.mipmap.keyboard_eng_selected);
                keyboard2.setImageResource(R.mipmap.keyboard_guj);
                KeyboardView.setEnabled(false);
                englishfont();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_name, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        // Runs exactly the same steps as the keyboard1 listener, so this button also marks the
        // English icon as selected and loads the English fonts.
        keyboard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardView.setVisibility(View.GONE);
                customkeyboardon = true;
                keyboard1.setImageResource(R.mipmap.keyboard_eng_selected);
                keyboard2.setImageResource(R.mipmap.keyboard_guj);
                KeyboardView.setEnabled(false);
                englishfont();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_name, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        apply_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Activity_AddTextactivity.this)
                        .setMessage("Do you want to skip adding text?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // finish() without setResult hands the caller RESULT_CANCELED,
                                // after quote_default is cleared so the next opening starts empty.
                                quote_default = "";
                                finish();
                            }
                        }
                        )
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });
        apply_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 102 is the one onActivityResult matches to take back the chosen
                // quote.
                startActivityForResult(new Intent(Activity_AddTextactivity.this, Activity_QuotesCategoryactivity.class), 102);
            }
        });
        addtext_click.setOnClickListener(this);
        goback_click.setOnClickListener(this);
        edit_name.setOnTouchListener(new Edittouchlistener(this));
        englishfont();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. A null intent throws before anything changes, and a
        // missing or empty quote empties the field and makes the trim throw; both are only logged.
        // A quote that arrives is also stored in quote_default.
        if (requestCode == 102) {
            try {
                quote_default = data.getStringExtra(add_name);
                edit_name.setText(quote_default);
                if (edit_name.getText().toString().substring(0, 1).equals(" ")) {
                    edit_name.setText(edit_name.getText().delete(0, 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides and disables the custom keyboard view, marks the English icon, reloads the English
     * font list and sets customkeyboardon to true.
     */
    public void selectKeyboard() {
        KeyboardView.setVisibility(View.GONE);
        customkeyboardon = true;
        keyboard1.setImageResource(R.mipmap.keyboard_eng_selected);
        keyboard2.setImageResource(R.mipmap.keyboard_guj);
        KeyboardView.setEnabled(false);
        englishfont();


    }

    public void managekeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_name, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * With customkeyboardon false, it returns to the default keyboard state and hides the system
     * keyboard for v's window. Otherwise, given a non-null v, it only hides and disables the
     * custom view.
     */
    public void handlekeyboard(View v) {
        if (!customkeyboardon) {
            selectKeyboard();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } else {
            if (v != null) {
                KeyboardView.setVisibility(View.GONE);
                KeyboardView.setEnabled(false);
            }
        }
    }

    /**
     * Runs from onfocus when the watched view loses focus.
     */
    public void hidecustom() {
        KeyboardView.setVisibility(View.GONE);
        KeyboardView.setEnabled(false);
    }

    /**
     * Like englishfont, but lists the applyfont/marathi folder and previews each font with a
     * Devanagari sample.
     */
    public void marathifont() {
        try {
            assetManager = this.getAssets();
            getAssetFontNames("applyfont/marathi");
            font_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            horizontalAdapter = new HorizontalAdapter(listfontname, "कखग");
            font_recycler_view.setAdapter(horizontalAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call refills the shared lists and sets a new layout manager and adapter; the adapter
     * keeps a reference to listfontname itself. Any exception thrown while the list is built is
     * caught and logged here.
     */
    public void englishfont() {
        try {
            assetManager = this.getAssets();
            getAssetFontNames("applyfont/english");
            font_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            horizontalAdapter = new HorizontalAdapter(listfontname, "ABC");
            font_recycler_view.setAdapter(horizontalAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.apply_click) {
            // Only an exactly empty string is refused, so text made only of spaces is accepted.
            if (edit_name.getText().toString().equals("")) {
                Toast.makeText(Activity_AddTextactivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra(add_name, edit_name.getText().toString());
                intent.putExtra(text_color, edit_name.getCurrentTextColor());
                // The sticker id is attached once, and checkis is cleared so a later apply leaves
                // it out.
                if (checkis) {
                    checkis = false;
                    intent.putExtra("STICKERID", getvalue);
                }
                if (font_name != null) {
                    intent.putExtra(text_font, font_name);
                }
                // Always sent; it is 0 unless the opening intent carried "name1" and "getteg".
                intent.putExtra("tagedit", gettag);
                quote_default = "";
                // finish() does not return, so execution falls through and setResult(RESULT_OK)
                // below replaces the -2 code; invalue is never set to 1 in this class.
                if (invalue == 1) {
                    setResult(-2, intent);
                    finish();
                }
                invalue = 0;
                setResult(RESULT_OK, intent);
                // The system keyboard is hidden before the screen finishes.
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                finish();
            }


        }
        // Cancel goes through onBackPressed, so it gets the same confirmation dialog or keyboard
        // hiding.
        if (v.getId() == R.id.cancle_click) {
            onBackPressed();
        }
    }

    /**
     * Static, so it acts on the view held in the static field. INVISIBLE keeps the view's space in
     * the layout, while the other methods use GONE.
     */
    public static void disableKeyboard() {
        Key = 0;
        KeyboardView.setVisibility(View.INVISIBLE);
    }

    private void getAssetFontNames(String path) {
        listfontname.clear();
        listfont.clear();
        String[] files = null;
        try {
            files = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < files.length; i++) {
            String fontName = files[i];
            listfont.add("assets://" + path + "/" + fontName);
            listfontname.add(path + "/" + fontName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets go of this screen's keyboard view, unless a newer screen has put its own there.
        if (KeyboardView == findViewById(R.id.keyboardView)) {
            KeyboardView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press while the custom keyboard is visible only hides it. Otherwise "Yes"
        // finishes with RESULT_CANCELED and, unlike skip, leaves quote_default unchanged.
        if (KeyboardView.getVisibility() == View.VISIBLE) {
            disableKeyboard();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Important")
                    .setMessage("Do You Want To Exit Without Adding Text?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }
                    )
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Click listener that hands the tapped view to handlekeyboard.
     */
    class setonclick implements View.OnClickListener {
        final MyKeyboardView keyboardview;

        setonclick(MyKeyboardView view) {
            keyboardview = view;
        }

        @Override
        public void onClick(View v) {
            handlekeyboard(v);
        }
    }

    class Edittouchlistener implements View.OnTouchListener {
        final Activity_AddTextactivity activity;

        Edittouchlistener(Activity_AddTextactivity ac) {
            activity = ac;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on finger-up. The touch point is in view coordinates, so the scroll
            // offsets are added to reach layout coordinates: a tap at y 40 with scrollY 100 looks
            // up the line at height 140, then the character offset at x on that line.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                handlekeyboard(v);
                EditText text = ((EditText) v);
                Layout layout = text.getLayout();
                float x = event.getX() + activity.edit_name.getScrollX();
                int line = layout.getLineForVertical((int) (event.getY() + activity.edit_name.getScrollY()));
                int offset = layout.getOffsetForHorizontal(line, x);
                activity.lvalue = offset;
            }
            // Returning false leaves the event to the EditText, which still places the cursor and
            // takes focus.
            return false;
        }
    }

    class onfocus implements View.OnFocusChangeListener {
        final MyKeyboardView keyboardview;

        onfocus(MyKeyboardView view) {
            keyboardview = view;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus it sends IME_ACTION_DONE to the text field and then applies
            // handlekeyboard; on losing focus it hides the custom keyboard.
            if (hasFocus) {
                edit_name.onEditorAction(EditorInfo.IME_ACTION_DONE);
                handlekeyboard(v);
            } else {
                hidecustom();
            }
        }

    }

    /**
     * Turns key codes from a KeyboardView into edits of the given EditText; the activity is used
     * to load keyboard layouts and to dispatch key events.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        EditText editText;
        MyKeyboardView displayKeyboardView;
        private Activity activity;

        public BasicOnKeyboardActionListener(Activity act, EditText et, MyKeyboardView k) {
            activity = act;
            editText = et;
            displayKeyboardView = k;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            text = editText.getText();
            selection = editText.getSelectionStart();
            // -109 and -108 switch the shown layout to keyboard_mar1 or keyboard_mar2. -3, -2 and
            // -1 insert a fixed conjunct string at the cursor. Enter and delete go out as key-down
            // events through the activity, so the focused field handles them like hardware keys.
            // All other codes are ignored.
            if (primaryCode == -109) {
                displayKeyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_mar1));
            }
            else if (primaryCode == -108) {
                displayKeyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_mar2));
            } else if (primaryCode == -3) {
                text.insert(selection, "ज्ञ");
            } else if (primaryCode == -2) {
                text.insert(selection, "त्र");
            } else if (primaryCode == -1) {
                text.insert(selection, "क्ष");
            } else if (primaryCode == KeyEvent.KEYCODE_ENTER) {
                long now = System.currentTimeMillis();
                KeyEvent event = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                activity.dispatchKeyEvent(event);
            } else if (primaryCode == KeyEvent.KEYCODE_DEL) {
                long now = System.currentTimeMillis();
                KeyEvent event = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                activity.dispatchKeyEvent(event);
            }


        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
            // Rebuilds the whole text with the new text spliced in at the selection end. For
            // "abcdef" with pos 3 and "x", the result is "abcxdef" with the cursor at 4. The
            // cursor always moves by one, so it lands after the insert only when the insert is one
            // character long.
            int pos = editText.getSelectionEnd();
            String startText = editText.getText().toString().substring(0, pos);
            String endText = editText.getText().toString().substring(pos);
            editText.setText(startText + text + endText);
            editText.setSelection(pos + 1);
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    }

    /**
     * Every row shows the same sample text, drawn in the font at that row's asset path.
     */
    private class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        private List<String> horizontalList;
        String name;

        public HorizontalAdapter(ArrayList<String> horizontalList, String name) {
            this.horizontalList = horizontalList;
            this.name = name;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;

            public MyViewHolder(View view) {
                super(view);
                txtView = view.findViewById(R.id.tv_preview);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.to_item_list_font, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtView.setText(name);
            // A typeface is loaded from the assets on every bind, including when a recycled row is
            // reused.
            holder.txtView.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), horizontalList.get(position)));
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads listfontname at the captured position rather than horizontalList; the
                    // two are the same list whenever englishfont or marathifont built the adapter.
                    font_name = listfontname.get(position);
                    edit_name.setTypeface(Typeface.createFromAsset(getAssets(), listfontname.get(position)));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it matches the size from the last getAssetFontNames call.
            return horizontalList.size();
        }
    }



}
