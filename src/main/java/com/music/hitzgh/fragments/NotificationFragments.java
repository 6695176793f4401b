/*
 * Shows stored notifications in a vertical list that loads from the local database off the main
 * thread, reloads on pull-to-refresh and deletes a row when it is swiped left. The fragment, its
 * adapter and both background tasks all work on notificationsList, which is handed to the adapter
 * when the view is created. Refresh and swipe handling rely on the adapter and refresh layout that
 * onCreateView sets up. A swipe removes the item from the adapter first and then deletes the
 * matching database row in the background.
 */
package com.music.hitzgh.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.music.hitzgh.R;
import com.music.hitzgh.adapters.NotificationAdapter;
import com.music.hitzgh.database.NotificationsDatabase;
import com.music.hitzgh.models.Notification;
import com.music.hitzgh.others.RecyclerItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragments extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * Rows shown by the adapter; the refresh listener clears it and the fetch task appends to it,
     * both on the main thread.
     */
    private List<Notification> notificationsList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;


    public NotificationFragments() {
        // Required empty public constructor
    }


    public static NotificationFragments newInstance() {
        return new NotificationFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_fragments, container, false);
        recyclerView = view.findViewById(R.id.notificationRecycler);

        swipeRefreshLayout = view.findViewById(R.id.notificationSwipeToRefresh);
        // The refresh spinner cycles through these five colours while it is showing.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before fetching stops a refresh from duplicating rows, because the
                // fetch task appends rather than replaces.
                notificationsList.clear();
                adapter.notifyDataSetChanged();
                new fetchNotificationsFromDatabase().execute();
            }
        });

        //Layout Manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getActivity(),
                R.anim.layout_animation_from_bottom);
        // Rows animate in from the bottom when the list is laid out.
        recyclerView.setLayoutAnimation(animationController);
        adapter = new NotificationAdapter( notificationsList, getActivity());
        recyclerView.setAdapter(adapter);

        // Drag directions are 0 and the swipe direction is LEFT, so only left swipes reach
        // onSwiped, with this fragment as the listener.
        RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(recyclerView);
        // Initial load, run each time the view is created.
        new fetchNotificationsFromDatabase().execute();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof NotificationAdapter.NotificationViewHolder) {
            // The notification is captured before removeItem so that the database row being
            // deleted belongs to the item that was swiped.
            Notification notification = notificationsList.get(position);
            adapter.removeItem(viewHolder.getAdapterPosition());
            new removeNotificationFromDatabase().execute(notification);

        }
    }

    /**
     * Reads every stored notification on a background thread, then appends them and updates the
     * adapter on the main thread.
     */
    private class fetchNotificationsFromDatabase extends AsyncTask<Void, Void, List<Notification>> {

        @Override
        protected List<Notification> doInBackground(Void... voids) {
           return NotificationsDatabase.getAppDatabase(getContext()).notificationsDao().getAll();
        }

        @Override
        protected void onPostExecute(List<Notification> listOfNotifications) {
            super.onPostExecute(listOfNotifications);
            notificationsList.addAll(listOfNotifications);
            for (Notification notification: notificationsList) {
                Log.e("Notification", "ID: " + notification.getId());
            }
            // Items are appended, so the inserted range starts at the old size. For example, an
            // empty list plus 4 fetched rows gives start 0 and count 4.
            adapter.notifyItemRangeInserted(notificationsList.size() - listOfNotifications.size(), listOfNotifications.size());
            // Only a pull-to-refresh turns the spinner on, so the initial load leaves it
            // untouched.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Deletes one notification in the background; nothing is reported back to the main thread.
     */
    private class removeNotificationFromDatabase extends AsyncTask<Notification, Void, Void> {
        @Override
        protected Void doInBackground(Notification... notifications) {
            // Only the first argument is deleted; any further notifications passed to execute are
            // ignored.
            NotificationsDatabase.getAppDatabase(getContext()).notificationsDao()
                    .deleteNotification(notifications[0]);
            return null;
        }
    }

}
