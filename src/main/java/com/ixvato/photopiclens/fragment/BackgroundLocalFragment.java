/*
 * Shows a loading indicator, then builds the grid's items on a background task. Each file in
 * StoragePaths.backgroundDir comes first, followed by each asset under background/bg_items. The
 * task appends to the same list the adapter holds, and its onPostExecute, on the UI thread,
 * switches to the empty or content state and notifies the adapter. A tapped asset is decoded on
 * the UI thread, while a tapped file is decoded off it by LoadImageTask.
 */
package com.ixvato.photopiclens.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.BackgroundAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.model.BackgroundItem;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of backgrounds made of downloaded files followed by bundled assets. Picking one sets
 * BitmapUtils.backgroundBitmap and finishes the activity with RESULT_OK.
 */
public class BackgroundLocalFragment extends Fragment {

    private List<BackgroundItem> items;
    private BackgroundAdapter adapter;

    @Bind(R.id.background_gv)
    GridView mGvBackgroundLocal;
    @Bind(R.id.message)
    TextView emptyContentView;
    @Bind(R.id.progress)
    AVLoadingIndicatorView loadingContent;
    /**
     * Both arrays come from the same listAssets call, so index i names the same asset in each.
     */
    private String[] assetNames;
    private String[] assetPaths;

    public static Fragment newInstance() {
        BackgroundLocalFragment fragment = new BackgroundLocalFragment();
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_backgrounds, null);
        ButterKnife.bind(this, view);
        // The grid stays hidden until ListItemsTask reports back through showResult.
        showState(State.LOADING);
        mGvBackgroundLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position i indexes the shared items list, which is the same list the adapter
                    // shows.
                    BackgroundItem item = items.get(i);
                    if (item.isResource()) {
                        AssetManager assetManager = getActivity().getAssets();
                        // try-with-resources closes the asset stream once decoding ends, even if
                        // it throws.
                        try (InputStream istr = assetManager.open(item.getmResourceImage())) {
                            BitmapUtils.backgroundBitmap =  BitmapFactory.decodeStream(istr);
                        }
                        getActivity().setResult(getActivity().RESULT_OK);
                        getActivity().finish();
                    } else {
                        String itemName = item.getId();
                        // If the file is gone, the tap does nothing and the activity stays open.
                        if (fileExists(StoragePaths.backgroundDir, itemName)) {
                            LoadImageTask task = new LoadImageTask();
                            task.execute(StoragePaths.backgroundDir+itemName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // One list is created before the task starts and given to the adapter, so the items the
        // task adds show after notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new BackgroundAdapter(items, getActivity());
        mGvBackgroundLocal.setAdapter(adapter);
        ListItemsTask listTask = new ListItemsTask();
        listTask.execute();

        return view;
    }

    /**
     * Joins directory and name by plain concatenation, the same way the path passed to
     * LoadImageTask is built.
     */
    public static Boolean fileExists(String  background, String filename) {
        File file = new File(background + filename);

        return file.exists();
    }

    class ListItemsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            return loadItems(voids);
        }

        @Override
        protected void onPostExecute(Void result) {

            showResult(result);
        }

        protected Void loadItems(Void[] voids) {
            try {
                // If listing throws, the catch below keeps whatever files were already added, and
                // no assets are added.
                assetNames = StorageManager.listAssets(getActivity(), "background/bg_items");
                assetPaths = StorageManager.listAssets(getActivity(), "background/bg_items");

                File file = new File(StoragePaths.backgroundDir);

                // listFiles returns null when the directory does not exist or is not a directory,
                // hence the null check.
                File[] files = file.listFiles();

                if (files != null && files.length > 0) {
                    for (File f : files) {
                        String fileName = f.getName();
                        String bigPath = StoragePaths.backgroundDir + fileName;
                        String smallPath = StoragePaths.thumbsBgDir + fileName;

                        BackgroundItem bg = new BackgroundItem(fileName, smallPath, bigPath, false);
                        items.add(bg);
                    }
                }

                for (int i = 0; i < assetPaths.length; i++) {
                    // The three-argument form with true marks an asset item, which the click
                    // handler opens through AssetManager.
                    BackgroundItem bg = new BackgroundItem(assetNames[i], assetPaths[i], true);
                    items.add(bg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread from onPostExecute. An empty list, including one left empty by a
         * failed listing, shows the empty message and returns before super.onPostExecute.
         */
        protected void showResult(Void result) {
            try {
                if (items == null || items.size() == 0) {
                    showState(State.EMPTY);
                    return;
                } else {
                    showState(State.CONTENT);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Carries the decoded bitmap from doInBackground to onPostExecute through the bitmap field
     * rather than the task's result type.
     */
    public class LoadImageTask extends AsyncTask<String, Integer, Void> {

        Bitmap bitmap;
        @Override
        protected Void doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishWithResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void loadBitmap(String[] params) {
            bitmap = BitmapUtils.decodeFile(params[0]);
            return null;
        }
        /**
         * Runs on the UI thread after the decode, then publishes the bitmap and finishes the
         * activity with RESULT_OK.
         */
        protected void finishWithResult(Void result) {
            BitmapUtils.backgroundBitmap = bitmap;
            getActivity().setResult(getActivity().RESULT_OK);
            getActivity().finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Each state makes exactly one of the grid, empty message and progress indicator visible and
     * hides the other two.
     */
    private void showState(State state) {
        try {
            switch (state) {
                case LOADING:
                    mGvBackgroundLocal.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.VISIBLE);
                    break;
                case EMPTY:
                    mGvBackgroundLocal.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.VISIBLE);
                    loadingContent.setVisibility(View.GONE);
                    break;
                case CONTENT:
                    mGvBackgroundLocal.setVisibility(View.VISIBLE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private enum State {
        LOADING,
        EMPTY,
        CONTENT
    }

}
