/*
 * Reads the serialized album list passed as the "photos" argument and shows it in a list. A tap on
 * an album hides the list and fills the grid with that album's photos. A tap on a photo decodes it
 * into the static BitmapUtils.backgroundBitmap, leaving it there for whoever handles the result.
 * The views are bound by ButterKnife in onCreateView, before the listeners and adapter that use
 * them are set.
 */
package com.ixvato.photopiclens.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.FolderAdapter;
import com.ixvato.photopiclens.adapter.PhotoAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.model.Album;
import com.ixvato.photopiclens.model.PhotoItem;

import java.util.ArrayList;

/**
 * Two-step picker that shows the album list, then the photos of the tapped album. Choosing a photo
 * decodes it into BitmapUtils.backgroundBitmap and finishes the activity with RESULT_OK.
 */
public class AlbumFragment extends Fragment{
    @Bind(R.id.lvAlbums)
    ListView mLvAlbums;

    @Bind(R.id.gvGallery)
    GridView mGvGallery;
    /**
     * Replaced in onCreateView by the argument list; the list click handler reads this field, so
     * its positions match the FolderAdapter built from the same list.
     */
    private ArrayList<Album> albums = new ArrayList<>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_album, null);
        // Binding must come before mLvAlbums is used below, or the fields are still null.
        ButterKnife.bind(this, view);

        // Requires an arguments Bundle holding "photos"; the cast to ArrayList<Album> is
        // unchecked.
        albums = (ArrayList<Album>) getArguments().getSerializable("photos");

        mLvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showGallery(albums.get(i).getPhotos());
            }
        });
        mLvAlbums.setAdapter(new FolderAdapter(getActivity(), albums));
        return view;
    }

    /**
     * The grid and its click handler use only the given album's photos.
     */
    public void showGallery(final ArrayList<PhotoItem> photos) {
        try {
            mLvAlbums.setVisibility(View.GONE);
            mGvGallery.setVisibility(View.VISIBLE);
            mGvGallery.setAdapter(new PhotoAdapter(getActivity(), photos));
            mGvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // Decodes synchronously on the UI thread before setting the result.
                    BitmapUtils.backgroundBitmap =  BitmapUtils.decodeFile(photos.get(i).getPath());
                    getActivity().setResult(getActivity().RESULT_OK);
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
