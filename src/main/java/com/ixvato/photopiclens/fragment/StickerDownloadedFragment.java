/*
 * Shows the stickers already saved on the device as a grid and returns the picked one to the host
 * activity. onCreateView inflates the layout, binds the views, shows the spinner, hands an empty
 * list to a grid adapter and starts LoadDownloadedTask. That task fills the list from the sticker
 * directory off the main thread, then switches the screen to either the message or the grid. A
 * click decodes the chosen file into the shared BitmapUtils.stickerBitmap and finishes the
 * activity with RESULT_OK.
 */
package com.ixvato.photopiclens.fragment;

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
import com.ixvato.photopiclens.adapter.StickerGridAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.model.StickerItem;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerDownloadedFragment extends Fragment {

    /**
     * The four views below are assigned by ButterKnife.bind through the matching view binder, so
     * they are null until onCreateView has run.
     */
    @Bind(R.id.progress)
    AVLoadingIndicatorView loadingContent;

    @Bind(R.id.message)
    TextView emptyContentView;

    @Bind(R.id.contentsContainer)
    RelativeLayout contentsContainer;

    @Bind(R.id.sticker_gv)
    GridView mGvStickerDownload;

    private StickerGridAdapter stickerAdapter;

    /**
     * Filled by LoadDownloadedTask and read by the click listener, which uses the grid position as
     * its index.
     */
    private List<StickerItem> stickerItems;

    private enum DownloadedViewState {
        LOADING, EMPTY, CONTENT
    }

    public static Fragment newInstance() {
        StickerDownloadedFragment f = new StickerDownloadedFragment();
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
        setViewState(DownloadedViewState.LOADING);

        stickerItems = new ArrayList<>();
        stickerAdapter = new StickerGridAdapter(false, stickerItems, getActivity());

        mGvStickerDownload.setAdapter(stickerAdapter);
        mGvStickerDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String name = stickerItems.get(position).getId();
                // The path is built by plain concatenation, so stickerDir must end with a
                // separator. If the file is gone, stickerBitmap keeps whatever value it had
                // before.
                if (StickerDownloadedFragment.fileExists(StoragePaths.stickerDir, name)) {
                    BitmapUtils.stickerBitmap = BitmapUtils.prepareBitmap(
                            BitmapUtils.decodeFile(StoragePaths.stickerDir + name));
                }

                // The activity finishes with RESULT_OK whether or not a bitmap was loaded above.
                getActivity().setResult(getActivity().RESULT_OK);
                getActivity().finish();
            }
        });

        new LoadDownloadedTask().execute();

        return root;
    }

    /**
     * Joins path and name with no separator: "dir/" and "a.png" give "dir/a.png", but "dir" and
     * "a.png" give "dira.png".
     */
    public static Boolean fileExists(String path, String name) {
        File file = new File(path + name);
        return file.exists();
    }

    /**
     * Makes exactly one of the spinner, the message and the grid container visible. Any exception,
     * such as one from a view field that is null, is printed and ignored.
     */
    private void setViewState(DownloadedViewState state) {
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

    class LoadDownloadedTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File dir = new File(StoragePaths.stickerDir);
                // If the directory does not exist, listFiles returns null and the outer catch ends
                // the scan with the list still empty, which onPostExecute then shows as the EMPTY
                // state.
                for (final File file : dir.listFiles()) {
                    try {
                        String name = file.getName();
                        String source = StoragePaths.stickerDir + name;
                        // The thumbnail path is built from the same file name without checking
                        // that the thumbnail exists.
                        String thumb = StoragePaths.thumbsStickerDir + name;
                        if (new File(source).exists()) {
                            StickerItem item = new StickerItem(false, name, source, thumb);
                            stickerItems.add(item);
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
        protected void onPostExecute(Void result) {
            try {
                // The list is set to non-null in onCreateView, so in practice only its size
                // decides between the message and the grid.
                if((stickerItems == null) || (stickerItems.size() == 0)) {
                    setViewState(DownloadedViewState.EMPTY);
                    return;
                } else {
                    setViewState(DownloadedViewState.CONTENT);
                    stickerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
