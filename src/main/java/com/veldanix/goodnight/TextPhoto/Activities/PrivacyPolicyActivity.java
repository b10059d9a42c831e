/*
 * Shows the bundled privacy policy page in a WebView with JavaScript turned on, with a back icon
 * that runs the normal back action.
 */
package com.veldanix.goodnight.TextPhoto.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veldanix.goodnight.R;

public class PrivacyPolicyActivity extends Activity {

	WebView wbPrivacyPolicy;
	ImageView imageViewBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_activity_privacy_policy);
		wbPrivacyPolicy=findViewById(R.id.privacypolicyweb);
		imageViewBack=findViewById(R.id.imageViewBack);
		wbPrivacyPolicy.getSettings().setJavaScriptEnabled(true); // enable javascript
		wbPrivacyPolicy.loadUrl("file:///android_asset/html/privacypolicy.html" );
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
