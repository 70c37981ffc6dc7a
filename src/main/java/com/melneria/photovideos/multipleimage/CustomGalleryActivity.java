/*
 * Shows every image path the media store reports in a grid, lets the user toggle any number of
 * them, and on the OK button packs the picked paths into a String array under "all_path". The
 * adapter holds the path list and a parallel boolean array of the same length that both the item
 * click listener and getView read. Where the result goes depends on static state: if
 * VideoEffectActivity.pickingImages is set the array is returned as the activity result and the
 * flag cleared; otherwise, if the launching intent set "isVideoEffect", VideoEffectActivity is
 * started with it.
 */
package com.melneria.photovideos.multipleimage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melneria.photovideos.R;
import com.melneria.photovideos.VideoEffectActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomGalleryActivity extends Activity {

    private GridView gridGallery;
    private GalleryAdapter adapter;
    private ImageLoader imageLoader;
    private boolean isVideoEffect;

    /**
     * Queries only the DATA column, each image's file path, with no selection or sort order, so
     * paths come in whatever order the provider returns; a null cursor yields an empty list.
     */
    private ArrayList<String> getGalleryPhotos() {
        ArrayList<String> paths = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            }
            cursor.close();
        }
        return paths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);

        // Defaults to false, so without the extra the OK button only acts when pickingImages is
        // set.
        isVideoEffect = getIntent().getBooleanExtra("isVideoEffect", false);
        // Shared library singleton that getView uses to load the thumbnails.
        imageLoader = ImageLoader.getInstance();

        gridGallery = (GridView) findViewById(R.id.gridGallery);
        adapter = new GalleryAdapter(getGalleryPhotos());
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag at the clicked position and refreshes the grid so the check
                // overlay shows or hides; a second tap deselects.
                adapter.selected[position] = !adapter.selected[position];
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btnGalleryOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                // Picked paths come out in gallery order, not the order they were tapped; with
                // nothing selected the array is empty.
                for (int i = 0; i < adapter.paths.size(); i++) {
                    if (adapter.selected[i]) {
                        picked.add(adapter.paths.get(i));
                    }
                }
                // The same intent carries the result for setResult or, after setClass, launches
                // VideoEffectActivity.
                Intent data = new Intent().putExtra("all_path", picked.toArray(new String[picked.size()]));
                // The static flag is checked before isVideoEffect and reset here so a later
                // gallery launch does not see it still set.
                if (VideoEffectActivity.pickingImages) {
                    setResult(RESULT_OK, data);
                    VideoEffectActivity.pickingImages = false;
                } else if (isVideoEffect) {
                    data.setClass(CustomGalleryActivity.this, VideoEffectActivity.class);
                    startActivity(data);
                }
                // Finishes in every branch, including when neither case applies and the selection
                // goes nowhere.
                finish();
            }
        });
    }

    /**
     * An inner class, so getView can reach the activity's imageLoader and use the activity as the
     * inflater's context.
     */
    private class GalleryAdapter extends BaseAdapter {

        ArrayList<String> paths;
        /**
         * One flag per path, sized once in the constructor; paths and selected must keep the same
         * length because click positions index both.
         */
        boolean[] selected;

        GalleryAdapter(ArrayList<String> paths) {
            this.paths = paths;
            this.selected = new boolean[paths.size()];
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; recycled views are
                // rebound fully below, image and overlay, so no state from an earlier position
                // remains.
                convertView = LayoutInflater.from(CustomGalleryActivity.this).inflate(R.layout.gallery_item, parent, false);
            }
            imageLoader.displayImage("file://" + paths.get(position), (ImageView) convertView.findViewById(R.id.imgQueue));
            convertView.findViewById(R.id.imgQueueMultiSelected).setVisibility(selected[position] ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
