/*
 * Feeds a RecyclerView with frame previews: each row inflates frame_item, shows a bitmap decoded
 * from one AppConfig.frameImages resource and labels it with the name at the same index.
 * onCreateViewHolder and onBindViewHolder only delegate to createHolder and bindHolder, which do
 * the inflating and binding.
 */
package com.melneria.photovideos;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneria.photovideos.utils.AppConfig;

public class FrameAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private int[] images;
    /**
     * Labels are indexed in parallel with images, but the item count comes from images. That array
     * may hold at most these five entries, or bindHolder throws ArrayIndexOutOfBoundsException at
     * position 5.
     */
    private String[] frameNames = {"Heart", "Flower", "ButterFly", "Triangle", "Doodle"};

    public FrameAdapter(Context context) {
        this.context = context;
        images = AppConfig.frameImages;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((FrameHolder) viewHolder, position);
    }

    public void bindHolder(FrameHolder holder, final int position) {
        // Decodes the whole resource into a Bitmap on every bind, on the calling thread.
        holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), images[position]));
        holder.label.setText(frameNames[position]);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public FrameHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.frame_item, viewGroup, false);
        return new FrameHolder(view);
    }


    /**
     * Looks up the image and label views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class FrameHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public FrameHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.frameView);
            label = (TextView) v.findViewById(R.id.frameText);
        }
    }
}
