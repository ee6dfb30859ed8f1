/*
 * Feeds the horizontal sticker strip. Each row shows one asset image, named by the list of paths
 * the adapter was given, and tapping the row adds that image as a new sticker to the shared
 * StickerView.
 */
package com.dalrelio.coloringglittergirls.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.coloringglittergirls.R;
import com.dalrelio.coloringglittergirls.util.Common;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.List;

public class StickerRVAdapter extends RecyclerView.Adapter<StickerRVAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.topGameImage);
        }
    }

    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder to load assets, so
     * it is null until the first holder is created.
     */
    private Context context;
    private List<String> mDataset;
    private final StickerView stickerView;

    public StickerRVAdapter(List<String> fileNames, StickerView stickerView) {
        mDataset = fileNames;
        this.stickerView = stickerView;
    }

    @Override
    public StickerRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rv_sticker_item_list, parent, false);
        return new StickerRVAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The asset is loaded again on every bind. The click wraps that same Drawable instance in
        // a new DrawableSticker, so each tap adds another sticker.
        Drawable sticker = Common.loadDrawableImageFromAsset(context, mDataset.get(position));
        holder.mImageView.setImageDrawable(sticker);
        holder.mImageView.setOnClickListener(
                view -> stickerView.addSticker(new DrawableSticker(sticker))
        );
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
