/*
 * Shows a grid of stickers from the "Welcome" set and passes each tap to the host activity. Like
 * the TextStickers fragment, it inflates the shared sticker layout and takes the activity as its
 * listener, but it tags taps with tab number 4.
 */
package com.veldanix.goodnight.TextPhoto.StickerFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.Adapter.StickerImageAdapter;

public class WelcomeSticker extends Fragment {

    GridView grid_sticker;

    StickerTouch stickertouch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.to_stickersubitem, container, false);

        StickerImageAdapter adapter = new StickerImageAdapter(getActivity(),"Welcome");

        // The listener is fetched here, before any tap can arrive, so ItemClick can use it; a host
        // activity that lacks StickerTouch makes this cast fail.
        stickertouch = (StickerTouch) getActivity();

        grid_sticker = view.findViewById(R.id.stckrgrdvw);
        grid_sticker.setAdapter(adapter);
        grid_sticker.setOnItemClickListener(new ItemClick());

        return view;
    }

    // add the touch event listener of grid view
    class ItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Sends the tapped grid position with tab 4, so the activity can tell it apart from
            // taps sent by the TextStickers fragment.
            stickertouch.onStickerTouch(position,4);

        }
    }
}
