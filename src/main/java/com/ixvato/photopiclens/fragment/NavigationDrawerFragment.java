package com.ixvato.photopiclens.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.StickerCategoryAdapter;
import com.ixvato.photopiclens.model.DrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer list with two fixed entries. The host Activity must implement NavigationDrawerCallbacks,
 * or onAttach throws.
 */
public class NavigationDrawerFragment extends Fragment {


    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference indicates that user has learnt drawer
     */
    private static final String USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Indicated that the current drawer is open, we assume that user already open it
     */
    private boolean userLearnedDrawer;

    /**
     * Flag, set when the fragment is restored from a saved state
     */
    private boolean fromSavedState;

    /**
     * Current selected position. Default was the 1st element
     */
    private int currentPosition = 0;

    /**
     * Reference to layouts of drawer and fragment
     */
    private View fragmentView;
    private ListView drawerListView;
    private DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userLearnedDrawer = sp.getBoolean(USER_LEARNED_DRAWER, false);

        // onAttach runs before onCreate, so the selectItem call below notifies the host even
        // though the list and drawer layout do not exist yet.
        if (savedInstanceState != null) {
            // Restores the position saved in onSaveInstanceState. fromSavedState then keeps setUp
            // from opening the drawer again.
            currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            fromSavedState = true;
        }

        // Select either the default item(default selected) or the last selected item.
        selectItem(currentPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // The items are rebuilt each time the view is created, with ids "1" and "2".
        items = new ArrayList<>();
        DrawerItem item = new DrawerItem();
        item.setId("1");
        item.setTitle("Recent Picks");
        item.setSelected(false);
        item.setIconRes(R.drawable.ic_favorite);
        items.add(item);

        item = new DrawerItem();
        item.setId("2");
        item.setTitle("Local");
        item.setSelected(false);
        item.setIconRes(R.drawable.ic_favorite);
        items.add(item);

        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        adapter = new StickerCategoryAdapter(getActivity(), items);
        drawerListView.setAdapter(adapter);
        // Re-applies the checked state, because the selectItem call in onCreate ran before the
        // list existed.
        drawerListView.setItemChecked(currentPosition, true);

        onDrawerReady();

        return drawerListView;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Must be called after the activity has its layout. fragmentView is the drawer handle used
        // for opening, closing and isDrawerOpen.
        fragmentView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // Set drawer shadow
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // If not opened, then automatically open the drawer
        if (!userLearnedDrawer && !fromSavedState) {
            // Opens the drawer only when the preference flag is unset and the fragment is not
            // being restored.
            this.drawerLayout.openDrawer(fragmentView);
        }

        // Add sliding listener: an opened drawer marks it learned, the rest keeps its default action
        this.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                // Saved, so setUp no longer opens the drawer on later launches.
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                            .putBoolean(USER_LEARNED_DRAWER, true).apply();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // STUB
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // STUB
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // STUB
            }
        });
    }

    /**
     * @return Whether the drawer is now open
     */
    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentView);
    }

    /**
     * Closes the drawer while the drawer layout is shown
     */
    public void closeDrawer() {
        // Has no effect before setUp or while the drawer layout is not shown.
        if (drawerLayout != null && drawerLayout.isShown()) {
            drawerLayout.closeDrawer(fragmentView);
        }
    }

    /**
     * Called when drawer is ready for client to update its layout
     */
    public void onDrawerReady() {}


    List<DrawerItem> items;
    StickerCategoryAdapter adapter;

    public DrawerItem getItem(int position) {
        // Returns null for positions at or past the end, or before onCreateView. A negative
        // position still reaches items.get and throws.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    /**
     * Each step is guarded, so this is safe to call before the view or setUp exists. The callback
     * always comes last.
     */
    private void selectItem(int position) {
        currentPosition = position;

        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentView);
        }
        // notify the callback
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so the selection survives recreation.
        outState.putInt(STATE_SELECTED_POSITION, currentPosition);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Callback method that is triggered when the user selects a drawer item
         *
         * @param position Position of the selected drawer item
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
