/*
 * RecyclerView adapter that shows each MemesReelsMediaModel as a caption and an image, inflating
 * layout_memes_reels_media for each holder and loading the media URL into the image with Glide at
 * bind time.
 */
package com.altalix.bisapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class MemesReelsMediaAdapter extends RecyclerView.Adapter<MemesReelsMediaAdapter.MediaViewHolder>{

    private final Context context;
    /**
     * The list is kept as passed, not copied; counting and binding read it directly, so later
     * changes to it need a notify call on the adapter to appear.
     */
    private final List<MemesReelsMediaModel> mediaList;

    public MemesReelsMediaAdapter(Context context, List<MemesReelsMediaModel> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_memes_reels_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        MemesReelsMediaModel mediaModel = mediaList.get(position);
        holder.caption.setText(mediaModel.getCaption());
        // Glide loads the URL asynchronously into the holder's ImageView, so a recycled holder is
        // given the new position's image.
        Glide.with(context)
                .load(mediaModel.getMediaUrl())
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView caption;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding only sets their contents.
            imageView = itemView.findViewById(R.id.media_image);
            caption = itemView.findViewById(R.id.media_caption);
        }
    }
}
