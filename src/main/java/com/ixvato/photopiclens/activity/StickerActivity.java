/*
 * Shows stickers in three swipeable tabs (Local, Saved and Online) under a banner ad, with a back
 * button that closes the screen. onCreate binds the views and gives the ViewPager a fragment
 * adapter. It then records each selected page in the static curretPage, reopens that page and
 * finally attaches the tab strip. Because curretPage is static, the last tab chosen is restored
 * the next time the activity is created in the same process.
 */
package com.ixvato.photopiclens.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.customview.PagerSlidingTabStrip;
import com.ixvato.photopiclens.fragment.StickerDownloadedFragment;
import com.ixvato.photopiclens.fragment.StickerLocalFragment;
import com.ixvato.photopiclens.fragment.StickerOnlineFragment;

public class StickerActivity extends BaseActivity {
    @Bind(R.id.indicator)
    PagerSlidingTabStrip tab;
    @Bind(R.id.pager)
    ViewPager pager;
    private Context context;

    /**
     * Written only by onPageSelected. It starts at 0, so the first launch opens the Local tab.
     */
    public static int curretPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sticker);
        ButterKnife.bind(this);
        initBannerAd();

        // Any exception during pager setup is logged, and the screen stays up with whatever was
        // set up before it.
        try {
            StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    curretPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The adapter is set above first because ViewPager ignores setCurrentItem while it has
            // no adapter.
            if (curretPage >= 0) {
                pager.setCurrentItem(curretPage);
            }
            tab.setTextColorResource(R.color.black);
            tab.setViewPager(pager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBannerAd() {
        LinearLayout layout = (LinearLayout)findViewById(R.id.adViewArea);
        adLoader.loadBannerAd(this,layout);

    }

    @OnClick(R.id.back)
    void onBackClicked() {
        finish();
    }

    /**
     * Fixed three-page adapter; the count in getCount() must match the cases in getItem() and getPageTitle().
     */
    class StickerPagerAdapter extends FragmentPagerAdapter {
        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for a position whose fragment the fragment
            // manager does not already hold. A position outside 0 to 2 yields null.
            android.support.v4.app.Fragment f = null;
            switch (position) {
                case 0:
                    f = StickerLocalFragment.newInstance();
                    break;
                case 1:
                    f = StickerDownloadedFragment.newInstance();
                    break;
                case 2:
                    f = StickerOnlineFragment.newInstance("");
                    break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = "Local";
                    break;
                case 1:
                    title = "Saved";
                    break;
                case 2:
                    title = "Online";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
