/*
 * Fills a RecyclerView with transition previews: each row reuses the frame_item layout, shows a
 * bitmap decoded from AppConfig.transitionImages at that position and labels it with the
 * transition name at the same index. onCreateViewHolder and onBindViewHolder delegate to
 * createHolder and bindHolder.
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

public class TransitionAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private int[] previewImages;
    /**
     * Sixteen names, indexed in parallel with previewImages. The row count comes from the image
     * array, so that array may hold at most sixteen entries, and the name at index i is shown
     * under the image at index i.
     */
    private String[] transitionNames = {"Default"
            , "Accordion"
            , "Bg2Fg"
            , "CubeIn"
            , "DepthPage"
            , "Fade"
            , "FlipHorizontal"
            , "FlipPage"
            , "Fg2Bg"
            , "RotateDown"
            , "RotateUp"
            , "Stack"
            , "Tablet"
            , "ZoomIn"
            , "ZoomOutSide"
            , "ZoomOut"
    };

    public TransitionAdapter(Context context) {
        this.context = context;
        previewImages = AppConfig.transitionImages;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return previewImages.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindHolder((TransitionHolder) viewHolder, position);
    }

    public void bindHolder(TransitionHolder holder, final int position) {
        // Decodes the full drawable on every bind, on the calling thread; a resource BitmapFactory
        // cannot decode yields null, which leaves the ImageView blank.
        holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), previewImages[position]));
        holder.label.setText(transitionNames[position]);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public TransitionHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.frame_item, viewGroup, false);
        return new TransitionHolder(view);
    }

    /**
     * Uses the same view ids as FrameHolder, frameView and frameText, because both adapters
     * inflate frame_item.
     */
    class TransitionHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        public TransitionHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.frameView);
            label = (TextView) v.findViewById(R.id.frameText);
        }
    }
}
