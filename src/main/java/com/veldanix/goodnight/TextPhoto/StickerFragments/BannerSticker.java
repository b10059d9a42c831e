/*
 * A fragment that shows the "banner" sticker set in a grid. The adapter gets that lowercase name,
 * and each tap reports the position with the fixed value 2 to the host.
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

public class BannerSticker extends Fragment {
	GridView grid_sticker;
	StickerTouch stickertouch;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.to_stickersubitem, container, false);

		StickerImageAdapter stickerimgadpter = new StickerImageAdapter(getActivity(), "banner");

		// This cast requires the host activity to implement StickerTouch. Otherwise
		// ClassCastException is thrown during onCreateView.
		stickertouch = (StickerTouch) getActivity();
		grid_sticker = v.findViewById(R.id.stckrgrdvw);
		grid_sticker.setAdapter(stickerimgadpter);
		grid_sticker.setOnItemClickListener(new ItemClick());

		return v;
	}

	class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Passes the grid position as is. The listener is only attached after stickertouch has
			// been assigned, so the field is ready here.
			stickertouch.onStickerTouch(position, 2);

		}
	}
}
