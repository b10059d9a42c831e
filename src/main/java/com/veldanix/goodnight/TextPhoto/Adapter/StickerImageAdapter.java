/*
 * Shows a grid of sticker images read from the app's asset folders. The constructor lists the
 * files under stickers/<folderName> and stores their paths in one of eight static lists, chosen by
 * the folder name. getCount and getView pick the same list by the same name, and fillImage loads
 * each path through Glide at a fixed size. Because the lists are static, two adapters for the same
 * folder share one list, and the last one built decides its contents.
 */
package com.veldanix.goodnight.TextPhoto.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldanix.goodnight.R;
import com.veldanix.goodnight.TextPhoto.StickerFragments.SquareImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerImageAdapter extends BaseAdapter {

    private Context cntxobj;
    String folderName;
    /**
     * Each list belongs to one folder name: 1 Birthday, 2 Anniversary, 3 Festivals, 4 Welcome, 5
     * TextStickers, 6 Flowers, 7 Balloons, 8 Smiley.
     */
    static public List<String> sticker_list_1, sticker_list_2, sticker_list_3, sticker_list_4, sticker_list_5, sticker_list_6, sticker_list_7, sticker_list_8;
    LayoutInflater infltr;

    public StickerImageAdapter(Context cntxobj, String folderName) {
        this.cntxobj = cntxobj;
        this.folderName = folderName;
        infltr = LayoutInflater.from(cntxobj);
        try {
            // A folder name that matches none of the cases fills no list, and getCount then
            // reports 0, so the grid stays empty.
            switch (folderName) {
                case "Birthday":
                    sticker_list_1 = sticker_path(this.cntxobj, folderName);
                    break;
                case "Anniversary":
                    sticker_list_2 = sticker_path(this.cntxobj, folderName);
                    break;
                case "Festivals":
                    sticker_list_3 = sticker_path(this.cntxobj, folderName);
                    break;
                case "Welcome":
                    sticker_list_4 = sticker_path(this.cntxobj, folderName);
                    break;
                case "TextStickers":
                    sticker_list_5 = sticker_path(this.cntxobj, folderName);
                    break;
                case "Flowers":
                    sticker_list_6 = sticker_path(this.cntxobj, folderName);
                    break;
                case "Balloons":
                    sticker_list_7 = sticker_path(this.cntxobj, folderName);
                    break;
                case "Smiley":
                    sticker_list_8 = sticker_path(this.cntxobj, folderName);
                    break;
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    @Override
    public int getCount() {
        // The comparison is case-sensitive and must match the constructor's switch labels exactly,
        // or the count falls through to 0.
        if (folderName.equals("Birthday")) {
            return sticker_list_1.size();
        } else if (folderName.equals("Anniversary")) {
            return sticker_list_2.size();
        } else if (folderName.equals("Festivals")) {
            return sticker_list_3.size();
        } else if (folderName.equals("Welcome")) {
            return sticker_list_4.size();
        } else if (folderName.equals("TextStickers")) {
            return sticker_list_5.size();
        } else if (folderName.equals("Flowers")) {
            return sticker_list_6.size();
        } else if (folderName.equals("Balloons")) {
            return sticker_list_7.size();
        } else if (folderName.equals("Smiley")) {
            return sticker_list_8.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) cntxobj.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout root's params are not applied here.
            convertView = inflater.inflate(R.layout.to_stickeradapteritem, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.imgsqre);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same name-to-list mapping as getCount picks the list, and the row's position indexes
        // into it, so getView never reads past what getCount reported.
        if (folderName.equals("Birthday")) {
            fillImage(sticker_list_1.get(position), holder.image);
        } else if (folderName.equals("Anniversary")) {
            fillImage(sticker_list_2.get(position), holder.image);
        } else if (folderName.equals("Festivals")) {
            fillImage(sticker_list_3.get(position), holder.image);
        } else if (folderName.equals("Welcome")) {
            fillImage(sticker_list_4.get(position), holder.image);
        } else if (folderName.equals("TextStickers")) {
            fillImage(sticker_list_5.get(position), holder.image);
        } else if (folderName.equals("Flowers")) {
            fillImage(sticker_list_6.get(position), holder.image);
        } else if (folderName.equals("Balloons")) {
            fillImage(sticker_list_7.get(position), holder.image);
        } else if (folderName.equals("Smiley")) {
            fillImage(sticker_list_8.get(position), holder.image);
        }
        return convertView;
    }

    public class ViewHolder {
        SquareImage image;
    }

    public void fillImage(String imagesPath, ImageView imgVw) {
        // The asset path is prefixed to form a file URI under the android_asset location. Glide
        // decodes it at 200 by 200 pixels, fits it centered within the view, and caches both the
        // source and the resized result on disk.
        Glide.with(cntxobj)
                .load(Uri.fromFile(new File("//android_asset/" + imagesPath)))
                .fitCenter()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgVw);
    }

    public List<String> sticker_path(Context context, String purpose) throws IOException {
        List<String> paths = new ArrayList<String>();
        // AssetManager.list returns only the entry names inside the folder, not full paths, which
        // is why each name is joined back onto the folder.
        List<String> asset_list = Arrays.asList(context.getAssets().list("stickers/" + purpose));
        for (int i = 0; i < asset_list.size(); i++) {
            // For example, purpose Flowers with an entry rose.png yields
            // stickers/Flowers/rose.png, the relative form that fillImage prefixes.
            paths.add("stickers/" + purpose + "/" + asset_list.get(i));
        }
        return paths;
    }

}
