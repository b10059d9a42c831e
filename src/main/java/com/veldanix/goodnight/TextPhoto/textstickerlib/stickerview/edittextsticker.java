/*
 * Touch handler for a sticker's edit button that opens Activity_AddTextactivity for a result,
 * passing the sticker's current text, text color and tag in the extras.
 */
package com.veldanix.goodnight.TextPhoto.textstickerlib.stickerview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.veldanix.goodnight.TextPhoto.Activities.Activity_AddTextactivity;

public class edittextsticker implements View.OnTouchListener{
    final maintextstickerview owner;
    Activity mactivity;

    edittextsticker(maintextstickerview owner, Activity activity) {
        super();
        this.owner = owner;
        mactivity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            String text = owner.textView.getText().toString();

            Intent intent = new Intent(mactivity.getApplicationContext(), Activity_AddTextactivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name1", text);
            bundle.putInt("colorname", owner.textView.gettextcolor());
            // The tag must be an Integer: a null tag fails when unboxed, and another type fails
            // the cast.
            bundle.putInt("getteg", (Integer) owner.getTag());
            intent.putExtras(bundle);
            // Started for a result with request code 101, so the result returns to mactivity under
            // that code.
            mactivity.startActivityForResult(intent, 101);
        }
        return true;
    }
}
