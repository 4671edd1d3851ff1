/*
 * Background picker: a three-tab pager offers local, pattern and online backgrounds, and a gallery
 * button lets the user pick one photo instead. A gallery pick is decoded to screen size, blurred
 * and stored in the static BitmapUtils.backgroundBitmap. The activity then finishes with
 * RESULT_OK, and the caller reads the bitmap from that field. The last tab shown is kept in the
 * static selectedPage, which outlives this activity and is restored the next time it opens.
 */
package com.ixvato.photopiclens.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinhnguyen.photopicker.SelectMode;
import com.chinhnguyen.photopicker.intent.PhotoPickerIntent;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.customview.PagerSlidingTabStrip;
import com.ixvato.photopiclens.fragment.BackgroundLocalFragment;
import com.ixvato.photopiclens.fragment.BackgroundOnlineFragment;
import com.ixvato.photopiclens.fragment.BackgroundPatternFragment;

import java.util.ArrayList;

public class BackgroundActivity extends BaseActivity {
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.indicator)
    PagerSlidingTabStrip tab;
    /**
     * Because it is static, it keeps the last page for as long as the process lives; it starts at
     * 0, the Local tab.
     */
    public static int selectedPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        ButterKnife.bind(this);

        // adLoader is created in BaseActivity.onCreate, so this call must come after
        // super.onCreate.
        loadAd();

        TabPagerAdapter adapter = null;
        // Any exception during pager setup is printed, and the screen stays open with whatever
        // part was already set up.
        try{

            adapter = new TabPagerAdapter(getSupportFragmentManager());


            pager.setAdapter(adapter);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                  int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Recording each selection here is what lets a later visit reopen the same
                    // tab.
                    selectedPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            if (selectedPage >= 0) {
                pager.setCurrentItem(selectedPage);
            }

            tab.setTextColorResource(R.color.black);

            tab.setViewPager(pager);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void loadAd() {
        LinearLayout layoutAds = (LinearLayout) findViewById(R.id.adViewArea);
        adLoader.loadBannerAd(this, layoutAds);
    }

    @OnClick(R.id.back)
    void onCloseClicked(){
        finish();
    }

    @OnClick(R.id.btGallery)
    void onGalleryClicked(){
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectMode(SelectMode.SINGLE);
        // Request code 1006 is matched in onActivityResult. Single select mode means the returned
        // list holds one path.
        startActivityForResult(intent, 1006);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, and the screen stays open.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1006:
                    // Only the first path is used. It is decoded with sampling against the screen
                    // width and height held by the application instance, and the result is then
                    // blurred.
                    ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                    BitmapUtils.backgroundBitmap =
                            BitmapUtils.blur(this, BitmapUtils.decodeSampledBitmap(photos.get(0), IxvatoApplication.getInstance().screenWidth, IxvatoApplication.getInstance().screenHeight)
                                    , 7);
                    // No data Intent is returned; the caller finds the image in
                    // BitmapUtils.backgroundBitmap.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same positions as getItem: 0 Local, 1 Pattern, 2 Online. Any other
            // position gets null, which the pager never asks for while getCount returns 3.
            switch (position) {
                case 0:
                    return "Local";
                case 1:
                    return "Pattern";
                case 2:
                    return "Online";
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for a position.
         * Fragments already created are reused by the fragment manager.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return BackgroundLocalFragment.newInstance();
                case 1:
                    return BackgroundPatternFragment.newInstance();
                case 2:
                    return BackgroundOnlineFragment.newInstance();
                default:
                    break;
            }
            return null;
        }

    }
}
