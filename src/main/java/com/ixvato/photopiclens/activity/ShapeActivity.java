/*
 * Shows a grid of shapes for the user to pick from and returns the chosen one to the caller. The
 * list starts with shapes named in the app's assets and shapes saved on the device, which a
 * background task reads. While the device is online, the list grows page by page from the server
 * each time the user scrolls to its end. A single list, shapeItems, backs the adapter; it is
 * changed only on the UI thread, and each change is followed by notifyDataSetChanged. Tapping an
 * item records its position, Save sends that item back as the result, and Close finishes with no
 * result.
 */
package com.ixvato.photopiclens.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.adapter.ShapeItemAdapter;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.control.TitleTextView;
import com.ixvato.photopiclens.customview.GridViewWithHeaderAndFooter;
import com.ixvato.photopiclens.model.ShapeItem;
import com.ixvato.photopiclens.network.FotosCallback;
import com.ixvato.photopiclens.network.FotosResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ShapeActivity extends BaseActivity {

    @Bind(R.id.title_middle)
    TitleTextView mTitle;

    @Bind(R.id.viewCrop_hrz_listview_shape)
    GridViewWithHeaderAndFooter mGvShape;

    private Context context;
    private View footerView;
    private List<ShapeItem> shapeItems;
    private ShapeItemAdapter shapeAdapter;
    private String[] categoryNames;
    private String[] itemNames;

    private Boolean itemSelected = false;
    private Boolean categoryPicked = false;
    private Boolean shapePicked = false;
    private Boolean borderPicked = false;
    private Boolean fillPicked = false;
    private Boolean colorPicked = false;
    private Boolean effectPicked = false;
    /**
     * Stays -1 until a tap; onClickedSave sends a result only for a position of 0 or more.
     */
    private int selectedPosition = -1;
    int lastSize;

    /**
     * Paging state: pageIndex is the offset of the next server request and totalCount is the
     * server's total. totalCount starts at 1 so that the first request, at pageIndex 0, is
     * allowed.
     */
    int pageSize = 20;
    int pageIndex = 0;
    int totalCount = 1;
    /**
     * Set by onScroll when the last loaded item is on screen; a page load happens only while this
     * is set.
     */
    private Boolean hasMorePages = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set layout cho Activity
        setContentView(R.layout.activity_shape);
        ButterKnife.bind(this);

        // Needs the layout set above, because it finds the ad area in it.
        setupAdView();

        context = this;

        mTitle.setText("Shape");

        // Both arrays are listed before the task starts reading them. Item i pairs with category
        // i, so the category list must be at least as long as the item list.
        categoryNames = StorageManager.listAssets(this, "shape/shape_category");
        itemNames = StorageManager.listAssets(this, "shape/shape_items");

        //Danh sách shape
        shapeItems = new ArrayList<ShapeItem>();
        // Loads in the background; onPostExecute adds the items to shapeItems, the list the adapter
        // set below holds, and notifies it.
        new LoadShapesTask().execute();

        try {
            // Example: a 1080 px wide screen at density 3 turns 65 dp into 195 px, which gives
            // 1080 / 195 = 5 columns. Any exception falls back to 5 columns.
            mGvShape.setNumColumns(columnsForWidth(65));
        } catch (Exception e) {
            mGvShape.setNumColumns(5);
            e.printStackTrace();
        }
        // Inflated with no parent, added once as the grid's footer, and shown only while a server
        // page is loading.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer_loadmore, null);
        mGvShape.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        shapeAdapter = new ShapeItemAdapter(shapeItems, this);
        mGvShape.setAdapter(shapeAdapter);
        mGvShape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Xử lý khi một item được select
                resetSelectionFlags();
                itemSelected = true;
                // The grid position is later used by onClickedSave as an index into shapeItems.
                selectedPosition = position;
            }
        });
        mGvShape.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //Kiem tra network
                if (DeviceUtils.isNetworkAvailable(ShapeActivity.this)) {
                    // A load needs four things at once: the device is online, the server has items
                    // left, scrolling has stopped, and the end of the list is on screen. Example:
                    // a totalCount of 45 with a pageSize of 20 loads at offsets 0, 20 and 40,
                    // after which a pageIndex of 45 stops further requests.
                    if (pageIndex < totalCount) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (hasMorePages) {
                                footerView.setVisibility(View.VISIBLE);
                                loadShapesFromServer();
                            }
                        }
                    }
                } else {
                    // Offline, paging restarts from 0. If server shapes were showing, the list
                    // falls back to the local shapes alone.
                    pageIndex = 0;
                    if (shapeItems.size() > lastSize) {
                        showToast(getString(R.string.mess_error_network));
                        shapeItems.clear();
                        new LoadShapesTask().execute();
                        // This notify shows the cleared list at once; the task's own notify adds
                        // the local shapes back later.
                        shapeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Becomes true once the last visible position reaches the item count. For example,
                // 12 items visible from position 8 in a list of 20 gives 8 + 12 >= 20.
                hasMorePages = firstVisibleItem + visibleItemCount >= shapeItems.size();
            }
        });
    }

    private void setupAdView() {
        LinearLayout adViewArea = (LinearLayout) findViewById(R.id.adViewArea);
        adLoader.loadBannerAd(this, adViewArea);
    }


    //xử lý sự kiện trên thanh title
    @OnClick(R.id.title_left_area)
    void onClickedClose() {
        finish();
    }

    @OnClick(R.id.title_right_area)
    void onClickedSave() {
        // Hands back the tapped shape; with nothing tapped it closes as Close does.
        if (selectedPosition >= 0) {
            Intent intent = new Intent();
            // The result carries the item itself, under the key shape.
            intent.putExtra("shape", shapeItems.get(selectedPosition));
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    public void loadShapesFromServer() {
        // Asks for pageSize items starting at pageIndex; the callbacks below run on the result and
        // update the grid.
        IxvatoApplication.getInstance().getApiService().getShapeList(pageSize, pageIndex, new FotosCallback<ShapeItem>() {
            @Override
            protected void success(FotosResponse<ShapeItem> response) {
                // A nonzero message counts as a server failure: the footer is hidden and an error
                // is shown.
                if (response.getMessage() != 0) {
                    footerView.setVisibility(View.GONE);
                    dismissProgressDialog();
                    showToast(getString(R.string.mess_error_server));
                } else {
                    // With a zero message but null data, nothing changes and the footer stays
                    // shown.
                    if (response.getData() != null) {
                        for (ShapeItem item : response.getData()) {
                            // Server items are marked as non-asset before they are added.
                            item.setAsset(false);
                            shapeItems.add(item);
                        }
                        footerView.setVisibility(View.GONE);
                        shapeAdapter.notifyDataSetChanged();
                        totalCount = response.getTotalCount();
                        // Offset for the next page: the server shapes fetched so far, e.g. 20
                        // after the first page, whatever the asset and saved shapes.
                        pageIndex += response.getData().size();
                    }
                }
            }

            @Override
            protected void error(RetrofitError e) {
                // A transport failure only hides the footer and shows an error. pageIndex is
                // unchanged, so the next idle scroll at the end asks for the same offset again.
                footerView.setVisibility(View.GONE);
                showToast(getString(R.string.mess_error_server));
            }
        });
    }

    public int columnsForWidth(int minWidth) {
        int screenWidth = IxvatoApplication.getInstance().screenWidth;
        minWidth = dpToPx(minWidth);
        return screenWidth / minWidth;
    }

    /**
     * Clears the pick flags before a new tap is recorded; categoryPicked and effectPicked are left
     * as they are.
     */
    public void resetSelectionFlags() {
        itemSelected = false;
        borderPicked = false;
        fillPicked = false;
        shapePicked = false;
        colorPicked = false;
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: 65 dp at density 2.625 is 170.625, which becomes 171 px.
        return Math.round(dp * (getApplicationContext().getResources().getDisplayMetrics().density));
    }


    class LoadShapesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in the background; only onPostExecute, on the UI thread, adds it to shapeItems.
         */
        private final List<ShapeItem> loaded = new ArrayList<ShapeItem>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the category list is shorter, this loop throws. The outer catch keeps only
                // the items added before the throw, and the saved shapes are then not scanned.
                for (int i = 0; i < itemNames.length; i++) {
                    ShapeItem shapeItem = new ShapeItem(true,
                            categoryNames[i],
                            itemNames[i]);
                    loaded.add(shapeItem);
                }
                File shapesFolder = new File(StoragePaths.shapeDir);
                //Scan file trong thư mục
                for (File f : shapesFolder.listFiles()) {
                    try {
                        //Lấy shapeName
                        String shapeName = f.getName();
                        String shapeURL = StoragePaths.shapeDir + shapeName;
                        String tbURL = StoragePaths.thumbsShapeDir + shapeName;
                        File shapeFile = new File(shapeURL);
                        File tbFile = new File(tbURL);
                        // A saved shape is listed only when both its file and a thumbnail with the
                        // same name exist.
                        if (shapeFile.exists() && tbFile.exists()) {
                            ShapeItem shapeItem = new ShapeItem(false,
                                    shapeName,
                                    tbURL,
                                    shapeURL);
                            loaded.add(shapeItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            shapeItems.addAll(loaded);
            // The assets and saved shapes: offline, a list longer than this is rebuilt.
            lastSize = shapeItems.size();
            //Báo cho Adapter update UI
            shapeAdapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }

}
