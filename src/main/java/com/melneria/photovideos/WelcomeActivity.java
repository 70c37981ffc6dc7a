/*
 * Serves as the start screen: it sets up the shared ImageLoader and a temporary output file, then
 * sends the short-video button through a storage permission check into CustomGalleryActivity for
 * picking several images. isVideoEffect is set on the button click and read later, possibly after
 * the asynchronous permission result arrives, so it carries the user's choice across that step.
 * The other button opens a store listing, and onDestroy deletes the temporary file.
 */
package com.melneria.photovideos;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.melneria.photovideos.multipleimage.CustomGalleryActivity;
import com.melneria.photovideos.utils.AdManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so all instances share it; initOutputFile sets it in onCreate and onDestroy deletes
	 * the file.
	 */
	static File outputFile = null;
	ImageLoader imageLoader;

	private AdManager adHelper;

	private boolean isVideoEffect;

	/**
	 * Creates a hidden cache folder on external storage and configures the process-wide
	 * ImageLoader singleton with disk caching, exact scaling, RGB_565 bitmaps (2 bytes per pixel
	 * instead of 4) and a weak-reference memory cache. Any exception is swallowed, which leaves
	 * imageLoader unset.
	 */
	private void initImageLoader() {
		try {
			String cacheDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp_tmp";
			new File(cacheDir).mkdirs();

			StorageUtils.getOwnCacheDirectory(getBaseContext(), cacheDir);

			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
					.defaultDisplayImageOptions(defaultOptions)
					.memoryCache(new WeakMemoryCache())
					.build();

			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		} catch (Exception e) {
		}

	}

	/**
	 * Uses the app-named temp folder on external storage when it is mounted, otherwise the app's
	 * private files directory; in both cases the file is named img_colorsplash.jpg. mkdirs runs
	 * before the mount check, so it is attempted even when storage is unavailable.
	 */
	private void initOutputFile() {
		String root = Environment.getExternalStorageDirectory().toString();
		new File(root + "/" + getString(R.string.app_name) + "/temp").mkdirs();

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			outputFile = new File(root + "/" + getString(R.string.app_name) + "/temp/",
					"img_colorsplash.jpg");
		} else {
			outputFile = new File(getFilesDir(), "img_colorsplash.jpg");
		}
	}

	/**
	 * Opens the system details screen for this app in a new task, where the user can grant the
	 * permission by hand after refusing it.
	 */
	private void openAppSettings() {
		final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", getPackageName(), null));

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(i);
	}

	/**
	 * Below API 23, permissions are granted at install, so the picker opens directly; from 23 on,
	 * READ_EXTERNAL_STORAGE needs a runtime grant first. If Android asks for a rationale, the
	 * custom dialog is shown; otherwise the request goes out with code 112, and the picker is
	 * opened from onRequestPermissionsResult.
	 */
	public void checkStoragePermission(){

		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					showPermissionDialog();
				} else {
					ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
							112);
				}
			} else {

				if (isVideoEffect){

					Intent intent = new Intent(WelcomeActivity.this, CustomGalleryActivity.class);
					// The same action, extra and start call appear again below and in
					// onRequestPermissionsResult, so all three copies must change together.
					intent.setAction("luminous.ACTION_MULTIPLE_PICK");
					intent.putExtra("isVideoEffect",true);
					startActivity(intent);

				}
			}
		} else {

			if (isVideoEffect){

				Intent intent = new Intent(WelcomeActivity.this, CustomGalleryActivity.class);
				intent.setAction("luminous.ACTION_MULTIPLE_PICK");
				intent.putExtra("isVideoEffect",true);
				startActivity(intent);

			}
		}
	}

	/**
	 * Back presses and outside taps cannot dismiss the dialog, so the user must choose Cancel or
	 * Settings; Settings opens the app details screen and then closes the dialog.
	 */
	public void showPermissionDialog(){

		final Dialog showDialog = new Dialog(WelcomeActivity.this, R.style.alert_dialog);
		showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog.setContentView(R.layout.custom_alert_dialog);
		showDialog.setCancelable(false);
		showDialog.findViewById(R.id.btn_permission_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog.cancel();
			}
		});

		showDialog.findViewById(R.id.btn_permission_dialog_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAppSettings();
				showDialog.cancel();
			}
		});

		showDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The short-video button records the video choice and starts the permission flow; the ad view
	 * opens a market: URI and shows a toast when no app can handle it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_short_video:
				isVideoEffect=true;
				checkStoragePermission();
				break;

			case R.id.customAdView:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.melneria.insta.snap.photo.editor"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "No app store found", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;

		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_welcome);

		adHelper = new AdManager(this);

		initOutputFile();
		initImageLoader();

		findViewById(R.id.btn_short_video).setOnClickListener(this);
		findViewById(R.id.customAdView).setOnClickListener(this);
	}

	/**
	 * Removes the temporary image when the activity is destroyed; outputFile is set in onCreate
	 * before this runs.
	 */
	public void onDestroy() {
		if (outputFile.exists()) {
			outputFile.delete();
		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Defaults are filled in first, so storage reads as denied unless a result says otherwise. If
	 * the result arrays come back empty, as when the request is interrupted, READ_EXTERNAL_STORAGE
	 * stays PERMISSION_DENIED and the settings dialog is shown; results that are reported
	 * overwrite the defaults.
	 */
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		Map<String, Integer> perms = new HashMap<>();
		perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
		perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);

		for (int i = 0; i < permissions.length; i++)
			perms.put(permissions[i], grantResults[i]);

		switch (requestCode) {
			case 112:{

				if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

					if (isVideoEffect) {
						Intent intent = new Intent(WelcomeActivity.this, CustomGalleryActivity.class);
						intent.setAction("luminous.ACTION_MULTIPLE_PICK");
						intent.putExtra("isVideoEffect", true);
						startActivity(intent);
						adHelper.showAd();
					}
				} else {
					showPermissionDialog();
				}

			}
			break;

			default:{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resumes the ad helper each time the activity comes back to the foreground.
		if (adHelper != null) {

			adHelper.resume();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}
}
