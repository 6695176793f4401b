/*
 * Shows one row per playlist, in one of two modes fixed at construction. In normal mode the rows
 * come from playlist items and show the title, a video count and a high-quality thumbnail. In
 * search mode they come from search results, and the count view is hidden. isSearched decides
 * which list both bind and count read, so the other list stays null.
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
import com.music.hitzgh.models.playlist.ItemsItem;

import java.util.List;

import org.jsoup.Jsoup;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ItemsItem> items;
    List<com.music.hitzgh.models.searchPlaylist.ItemsItem> searchedItem;

    /**
     * Defaults to false, so the two-argument constructor uses normal mode.
     */
    boolean isSearched;

    Context context;

    public PlayListAdapter(List<ItemsItem> items,Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Leaves items null; isSearched must be true here, or bind and count would read the null list.
     */
    public PlayListAdapter(List<com.music.hitzgh.models.searchPlaylist.ItemsItem> items, Context context, boolean isSearched){
        this.searchedItem = items;
        this.context = context;
        this.isSearched = isSearched;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.post_list_2, null, false);
        return new PlayListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlayListViewHolder playListViewHolder = (PlayListViewHolder)holder;

        if (!isSearched){
            // Jsoup strips markup and decodes entities in the title before showing it.
            playListViewHolder.titleView.setText(Jsoup.parse(items.get(position).getSnippet().getTitle()).text());
            // The count comes from content details; for example, 12 gives "12 Videos".
            playListViewHolder.categoryView.setText(items.get(position).getContentDetails().getItemCount()+" Videos");

            Glide.with(context).load(items.get(position).getSnippet().getThumbnails().getHigh().getUrl())
                    .into(playListViewHolder.imageView);
        }else {
            playListViewHolder.titleView.setText(Jsoup.parse(searchedItem.get(position).getSnippet().getTitle()).text());
            // The count view is hidden for search results. Because the mode never changes after
            // construction, holders from this adapter never need to show it again.
            playListViewHolder.categoryView.setVisibility(View.GONE);
            Glide.with(context).load(searchedItem.get(position).getSnippet().getThumbnails().getHigh().getUrl())
                    .into(playListViewHolder.imageView);
        }

    }

    @Override
    public int getItemCount() {
       // Counts whichever list the mode selects, and a null list counts as 0.
       if (!isSearched){
           if (items == null){
               return 0;
           }
           return items.size();
       }else {
           if (searchedItem == null){
               return 0;
           }
           return searchedItem.size();
       }

    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder{
        TextView titleView,categoryView;
        ImageView imageView;

        public PlayListViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.vl_title);
            categoryView = (TextView)itemView.findViewById(R.id.vl_category);

            imageView = (ImageView)itemView.findViewById(R.id.featImg);

        }
    }
}
