package com.ixvato.photopiclens.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.app.s;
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

/**
 * Sticker browser with three tabs: Local, Saved and Online.
 */
public class StickerActivity extends BaseActivity {
    @Bind(R.id.indicator)
    PagerSlidingTabStrip tab;
    @Bind(R.id.pager)
    ViewPager pager;
    private Context context;

    /**
     * Static, so the last selected tab lasts across instances of this activity for the life of the
     * process.
     */
    public static int curretPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sticker);
        ButterKnife.bind(this);
        initBannerAd();

        try {
            StickerPagerAdapter adapter = new StickerPagerAdapter(e());
            pager.setAdapter(adapter);
            pager.a(new ViewPager.e() {
                @Override
                public void a(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void a(int position) {
                    // Stores every page change so the next instance opens on the same tab.
                    curretPage = position;
                }

                @Override
                public void b(int state) {

                }
            });

            // curretPage is only ever set from page positions, so it is always in range 0 to 2.
            if (curretPage >= 0) {
                pager.setCurrentItem(curretPage);
            }
            // The tab strip is bound only after the pager has its adapter and listener.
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
     * Fixed three-page adapter; the count in b() must match the cases in a() and c().
     */
    class StickerPagerAdapter extends s {
        public StickerPagerAdapter(p fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment a(int position) {
            android.support.v4.app.Fragment f = null;
            switch (position) {
                case 0:
                    f = StickerLocalFragment.newInstance();
                    break;
                case 1:
                    f = StickerDownloadedFragment.newInstance();
                    break;
                case 2:
                    // The online page is created with an empty string argument.
                    f = StickerOnlineFragment.newInstance("");
                    break;
            }
            return f;
        }

        @Override
        public CharSequence c(int position) {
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
            // Null for positions outside 0 to 2.
            return title;
        }

        @Override
        public int b() {
            return 3;
        }
    }

}
