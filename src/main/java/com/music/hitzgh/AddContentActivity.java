/*
 * Lets the user reorder a list of sections (two fixed ones plus server categories) by dragging,
 * and save that order. Sections live in a local table reached through CategoryDatabase. The screen
 * first shows what is stored there, and if the table is empty it starts one server fetch. A server
 * fetch runs GetCategories, whose listener stores new sections through addToDatabase. It also
 * makes its own blocking category call, which stores new sections directly, and then reads the
 * table again into sectionsList and footerAdapter. Those two lists are kept in the same order so
 * that dragged rows and saved positions agree.
 */
package com.music.hitzgh;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;
import com.music.hitzgh.adapters.CategoryItemAdapter;
import com.music.hitzgh.database.CategoryDatabase;
import com.music.hitzgh.models.category.Category;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetCategories;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ItemTouchCallback so that the SimpleDragCallback built in onCreate reports row moves
 * back to itemTouchOnMove.
 */
public class AddContentActivity extends AppCompatActivity implements ItemTouchCallback{

    /**
     * Top-level adapter; every row of this screen is added to footerAdapter, which is attached to
     * it at order 1.
     */
    private FastItemAdapter<CategoryItemAdapter> fastItemAdapter;
    /**
     * Holds the same sections as the rows in footerAdapter, in the same order. The save action
     * writes this list, and the GetCategories listener checks it to skip sections already listed.
     */
    private List<Sections> sectionsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ItemAdapter footerAdapter;
    /**
     * Written on the fetchFromServer worker thread and read there right after.
     */
    private Response<List<Category>> response;
    /**
     * Page asked for by the next server fetch, starting at 1. The refresh listener resets it and
     * onLoadMore raises it. It is read on the worker thread in fetchFromServer and sets the order
     * offset of new sections.
     */
    private int currentPage = 1;
    LinearLayoutManager layoutManager;
    CategoryDatabase db;
    private SimpleDragCallback touchCallback;
    private ItemTouchHelper touchHelper;
    /**
     * Page count from the last GetCategories success. It stays 0 until then, so onLoadMore starts
     * no fetch before the first result.
     */
    private int totalPage;
    /**
     * Limits the automatic server fetch for an empty table to one per activity instance.
     */
    private boolean serverFetched;
    ApiInterface apiInterface;
    GetCategories getCategories;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set layout direction
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content);
        // Setup the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAddContent);
        setSupportActionBar(toolbar);

        // The title is empty, so the toolbar shows only the back chevron, which goes through
        // onBackPressed.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.addContentRecyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        // Initialize the SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1 and empties the rows before the server fetch
                // refills them. sectionsList stays until the reload, so listed sections keep their
                // stored choice and order.
                currentPage = 1;
                footerAdapter.clear();
                new fetchFromServer().execute();
            }

        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_yellow_500),
                getResources().getColor(R.color.md_orange_500),
                getResources().getColor(R.color.md_deep_purple_500)
        );

        // Divider
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // Animation
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_bottom);
        // Layout manager
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);


        // Adapter
        footerAdapter = ItemAdapter.items();
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(true);
        // footerAdapter comes after FastItemAdapter's own item list; nothing in this class adds to
        // that own list.
        fastItemAdapter.addAdapter(1, footerAdapter);
        // setting adapter
        recyclerView.setAdapter(fastItemAdapter);
        recyclerView.scheduleLayoutAnimation();

        // scroll listener
        EndlessRecyclerOnScrollListener endlessScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int page) {
                // currentPage rises on every call, even when the check below starts no request.
                // For example, with totalPage 2, calls after page 2 push it to 3, 4 and so on
                // without a fetch.
                ++currentPage;

                if (currentPage <= totalPage){
                    new fetchFromServer().execute();
                }
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);

        // drag drop
        touchCallback = new SimpleDragCallback(this);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Restores the adapter's selection state from the saved bundle when one is given.
        fastItemAdapter.withSavedInstanceState(savedInstanceState);


        // Initialize objects
        db = CategoryDatabase.getAppDatabase(getApplicationContext());

        // Network
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // GetCategories is configured once here; fetchFromServer changes only its page before each
        // run.
        getCategories = new GetCategories(apiInterface, getApplicationContext());
        getCategories.setHideEmpty(0);
        getCategories.setParent(null);
        getCategories.setLoadall(true);
        getCategories.setContextEmbedEnabled(true);

        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categoryList, int totalPages) {
                // Get total page
                totalPage = totalPages;

                Log.e("SectionItem", "Called once");
                // An empty page stores nothing, but the spinner is still stopped below.
                if (categoryList.size() > 0){
                    List<Sections> newSections = new ArrayList<>();
                    // The two fixed sections use ids -999 and -998 and take orders 1 and 2.
                    // Categories follow from order 3, 100 a page, so the category at index 2 of page
                    // 1 gets order 5. Sections already listed keep their stored choice and order.
                    newSections.add(new Sections("Most Popular", -999, false, 1));
                    newSections.add(new Sections("Most Commented", -998, false, 2));
                    for (int i = 0; i < categoryList.size(); i++){
                        newSections.add(new Sections(categoryList.get(i).getName(), categoryList.get(i).getId(), false, (currentPage - 1) * 100 + i + 3));
                    }
                    for (Sections shown : sectionsList){
                        newSections.removeIf(section -> section.getId() == shown.getId());
                    }
                    // Insertion runs on a worker thread, so these rows reach the screen only when
                    // a later fetchFromDatabase reads them back.
                    new addToDatabase().execute(newSections);
                }

                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(String message) {

            }
        });

        // Spinner on for the first load; fetchFromDatabase turns it off when it finishes.
        swipeRefreshLayout.setRefreshing(true);
        new fetchFromDatabase().execute();

    }

    @Override
    public boolean itemTouchOnMove(int oldPosition, int newPosition) {
        // Moves the entry in sectionsList first and then makes the same move in footerAdapter, so
        // list index and row position stay equal. The save action depends on that.
        sectionsList.add(newPosition, sectionsList.remove(oldPosition));
        DragDropUtil.onMove(footerAdapter, oldPosition, newPosition);
        return true;
    }

    /**
     * Nothing to do on drop: the order was already updated step by step in itemTouchOnMove.
     */
    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {

    }

    /**
     * Turns the spinner on if it is not already on, then starts a server fetch. fetchFromDatabase
     * has this run on the main thread when the table is empty.
     */
    private void fetchFromServer(){
        if (!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
        }
        new fetchFromServer().execute();
    }

    /**
     * Inserts the first list passed to execute into the sections table on a worker thread, then
     * shows a toast on the main thread. Any further arguments are ignored.
     */
    public class addToDatabase extends AsyncTask<List<Sections>,Void,Void> {

        @Override
        protected Void doInBackground(List<Sections>... lists) {
            CategoryDatabase db = CategoryDatabase.getAppDatabase(getApplicationContext());
            db.categoryDao().insertAllSections(lists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the stored sections and shows them in place of those in sectionsList and footerAdapter.
     */
    public class fetchFromDatabase extends AsyncTask<Void, Integer, List<Sections>>{

        @Override
        protected void onPostExecute(List<Sections> storedSections) {
            super.onPostExecute(storedSections);
            // null means doInBackground handed over to a server fetch, so the current rows stay as
            // they are.
            if (storedSections != null){
                // Both lists are cleared and refilled from the same stored list, which keeps their
                // order matched.
                sectionsList.clear();
                footerAdapter.clear();
                sectionsList.addAll(storedSections);
                for (Sections item : storedSections){
                    footerAdapter.add(new CategoryItemAdapter(item, getApplicationContext()));
                }

                Log.e("CategoryDao", "Fetched category " + storedSections.size());
            }

            // Runs for both null and loaded results, so the spinner stops either way.
            if (swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        protected List<Sections> doInBackground(Void... voids) {
            CategoryDatabase db = CategoryDatabase.getAppDatabase(getApplicationContext());
            List<Sections> storedSections = db.categoryDao().getAllSections();

            // download categories from server, once: a table still empty after it stays empty
            if (storedSections.size() == 0 && !serverFetched){
                serverFetched = true;
                // fetchFromServer touches the SwipeRefreshLayout, so it is posted to the main
                // thread rather than called from this worker thread.
                runOnUiThread(AddContentActivity.this::fetchFromServer);
                return null;
            }

            Log.e("CategoryDao", db.categoryDao().getAll().size() + "");

            // The table is queried again here instead of reusing storedSections.
            return db.categoryDao().getAllSections();
        }
    }

    /**
     * Runs GetCategories for currentPage, whose results arrive in the listener set in onCreate. It
     * also makes a direct blocking call for up to 100 categories of the same page and stores those
     * not yet stored as sections.
     */
    public class fetchFromServer extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // The same currentPage drives both requests, so for a given category index they
            // produce the same order value.
            getCategories.setPage(currentPage);
            getCategories.execute();

            // execute() blocks this worker thread until the server replies or the call fails.
            Call<List<Category>> call = ApiClient.getClient().create(ApiInterface.class).get100CategoriesList(currentPage, 0, 100);
            try {
                // response is a field. If this call throws IOException, it is cleared so that no
                // earlier fetch's result is stored again.
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }

            if (response != null && response.body() != null){
                List<Sections> newSections = new ArrayList<>();
                newSections.add(new Sections("Most Popular", -999, false, 1));
                newSections.add(new Sections("Most Commented", -998, false, 2));
                for (int i = 0; i < response.body().size(); i++){
                    // Example: on page 2, the category at index 0 gets order (2 - 1) * 100 + 0 + 3
                    // = 103.
                    newSections.add(new Sections(response.body().get(i).getName(), response.body().get(i).getId(), false, (currentPage - 1) * 100 + i + 3));
                }
                // Sections already stored keep their stored choice and order.
                for (Sections stored : db.categoryDao().getAllSections()){
                    newSections.removeIf(section -> section.getId() == stored.getId());
                }
                // Written straight from this worker thread, not through addToDatabase, so no toast
                // is shown for these rows.
                db.categoryDao().insertAllSections(newSections);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reloads the table after the blocking insert, so rows from the direct call appear.
            // Rows stored by the GetCategories listener go through their own task and can appear
            // only on a later reload.
            new fetchFromDatabase().execute();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        // Shows the save item, which is handled in onOptionsItemSelected.
        menu.findItem(R.id.action_save_settings).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // save section order

        if (item.getItemId() == R.id.action_save_settings){
            // Each order is set to the list index, starting at 0, so the dragged order is what
            // gets stored. For example, a row dragged from third place to the top is saved with
            // order 0.
            for (int i = 0; i < sectionsList.size(); i++){
                sectionsList.get(i).setOrder(i);
            }
            // The whole list goes to addToDatabase, which writes it on a worker thread.
            new addToDatabase().execute(sectionsList);
        }

        return super.onOptionsItemSelected(item);
    }
}
