/*
 * Shows a list of mixed objects in which only Post entries get content. getItemViewType marks Post
 * entries as SLIM_LIST_ITEM, and onCreateViewHolder always builds a PostViewHolder on one layout.
 * onBindViewHolder fills only SLIM_LIST_ITEM rows with the decoded title, the first category name
 * and the featured thumbnail. mContext is captured when holders are created and is used by Glide
 * during binding.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.util.Log;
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

import java.util.List;

import org.jsoup.Jsoup;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SLIM_LIST_ITEM = 1;
    private static final int BIG_IMG_LIST_ITEM = 2;
    private static final int BIG_IMG_LIST_ITEM_2 = 3;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 4;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 5;
    private static final int LOADING_ITEM = 100;

    private static final int FB_NATIVE_AD_ITEM_1 = 8;

    private static final int FB_NATIVE_AD_ITEM_2 = 9;


    private Context mContext;

    /** The items list; only Post items are bound. */
    private List<Object> itemsList;

    public PostListAdapter(List<Object> itemsList) {
        this.itemsList = itemsList;
    }

    @Override
    public int getItemViewType(int position) {

        // Any entry that is not a Post gets the base type 0, which the bind switch has no case
        // for, so its row is left unfilled.
        if(itemsList.get(position) instanceof Post){
            return SLIM_LIST_ITEM;
        }else {
            return super.getItemViewType(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        // Set here because Glide in onBindViewHolder needs it, and RecyclerView creates a holder
        // before binding it.
        mContext = viewGroup.getContext();

        // All view types use the same layout and holder class.
        View slimListView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dummy_item, viewGroup, false);

        return new PostViewHolder(slimListView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();

        switch (viewType) {
            case SLIM_LIST_ITEM:
                Post post = (Post)itemsList.get(position);
                PostViewHolder postViewHolder = (PostViewHolder) holder;

                // The rendered title is HTML, so Jsoup turns it into plain text.
                postViewHolder.titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());

                // Only the first category name is shown; with none, the view is left as it is.
                if (post.getCategoriesDetail()!=null && post.getCategoriesDetail().size() > 0){
                    postViewHolder.categoryView.setText(Jsoup.parse(post.getCategoriesDetail().get(0).getName()).text());
                }


                // A thumbnail is loaded only when the post has a featured image.
                if (post.getBetterFeaturedImage() !=null){
                    Glide.with(mContext).load(post.getBetterFeaturedImage().getPostThumbnail()).into(postViewHolder.imageView);
                    Log.e("Image URL","Image: "+post.getBetterFeaturedImage().getPostThumbnail());
                }
                break;

        }



    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        if (itemsList==null){
            return 0;
        }
        return itemsList.size();
    }


    public class PostViewHolder extends RecyclerView.ViewHolder {

        TextView titleView,categoryView;

        ImageView imageView;

        public PostViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.vl_title);
            categoryView = (TextView)itemView.findViewById(R.id.vl_category);

            imageView = (ImageView)itemView.findViewById(R.id.featImg);

        }
    }
}
