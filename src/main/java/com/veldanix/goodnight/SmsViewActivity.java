/*
 * Shows the messages of SmsListActivity.smsList one per page, opening at the index passed in the
 * "pos" extra, with a banner view added at the top of the layout. The pager adapter maps page i to
 * list item i, and the click handler reads the list at the current page index. That way the shown
 * page always matches the message that gets copied or sent. Sending goes either to one fixed app
 * package through shareTo or to the system chooser, and copying puts the text on the clipboard.
 */
package com.veldanix.goodnight;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Pages through SmsListActivity.smsList from the tapped message; copies or shares the shown one.
 */
public class SmsViewActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.pager)
    CustomViewPager mPager;
    @BindView(R.id.ivWhatsapp)
    ImageView ivWhatsapp;
    @BindView(R.id.ivInsta)
    ImageView ivInsta;
    @BindView(R.id.ivFb)
    ImageView ivFb;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivCopy)
    ImageView ivCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_view);
        // Must run after setContentView and before any bound view is used below.
        ButterKnife.bind(this);
        // Needs the content view already set, since it looks up the banner container in it.
        LoadAd();

        ivBack.setOnClickListener(v -> onBackPressed());
        mPager.setAdapter(new SmsPagerAdapter());
        // Without the extra the first message opens; ViewPager keeps an index outside 0..count-1
        // within the page range.
        mPager.setCurrentItem(getIntent().getIntExtra("pos", 0));

        ivWhatsapp.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
    }

    private void LoadAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // Adds whatever view the shared InterAd instance returns for this activity.
        bannerAdContainer.addView(InterAd.getInstance().showBanner(SmsViewActivity.this));
    }

    @Override
    public void onClick(View v) {
        // Page index equals list index because SmsPagerAdapter shows smsList.get(position) on page
        // position.
        String sms = SmsListActivity.smsList.get(mPager.getCurrentItem());
        if (v == ivCopy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the clipboard's primary clip with the plain text under the label "sms".
            clipboard.setPrimaryClip(ClipData.newPlainText("sms", sms));
            Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
        } else if (v == ivWhatsapp) {
            shareTo(sms, "com.whatsapp", "WhatsApp");
        } else if (v == ivInsta) {
            shareTo(sms, "com.instagram.android", "Instagram");
        } else if (v == ivFb) {
            shareTo(sms, "com.facebook.katana", "Facebook");
        } else if (v == ivShare) {
            // No package is set, so the chooser lists every app that accepts plain text.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, sms);
            startActivity(Intent.createChooser(share, "Share Sms"));
        }
    }

    /**
     * Sends the text to one app only; with setPackage, startActivity throws
     * ActivityNotFoundException when that package has no matching activity, and the catch turns
     * that into a toast naming appName.
     */
    private void shareTo(String sms, String packageName, String appName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, sms);
        share.setPackage(packageName);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), appName + " have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One page a message of SmsListActivity.smsList, in the list's order.
     */
    class SmsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read on every call, so the page count follows the list's current size.
            return SmsListActivity.smsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with the container's layout params but not attached; the explicit addView
            // below attaches it, as PagerAdapter expects.
            View view = LayoutInflater.from(SmsViewActivity.this).inflate(R.layout.sms_view_item, container, false);
            TextView tvSms = view.findViewById(R.id.tvSms);
            tvSms.setText(SmsListActivity.smsList.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }
}
