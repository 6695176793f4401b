/*
 * Shows one row per video in a playlist. Each row has the Jsoup-cleaned title and the high-quality
 * thumbnail, and the category view is hidden. Rows are built from each item's snippet, which is
 * assumed to be present.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hitzgh.R;
import com.music.hitzgh.models.playlistvideos.ItemsItem;
import com.music.hitzgh.models.playlistvideos.Snippet;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class PlayListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which may be null; getItemCount handles that.
     */
    List<ItemsItem> videoList = new ArrayList<>();
    Context context;

    public PlayListVideoAdapter(List<ItemsItem> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.post_list_2, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

        // Title and thumbnail both come from the snippet, so a null snippet would throw here.
        Snippet snippet = videoList.get(position).getSnippet();

        videoViewHolder.titleView.setText(Jsoup.parse(snippet.getTitle()).text());
        // This layout is shared with other lists; video rows have no category, so it is hidden.
        videoViewHolder.categoryView.setVisibility(View.GONE);

        // Private and deleted videos come without thumbnails; Glide then clears the image.
        Glide.with(context).load(snippet.getThumbnails().getHigh() == null ? null : snippet.getThumbnails().getHigh().getUrl())
                .into(videoViewHolder.imageView);

    }

    @Override
    public int getItemCount() {
       // A null list counts as empty.
       if (videoList == null){
           return 0;
       }
        return videoList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{
        TextView titleView,categoryView;
        ImageView imageView;

        public VideoViewHolder(@NonNull View view) {
            super(view);

            titleView = (TextView)view.findViewById(R.id.vl_title);
            categoryView = (TextView)view.findViewById(R.id.vl_category);

            imageView = (ImageView)view.findViewById(R.id.featImg);

        }
    }
}
