/*
 * Fetches a background list from the application's API service, fills a grid with it and lets the
 * user pick one as the background. onCreateView binds the views, shows the spinner, builds the
 * list and adapter in setupGrid, then calls loadBackgrounds, whose callback appends to that same
 * list; setupGrid must run first. A tap, when the network is available, caches the thumbnail in
 * the background and either decodes a cached full image or downloads it. Both paths end by storing
 * the bitmap, setting RESULT_OK and finishing the host, whose reference from onAttach also serves
 * the progress dialog and toasts.
 */
package com.ixvato.photopiclens.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.activity.BackgroundActivity;
import com.ixvato.photopiclens.adapter.BackgroundGlideAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.imageloader.StreamUtils;
import com.ixvato.photopiclens.model.BackgroundItem;
import com.ixvato.photopiclens.network.FotosCallback;
import com.ixvato.photopiclens.network.FotosResponse;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Grid of downloadable backgrounds. Tapping one caches its thumbnail and full image under
 * StoragePaths and passes the decoded bitmap back to the host activity through the static
 * BitmapUtils.backgroundBitmap.
 */
public class BackgroundOnlineFragment extends Fragment {

    /**
     * Holds the same list instance as items; loadBackgrounds appends to that list and calls
     * notifyDataSetChanged so the grid redraws.
     */
    private BackgroundGlideAdapter adapter;
    private List<BackgroundItem> items;
    @Bind(R.id.progress)
    AVLoadingIndicatorView loadingContent;
    @Bind(R.id.message)
    TextView emptyContentView;
    /**
     * Set in onAttach by casting the host, so a host that is not a BackgroundActivity fails there
     * with ClassCastException; the tasks use it for the progress dialog and toasts.
     */
    private BackgroundActivity activity;
    @Bind(R.id.background_gv)
    GridView mGvBackgroundOnline;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static Fragment newInstance() {
        BackgroundOnlineFragment fragment = new BackgroundOnlineFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_backgrounds, null);
        ButterKnife.bind(this, rootView);

