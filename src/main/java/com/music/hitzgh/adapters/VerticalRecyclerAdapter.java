/*
 * Builds a home feed whose rows are chosen by the runtime class of each entry in sectionsItem. A
 * non-empty list becomes a category container, and a SectionsItem becomes a carousel, a vertical
 * post list or a horizontal strip depending on its type. An Integer becomes an add-content card.
 * getItemViewType maps entries to view types, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills it, building a nested HorizontalRecyclerAdapter per section
 * row and handing it the listener stored by SetOnItemClickListener. listPosition carries each
 * strip's first visible position from onViewRecycled back into the next bind, so horizontal
 * scrolling survives recycling.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hitzgh.AddContentActivity;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.PostListActivity;
import com.music.hitzgh.R;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.models.settings.PostsItem;
import com.music.hitzgh.models.settings.SectionsItem;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

import org.jsoup.Jsoup;

/**
 * The holder type is the base ViewHolder because four different holder classes are returned, and
 * each bind branch casts to the one its view type was created with.
 */
public class VerticalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Vertical posts list section
    private static final int LIST_TYPE = 3;
    //Horizontal posts section
    private static final int DEFAULT_TYPE = 1;
    private static final int GRID_TYPE = 2;
    //Item category type
    private static final int CATEGORY_LIST = 7;
    //Slider
    private static final int SLIDER_TYPE = 99;
    //Add more button type;
    private static final int ADD_MORE_TYPE = 9;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 4;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 5;

    /**
     * Reassigned on every bind of a section or category row, so it only refers to the inner
     * adapter of the row bound most recently.
     */
    private HorizontalRecyclerAdapter adapter;
    //Sections List Object
    private List<List<Post>> mList;
    //Context
    private Context context;
    //Section Object
    private List<Sections> sections;

    /**
     * Reloaded from the animation resource on each section bind and set on that row's inner list.
     */
    private LayoutAnimationController  animation;

    /**
     * Maps an outer adapter position to the first visible position of that row's inner list; a
     * position never stored reads back as 0.
     */
    private SparseIntArray listPosition = new SparseIntArray();
    private HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind that uses it for
     * layout managers and inner adapters.
     */
    private Context mContext;
    /**
     * Holds the rows in display order; entries may be a List, a SectionsItem or an Integer, and
     * getItemViewType decides the row kind from the entry's class.
     */
    private List<Object> sectionsItem;

    /**
     * Static, so its value is shared by every instance of this adapter; in horizontal rows it
     * picks which HorizontalRecyclerAdapter constructor is used.
     */
    private static boolean  listLayout = false;
    private int counter;
    /**
     * Scratch value written and read only inside a single bind call.
     */
    int lastSeenFirstPosition;

    /**
     * The only constructor that fills sectionsItem, which getItemViewType, onBindViewHolder and
     * getItemCount all read.
     */
    public VerticalRecyclerAdapter(List<Object> sectionsItem, Context context){
        this.sectionsItem = sectionsItem;
        this.context = context;
    }


    /**
     * Leaves sectionsItem null, so getItemCount reports 0 and no rows are shown for an adapter
     * built this way.
     */
    public VerticalRecyclerAdapter(List<List<Post>> mList, Context context, List<Sections> sections) {
        this.mList = mList;
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getItemViewType(int position) {

        Object entry = sectionsItem.get(position);
        // A List counts as a category row only when it is non-empty and its first element is not
        // null; its contents are never read by the bind.
        if(entry instanceof List){
            if(((List<?>) entry).size()>0 && ((List<?>) entry).get(0) != null){
                return CATEGORY_LIST;
            }
        }else if(entry instanceof SectionsItem){
            SectionsItem sectionsItem = (SectionsItem) entry;
            // Section type 1 is the slider and 2 the vertical list; any other value, for example 3
            // or 0, becomes a horizontal strip.
            if(sectionsItem.getType()==1){
                return SLIDER_TYPE;
            }else if(sectionsItem.getType()==2 ){
                return LIST_TYPE;
            }else{
                return DEFAULT_TYPE;
            }
        }else if(entry instanceof Integer){
            // Only the class matters here; the Integer's value is never read.
            return ADD_MORE_TYPE;
        }

        // Reached for an empty list, a list starting with null, or an entry of any other class.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();

        // DEFAULT_TYPE and LIST_TYPE inflate the same layout; they differ only in how
        // onBindViewHolder configures the inner list.
        switch (viewType){
            case ADD_MORE_TYPE:
                View addItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_items, parent, false);
                return new AddItemHolder(addItem);
            case CATEGORY_LIST:
                View categoryList = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_container, parent, false);
                return new CategoryListViewHolder(categoryList);
            case SLIDER_TYPE:
                View sliderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_slider, parent, false);
                return new CarouselViewHolder(sliderView);
            case DEFAULT_TYPE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vertical, parent, false);
                return new CellViewHolder(view, DEFAULT_TYPE);
            case LIST_TYPE:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vertical, parent, false);
                return new CellViewHolder(itemView, LIST_TYPE);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {

        // Uses the type stored on the holder at creation, so the cast in each branch matches the
        // holder class that onCreateViewHolder built for it.
        int type = holder.getItemViewType();

        switch (type){
            case ADD_MORE_TYPE:
                final AddItemHolder addItemHolder = (AddItemHolder) holder;
                // The listener is attached again on every bind and opens AddContentActivity from
                // the adapter's context.
                addItemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent anIntent = new Intent(context, AddContentActivity.class);
                        context.startActivity(anIntent);
                    }
                });
                break;
            case CATEGORY_LIST:
                CategoryListViewHolder categoryListViewHolder = (CategoryListViewHolder) holder;
                categoryListViewHolder.recyclerView.setHasFixedSize(true);
                LinearLayoutManager listLayoutManager = new LinearLayoutManager(mContext);
                listLayoutManager.setOrientation(RecyclerView.VERTICAL);
                categoryListViewHolder.recyclerView.setLayoutManager(listLayoutManager);
                // The inner adapter gets null instead of the entry's list, with CATEGORY_LIST as
                // its mode.
                adapter = new HorizontalRecyclerAdapter(null, mContext, CATEGORY_LIST);
                categoryListViewHolder.recyclerView.setAdapter(adapter);
                categoryListViewHolder.recyclerView.scheduleLayoutAnimation();
                break;
            case SLIDER_TYPE:
                // Final so the page listener below can read this section when the carousel asks
                // for a page later.
                final SectionsItem sectionsPosts = (SectionsItem) sectionsItem.get(pos);
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
                // The carousel calls this listener once per page to build that page's view on
                // demand.
                carouselViewHolder.carouselView.setViewListener(new ViewListener() {
                    @Override
                    public View setViewForPosition(int position) {
                        // position runs from 0 to the page count minus one, which is kept
                        // within the size of getPosts.
                        final PostsItem postsItem = sectionsPosts.getPosts().get(position);
                        View containerView = inflater.inflate(R.layout.slider_item_layout, null);
                        ImageView imageView = containerView.findViewById(R.id.sliderImageView);
                        TextView postTitle = containerView.findViewById(R.id.sliderTitleView);
                        TextView categoryName = containerView.findViewById(R.id.sliderCategoryTitle);

                        // Without an image URL, a color resource is loaded instead so the slide is
                        // not left empty.
                        if(postsItem.getImg()!=null)
                            Glide.with(context).load(postsItem.getImg()).into(imageView);
                        else
                            Glide.with(context).load(R.color.md_red_200).into(imageView);

                        // Post titles may contain HTML; Jsoup reduces them to plain text before
                        // display.
                        postTitle.setText(Jsoup.parse(postsItem.getTitle()).text());
                        // The slide's category label shows the section title and is hidden when
                        // that title is null.
                        if(sectionsPosts.getTitle()!=null)
                            categoryName.setText(Jsoup.parse(sectionsPosts.getTitle()).text());
                        else
                            categoryName.setVisibility(View.GONE);

                        containerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // DetailActivity receives the post id and title, and receives the
                                // image only when the post has one.
                                Intent detailIntent = new Intent(context, DetailActivity.class);
                                detailIntent.putExtra("ARG_POSTID", postsItem.getId());
                                detailIntent.putExtra("ARG_TITLE", postsItem.getTitle());
                                if(postsItem.getImg()!=null)
                                    detailIntent.putExtra("ARG_IMAGE", postsItem.getImg());
                                context.startActivity(detailIntent);
                            }
                        });

                        return containerView;
                    }
                });
                // The page count is the smaller of the declared post count and the posts actually
                // present: postCount 10 with 6 posts gives 6 pages, and postCount 3 with 6 posts
                // gives 3. This keeps every position passed to setViewForPosition inside getPosts.
                carouselViewHolder.carouselView.setPageCount(Math.min(sectionsPosts.getPostCount(), sectionsPosts.getPosts().size()));
                break;
            case LIST_TYPE:
                // A vertical list section; apart from inner orientation and adapter mode it is set
                // up the same way as DEFAULT_TYPE below.
                final SectionsItem listSection = (SectionsItem) sectionsItem.get(pos);
                final CellViewHolder listCellViewHolder= (CellViewHolder) holder;
                listCellViewHolder.textView.setText(listSection.getTitle());
                //Image Category Title
                if(listSection.getImage()!= null){
                    listCellViewHolder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(listSection.getImage()).into(listCellViewHolder.imageView);
                }else{
                    listCellViewHolder.imageView.setVisibility(View.GONE);
                }
                listCellViewHolder.mRecyclerView.setHasFixedSize(true);
                LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(mContext);
                if(listLayout){
                    verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);
                }else{
                    verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);
                }
                listCellViewHolder.mRecyclerView.setLayoutManager(verticalLayoutManager);
                //Animation loading
                animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                listCellViewHolder.mRecyclerView.setLayoutAnimation(animation);

                //Adapter for category List Items
                adapter = new HorizontalRecyclerAdapter(listSection.getPosts(), listSection.getTitle(), LIST_TYPE, context);
                listCellViewHolder.mRecyclerView.setAdapter(adapter);
                // Passes whatever listener is stored now; if SetOnItemClickListener has not been
                // called yet, the inner adapter receives null.
                adapter.SetOnItemClickListener(mItemClickListener);
                listCellViewHolder.mRecyclerView.scheduleLayoutAnimation();
                listCellViewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostListActivity.class);

                        // String concatenation turns the id into text, so category 12 is sent as
                        // "12"; a null title is sent as the text "null".
                        intent.putExtra("category", listSection.getCategoryId() + "");
                        intent.putExtra("category_name",  listSection.getTitle() + "" );
                        context.startActivity(intent);
                    }
                });
                // A negative category id has no listing page. INVISIBLE hides the button but keeps
                // its space, and clicks are turned off. setOnClickListener above turns them on
                // again for a row that had them off.
                if(listSection.getCategoryId() < 0){
                    listCellViewHolder.button.setVisibility(View.INVISIBLE);
                    listCellViewHolder.button.setClickable(false);
                }else{
                    listCellViewHolder.button.setVisibility(View.VISIBLE);
                }

                // onViewRecycled stores positions only for DEFAULT_TYPE rows, so a list row reads
                // the default 0 unless a strip previously at this position stored a value. The >=
                // 0 check skips scrolling when the stored value is -1, which
                // findFirstVisibleItemPosition returns when nothing was visible.
                lastSeenFirstPosition = listPosition.get(pos, 0);
                if(lastSeenFirstPosition >=0)
                    listCellViewHolder.mRecyclerView.scrollToPosition(lastSeenFirstPosition);
                break;
            case DEFAULT_TYPE:
                // This local name shadows the field, which is why the list is read through
                // this.sectionsItem.
                final SectionsItem sectionsItem = (SectionsItem) this.sectionsItem.get(pos);
                final CellViewHolder cellViewHolder = (CellViewHolder) holder;
                cellViewHolder.textView.setText(sectionsItem.getTitle());
                //Image Category Title
                if(sectionsItem.getImage()!= null){
                    cellViewHolder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(sectionsItem.getImage()).into(cellViewHolder.imageView);
                }else{
                    cellViewHolder.imageView.setVisibility(View.GONE);
                }
                cellViewHolder.mRecyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                // Horizontal orientation makes this row a sideways strip of posts, unlike the
                // vertical LIST_TYPE row.
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                cellViewHolder.mRecyclerView.setLayoutManager(layoutManager);
                //Animation loading
                animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                cellViewHolder.mRecyclerView.setLayoutAnimation(animation);

                //Adapter for category List Items
                if(listLayout){
                    adapter = new HorizontalRecyclerAdapter(sectionsItem.getPosts(), sectionsItem.getTitle(), LIST_TYPE, context);
                }else{
                    adapter = new HorizontalRecyclerAdapter(sectionsItem.getPosts(), context);
                }
                cellViewHolder.mRecyclerView.setAdapter(adapter);
                adapter.SetOnItemClickListener(mItemClickListener);
                cellViewHolder.mRecyclerView.scheduleLayoutAnimation();
                cellViewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostListActivity.class);

                        intent.putExtra("category", sectionsItem.getCategoryId() + "");
                        intent.putExtra("category_name",  sectionsItem.getTitle() + "" );
                        context.startActivity(intent);
                    }
                });
                // Same rule as for list rows: a negative category id hides the more-posts button
                // while keeping its space, and turns its clicks off.
                if(sectionsItem.getCategoryId() < 0){
                    cellViewHolder.button.setVisibility(View.INVISIBLE);
                    cellViewHolder.button.setClickable(false);
                }else{
                    cellViewHolder.button.setVisibility(View.VISIBLE);
                }

                // Restores the strip to the first item that was visible when this row was last
                // recycled; rows never recycled start at 0.
                lastSeenFirstPosition = listPosition.get(pos, 0);
                if(lastSeenFirstPosition >=0)
                    cellViewHolder.mRecyclerView.scrollToPosition(lastSeenFirstPosition);
                break;
        }
    }

    /**
     * Only stores the listener; it reaches inner adapters when rows are bound, so rows already on
     * screen keep the listener they were given before.
     */
    public void SetOnItemClickListener(final HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

        int type = holder.getItemViewType();
        switch (type){
            case ADD_MORE_TYPE:
                super.onViewRecycled(holder);
                break;
            case DEFAULT_TYPE:
                int position = holder.getAdapterPosition();
                CellViewHolder cellViewHolder = (CellViewHolder) holder;
                // The cast holds because every DEFAULT_TYPE bind installs a LinearLayoutManager on
                // this inner list.
                final int firstPosition = ((LinearLayoutManager) cellViewHolder.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Saved under the row's adapter position so the next bind at that position can
                // scroll back to this item.
                listPosition.put(position, firstPosition);
                super.onViewRecycled(holder);
                break;
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                super.onViewRecycled(holder);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                super.onViewRecycled(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null when the adapter was built with the constructor that takes post lists and sections.
        if(sectionsItem == null){
            return 0;
        }else {
            return sectionsItem.size();
        }
    }

    /**
     * Shared by DEFAULT_TYPE and LIST_TYPE rows; holds the section title, optional section image,
     * inner post list and more-posts button.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;
        private TextView categoryCardView;
        private ImageView imageView;
        private RecyclerView mRecyclerView;
        private Button button;
        private CardView cardView;

        /**
         * The flag is accepted but not read; both row kinds look up the same views.
         */
        public CellViewHolder(View itemView, int flag) {
            super(itemView);

            textView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image_section);
            mRecyclerView = itemView.findViewById(R.id.recyclerViewCell);
            button = itemView.findViewById(R.id.morePosts);
            cardView = itemView.findViewById(R.id.morePostsBtnContainer);
        }
    }

    /**
     * Holds the carousel whose pages are built by the listener set in the SLIDER_TYPE bind.
     */
    private class CarouselViewHolder extends RecyclerView.ViewHolder{

        private CarouselView carouselView;

        public CarouselViewHolder(View itemView) {
            super(itemView);

            carouselView = itemView.findViewById(R.id.carouselView);
        }
    }

    /**
     * Holds the inner list that the CATEGORY_LIST bind fills with a vertical
     * HorizontalRecyclerAdapter.
     */
    private class CategoryListViewHolder extends RecyclerView.ViewHolder{

        RecyclerView recyclerView;

        public CategoryListViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.catListRecyclerView);
        }
    }

    /**
     * Holds the card whose click opens AddContentActivity; the listener is attached during bind.
     */
    private class AddItemHolder extends RecyclerView.ViewHolder{

        private CardView cardView;

        public AddItemHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.add_item_card);
        }
    }
}
