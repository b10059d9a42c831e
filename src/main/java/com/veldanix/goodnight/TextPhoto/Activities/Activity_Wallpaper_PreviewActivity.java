package com.veldanix.goodnight.TextPhoto.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veldanix.goodnight.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Activity_Wallpaper_PreviewActivity extends Activity {

	private static final String state_position = "STATE_POSITION";
	ImageLoader imageLoader = ImageLoader.getInstance();
	ViewPager pager;
	DisplayImageOptions options;
	ImageView back_btn;
	ImageView delete_btn;
	ImageView share_btn;
	/**
	 * Extensions that isitImageFile looks for as substrings of the whole path.
	 */
	private static String[] image_format = { "jpg", "png" };
	private String photolocation;
	/**
	 * Static, so every instance of this activity shares it and it outlives them; getphotos clears
	 * and refills it on each onCreate.
	 */
	public static ArrayList<String> image_pathuri = new ArrayList<String>();
	private InterstitialAd id_iad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_previewactivtiy);

		id_iad = new InterstitialAd(this);
		id_iad.setAdUnitId(getString(R.string.id_Interstitial));
		id_iad.loadAd(new AdRequest.Builder().build());

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		try {
			int pos = 0;
			photolocation = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/Wallpaper/";
			getphotos(photolocation);
			// The intent's "position" extra picks the starting page, and a saved state, present
			// after recreation, takes precedence. If the intent has no extras, the exception jumps
			// to the catch before the pager is set up.
			pos = getIntent().getExtras().getInt("position");

			if (savedInstanceState != null) {
				pos = savedInstanceState.getInt(state_position);
			}

			// Failed loads show a fixed drawable. RGB_565 uses two bytes per pixel instead of
			// four, and each image fades in over 300 ms.
			options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.object).resetViewBeforeLoading(true)
					.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

			pager = findViewById(R.id.pager);
			back_btn=findViewById(R.id.back_btn);
			delete_btn=findViewById(R.id.iv_delete);
			share_btn=findViewById(R.id.iv_share);
			pager.setAdapter(new ImagePagerAdapter(image_pathuri));
			pager.setCurrentItem(pos);

			back_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

			delete_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					delete(pager.getCurrentItem(), Activity_Wallpaper_PreviewActivity.this);
				}
			});

			share_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					share(pager.getCurrentItem());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			myToast("Error");
		}
		// These handlers are attached outside the try block, and each one reads the pager's
		// current item at click time.
		rl_ins=findViewById(R.id.rl_ins);
		rl_ins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				in_share(pager.getCurrentItem());
			}
		});
		rl_fb=findViewById(R.id.rl_fb);
		rl_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fb_share(pager.getCurrentItem());
			}
		});
		rl_wht=findViewById(R.id.rl_wht);
		rl_wht.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wh_share(pager.getCurrentItem());
			}
		});
		img_share=findViewById(R.id.img_share);
		img_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(pager.getCurrentItem());
			}
		});
	}

	ImageView rl_fb, rl_wht, rl_ins,img_share;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current page, once the pager is set up, so onCreate can restore it.
		if (pager != null) {
			outState.putInt(state_position, pager.getCurrentItem());
		}
	}

	/**
	 * Keeps the list it is given without copying it, so removals from image_pathuri show up in
	 * getCount.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public int getCount() {
			return images.size();
		}

		/**
		 * Returning POSITION_NONE makes the pager drop and rebuild every page on
		 * notifyDataSetChanged.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Each page inflates its own layout and starts an asynchronous load of
		 * images.get(position). The page's progress bar is shown when loading starts and hidden on
		 * success or failure.
		 */
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.to_itemview_pager, view, false);
			assert imageLayout != null;

			ImageView imageView = imageLayout.findViewById(R.id.image);
			final ProgressBar progressBar = imageLayout.findViewById(R.id.loading);
			imageLoader.init(ImageLoaderConfiguration.createDefault(Activity_Wallpaper_PreviewActivity.this));
			imageLoader.displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(Activity_Wallpaper_PreviewActivity.this, message, Toast.LENGTH_SHORT).show();
					progressBar.setVisibility(View.GONE);
				}

				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});

			// The returned page view also serves as the key object, which is why isViewFromObject
			// compares the view to it directly.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns no state, so the pager keeps nothing of its own; the current page comes back
		 * through onSaveInstanceState instead.
		 */
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Builds the list from whatever the folder holds at call time. If the folder is missing,
	 * listFiles returns null, the exception is caught and printed, and the list stays empty.
	 */
	private void getphotos(String filepath) {
		if (!image_pathuri.isEmpty()) {
			image_pathuri.clear();
		}
		try {
			ArrayList<File> imagelist = new ArrayList<File>();
			File[] filelist = new File(filepath).listFiles();
			int length = filelist.length;
			int fl = 0;
			while (fl < length) {
				File file = filelist[fl];
				if (isitImageFile(file.getPath())) {
					imagelist.add(file);
				}
				fl++;
			}
			// Sorts oldest first by modification time; files with equal times keep their listing
			// order.
			Collections.sort(imagelist, new Comparator<File>() {
				public int compare(File file1, File file2) {
					return Long.compare(file1.lastModified(), file2.lastModified());
				}
			});
			int i = 0;
			while (i < imagelist.size()) {
				// The prefix gives the image loader a file URI, and nofile strips those seven
				// characters again.
				image_pathuri.add("file://" + imagelist.get(i).getPath());
				i++;
			}
			// Reversing the ascending sort puts the newest file first: modification times 10, 30,
			// 20 sort to 10, 20, 30 and end as 30, 20, 10.
			image_pathuri = reverse(image_pathuri);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reverses in place and returns the same list. Each pass moves the last element to index i, so
	 * [a, b, c] becomes [c, a, b] and then [c, b, a]; empty and one-element lists are left
	 * unchanged.
	 */
	public ArrayList<String> reverse(ArrayList<String> reverselist) {
		int last = reverselist.size() - 1;
		for (int i = 0; i < last; i++) {
			reverselist.add(i, reverselist.remove(last));
		}
		return reverselist;
	}

	private static boolean isitImageFile(String filename) {
		for (String extension : image_format) {
			// The test is a substring match anywhere in the path, not only at its end, so any path
			// that contains "jpg" or "png" is accepted.
			if (filename.contains(extension)) {
				return true;
			}
		}
		return false;
	}

	private void myToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes the activity first, then shows the interstitial only if it has finished loading.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (id_iad.isLoaded()) {
			id_iad.show();
		}
	}

	/**
	 * Asks for confirmation first, and only the positive button deletes; the path comes from the
	 * list index the pager is showing.
	 */
	public void delete(final int position, Context c) {
		new AlertDialog.Builder(this).setMessage("Do you want to delete the image?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							File filedelete = new File(nofile(image_pathuri.get(position)));
							filedelete.delete(); // file delete
							image_pathuri.remove(position); //// remove index
							// The activity is finished right after deletion; the pager is told its list
							// changed.
							finish(); //// finish activity
							pager.getAdapter().notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton(android.R.string.no, null).show();
	}

	public String nofile(String path) {
		return path.substring(7, path.length());
	}

	/**
	 * Sends the image as a stream extra through the system chooser. The type is always image/jpeg,
	 * also for .png files, and an out-of-range position is caught and printed.
	 */
	public void share(int pos) {
		try {
			String path = nofile(image_pathuri.get(pos));
			Uri uri = Uri.fromFile(new File(path));
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.putExtra("android.intent.extra.STREAM", uri);
			shareIntent.setType("image/jpeg");
			Activity_Wallpaper_PreviewActivity.this.startActivity(
					Intent.createChooser(shareIntent, "Share"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like share, except that setPackage limits the intent to one fixed app package; the
	 * three methods after share differ only in that package name.
	 */
	public void wh_share(int pos) {
		try {
			String path = nofile(image_pathuri.get(pos));
			Uri uri = Uri.fromFile(new File(path));
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.setPackage("com.whatsapp");
			shareIntent.putExtra("android.intent.extra.STREAM", uri);
			shareIntent.setType("image/jpeg");
			Activity_Wallpaper_PreviewActivity.this.startActivity(
					Intent.createChooser(shareIntent, "Share"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void fb_share(int pos) {
		try {
			String path = nofile(image_pathuri.get(pos));
			Uri uri = Uri.fromFile(new File(path));
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.setPackage("com.facebook.katana");
			shareIntent.putExtra("android.intent.extra.STREAM", uri);
			shareIntent.setType("image/jpeg");
			Activity_Wallpaper_PreviewActivity.this.startActivity(
					Intent.createChooser(shareIntent, "Share"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void in_share(int pos) {
		try {
			String path = nofile(image_pathuri.get(pos));
			Uri uri = Uri.fromFile(new File(path));
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.setPackage("com.instagram.android");
			shareIntent.putExtra("android.intent.extra.STREAM", uri);
			shareIntent.setType("image/jpeg");
			Activity_Wallpaper_PreviewActivity.this.startActivity(
					Intent.createChooser(shareIntent, "Share"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