        // Binding must come first because showState touches the bound views, and setupGrid creates
        // items and the adapter before loadBackgrounds can deliver data into them.
        this.showState(OnlineState.LOADING);
        this.setupGrid();
        this.loadBackgrounds();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BackgroundActivity) activity;
    }

    public void setupGrid() {
        this.items = new ArrayList<>();
        this.adapter = new BackgroundGlideAdapter(this.items, this.getActivity());
        this.mGvBackgroundOnline.setAdapter(this.adapter);
        this.mGvBackgroundOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps while offline are ignored with no message, even when the image is already
                // cached.
                boolean isOnline = DeviceUtils.isNetworkAvailable(BackgroundOnlineFragment.this.getActivity());
                if (isOnline) {
                    BackgroundItem item = items.get(position);
                    String image = item.getImage();
                    String thumb = item.getThumb();
                    String itemId = item.getId();
                    // The id becomes a file name directly under the storage directories, so
                    // anything other than one plain path segment ends the tap here.
                    if (!isPlainFileName(itemId)) {
                        return;
                    }
                    boolean fileExisted = StorageManager.fileExists(StoragePaths.thumbsBgDir, itemId);
                    if (!fileExisted) {
                        // The thumbnail download runs on its own and nothing waits for it; its
                        // outcome does not change what happens to the full image below.
                        new DownloadThumbTask().execute(thumb, itemId);
                    }
                    fileExisted = StorageManager.fileExists(StoragePaths.backgroundDir, itemId);
                    // A cached full image is decoded from disk; otherwise it is downloaded, and
                    // either task then finishes the activity with the bitmap.
                    if (fileExisted) {
                        new BitmapLoadTask().execute(StoragePaths.backgroundDir + itemId);
                    } else {
                        new DownloadImageTask().execute(image, itemId);
                    }
                }
            }
        });
    }

    public void loadBackgrounds() {
        IxvatoApplication.getInstance().getApiService().getBackgroundList(new FotosCallback<BackgroundItem>() {
            @Override
            protected void success(FotosResponse<BackgroundItem> responses) {
                // A message of 0 means success and any other code shows the error text. If the
                // code is 0 but data is null, neither branch runs and the spinner stays on screen.
                if (responses.getMessage() != 0) {
                    showState(OnlineState.EMPTY);
                    emptyContentView.setText(getString(R.string.mess_error_server));
                } else if (responses.getData() != null) {
                    showState(OnlineState.CONTENT);
                    // Appends rather than replaces, so each further call of loadBackgrounds adds
                    // the whole list again.
                    items.addAll(responses.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void error(RetrofitError retrofitError) {
                // On a request failure a toast appears and the error text replaces the spinner.
                activity.showToast(getString(R.string.mess_error_server));
                showState(OnlineState.EMPTY);
                emptyContentView.setText(getString(R.string.mess_error_server));
            }
        });
    }

    /**
     * Accepts a name only if it is one path segment: "bg_12.jpg" passes, while null, "", "..",
     * "a/b" and "a\b" fail. The last check requires File.getName to return the whole name
     * unchanged.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty()
                && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }

    /**
     * Each state makes exactly one of grid, message and spinner visible; any exception, such as
     * from views that are not bound, is printed and leaves visibility as it was.
     */
    private void showState(OnlineState state) {
        try {
            switch (state) {
                case LOADING:
                    mGvBackgroundOnline.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.VISIBLE);
                    break;
                case EMPTY:
                    mGvBackgroundOnline.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.VISIBLE);
                    loadingContent.setVisibility(View.GONE);
                    break;
                case CONTENT:
                    mGvBackgroundOnline.setVisibility(View.VISIBLE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Async task for load bitmap
     */
    public class BitmapLoadTask extends AsyncTask<String, Void, Void> {

        /**
         * Written in doInBackground off the main thread and read in onLoaded on the main thread;
         * AsyncTask makes that write visible to onPostExecute.
         */
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showDefaultProgressDialog();
        }

        @Override
        protected Void doInBackground(String... fileLinks) {
            // fileLinks[0] is the full path built from backgroundDir and the item id.
            bitmap = BitmapUtils.decodeFile(fileLinks[0]);
            return null;
        }

        /**
         * Hands the decoded bitmap to the activity, closes it and dismisses the progress dialog.
         */
        protected void onPostExecute(Void result) {
            onLoaded(result);
        }

        /**
         * The static field is set before setResult and finish, so it already holds the new bitmap
         * when the activity finishes; the dialog is dismissed afterwards through the stored host.
         */
        protected void onLoaded(Void result) {
            BitmapUtils.backgroundBitmap = bitmap;
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            activity.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }

    /**
     * Downloads the full image into backgroundDir and decodes it. params[0] is the URL and
     * params[1] the file name, both kept in fields so onDownloaded can look for the saved file.
     */
    class DownloadImageTask extends AsyncTask<String, Integer, Void> {
        Bitmap bitmap;
        String url = "", fileName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showDefaultProgressDialog();
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(String... params) {
            url = params[0];
            fileName = params[1];
            HttpURLConnection urlConnection = null;
            try {
                File folderFile = new File(StoragePaths.backgroundDir);
                // mkdirs creates any missing parents; if that fails, createNewFile below throws
                // and the catch leaves bitmap null.
                if (!folderFile.exists()) {
                    folderFile.mkdirs();
                }
                URL linkUrl = new URL(url);
                urlConnection = (HttpURLConnection) linkUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                // The file is saved only when there is free storage and the name is plain.
                // createNewFile returns false for an existing file, so an existing cache entry is
                // never overwritten.
                if (DeviceUtils.hasFreeStorage() && isPlainFileName(fileName)) {
                    File imageFile = new File(StoragePaths.backgroundDir, fileName);
                    if (imageFile.createNewFile()) {
                        StreamUtils.copyToFile(inputStream, imageFile);
                    }
                }
                // Decodes from the same stream the copy read from; if the copy consumed it, this
                // yields null and onDownloaded falls back to the saved file.
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
            } catch (Exception ex) {
                // Any failure, from a bad URL to an HTTP error status or an I/O error, is printed
                // and leaves bitmap null.
                ex.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        //the "result" is the result returned from "doInBackground"
        protected void onPostExecute(Void result) {
            onDownloaded(result);
        }

        protected void onDownloaded(Void result) {
            // The dialog is dismissed first, so it closes even when nothing could be decoded. In
            // that case the activity stays open and a toast tells the download failed.
            activity.dismissProgressDialog();
            try {
                if (bitmap != null) {
                    BitmapUtils.backgroundBitmap = bitmap;
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else if (StorageManager.fileExists(StoragePaths.backgroundDir, fileName)) {
                    // Fallback for a null bitmap: when the file was saved, it is decoded from disk
                    // instead.
                    BitmapUtils.backgroundBitmap = BitmapUtils.decodeFile(StoragePaths.backgroundDir + fileName);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    activity.showToast(getString(R.string.mess_error_server));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Caches a thumbnail under thumbsBgDir under the same name rules as the full image; params[0]
     * is the URL, params[1] the file name. It has no UI callbacks, so failures are only printed.
     */
    public class DownloadThumbTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                String url = params[0], fileName = params[1];
                // Repeats the name check because the task can be executed with any parameters.
                if (!isPlainFileName(fileName)) {
                    return null;
                }
                File folderFile = new File(StoragePaths.thumbsBgDir);
                if (!folderFile.exists()) {
                    folderFile.mkdirs();
                }
                URL linkUrl = new URL(url);
                urlConnection = (HttpURLConnection) linkUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                File thumbFile = new File(StoragePaths.thumbsBgDir, fileName);
                // createNewFile returns false when the thumbnail already exists, leaving that file
                // as it is.
                if (thumbFile.createNewFile()) {
                    StreamUtils.copyToFile(inputStream, thumbFile);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }
    }

    private enum OnlineState {
        LOADING,
        EMPTY,
        CONTENT
    }
}
