/*
 * Builds a styled text preview and either hands it as a bitmap to PhotoEditActivity or saves the
 * square canvas as a PNG. onCreate wires every button to onClick and the grid to onItemClick,
 * sizes the canvas to a screenWidth-by-screenWidth square and hooks the size seek bar. onClick
 * swaps visibility among the header bar, the done bar, the button row and three edit panels: text
 * entry, style, and a shared color/font grid. colorMode and fontMode decide what a grid tap in
 * onItemClick applies. enteredText keeps the plain text, so the normal style and turning underline
 * off can restore it without spans.
 */
package com.melneria.photovideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melneria.photovideos.utils.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class StanderdActivity extends Activity implements OnClickListener, OnItemClickListener {

	/**
	 * canvasLayout is the square area captured by saveImage and used as the photo background;
	 * headerLayout and okDoneLayout are always toggled opposite to each other.
	 */
	RelativeLayout canvasLayout, textLayout, headerLayout, okDoneLayout;

	private EditText editField;

	private TextView previewText;

	private GridView gridView;

	private ColorAdapter colorAdapter;
	private FontAdapter fontAdapter;

	private Typeface typeface;

	/**
	 * Plain text last accepted through okBtn, or the layout's initial preview text; normal style
	 * and underline off reset previewText to it, which drops any UnderlineSpan.
	 */
	private String enteredText;

	/**
	 * Last grid positions picked for color and font, set only in onItemClick.
	 */
	private int colorIndex, fontIndex;

	private SeekBar textSizeSeekBar;

	private Display display;

	private Point screenSize;

	/**
	 * screenWidth is used for both sides of the canvas, so the canvas is square.
	 */
	private int screenWidth, screenHeight;

	private File savedFile;

	/**
	 * saveImage appends the running count and ".png", so a count of 3 gives signature_3.png.
	 */
	public static String fileNamePrefix = "signature_";

	/**
	 * Set by colorBtn and fontStyleBtn, each of which turns the other flag off; while both are
	 * false, a grid tap at position 1 opens the image picker instead.
	 */
	boolean colorMode = false, fontMode = false;

	private AdManager adManager;

	/**
	 * Creates an ARGB_8888 bitmap at the view's current size and draws only the background
	 * drawable when one exists, otherwise the whole view. The view must already be laid out,
	 * because a zero width or height makes createBitmap throw.
	 */
	public static Bitmap viewToBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			view.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns the four weight buttons to their unselected images so the caller can highlight one;
	 * the underline and shadow buttons are left alone.
	 */
	private void resetStyleButtons() {
		findViewById(R.id.normalBtn).setBackgroundResource(R.mipmap.btn_normal);
		findViewById(R.id.boldBtn).setBackgroundResource(R.mipmap.btn_bold);
		findViewById(R.id.italicBtn).setBackgroundResource(R.mipmap.btn_italics);
		findViewById(R.id.bolditalicBtn).setBackgroundResource(R.mipmap.btn_bolditalics);
	}

	/**
	 * Clears all three edit panels so that only the one the caller reopens ends up visible.
	 */
	private void hideEditPanels() {
		// hide edit panels
		findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
		findViewById(R.id.textStylelyt).setVisibility(View.GONE);
		findViewById(R.id.colorlyt).setVisibility(View.GONE);
	}

	/**
	 * The persisted count is incremented and committed before the name is built, so each save gets
	 * a new number; a stored 4 becomes 5 and produces signature_5.png.
	 */
	protected void saveImage() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);       

		int count = prefs.getInt("count", 0);
		Editor editor = prefs.edit();
		editor.putInt("count", ++count);
		editor.commit();

		final String path = Environment.getExternalStorageDirectory().toString();

		String folderName = "DCIM";
		// Target folder is <external storage>/<app name>/DCIM; the mkdirs result is not checked.
		File f = new File(path + "/" + getString(R.string.app_name) + "/" + folderName);
		f.mkdirs();

		// With external storage mounted the file goes into that folder, otherwise into the app's
		// private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			savedFile = new File(path + "/" + getString(R.string.app_name) + "/" + folderName + "/"
					+ fileNamePrefix + count + ".png");
			FileOutputStream out = null;
			try {
				// Opening and closing the stream creates or truncates the file before the bitmap
				// is written below.
				out = new FileOutputStream(savedFile);
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} else {
			savedFile = new File(getFilesDir(), fileNamePrefix + count + ".png");
		}

		// Enabling the drawing cache and laying the canvas out at its measured size captures it at
		// its current dimensions.
		canvasLayout.setDrawingCacheEnabled(true);
		int width = canvasLayout.getMeasuredWidth();
		int height = canvasLayout.getMeasuredHeight();
		canvasLayout.layout(0, 0, width, height);
		Bitmap bitmap = canvasLayout.getDrawingCache(true);

		boolean saved = false;
		try {
			FileOutputStream fo = new FileOutputStream(savedFile);
			// PNG is lossless, so the quality argument has no effect; saved reflects the compress
			// result and drops to false on IOException.
			saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fo);
			fo.flush();
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		}
		// Reapplies the same centered square params as onCreate after the manual layout call
		// above.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		canvasLayout.setLayoutParams(layoutParams);

		canvasLayout.setDrawingCacheEnabled(false);

		// The toast names the storage root, not the full file path.
		Toast.makeText(this, saved ? "Save to : " + path : "Image could not be saved", Toast.LENGTH_SHORT).show();

		try {
			// Asks the media scanner to index the new file so gallery apps can list it; the
			// completion callback does nothing and any exception is swallowed.
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { savedFile.getAbsolutePath() }, null, new OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 1 is handled, matching the picker started in
		// onItemClick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				try {
					// Let's read picked image data - its URI

					Uri pickedImage = data.getData();
					Log.i("check", "uri:" + pickedImage);
					// Let's read picked image path using content resolver
					String[] filePath = { MediaStore.Images.Media.DATA };
					// Resolves the picked URI to a file path through the MediaStore DATA column,
					// decodes it, scales it to the screenWidth square and sets it as the canvas
					// background. Any exception, such as null data, no row or a failed decode, is
					// ignored and leaves the background unchanged.
					Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
					cursor.moveToFirst();
					String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
					Bitmap bitmapImage = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagePath),
							screenWidth, screenWidth, false);
					Log.i("check", "bitmap " + bitmapImage);
					BitmapDrawable bdrawable = new BitmapDrawable(getResources(), bitmapImage);
					canvasLayout.setBackgroundDrawable(bdrawable);

					cursor.close();
				} catch (Exception ex) {

				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// handle header panel
		case R.id.backBtn:
			finish();
			break;
		case R.id.saveBtn:
			saveImage();
			break;

		// handle edit text main panel
		case R.id.cancelTextBtn:
			// Hides the first visible panel in the order text entry, style, color, then goes back
			// to the button row and header bar.
			if (findViewById(R.id.enterTextLyt).getVisibility() == View.VISIBLE)
				findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			else if (findViewById(R.id.textStylelyt).getVisibility() == View.VISIBLE)
				findViewById(R.id.textStylelyt).setVisibility(View.GONE);
			else if (findViewById(R.id.colorlyt).getVisibility() == View.VISIBLE)
				findViewById(R.id.colorlyt).setVisibility(View.GONE);
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);

			headerLayout.setVisibility(View.VISIBLE);
			okDoneLayout.setVisibility(View.GONE);
			break;
		case R.id.OkTextBtn:
			// Renders the preview to a bitmap, passes it to the PhotoEditActivity instance as a
			// sticker, shows an ad and finishes. finish() only schedules closing, so the
			// visibility resets below still run.
			Bitmap viewBitmap = viewToBitmap(previewText);
			PhotoEditActivity.getInstance().addSticker(viewBitmap);
			adManager.showAd();
			finish();
			textLayout.setVisibility(View.GONE);
			// show header panel, hide done panel
			headerLayout.setVisibility(View.VISIBLE);
			okDoneLayout.setVisibility(View.GONE);

			if (findViewById(R.id.enterTextLyt).getVisibility() == View.VISIBLE)
				findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			else if (findViewById(R.id.textStylelyt).getVisibility() == View.VISIBLE)
				findViewById(R.id.textStylelyt).setVisibility(View.GONE);
			else if (findViewById(R.id.colorlyt).getVisibility() == View.VISIBLE)
				findViewById(R.id.colorlyt).setVisibility(View.GONE);
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);

			break;
		// editBtn, textStyleBtn, fontStyleBtn and colorBtn share one pattern: hide all panels,
		// show textLayout, swap the header for the done bar, hide the button row and show a single
		// panel.
		case R.id.editBtn:
			hideEditPanels();
			textLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.enterTextLyt).setVisibility(View.VISIBLE);
			// hide header panel, show done panel
			headerLayout.setVisibility(View.GONE);
			okDoneLayout.setVisibility(View.VISIBLE);

			break;

		case R.id.textStyleBtn:
			hideEditPanels();
			textLayout.setVisibility(View.VISIBLE);
			// hide header panel, show done panel
			headerLayout.setVisibility(View.GONE);
			okDoneLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.textStylelyt).setVisibility(View.VISIBLE);
			break;

		case R.id.fontStyleBtn:
			hideEditPanels();
			colorMode = false;
			fontMode = true;
			textLayout.setVisibility(View.VISIBLE);
			// hide header panel, show done panel
			headerLayout.setVisibility(View.GONE);
			okDoneLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.colorlyt).setVisibility(View.VISIBLE);
			// Font and color share one five-column grid; the adapter swapped in here, together
			// with the mode flags, decides what onItemClick applies.
			gridView.setNumColumns(5);
			gridView.setAdapter(fontAdapter);
			break;

		case R.id.colorBtn:
			hideEditPanels();
			colorMode = true;
			fontMode = false;
			textLayout.setVisibility(View.VISIBLE);
			// hide header panel, show done panel
			headerLayout.setVisibility(View.GONE);
			okDoneLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLayout).setVisibility(View.GONE);
			findViewById(R.id.colorlyt).setVisibility(View.VISIBLE);
			gridView.setNumColumns(5);
			gridView.setAdapter(colorAdapter);
			break;

		// edit panel cancel button
		case R.id.cancel1Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			break;
		case R.id.okBtn:
			// Empty input keeps the previous text; enteredText is updated so later style resets
			// reuse the new text.
			if (editField.getText().length() != 0) {
				enteredText = editField.getText().toString();
				previewText.setText(editField.getText().toString());
			}
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.enterTextLyt).setVisibility(View.GONE);
			break;
		case R.id.cancel3Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.colorlyt).setVisibility(View.GONE);
			break;
		case R.id.cancel2Btn:
			findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.textStylelyt).setVisibility(View.GONE);
			break;

		// for text style
		case R.id.normalBtn:
			// Normal clears everything at once. It sets normal weight, removes the underline by
			// resetting to plain text, clears the shadow, and returns the underline and shadow
			// buttons to their off images.
			resetStyleButtons();
			findViewById(R.id.normalBtn).setBackgroundResource(R.mipmap.btn_normal_hover);
			findViewById(R.id.underLineBtn).setBackgroundResource(R.mipmap.btn_underline);
			findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow);
			previewText.setTypeface(typeface, Typeface.NORMAL);
			previewText.setText(enteredText);
			underlineOn = false;
			previewText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			shadowOn = false;
			break;

		case R.id.boldBtn:
			resetStyleButtons();
			findViewById(R.id.boldBtn).setBackgroundResource(R.mipmap.btn_bold_hover);
			// Before any font is picked, typeface is null, and TextView then uses the default
			// family in the given style.
			previewText.setTypeface(typeface, Typeface.BOLD);
			break;

		case R.id.italicBtn:
			resetStyleButtons();
			findViewById(R.id.italicBtn).setBackgroundResource(R.mipmap.btn_italics_hover);
			previewText.setTypeface(typeface, Typeface.ITALIC);
			break;

		case R.id.bolditalicBtn:
			resetStyleButtons();
			findViewById(R.id.bolditalicBtn).setBackgroundResource(R.mipmap.btn_bolditalics_hover);
			previewText.setTypeface(typeface, Typeface.BOLD_ITALIC);
			break;

		case R.id.underLineBtn:
			// Turning underline on wraps the current text in an UnderlineSpan over its full
			// length; turning it off restores enteredText.
			if (!underlineOn) {
				SpannableString spanString = new SpannableString(previewText.getText());
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
				previewText.setText(spanString);
				underlineOn = true;
				findViewById(R.id.underLineBtn).setBackgroundResource(R.mipmap.btn_underline_hover);
			} else {
				previewText.setText(enteredText);
				underlineOn = false;
				findViewById(R.id.underLineBtn).setBackgroundResource(R.mipmap.btn_underline);
			}

			break;

		case R.id.shadowBtn:
			if (!shadowOn) {
				// Shadow uses radius 5 and offset 4,4 in black; radius 0 with a transparent color
				// removes it.
				previewText.setShadowLayer(5f, 4, 4, Color.BLACK);
				shadowOn = true;
				findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow_hover);
			} else {
				previewText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
				shadowOn = false;
				findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow);
			}

			break;
		}

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		// The banner loads at once; adManager is kept for showAd on OK and resume in onResume.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adManager = new AdManager(this);
		canvasLayout = (RelativeLayout) findViewById(R.id.mlayout);
		textLayout = (RelativeLayout) findViewById(R.id.textlyt);
		okDoneLayout = (RelativeLayout) findViewById(R.id.okDoneBar);
		headerLayout = (RelativeLayout) findViewById(R.id.headerBar);
		editField = (EditText) findViewById(R.id.editfield);
		previewText = (TextView) findViewById(R.id.signaturePreview);
		// Seeding from the layout text lets normal style and underline off restore something
		// before the first edit.
		enteredText = previewText.getText().toString();
		// Tapping the preview opens the text entry panel, the same as editBtn.
		previewText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideEditPanels();
				textLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.buttonLayout).setVisibility(View.GONE);
				findViewById(R.id.enterTextLyt).setVisibility(View.VISIBLE);
				// hide header panel, show done panel
				headerLayout.setVisibility(View.GONE);
				okDoneLayout.setVisibility(View.VISIBLE);
			}
		});
		// Starts at 20 sp; the seek bar then replaces this with progress / 10.
		previewText.setTextSize(20f);
		findViewById(R.id.editBtn).setOnClickListener(this);
		findViewById(R.id.textStyleBtn).setOnClickListener(this);
		findViewById(R.id.fontStyleBtn).setOnClickListener(this);
		findViewById(R.id.colorBtn).setOnClickListener(this);
		findViewById(R.id.normalBtn).setOnClickListener(this);
		findViewById(R.id.boldBtn).setOnClickListener(this);
		findViewById(R.id.italicBtn).setOnClickListener(this);
		findViewById(R.id.bolditalicBtn).setOnClickListener(this);
		findViewById(R.id.underLineBtn).setOnClickListener(this);
		findViewById(R.id.shadowBtn).setOnClickListener(this);
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		findViewById(R.id.OkTextBtn).setOnClickListener(this);
		findViewById(R.id.cancelTextBtn).setOnClickListener(this);
		findViewById(R.id.cancel1Btn).setOnClickListener(this);
		findViewById(R.id.cancel2Btn).setOnClickListener(this);
		findViewById(R.id.cancel3Btn).setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.colorGrid);
		gridView.setOnItemClickListener(this);

		fontAdapter = new FontAdapter(this);
		colorAdapter = new ColorAdapter(this);

		display = ((WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();
		// Above API 12 getSize fills the Point; older devices use the deprecated width and height
		// getters.
		if (Build.VERSION.SDK_INT > 12) {
			display.getSize(screenSize);
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		} else {
			screenWidth = display.getWidth(); // deprecated
			screenHeight = display.getHeight(); // deprecated
		}

		// Makes the canvas a centered square as wide as the screen.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		canvasLayout.setLayoutParams(layoutParams);

		textSizeSeekBar = (SeekBar) findViewById(R.id.textSizeSeekbar);
		textSizeSeekBar.setOnSeekBarChangeListener(textSizeListener);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	SeekBar.OnSeekBarChangeListener textSizeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// setTextSize(float) uses sp, so progress 250 gives 25 sp and progress 0 gives 0.
			previewText.setTextSize(progress / 10f);

		}
	};

	/**
	 * Track the underline and shadow toggles; the normal style button resets both to false.
	 */
	private boolean shadowOn = false, underlineOn = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter arrays; Color.parseColor throws IllegalArgumentException on
		// a string it can't parse, and createFromAsset loads the font file from assets.
		if (colorMode) {
			colorIndex = position;
			previewText.setTextColor(Color.parseColor(colorAdapter.colors[colorIndex]));
		} else if (fontMode) {
			fontIndex = position;
			AssetManager am = getAssets();
			typeface = Typeface.createFromAsset(am, fontAdapter.fontFiles[fontIndex]);
			previewText.setTypeface(typeface);
		} else {
			// With neither mode set, only position 1 does anything: it launches the gallery picker
			// with request code 1.
			if (position == 1) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 1);
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the ad manager only when onCreate has already created it.
		if (adManager != null)
			adManager.resume();
	}

}
