/*
 * Lists the image paths picked for the video, read live from
 * VideoEffectActivity.getInstance().selectedPaths, and shows each one as a row with a button that
 * opens a delete or edit popup. The adapter keeps no copy of the list, so count, items and rows
 * follow the shared list directly, and any change to that list needs notifyDataSetChanged.
 * Deleting also rebuilds the activity's slider from the remaining paths, so the slider and this
 * list stay in step.
 */
package com.melneria.photovideos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SelectedImageAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    Animation zoomOutAnimation;
    ImageLoader imageLoader;

    public SelectedImageAdapter(Context context) {
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        imageLoader = ImageLoader.getInstance();
    }

    public Uri toFileUri(String path) {

        Uri contentUri = null;

        try {
            contentUri = Uri.parse("file://" + path);
        } catch (Exception e) {
        }
        return contentUri;
    }

    /**
     * position is captured when the menu is built, so it is the row index at the time the close
     * button was tapped.
     */
    public void showPopupMenu(View view, final int position) {

        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.delete_option) {

                    // Deletion is refused when only one image remains, so the list always keeps at
                    // least one path.
                    if (VideoEffectActivity.getInstance().selectedPaths.size() > 1) {
                        // The file is removed from storage, not just from the selection;
                        // File.delete reports failure only through its unchecked return value, and
                        // the path is removed either way.
                        new File(VideoEffectActivity.getInstance().selectedPaths.get(position)).delete();
                        VideoEffectActivity.getInstance().selectedPaths.remove(position);
                        // The slider is cleared and refilled from the remaining paths in list
                        // order, so its order matches this list.
                        VideoEffectActivity.getInstance().slider.removeAllSliders();
                        VideoEffectActivity.getInstance().slider.destroyDrawingCache();

                        for (String path : VideoEffectActivity.getInstance().selectedPaths) {

                            VideoEffectActivity.getInstance().sliderItem = new DefaultSliderView(context);
                            VideoEffectActivity.getInstance().sliderItem.image("file://" + path);

                            VideoEffectActivity.getInstance().slider.addSlider(VideoEffectActivity.getInstance().sliderItem);
                        }

                        // Without this call the grid would keep the old count and could bind a
                        // position past the end of the shortened list.
                        notifyDataSetChanged();

                    }
                } else if (item.getItemId() == R.id.edit_option) {

                    // Opens PhotoEditActivity on the chosen image; the extras carry its index in
                    // selectedPaths and a flag marking the video flow.
                    Intent intent = new Intent(context, PhotoEditActivity.class);

                    intent.putExtra("Position",position);
                    intent.putExtra("isVideoEffect",true);
                    context.startActivity(intent);

                    VideoEffectActivity.getInstance().showAd();
                }

                // Returns true for every item, which marks the click as handled.
                return true;
            }
        });
        popup.show();
    }


    @Override
    public int getCount() {
        return VideoEffectActivity.getInstance().selectedPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return VideoEffectActivity.getInstance().selectedPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ImageRowHolder {
        ImageView image;
        ImageButton closeButton;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageRowHolder holder;

        if (convertView == null) {
            holder = new ImageRowHolder();
            convertView = inflater.inflate(R.layout.image_row, parent, false);

            holder.image = (ImageView) convertView.findViewById(R.id.image1);
            holder.closeButton = (ImageButton) convertView.findViewById(R.id.btn_close);

            convertView.setTag(holder);
        } else {
            holder = (ImageRowHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled row's button uses the current
        // position and not the one it was first built for.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, position);
            }
        });

        Uri contentUri = toFileUri(VideoEffectActivity.getInstance().selectedPaths.get(position));
        // Converting to a string and parsing back yields the same file URI built by toFileUri.
        holder.image.setImageURI(Uri.parse(contentUri.toString()));

        return convertView;
    }

}
