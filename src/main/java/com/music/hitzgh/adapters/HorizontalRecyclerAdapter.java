/*
 * Feeds a RecyclerView from either a list of PostsItem or a list of category names. One
 * adapter-wide type field, not a per-position view type, decides which holder is built and how it
 * is bound. LIST_TYPE uses list rows with title, image and category label, CATEGORY_LIST_TYPE uses
 * category cells, and any other value uses image cards. Tapping a post row opens DetailActivity
 * with the post's id, title and image, and a long press goes to the optional OnItemClickListener.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.MainApplication;
import com.music.hitzgh.R;
import com.music.hitzgh.models.settings.PostsItem;

import java.util.List;

import org.jsoup.Jsoup;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are compared with the type field. Only LIST_TYPE and CATEGORY_LIST_TYPE change
     * the layout; DEFAULT_TYPE is only passed to CellViewHolder.
     */
    private static final int DEFAULT_TYPE = 1;
    private static final int GRID_TYPE = 2;
    private static final int LIST_TYPE = 3;
    private static final int CATEGORY_LIST_TYPE = 7;

    private List<String> categories;
    private List<PostsItem> mList;
    private OnItemClickListener mItemClickListener;

    private Context context;
    /**
     * It stays 0 when the two-argument constructor is used, which leads to the image-card layout.
     */
    private int type;
    private String cat;

    public HorizontalRecyclerAdapter(List<PostsItem> list, String cat,int type, Context context) {
        this.mList = list;
        this.type = type;
        this.cat = cat;
        this.context = context;
    }

    /**
     * This leaves type at 0 and cat null, so rows are image cards with no category label.
     */
    public HorizontalRecyclerAdapter(List<PostsItem> list, Context context){
        this.mList = list;
        this.context = context;
    }

    /**
     * Category names are stored apart from mList, which stays null, so getItemCount counts the
     * names.
     */
    public HorizontalRecyclerAdapter(List<String> list, Context context, int type){
        this.categories = list;
        this.type = type;
        this.context = context;
    }

    /**
     * Replaces the shared MainApplication.post_id list with the ids of the given posts in list
     * order, each converted with Integer.valueOf.
     */
    private void getPostList(List<PostsItem> list){
        MainApplication.post_id.clear();
        for (PostsItem item: list) {
            MainApplication.post_id.add(Integer.valueOf(item.getId()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // cell layout
        if (type != LIST_TYPE){

            // The viewType argument is ignored and the adapter's own type picks the layout. For
            // example, type 3 inflates dummy_item, type 7 inflates horizontal_category_layout, and
            // type 0 or 1 inflates post_list_horizontal.
            if (type != CATEGORY_LIST_TYPE){
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_list_horizontal, parent, false);
                return new CellViewHolder(v, DEFAULT_TYPE);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.horizontal_category_layout, parent, false);
                return new CategoryViewHolder(v);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dummy_item, parent, false);
            return new ListViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (type != LIST_TYPE){

            if (type != CATEGORY_LIST_TYPE) {
                CellViewHolder cellViewHolder = (CellViewHolder) holder;
                // Titles are stripped of HTML by Jsoup before display.
                cellViewHolder.textView.setText(Jsoup.parse(mList.get(position).getTitle()).text());
                // The image load is skipped when there is no context; without an image url a
                // recycled cell's image is cleared.
                if (context != null && mList.get(position).getImg() != null) {
                    Glide.with(context).load(mList.get(position).getImg()).into(cellViewHolder.imageView);
                } else if (context != null) {
                    Glide.with(context).clear(cellViewHolder.imageView);
                }
                // categoryCardView is never looked up in CellViewHolder, so this check keeps the
                // bind from using a null field.
                if (cellViewHolder.categoryCardView != null) {
                    cellViewHolder.categoryCardView.setVisibility(View.VISIBLE);
                }
            } else {
                CategoryViewHolder holder1 = (CategoryViewHolder) holder;
                holder1.textView.setText("Something");
            }

        } else {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.titleView.setText(Jsoup.parse(mList.get(position).getTitle()).text());

            // Clearing when there is no image stops a recycled row from showing the previous
            // post's picture.
            if (mList.get(position).getImg() != null){
                Glide.with(context).load(mList.get(position).getImg()).into(listViewHolder.imageView);
            }else{
                Glide.with(context).clear(listViewHolder.imageView);
            }

            // With no category given, the label keeps its layout text or whatever was bound
            // before.
            if (cat != null){
                listViewHolder.categoryView.setText(cat);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Posts come first: when mList is set its size is used, otherwise the category count, and
        // 0 when neither list exists.
        int count = 0;
        if (mList != null)
            count = mList.size();
        else if (categories != null)
            count = categories.size();
        return count;
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener  = mItemClickListener;
    }

    private class CellViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private ImageView imageView;
        private TextView textView;
        private TextView categoryCardView;
        private FrameLayout frameLayout;

        public CellViewHolder(final View itemView, int viewType) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.postListHorizontal);
            textView = itemView.findViewById(R.id.horizontal_textview);
            imageView = itemView.findViewById(R.id.horizontal_img_view);
            // The whole card takes both the tap and the long press.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The layout position indexes mList, so mList must not change between layout and tap
            // without a notify.
            int position = getLayoutPosition();
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("ARG_POSTID", mList.get(position).getId());

            // ARG_IMAGE is added only when the post has an image; ARG_POSTID and ARG_TITLE are
            // always sent.
            if (mList.get(position).getImg() != null)
                intent.putExtra("ARG_IMAGE", mList.get(position).getImg());

            intent.putExtra("ARG_TITLE", mList.get(position).getTitle());
            context.startActivity(intent);
        }

        @Override
        public boolean onLongClick(final View view) {
            // Returning true only when a listener took the press lets the system handle it
            // normally otherwise.
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(view, getLayoutPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Holder for category cells; the bind sets only its text.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        ImageView imageView;

        public CategoryViewHolder(View itemView){
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textView = itemView.findViewById(R.id.item_title);
        }
    }

    /**
     * Holder for the list layout, with the same tap and long-press handling as CellViewHolder.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        TextView titleView;
        ImageView imageView;
        TextView categoryView;

        public ListViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.vl_title);
            categoryView = view.findViewById(R.id.vl_category);
            imageView = view.findViewById(R.id.featImg);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("ARG_POSTID", mList.get(position).getId());

            if (mList.get(position).getImg() != null)
                intent.putExtra("ARG_IMAGE", mList.get(position).getImg());

            intent.putExtra("ARG_TITLE", mList.get(position).getTitle());

            context.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(view, getLayoutPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Taps inside this adapter open DetailActivity directly, so only onItemLongClick is called
     * from here.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }



}
