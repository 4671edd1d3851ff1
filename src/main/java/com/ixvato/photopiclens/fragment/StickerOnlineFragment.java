/*
 * Lists stickers offered by the server, downloads the chosen one and returns it to the host
 * StickerActivity. onCreateView binds the views, shows the spinner, reads the category id from the
 * arguments and builds the grid. fetchStickerList then loads the sticker list through the app's
 * API service and switches to the grid or the error message. A click uses the cached file when it
 * is on disk; otherwise DownloadStickerTask fetches it, saves it into the sticker directory and
 * finishes the activity, while DownloadThumbTask saves a missing thumbnail alongside. Both tasks
 * write files only inside their target directory, as checked by isInsideDir.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.activity.StickerActivity;
import com.ixvato.photopiclens.adapter.StickerGridAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.imageloader.StreamUtils;
import com.ixvato.photopiclens.model.StickerItem;
import com.ixvato.photopiclens.network.FotosCallback;
import com.ixvato.photopiclens.network.FotosResponse;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class StickerOnlineFragment extends Fragment {

    @Bind(R.id.progress)
    AVLoadingIndicatorView loadingContent;

    @Bind(R.id.message)
    TextView emptyContentView;

    @Bind(R.id.contentsContainer)
    RelativeLayout contentsContainer;

    @Bind(R.id.sticker_gv)
    GridView mGvStickerOnline;

    private StickerGridAdapter onlineAdapter;

    /**
     * Handed to the adapter in setupGrid and filled from the server response; the click listener
     * indexes it by grid position.
     */
    private List<StickerItem> stickerItems;

    /**
     * Set in onAttach and used by the callbacks and tasks for toasts, the progress dialog and
     * finishing.
     */
    private StickerActivity hostActivity;

    String categoryId;

    private enum OnlineViewState {
        LOADING, EMPTY, CONTENT
    }

    /**
     * The id is stored under the same "CategoryId" key that onCreateView reads; a fragment created
     * any other way has null arguments there.
     */
    public static Fragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("CategoryId", categoryId);
        Fragment f = new StickerOnlineFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_stickers, null);

        ButterKnife.bind(this, root);

        setViewState(OnlineViewState.LOADING);

        categoryId = getArguments().getString("CategoryId");

        // setupGrid must run before fetchStickerList, because the callback adds to stickerItems
        // and notifies onlineAdapter, and both are created there.
        setupGrid();

        // Only an empty category id triggers the fetch; otherwise the view stays in the LOADING
        // state.
        if(categoryId.isEmpty()) {
            fetchStickerList();
        }

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a StickerActivity; any other activity throws
        // ClassCastException here.
        hostActivity = (StickerActivity)activity;
    }

    public void setupGrid() {
        stickerItems = new ArrayList<>();
        onlineAdapter = new StickerGridAdapter(true, stickerItems, getActivity());

        mGvStickerOnline.setAdapter(onlineAdapter);
        mGvStickerOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StickerItem item = stickerItems.get(position);

                String name = item.getId();
                String url = item.getImage();
                String thumbUrl = item.getThumb();

                // The thumbnail is fetched in the background regardless of what happens to the
                // full sticker below.
                if(!StorageManager.fileExists(StoragePaths.thumbsStickerDir, name)) {
                    new DownloadThumbTask().execute(thumbUrl, name);
                }

                // A sticker already on disk is used directly and the activity finishes at once;
                // otherwise DownloadStickerTask finishes it after the download.
                if(StorageManager.fileExists(StoragePaths.stickerDir, name)) {
                    BitmapUtils.stickerBitmap = BitmapUtils.prepareBitmap(
                            BitmapUtils.decodeFile(StoragePaths.stickerDir + name));

                    getActivity().setResult(getActivity().RESULT_OK);
                    getActivity().finish();
                } else {
                    new DownloadStickerTask().execute(url, name);
                }
            }
        });
    }

    public void fetchStickerList() {
        IxvatoApplication.getInstance().getApiService().getStickerList(new FotosCallback<StickerItem>() {
            @Override
            protected void success(FotosResponse<StickerItem> response) {
                // A nonzero message code counts as a server error. With code 0 and null data
                // nothing changes, so the spinner keeps showing.
                if(response.getMessage() != 0) {
                    setViewState(OnlineViewState.EMPTY);
                    emptyContentView.setText(getString(R.string.mess_error_server));
                } else {
                    if(response.getData()!= null) {
                        setViewState(OnlineViewState.CONTENT);
                        stickerItems.addAll(response.getData());
                        onlineAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void error(RetrofitError error) {
                // Network or conversion failures show a toast and the error text in place of the
                // spinner.
                hostActivity.showToast(getString(R.string.mess_error_server));
                setViewState(OnlineViewState.EMPTY);
                emptyContentView.setText(getString(R.string.mess_error_server));
            }
        });
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is appended so that a sibling sharing the prefix does not match. With dir "/s/stickers", the
     * file "/s/stickers2/a" fails because it does not start with "/s/stickers/", and the name
     * "../a" resolves to "/s/a" and also fails.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Shows exactly one of the spinner, the message and the grid container; exceptions are printed
     * and swallowed.
     */
    private void setViewState(OnlineViewState state) {
        try {
            switch (state) {
                case LOADING:
                    contentsContainer.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.VISIBLE);
                    break;
                case EMPTY:
                    contentsContainer.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.VISIBLE);
                    loadingContent.setVisibility(View.GONE);
                    break;
                case CONTENT:
                    contentsContainer.setVisibility(View.VISIBLE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the sticker URL and the file name as its two arguments; the fields keep them for
     * onPostExecute.
     */
    class DownloadStickerTask extends AsyncTask<String, Void, Void> {

        Bitmap bitmap;
        String fileName = "";
        String url = "";

        @Override
        @SuppressLint("NewApi")
        protected Void doInBackground(String... strings) {

            url = strings[0];
            fileName = strings[1];

            HttpURLConnection urlConnection = null;
            try {
                File dir = new File(StoragePaths.stickerDir);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                URL downloadUrl = new URL(url);

                urlConnection = (HttpURLConnection) downloadUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);

                urlConnection.connect();

                InputStream is = urlConnection.getInputStream();

                // When storage is short, the file is not written and the stream is left for the
                // decode below.
                if(DeviceUtils.hasFreeStorage()) {

                    File outputFile = new File(StoragePaths.stickerDir, fileName);
                    // createNewFile returns false if the file already exists, so an existing file
                    // is never overwritten. A name that resolves outside stickerDir is not written
                    // either.
                    if (isInsideDir(dir, outputFile) && outputFile.createNewFile()) {
                        StreamUtils.copyToFile(is, outputFile);
                    }
                }

                // Once the stream has been written to disk this yields null and the saved file is used instead
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(is));

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog shown here is dismissed at the end of onPostExecute on every path, since
            // the exception handler there falls through to the dismissal.
            hostActivity.showProgressDialog("Loading...");
            super.onPreExecute();
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A bitmap decoded from the stream takes priority. Otherwise the saved file is
                // decoded, and a toast reports failure when neither is available.
                if(bitmap != null) {
                    BitmapUtils.stickerBitmap = bitmap;

                    hostActivity.setResult(hostActivity.RESULT_OK);
                    hostActivity.finish();
                } else {
                    if(StorageManager.fileExists(StoragePaths.stickerDir, fileName)) {
                        BitmapUtils.stickerBitmap = BitmapUtils.decodeFile(StoragePaths.stickerDir + fileName);

                        hostActivity.setResult(hostActivity.RESULT_OK);
                        hostActivity.finish();
                    } else {
                        hostActivity.showToast("Download error...");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            hostActivity.dismissProgressDialog();

            super.onPostExecute(result);
        }
    }

    /**
     * Saves a sticker thumbnail from its URL into thumbsStickerDir under the given name, with the
     * same directory check and no-overwrite rule as the sticker download. Errors are only printed,
     * and nothing is reported back.
     */
    class DownloadThumbTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {

            HttpURLConnection urlConnection = null;
            try {
                String url = strings[0];
                String fileName = strings[1];

                File dir = new File(StoragePaths.thumbsStickerDir);
                if (!dir.exists())
                    dir.mkdirs();

                URL downloadUrl = new URL(url);
                urlConnection = (HttpURLConnection) downloadUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();

                InputStream is = urlConnection.getInputStream();

                File file = new File(StoragePaths.thumbsStickerDir, fileName);
                if (isInsideDir(dir, file) && file.createNewFile()) {
                    StreamUtils.copyToFile(is, file);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return null;
        }
    }
}
