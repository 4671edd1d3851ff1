/*
 * Lists sticker images bundled as app assets and returns the one picked. onCreateView binds the
 * views, shows the spinner, installs the click listener and starts LoadLocalStickersTask, which
 * reads the asset names under sticker/sticker_items in the background. When the task completes,
 * the grid gets its adapter, or the empty message appears if nothing was found. A click decodes
 * the chosen asset into BitmapUtils.stickerBitmap and finishes the activity with RESULT_OK.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.StickerAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;

public class StickerLocalFragment extends Fragment {

    @Bind(R.id.progress)
    AVLoadingIndicatorView loadingContent;

    @Bind(R.id.message)
    TextView emptyContentView;

    @Bind(R.id.contentsContainer)
    RelativeLayout contentsContainer;

    @Bind(R.id.sticker_gv)
    GridView mGvStickerLocal;

    /**
     * Asset names set by LoadLocalStickersTask. The click listener indexes this array by grid
     * position, so the adapter must present the assets in the same order.
     */
    String[] stickerFiles;
    StickerAdapter localAdapter;

    private enum LocalViewState {
        LOADING, EMPTY, CONTENT
    }

    public static Fragment newInstance() {
        StickerLocalFragment f = new StickerLocalFragment();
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
        // The spinner stays visible until LoadLocalStickersTask finishes.
        setViewState(LocalViewState.LOADING);

        mGvStickerLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    AssetManager am = getActivity().getAssets();
                    // try-with-resources closes the asset stream after decoding. An exception here
                    // skips setResult and finish, so the activity stays open.
                    try (InputStream in = am.open(stickerFiles[position])) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        BitmapUtils.stickerBitmap = BitmapUtils.prepareBitmap(bitmap);
                    }

                    getActivity().setResult(getActivity().RESULT_OK);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        new LoadLocalStickersTask().execute();

        return root;
    }

    /**
     * Shows one of the spinner, the message or the grid container; exceptions are printed and
     * dropped.
     */
    private void setViewState(LocalViewState state) {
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

    private class LoadLocalStickersTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; a null or empty result leads to the EMPTY state in
            // onPostExecute.
            stickerFiles = StorageManager.listAssets(getActivity(), "sticker/sticker_items");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            if((stickerFiles == null) || (stickerFiles.length == 0)) {
                setViewState(LocalViewState.EMPTY);
            } else {
                setViewState(LocalViewState.CONTENT);
                // The adapter is set only once the names are known, so no grid item can be clicked
                // while stickerFiles is still null.
                localAdapter = new StickerAdapter(getActivity());
                mGvStickerLocal.setAdapter(localAdapter);
            }
        }
    }
}
