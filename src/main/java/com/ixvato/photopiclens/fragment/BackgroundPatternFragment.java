/*
 * Lists asset names on a background thread, shows them in a grid and, on a tap, decodes the chosen
 * asset and finishes the host. onCreateView binds the views, shows the spinner, installs the click
 * listener and creates items and the adapter over that list, and only then starts
 * LoadPatternsTask. The task fills items in doInBackground, and onPatternsLoaded picks the empty
 * or content state and refreshes the adapter.
 */
package com.ixvato.photopiclens.fragment;

import android.graphics.Bitmap;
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
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.model.BackgroundItem;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists images from the "pattern" asset folder and returns the tapped one through
 * BitmapUtils.backgroundBitmap with result code 2001.
 */
public class BackgroundPatternFragment extends Fragment {

    /**
     * Asset names from the last listing; only LoadPatternsTask reads it.
     */
    private String[] patterns;
    private BackgroundAdapter adapter;
    private List<BackgroundItem> items;

    @Bind(R.id.background_gv)
    GridView mGvBackgroundPattern;
    @Bind(R.id.progress)
    AVLoadingIndicatorView loadingContent;
    @Bind(R.id.message)
    TextView emptyContentView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static Fragment newInstance() {
        BackgroundPatternFragment fragment = new BackgroundPatternFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_backgrounds, null);
        ButterKnife.bind(this, rootView);

        this.showState(PatternState.LOADING);
        // Installed before the list exists, but the listener reads the items field only when a tap
        // happens.
        mGvBackgroundPattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    BackgroundItem item = items.get(position);
                    // Items that are not resources are ignored, so tapping one does nothing.
                    if (item.isResource()) {
                        Bitmap bitmap = DeviceUtils.loadAssetBitmap(getActivity(), item.getmResourceImage());
                        BitmapUtils.backgroundBitmap = bitmap;
                        // The host receives 2001 as the result code, not RESULT_OK as in the
                        // online fragment.
                        getActivity().setResult(2001);
                        getActivity().finish();
                    }
                } catch (Exception ex) {
                    // A failed asset decode is printed and the activity stays open.
                    ex.printStackTrace();
                }
            }
        });

        this.items = new ArrayList<>();
        this.adapter = new BackgroundAdapter(items, this.getActivity());
        this.mGvBackgroundPattern.setAdapter(this.adapter);

        new LoadPatternsTask().execute();

        return rootView;
    }

    private void showState(PatternState state) {
        try {
            switch (state) {
                case LOADING:
                    mGvBackgroundPattern.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.VISIBLE);
                    break;
                case EMPTY:
                    mGvBackgroundPattern.setVisibility(View.GONE);
                    emptyContentView.setVisibility(View.VISIBLE);
                    loadingContent.setVisibility(View.GONE);
                    break;
                case CONTENT:
                    mGvBackgroundPattern.setVisibility(View.VISIBLE);
                    emptyContentView.setVisibility(View.GONE);
                    loadingContent.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class LoadPatternsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If listAssets throws or returns null, the catch leaves items empty and the empty
                // state follows; a failure partway keeps the items already added.
                patterns = StorageManager.listAssets(getActivity(), "pattern");
                for (int i = 0; i < patterns.length; ++i) {
                    BackgroundItem item = new BackgroundItem(patterns[i], patterns[i], true);
                    // The list is filled off the main thread while the adapter already holds it;
                    // the adapter is notified only in onPatternsLoaded.
                    items.add(item);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        //the "result" is the result returned from "doInBackground"
        protected void onPostExecute(Void result) {
            onPatternsLoaded(result);
        }

        protected void onPatternsLoaded(Void result) {
            try {
                // An empty listing shows the message view and returns before super.onPostExecute.
                if (items == null || items.size() == 0) {
                    showState(PatternState.EMPTY);
                    return;
                } else {
                    showState(PatternState.CONTENT);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    private enum PatternState {
        LOADING,
        EMPTY,
        CONTENT
    }
}
