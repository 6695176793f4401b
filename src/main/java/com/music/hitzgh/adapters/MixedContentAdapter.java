/*
 * Builds one FastAdapter row for a home-screen block: type 0 is a card that opens
 * AddContentActivity, and every other type is a header with title, image and "more" button, with
 * content added below it. Each item is built from either a SectionsItem or a Sections object, and
 * bindView picks its branch by which of the two is set. Types 1 to 4 and the Sections case add a
 * RelatedPostsFragment in a new container. Type 5 adds a carousel of the item's posts instead. The
 * Context must be a FragmentActivity, because pushFragment takes its support FragmentManager.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.music.hitzgh.AddContentActivity;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.PostListActivity;
import com.music.hitzgh.R;
import com.music.hitzgh.fragments.RelatedPostsFragment;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.models.settings.SectionsItem;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

import org.jsoup.Jsoup;

public class MixedContentAdapter extends AbstractItem<MixedContentAdapter,MixedContentAdapter.ViewHolder> {

    /**
     * Set only by the first constructor; when it is null, bindView reads sections instead.
     */
    SectionsItem sectionsItem;

    /**
     * Block type: 0 is the add card, 1 to 4 add a post-list fragment, 5 adds a slider; it also
     * picks the layout and holder type.
     */
    int type;
    /**
     * Used for Glide, for starting activities and, in pushFragment, cast to FragmentActivity.
     */
    Context context;

    /**
     * Set only by the second constructor and read only when sectionsItem is null.
     */
    Sections sections;

    /**
     * Becomes the view id of the FrameLayout that pushFragment creates, so the fragment
     * transaction can find its container by that id.
     */
    int id;

    //Block Type 0 = Add Item, 1-4 = Post List, 5 = Post Slider
    public MixedContentAdapter(SectionsItem sectionsItem, Context context, int type,int id){
        // Leaves sections null, so bindView takes the SectionsItem branch.
        this.sectionsItem = sectionsItem;
        this.context = context;
        this.type = type;
        this.id = id;
    }

    /**
     * Leaves sectionsItem null, so bindView takes the Sections branch and always asks for 10
     * posts.
     */
    public MixedContentAdapter(Sections sections,Context context,int type,int id){
        this.sections = sections;
        this.context = context;
        this.type = type;
        this.id = id;

    }

    @Override
    public ViewHolder getViewHolder(View v) {
        // The holder looks up views for this item's type, which is safe only because getType keeps
        // type-0 holders apart from all other holders.
        return new ViewHolder(v,this.type);
    }

    @Override
    public int getType() {
        // Only two view types exist, so types 1 to 5 share one layout and reuse each other's
        // holders.
        if(type == 0){
            return R.id.add_items;
        }else {
            return R.id.item_type_2;
        }
    }

    @Override
    public int getLayoutRes() {
        // Type 0 uses the add-card layout, and every other type uses the container layout with the
        // header and content_container.
        if(type == 0){
            return R.layout.add_items;
        }else {
            return R.layout.items_container_2;
        }

    }

    public static class ViewHolder extends FastAdapter.ViewHolder<MixedContentAdapter>{

        LinearLayout linearLayout;
        TextView title,textView;
        ImageView imageView,topImg;
        Button moreBtn;

        FrameLayout frameLayout;

        CardView cardView;

        /**
         * Only the views for this type are looked up, and the rest stay null; for example, a
         * type-0 holder has no linearLayout.
         */
        public ViewHolder(@NonNull View itemView,int type) {
            super(itemView);
            //View Type 0 is add item
            if(type!=0){
                linearLayout = (LinearLayout)itemView.findViewById(R.id.content_container);

                title = (TextView)itemView.findViewById(R.id.title);

                imageView = (ImageView)itemView.findViewById(R.id.image_section);
                moreBtn = (Button)itemView.findViewById(R.id.morePosts);
            }else {
                cardView = (CardView)itemView.findViewById(R.id.add_item_card);
            }

        }

        @Override
        public void bindView(final MixedContentAdapter item, List<Object> payloads) {

            //View Type 0 is add item
            if(item.type !=0){
                // Takes out what an earlier bind of this holder added below the header.
                linearLayout.removeViews(1, linearLayout.getChildCount() - 1);
                // A non-null sectionsItem selects the settings-driven branch; otherwise sections
                // is assumed to be set.
                if(item.sectionsItem!=null){
                    title.setText(item.sectionsItem.getTitle());
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(item.context)
                            .load(item.sectionsItem.getImage())
                            .into(imageView);

                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(item.context,PostListActivity.class);
                            intent.putExtra("category",item.sectionsItem.getCategoryId());
                            intent.putExtra("category_name",""+item.sectionsItem.getTitle());
                            item.context.startActivity(intent);
                        }
                    });

                    // The button is shown only for a positive category id; an id of 0 hides it.
                    moreBtn.setVisibility(item.sectionsItem.getCategoryId()>0 ? View.VISIBLE : View.GONE);


                    //Add Related Posts to Fragment
                    if(item.type == 1){

                        // Types 1 to 4 all push the same fragment, with the item's post count and
                        // its category id as a String.
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(),""+item.sectionsItem.getCategoryId(),null),item.context,item.id);

                    }else if(item.type == 2){
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(),""+item.sectionsItem.getCategoryId(),null),item.context,item.id);

                    }else if (item.type == 3){
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(),""+item.sectionsItem.getCategoryId(),null),item.context,item.id);
                    }else if(item.type == 4){
                        pushFragment(RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(),""+item.sectionsItem.getCategoryId(),null),item.context,item.id);
                    }else if (item.type == 5){
                        // The carousel is inflated without a parent and then appended under the
                        // header at the end of this branch.
                        View sliderView = View.inflate(item.context,R.layout.carousel_slider,null);
                        CarouselView carouselView = (CarouselView)sliderView.findViewById(R.id.carouselView);
                        // Each page reads getPosts().get(position), so the count is kept within
                        // the size of the posts list.
                        carouselView.setPageCount(Math.min(item.sectionsItem.getPostCount(), item.sectionsItem.getPosts().size()));
                        carouselView.setViewListener(new ViewListener() {
                            @Override
                            public View setViewForPosition(int position) {
                                // A fresh page view is inflated for each position the carousel
                                // asks for.
                                View sliderView = View.inflate(item.context,R.layout.slider_item_layout,null);
                                ImageView sliderImageView = (ImageView)sliderView.findViewById(R.id.sliderImageView);
                                TextView sliderTitleView = (TextView)sliderView.findViewById(R.id.sliderTitleView);
                                TextView categoryView = (TextView)sliderView.findViewById(R.id.sliderCategoryTitle);
                                categoryView.setVisibility(View.GONE);
                                // Jsoup strips markup and decodes entities in the title. For
                                // example, "Rock &amp; Roll" shows as "Rock & Roll".
                                sliderTitleView.setText(Jsoup.parse(item.sectionsItem.getPosts().get(position).getTitle()).text());
                                Glide.with(item.context)
                                        .load(item.sectionsItem.getPosts().get(position).getImg())
                                        .into(sliderImageView);

                                sliderView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The raw title is passed on, not the Jsoup text shown on
                                        // the slide.
                                        clicked(item.context,
                                                item.sectionsItem.getPosts().get(position).getImg(),
                                                item.sectionsItem.getPosts().get(position).getId(),
                                                item.sectionsItem.getPosts().get(position).getTitle());
                                    }
                                });
                                return sliderView;
                            }
                        });

                        linearLayout.addView(sliderView);
                    }
                }else {
                    // The Sections branch hides the header image and always shows the more button.
                    title.setText(item.sections.getName());
                    imageView.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(item.context,PostListActivity.class);
                            // Here the category extra is sent as a String, while the SectionsItem
                            // branch puts the value from getCategoryId().
                            intent.putExtra("category",""+item.sections.getId());
                            intent.putExtra("category_name",""+item.sections.getName());
                            item.context.startActivity(intent);
                        }
                    });

                    // The post count is fixed at 10 for Sections blocks.
                    pushFragment(RelatedPostsFragment.newInstance(10,""+item.sections.getId(),null),item.context,item.id);
                }
            }else {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add card only opens AddContentActivity and passes no extras.
                        Intent intent = new Intent(item.context, AddContentActivity.class);
                        item.context.startActivity(intent);
                    }
                });
            }

        }

        /**
         * Nothing is cleared on unbind; any views added below the header stay until the next
         * bindView removes them.
         */
        @Override
        public void unbindView(MixedContentAdapter item) {

        }

        /**
         * Starts DetailActivity with the post id and title; the image extra is left out when
         * imgurl is null, so it is absent rather than null.
         */
        private void clicked(Context c,String imgurl,int id,String title){
            Intent intent = new Intent(c, DetailActivity.class);
            intent.putExtra("ARG_POSTID", id);
            if (imgurl != null)
                intent.putExtra("ARG_IMAGE", imgurl);

            intent.putExtra("ARG_TITLE", title);
            c.startActivity(intent);
        }

        /**
         * Creates a new container for each call, gives it the item id and appends it to
         * content_container before the transaction, so the FragmentManager can find a view with
         * that id. replace swaps out any fragment already tied to that id. commit schedules the
         * transaction rather than running it at once. The cast throws ClassCastException if the
         * Context is not a FragmentActivity.
         */
        void pushFragment(Fragment fragment,Context context,int id) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            frameLayout.setId(id);
            linearLayout.addView(frameLayout);

            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(frameLayout.getId(), fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            transaction.commit();
        }
    }
}
