/*
 * Hosts sticker lists behind a navigation drawer. The drawer fragment found in the layout reports
 * selections through onNavigationDrawerItemSelected, which swaps the matching fragment into
 * stickers_container and shows the drawer item's title. onCreate hides the right title area, sets
 * up the drawer and shows the title for position 0. The container itself is filled only through
 * the drawer callback.
 */
package com.ixvato.photopiclens.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.fragment.NavigationDrawerFragment;
import com.ixvato.photopiclens.fragment.StickerDownloadedFragment;
import com.ixvato.photopiclens.fragment.StickerLocalFragment;
import com.ixvato.photopiclens.fragment.StickerOnlineFragment;
import com.ixvato.photopiclens.model.DrawerItem;

public class StickersActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    @Bind(R.id.title_middle)
    TextView mTvTitle;

    private NavigationDrawerFragment drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        ButterKnife.bind(this);
        findViewById(R.id.title_right_area).setVisibility(View.GONE);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));

        setTitle(0);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fm = getSupportFragmentManager();
        setTitle(position);
        // Position order differs from StickerActivity's tabs: 0 is downloaded, 1 is local and 2 is
        // online. Other positions keep the current fragment but still update the title.
        switch (position) {
            case 0:
                fm.beginTransaction().replace(R.id.stickers_container, StickerDownloadedFragment.newInstance()).commit();
                break;
            case 1:
                fm.beginTransaction().replace(R.id.stickers_container, StickerLocalFragment.newInstance()).commit();
                break;
            case 2:
                fm.beginTransaction().replace(R.id.stickers_container, StickerOnlineFragment.newInstance("")).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Overrides Activity.setTitle(int), so the int is taken as a drawer position, not a string
     * resource id.
     */
    @Override
    public void setTitle(int position) {
        // The guard covers calls made before onCreate assigns drawerFragment. Such calls leave the
        // title unchanged, as does a null drawer item.
        if (drawerFragment != null) {
            DrawerItem drawerItem = drawerFragment.getItem(position);
            if (drawerItem != null) {
                mTvTitle.setText(drawerItem.getTitle());
            }
        }
    }

    @OnClick(R.id.title_left_area)
    void onClickedBack() {
        // Back leaves once the drawer is closed; while it is open, it asks the drawer to close.
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            finish();
        }
    }
}
