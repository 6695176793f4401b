/*
 * Shows a pull-to-refresh vertical list that mixes a categories entry, settings-defined sections
 * and posts fetched for the sections the user has checked in the local database. Loading runs as a
 * chain: fetchSettings fills the list from the settings request, then starts
 * fetchSectionsFromDatabase. That task turns its result into a comma-separated id string passed to
 * fetchData, which appends the returned section items. Every step appends to the shared
 * sectionsItemList behind the VerticalRecyclerAdapter, so a refresh clears it first. The chain
 * starts once, either in onCreateView when the forceload argument is set or on the first visible
 * setUserVisibleHint call.
 */
package com.music.hitzgh.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.MainApplication;
import com.music.hitzgh.R;
import com.music.hitzgh.adapters.HorizontalRecyclerAdapter;
import com.music.hitzgh.adapters.VerticalRecyclerAdapter;
import com.music.hitzgh.database.CategoryDatabase;
import com.music.hitzgh.models.category.Category;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.models.settings.PostsItem;
import com.music.hitzgh.models.settings.SectionsItem;
import com.music.hitzgh.models.settings.Setting;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetCategories;
import com.music.hitzgh.network.GetSectionItem;
import com.music.hitzgh.network.GetSettings;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class MixedContentFragment extends Fragment {
    public static final int NUMBER_OF_ADS = 1;
    /**
     * Integer appended to sectionsItemList as its own entry after each section load, so the list
     * holds Integer values alongside model objects.
     */
    private static final Integer ADD_SECTIONS = 6;
    VerticalRecyclerAdapter adapter;
    /**
     * Checked sections read from the database; its contents are replaced on each read.
     */
    List<Sections> sections = new ArrayList<>();
    /**
     * Typed Object because it holds the settings categories value, SectionsItem and Category
     * objects, and ADD_SECTIONS markers.
     */
    List<Object> sectionsItemList = new ArrayList<>();
    /**
     * Keeps the load chain from starting twice: set by a forced load in onCreateView or by the
     * first visible setUserVisibleHint.
     */
    private boolean _hasLoadedOnce;
    private boolean loadforcefully;
    private CarouselView carouselView;
    private int total;
    @BindView(R.id.swipeToRefresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    public MixedContentFragment() {
        // Required empty public constructor
    }

    /**
     * A true flag makes onCreateView start loading without waiting for the fragment to become
     * visible.
     */
    public static MixedContentFragment newInstance(boolean loadForceFully) {
        MixedContentFragment fragment = new MixedContentFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceload", loadForceFully);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadforcefully = getArguments().getBoolean("forceload");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mixed_content, container, false);
        // Binds swipeRefreshLayout, which the refresh listener and every load step use, so it must
        // run before them.
        ButterKnife.bind(this, view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Log.e("Section Count", MainApplication.sections.size() + "");
        carouselView = (CarouselView) view.findViewById(R.id.mainCarouselView);

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500)
        );

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each load step appends, so without this clear a refresh would duplicate every
                // row.
                sectionsItemList.clear();
                adapter.notifyDataSetChanged();
                fetchSettings();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter keeps this list reference, so later appends only need a notify call.
        recyclerView.setAdapter(adapter = new VerticalRecyclerAdapter(sectionsItemList, getActivity()));
        adapter.SetOnItemClickListener(new HorizontalRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "click " + position, Toast.LENGTH_SHORT).show();
                //Bind Event to each Item
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The flag is set first so a later visible setUserVisibleHint does not start a second
        // load.
        if (loadforcefully) {
            _hasLoadedOnce = true;
            fetchSettings();
        }
        return view;
    }

    /**
     * Page count comes from getPostCount while each page is built on demand from the post at that
     * index in getPosts, so the count must not exceed the size of that list.
     */
    private void buildCarouselView(final SectionsItem item) {
        Toast.makeText(getActivity(), "Loading Carousel", Toast.LENGTH_SHORT).show();
        carouselView.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                final PostsItem postsItem = item.getPosts().get(position);
                View customView = getLayoutInflater().inflate(R.layout.slider_item_layout, null);
                //set view attributes here
                ImageView imageView = (ImageView) customView.findViewById(R.id.sliderImageView);
                TextView titleTextView = (TextView) customView.findViewById(R.id.sliderTitleView);
                TextView categoryTitle = (TextView) customView.findViewById(R.id.sliderCategoryTitle);

                // Without an image URL a colour resource is loaded into the image slot instead.
                if (postsItem.getImg() != null) {
                    Glide.with(getActivity()).load(postsItem.getImg()).into(imageView);
                } else {
                    Glide.with(getActivity()).load(R.color.md_red_200).into(imageView);
                }
                // Jsoup parses the title as HTML and keeps only its text, dropping tags and
                // decoding entities such as &amp;.
                titleTextView.setText(Jsoup.parse(postsItem.getTitle()).text());
                if (item.getTitle() != null) {
                    categoryTitle.setText(Jsoup.parse(item.getTitle()).text());
                } else {
                    categoryTitle.setVisibility(View.GONE);
                }
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detailIntent = new Intent(getActivity(), DetailActivity.class);
                        // The detail screen gets the id and the raw title; ARG_IMAGE is added only
                        // when an image exists.
                        detailIntent.putExtra("ARG_POSTID", postsItem.getId());
                        detailIntent.putExtra("ARG_TITLE", postsItem.getTitle());
                        if (postsItem.getImg() != null) {
                            detailIntent.putExtra("ARG_IMAGE", postsItem.getImg());
                        }
                        getActivity().startActivity(detailIntent);
                    }
                });
                return customView;
            }
        });
        carouselView.setPageCount(item.getPostCount());
        carouselView.setVisibility(View.VISIBLE);
    }


    /**
     * Requests the first page of categories with hide-empty set to 1 and appends them to the
     * shared list.
     */
    private void fetchCategories() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetCategories getCategories = new GetCategories(apiInterface, getContext());
        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categories, int totalPages) {
                sectionsItemList.addAll(categories);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {

            }
        });
        getCategories.setHideEmpty(1);
        getCategories.setPage(1);
        getCategories.execute();
    }

    /**
     * Requests up to count items for the comma-separated section ids and appends them, followed by
     * one ADD_SECTIONS entry.
     */
    private void fetchData(String categories, final int count) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetSectionItem getSectionItem = new GetSectionItem(apiInterface, getActivity());
        getSectionItem.setCount(count);
        getSectionItem.setId(categories);
        getSectionItem.setListner(new GetSectionItem.onComplete() {
            @Override
            public void onSuccess(List<SectionsItem> sectionsItems) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                sectionsItemList.addAll(sectionsItems);
                sectionsItemList.add(ADD_SECTIONS);
                // Notifies only the appended block: with 4 rows before and 3 items returned, size
                // becomes 8, so the range starts at 8 - 3 - 1 = 4 and covers 3 + 1 = 4 rows.
                adapter.notifyItemRangeInserted(sectionsItemList.size() - sectionsItems.size() - 1, sectionsItems.size() + 1);
            }

            @Override
            public void onError(String message) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // On failure the ADD_SECTIONS entry is still appended, at the last index.
                sectionsItemList.add(ADD_SECTIONS);
                adapter.notifyItemInserted(sectionsItemList.size() - 1);
            }
        });
        getSectionItem.execute();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached, so earlier hints neither load nor set
        // the flag.
        if (this.isVisible() && isVisibleToUser) {
            if (!_hasLoadedOnce) {
                //init all here
                fetchSettings();
                _hasLoadedOnce = true;
            }
        }
    }

    private void fetchSettings() {
        // Shows the spinner for programmatic loads too; both listener paths turn it off.
        swipeRefreshLayout.setRefreshing(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetSettings getSettings = new GetSettings(apiInterface, getContext());
        getSettings.setListner(new GetSettings.onComplete() {
            @Override
            public void onSuccess(Setting setting) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Refreshing was switched on at the start, so this branch normally runs and a
                    // successful load leaves pull-to-refresh disabled.
                    swipeRefreshLayout.setEnabled(false);
                }
                // Categories go in as a single entry ahead of the sections.
                sectionsItemList.add(setting.getCategories());
                sectionsItemList.addAll(setting.getSections());
                adapter.notifyDataSetChanged();
                // The database read runs only after settings succeed, continuing the chain.
                new fetchSectionsFromDatabase().execute();
            }

            @Override
            public void onError(String message) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        getSettings.execute();
    }

    private void loadNativeAd(final int adLoadCount) {
    }

    private void insertAdsInMenuItems() {

    }

    /**
     * Reads the checked sections off the main thread, then on the main thread turns them into the
     * id list for fetchData.
     */
    class fetchSectionsFromDatabase extends AsyncTask<Void, Void, List<Sections>> {
        @Override
        protected List<Sections> doInBackground(Void... voids) {
            return CategoryDatabase.getAppDatabase(getActivity()).categoryDao().getAllCheckedSections();
        }

        @Override
        protected void onPostExecute(List<Sections> sec) {
            super.onPostExecute(sec);
            sections.clear();
            sections.addAll(sec);
            if (sections.size() > 0) {
                Toast.makeText(getActivity(), "Loading " + sections.size() + " sections", Toast.LENGTH_SHORT).show();
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            total = sections.size();
            StringBuilder stringCategory = new StringBuilder();
            if (sections.size() > 0) {
                for (int i = 0; i < sections.size(); i++) {
                    // Each id gets a trailing comma; ids 3 and 7 build "3,7,".
                    stringCategory.append(sections.get(i).getId()).append(",");
                }
            } else {
                // With no checked sections only the ADD_SECTIONS entry is appended.
                sectionsItemList.add(ADD_SECTIONS);
                adapter.notifyDataSetChanged();
            }
            Log.e("StringCategory", stringCategory.toString());
            // A single id such as "5," already has length 2, so one section passes; the substring
            // drops the final comma, turning "3,7," into "3,7".
            if (stringCategory.length() > 1) {
                String category = stringCategory.substring(0, stringCategory.length() - 1);
                // Asks for 10 items for those sections.
                fetchData(category, 10);
            } else {
                Toast.makeText(getActivity(), "No category selected", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
