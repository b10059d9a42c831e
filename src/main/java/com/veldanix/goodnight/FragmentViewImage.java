/*
 * Shows one FrameResponse entry as a page image inside a pager. The entry travels through the
 * fragment arguments and is read back in onCreate. onCreateView then inflates the page, hides the
 * ad placeholder and the native ad container, shows the card and hands the entry's image URL to
 * Glide. Any failure while loading is only logged and leaves the image view empty.
 */
package com.veldanix.goodnight;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class FragmentViewImage extends Fragment {

    int position = 0;
    boolean isgoogleads;
    ImageView Img;
    RelativeLayout card;
    private FrameResponse mContent;
    private RelativeLayout adView;
    private LinearLayout nativeAdContainer;
    FrameLayout fl_adplaceholder;
    Callback callback;
    ImageView Imggif;

    /**
     * The entry goes into the arguments, so a page that the system recreates still shows it; the
     * other fields are set directly.
     */
    public static FragmentViewImage newInstance(FrameResponse mContent, Context con, Callback callback, int position,boolean isgoogleads) {
        FragmentViewImage fragment = new FragmentViewImage();
        Bundle args = new Bundle();
        args.putSerializable("content", mContent);
        fragment.setArguments(args);
        fragment.callback = callback;
        fragment.position = position;
        fragment.isgoogleads=isgoogleads;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that newInstance sets, and a fragment built another way has none
        // to read here.
        mContent = (FrameResponse) getArguments().getSerializable("content");
        // Keeps this instance across configuration changes, so the callback, position and ad flag
        // that newInstance set directly survive a rotation along with the entry.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item, container, false);
        Img = rootView.findViewById(R.id.Img);
        fl_adplaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        card = rootView.findViewById(R.id.card);
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);

        // Each page starts as the image card alone, with both ad views hidden.
        fl_adplaceholder.setVisibility(View.GONE);
        card.setVisibility(View.VISIBLE);
        nativeAdContainer.setVisibility(View.GONE);

        try {

            // An empty URL gets the same clearing and Glide load as setImg, with the empty string
            // as the source. Any other URL goes through setImg.
            if (mContent.getImage_url().equals("")) {
                Img.setImageResource(0);
                Img.setImageDrawable(null);
                Img.setImageBitmap(null);
                Glide.with(getActivity())
                        .load(mContent.getImage_url())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(Img);

            } else {
                setImg(mContent.getImage_url());
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


        return rootView;
    }



    void setImg(String path) {
        try {
            // Clears the previous picture first so that a reused view shows nothing while Glide
            // loads. RESOURCE disk caching stores the decoded, transformed image rather than the
            // original download.
            Img.setImageResource(0);
            Img.setImageDrawable(null);
            Img.setImageBitmap(null);
            Glide.with(getActivity())
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(Img);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface Callback {
        void onItemClicked(String path);
    }
}
