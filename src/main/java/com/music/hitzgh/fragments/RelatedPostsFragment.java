/*
 * Lists a few posts related to the one on screen, fetched with a single request built from the
 * fragment's arguments. load drives the whole cycle: it hides the reload button and shows
 * progress, asks for page one of posts, then either fills the shared list and refreshes the
 * adapter or shows the reload button again. A tap on a row opens DetailActivity for that post.
 */
package com.music.hitzgh.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.R;
import com.music.hitzgh.adapters.PostListAdapter;
import com.music.hitzgh.models.post.Post;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetRecentPost;
import com.music.hitzgh.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Up to count posts of the given categories, leaving out the excluded post, with a reload button
 * after an error. Tapping one opens it.
 */
public class RelatedPostsFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and used only after that.
     */
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button reloadBtn;
    /**
     * The same list instance is given to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged.
     */
    private final List<Object> itemsList = new ArrayList<>();
    private PostListAdapter adapter;

    /**
     * count, categories and exclude are kept in the arguments so load can read them again on every
     * reload.
     */
    public static RelatedPostsFragment newInstance(int count, String categories, String exclude) {
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putString("categories", categories);
        args.putString("exclude", exclude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related_posts, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is kept so the result callback can tell it the list changed.
        recyclerView.setAdapter(adapter = new PostListAdapter(itemsList));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only Post objects are ever added to itemsList, so the cast holds, and position
                // indexes the same list the adapter shows.
                Post post = (Post) itemsList.get(position);
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("ARG_POSTID", post.getId());
                intent.putExtra("ARG_TITLE", post.getTitle().getRendered());
                intent.putExtra("ARG_DATESTRING", post.getDate());
                // The image extra is left out when the post has no featured image.
                if (post.getBetterFeaturedImage() != null) {
                    intent.putExtra("ARG_IMAGE", post.getBetterFeaturedImage().getPostThumbnail());
                }
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // The first load starts as soon as the view exists; the button repeats it after an error.
        load();
        return view;
    }

    private void load() {
        reloadBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetRecentPost getRecentPost = new GetRecentPost(apiInterface, getContext());
        getRecentPost.setPage(1);
        // Page 1 with perPage set to count fetches at most count posts.
        getRecentPost.setPerPage(getArguments().getInt("count"));
        getRecentPost.setCategory(getArguments().getString("categories"));
        getRecentPost.setExcluded(getArguments().getString("exclude"));
        getRecentPost.setOnCompleteListner(new GetRecentPost.Listner() {
            @Override
            public void onSuccessful(List<Post> posts, int noOfPosts, int totalPages) {
                // The result can arrive after the view is gone; returning early avoids touching
                // views that no longer exist.
                if (getView() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Clearing first means a reload replaces the list instead of adding the same posts
                // again.
                itemsList.clear();
                itemsList.addAll(posts);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                if (getView() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The reload button appears only after a failed load, and load hides it again.
                reloadBtn.setVisibility(View.VISIBLE);
            }
        });
        getRecentPost.execute();
    }
}
