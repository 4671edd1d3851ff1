/*
 * Photo picker that lists the device's albums and swaps to a grid of one album's photos when an
 * album is tapped. A photo tap decodes that photo into the shared BitmapUtils.sourceBitmap. In
 * edit modes 1000 and 1003 it then opens CropActivity and waits for its result. In other modes it
 * returns RESULT_OK at once, blurring the image first when started with a nonzero FROMBACKGROUND
 * extra. The list and grid share one area and are toggled by visibility, which back handling also
 * uses to tell which level is showing.
 */
package com.ixvato.photopiclens.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.adapter.FolderAdapter;
import com.ixvato.photopiclens.adapter.PhotoAdapter;
import com.ixvato.photopiclens.bitmap.AlbumLoader;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.TitleBarHelper;
import com.ixvato.photopiclens.model.Album;
import com.ixvato.photopiclens.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

	/**
	 * Kept so the anonymous listeners, where this refers to the listener, can still pass the
	 * activity as a Context.
	 */
	private Context context;

	@Bind(R.id.lvAlbums) ListView mLvAlbum;
	@Bind(R.id.gvGallery) GridView mGvGallery;
	@Bind(R.id.title_out_frame) RelativeLayout mToolbarContainer;

	private FolderAdapter albumAdapter;
	private List<Album> albums;
	/**
	 * Read once in onCreate from the FROMBACKGROUND extra, 0 when absent; any nonzero value asks
	 * for blurredBitmap to be filled before returning.
	 */
	private int fromBackground = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_gallery);
		ButterKnife.bind(this);
		loadAd();

		fromBackground = getIntent().getIntExtra(
                "FROMBACKGROUND", 0);
		albums = AlbumLoader.loadAlbums(this);

		initAlbums();
	}

	private void loadAd() {
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewArea);
		adLoader.loadBannerAd(this, adContainer);
	}

	public void initAlbums() {
		TitleBarHelper.showDefaultTitle(mToolbarContainer);
        mLvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes albums directly, which holds because the adapter is built from
                // this same list in the same order.
                showAlbum(albums.get(position));
            }
        }
        );

		albumAdapter = new FolderAdapter(context, albums);
		mLvAlbum.setAdapter(albumAdapter);
	}

	public void showAlbum(Album album) {
		// Only setup is guarded here; the photo click handler runs later, outside this try, so an
		// exception thrown inside it is not caught by this block.
		try {
			final ArrayList<PhotoItem> photos = album.getPhotos();
			TitleBarHelper.showTitle(mToolbarContainer, album.getName());

			// If getPhotos or showTitle throws, the catch skips this swap and the album list stays
			// visible.
			mLvAlbum.setVisibility(View.GONE);
			mGvGallery.setVisibility(View.VISIBLE);

			mGvGallery.setAdapter(new PhotoAdapter(this, photos));
			mGvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The photo is decoded at about screen size and left in the static
                    // sourceBitmap for the next screen.
                    BitmapUtils.sourceBitmap = BitmapUtils
                            .decodeSampledBitmap(photos.get(position)
                                    .getPath(), IxvatoApplication
                                    .getInstance().screenWidth, IxvatoApplication
                                    .getInstance().screenHeight);
                    // Edit modes 1000 and 1003 go through cropping first
                    if (EditActivity.mode == 1000
                            || EditActivity.mode == 1003) {
                        Intent outIntent = new Intent(
                                GalleryActivity.this,
                                CropActivity.class);
                        // Request 2000: the crop screen's result comes back to onActivityResult.
                        startActivityForResult(outIntent, 2000);
                    } else {
                        // The blur happens only in this non-crop branch; the crop path leaves
                        // blurredBitmap untouched here.
                        if (fromBackground != 0) {
                            BitmapUtils.blurredBitmap = BitmapUtils.blur(
                                    context, BitmapUtils.sourceBitmap, 7);
                        }
                        GalleryActivity.this.setResult(RESULT_OK);
                        GalleryActivity.this.finish();
                    }
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK, or 2000 from the share screen's Edit handed back through the crop screen, with
		// request 2000 is passed up, as result 2000, closing this screen.
		if (resultCode == RESULT_OK || resultCode == 2000) {
			// Other request codes are ignored, and any data returned from CropActivity is not
			// forwarded, only the code 2000.
			switch (requestCode) {
			case 2000:
				setResult(2000);
				finish();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// isShown tells which level is visible: from the grid, back returns to the album list with
		// the default title; from the list it leaves the screen.
		if (mGvGallery.isShown()) {
			TitleBarHelper.showDefaultTitle(mToolbarContainer);
			mGvGallery.setVisibility(View.GONE);
			mLvAlbum.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

    @Override
    protected void onDestroy() {
        if (albums != null) {
            albums.clear();
        }
        super.onDestroy();
    }

	@OnClick(R.id.title_left_area)
	void onBackAlbumClicked() {
		// Unlike onBackPressed, this does nothing while the album list is showing.
		if (mGvGallery.isShown()) {
			TitleBarHelper.showDefaultTitle(mToolbarContainer);
			mGvGallery.setVisibility(View.GONE);
			mLvAlbum.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.title_right_area)
	void onCloseClicked() {
		finish();
	}
}
