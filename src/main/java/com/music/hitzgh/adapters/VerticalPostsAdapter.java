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
import com.music.hitzgh.models.post.Post;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

/**
 * Adapter to show All posts in a vertical listStyle
 * This class has a customs view holder {@link VHolder}
 *
 * Posts Types Option are:
 *      1. Vertical list style
 */
public class VerticalPostsAdapter extends RecyclerView.Adapter<VerticalPostsAdapter.VHolder>{

    //Post item view type
    private static final int ITEM_TYPE = 0;

    //Posts List
    List<Post> postList = new ArrayList<>();
    Context context;

    /**
     * Adapter Constuctor
     * @param postList {@link List}
     * @param context {@link Context}
     */
    public VerticalPostsAdapter(List<Post> postList, Context context){
        // The caller's list is kept by reference, not copied, so later changes to it show here
        // only after the adapter is notified. Passing null makes getItemCount throw.
        this.postList = postList;
        this.context = context;
    }

    /**
     *
     * @param parent {@link ViewGroup}
     * @param viewType {@link Integer}
     * @return new Adapter VHolder{@link VHolder}
     */
    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        if(viewType == ITEM_TYPE){
            view = LayoutInflater.from(context).inflate(R.layout.post_list_2, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        }

        return new VHolder(view, viewType);
    }

    /**
     * Binds the data from the posts source {@link List<Post>} to the view holder views
     * @param holder {@link VHolder}
     * @param itemPosition {@link Integer}
     */
    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int itemPosition) {
        // Every position of the post view type is filled from postList.
        if(getItemViewType(itemPosition) == ITEM_TYPE){
            // The rendered title may carry HTML entities or markup; Jsoup reduces it to plain text.
            holder.titleView.setText(Jsoup.parse(postList.get(itemPosition).getTitle().getRendered()).text());
            // Only the first category is shown. A null or empty category list shows "Undefined".
            if(postList.get(itemPosition).getCategoriesDetail()!=null && postList.get(itemPosition).getCategoriesDetail().size() > 0)
                holder.categoryView.setText(postList.get(itemPosition).getCategoriesDetail().get(0).getName());
            else
                holder.categoryView.setText("Undefined");

            // Falls back to the bundled asset image when there is no featured image or it has no
            // thumbnail.
            if(postList.get(itemPosition).getBetterFeaturedImage()!=null && postList.get(itemPosition).getBetterFeaturedImage().getPostThumbnail()!=null) {
                Glide.with(context).load(postList.get(itemPosition).getBetterFeaturedImage().getPostThumbnail()).into(holder.imageView);
            }else{
                Glide.with(context).load("file:///android_asset/categories.PNG").into(holder.imageView);
            }

        }
    }

    /**
     * This method return the number of view holder items in the adapter
     * This method helps the recyclerview to know how many items to display on the screen
     * @return {@link Integer}
     */
    @Override
    public int getItemCount() {
        return postList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports ITEM_TYPE, so every holder is inflated from post_list_2 and gets
        // its three views looked up.
        return ITEM_TYPE;
    }

    /**
     * ViewHolder of the adapter
     * This binds the data from list source to the designated views on post_list_2.xml
     * The constructor takes the view as a parameter and the view type
     * Based on the view type views are initialized
     *
     * @field {@link TextView} titleView this displays the post title
     * @field {ImageView} imageView this displays the post image
     */
    public class VHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView categoryView;
        ImageView imageView;

        public VHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if(viewType == ITEM_TYPE){
                titleView = itemView.findViewById(R.id.vl_title);
                categoryView = itemView.findViewById(R.id.vl_category);
                imageView = itemView.findViewById(R.id.featImg);
            }
        }
    }
}
