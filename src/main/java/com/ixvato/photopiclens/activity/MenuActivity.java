/*
 * Runs the app's start menu. On create it binds the layout, applies fonts, moves saved .jpg files
 * into the app folder, prepares a three-page banner pager, starts a rotating promo for another app
 * and loads ads. Each storage-gated button first checks read access on API level M and later; if
 * access is missing, it asks with its own request code, and onRequestPermissionsResult resumes
 * that action once access is granted. The editor and picture-in-picture paths set the static
 * EditActivity.mode and open the gallery. The overlap path opens a multi-photo picker, and
 * onActivityResult hands its result to MainActivity.
 */
package com.ixvato.photopiclens.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinhnguyen.photopicker.SelectMode;
import com.chinhnguyen.photopicker.intent.PhotoPickerIntent;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.bitmap.AdUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.bitmap.FontManager;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.customview.AutoScrollViewPager;
import com.ixvato.photopiclens.fragment.SliderFragment;
import com.ixvato.photopiclens.model.MenuItem;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class MenuActivity extends BaseActivity {
    @Bind(R.id.menu_overlap)
    TextView mTvOverlap;
    @Bind(R.id.menu_editphoto)
    TextView mTvPhotoEditor;
    @Bind(R.id.menu_like)
    TextView mTvLikeApp;
    @Bind(R.id.menu_moreapp)
    TextView mTvMoreApp;
    @Bind(R.id.menu_tv_ads_my_app)
    TextView mTvAdsMyApp;
    @Bind(R.id.menu_pip)
    TextView mTvPipPhoto;

    @Bind(R.id.pagerBanner)
    AutoScrollViewPager pager;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.iv_santaclaus)
    ImageView mIvSantaClaus;
    @Bind(R.id.menu_iv_other_app)
    ImageView mIvOtherApp;

    /**
     * Promo entries cycled by adRotateTask; loadMenuItems fills this list and must run before that
     * task does.
     */
    ArrayList<MenuItem> menuItems;
    MenuItem currentItem;
    /**
     * Index of the shown promo; it starts at -1 so that the first run of adRotateTask lands on 0.
     */
    int currentMenuPosition = -1;
    /**
     * The Handler is created on the UI thread, so the tasks posted to it run there and may touch
     * views.
     */
    private Handler handler = new Handler();
    int currentPage = -1;
    SliderPagerAdapter bannerAdapter;
    /**
     * Keeps the indicator from being attached to the pager again on each onResume.
     */
    boolean indicatorAttached;

    //Ads from my app
    Runnable adRotateTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last item: with 3 items the shown index goes 0, 1, 2, 0. With
            // the single item loaded now, it stays at 0 on every run.
            if (currentMenuPosition >= menuItems.size() - 1) {
                currentMenuPosition = 0;
            } else {
                currentMenuPosition += 1;
            }
            currentItem = menuItems.get(currentMenuPosition);
            mTvAdsMyApp.setText(currentItem.getTitle());
            mIvOtherApp.setImageResource(currentItem.getImageRes());
            // The task reposts itself, so it repeats every 3000 ms until onDestroy removes it.
            handler.postDelayed(adRotateTask, 3000);
        }
    };
    Runnable bannerScrollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps currentPage to 0 once it reaches the adapter's count. onPageSelected also
            // writes currentPage, so a manual swipe changes where this task continues from.
            if (currentPage >= bannerAdapter.getCount()) {
                currentPage = 0;
            } else {
                currentPage++;
            }
            pager.setCurrentItem(currentPage, true);
            handler.postDelayed(bannerScrollTask, 3000);
        }
    };

    /**
     * Permission request codes for the three storage-gated actions. As final ints set to literals
     * they are compile-time constants, which lets them serve as case labels in
     * onRequestPermissionsResult.
     */
    final int editorRequestCode = 1;
    final int pipRequestCode = 2;
    final int overlapRequestCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is set up before any ad call below, and its splash ad is turned off.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_menu);
        // Binding has to follow setContentView, because it looks the views up in the inflated
        // layout; every later step uses those fields.
        ButterKnife.bind(this);
        // Any exception in the steps below skips the rest of the setup. It is only printed, and
        // the screen stays as far as it got.
        try {
            FontManager.applyFonts(this, new TextView[]{
                    mTvOverlap,
                    mTvPhotoEditor,
                    mTvLikeApp,
                    mTvMoreApp,
                    mTvPipPhoto,
                    mTvAdsMyApp
            });

            moveSavedPhotos();

            // The adapter is only created here; onResume attaches it to the pager.
            bannerAdapter = new SliderPagerAdapter(getSupportFragmentManager());
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage in step with both swipes and auto-scroll.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // This call needs the bound promo views, and it starts the promo rotation on the
            // handler.
            loadMenuItems();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Code 101 matches no case in onRequestPermissionsResult, so a grant from this
                // prompt starts nothing by itself. A later tap on a button then finds the
                // permission already held.
                requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.permission_read_storage_rationale),
                        101);
            }
            // The config and the empty listener are set before load and show, which run one right
            // after the other here.
            AdUtils.setConfig(new AdUtils.Config(3, 3));
            AdUtils.setListener(new AdUtils.Listener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdClosed() {

                }
            });
            AdUtils.load(this);

            AdUtils.show(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ends the promo rotation, which would otherwise keep this screen alive and repost forever.
        handler.removeCallbacks(adRotateTask);
        super.onDestroy();
    }

    public void loadMenuItems() {
        // Rebuilds the list from scratch, so a second call drops earlier items. The first item is
        // shown at once, before the rotation runs.
        menuItems = new ArrayList<>();
        MenuItem item;
        item = new MenuItem("Fotos Grid", "market://details?id=com.example.fotosgrid", R.drawable.adbutton_fotosgrid);
        menuItems.add(item);

        currentItem = menuItems.get(0);
        mTvAdsMyApp.setText(currentItem.getTitle());
        mIvOtherApp.setImageResource(currentItem.getImageRes());
        // Posting with no delay runs adRotateTask on the next loop pass. Because
        // currentMenuPosition starts at -1, that first run shows item 0 again, and after that the
        // task advances every 3000 ms.
        handler.post(adRotateTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Either one is null if onCreate threw before setting it; in that case the banner
            // setup is skipped.
            if (pager != null && bannerAdapter != null) {
                // The adapter is set again on every resume, and the pager opens on page 1, the
                // middle of the three pages.
                pager.setAdapter(bannerAdapter);
                pager.setOffscreenPageLimit(3);
                pager.setCurrentItem(1);
                if (!indicatorAttached) {
                    indicator.setViewPager(pager);
                    indicatorAttached = true;
                }
                // The interval and the start are applied on each resume. The page changes that
                // follow are recorded by onPageSelected.
                pager.setInterval(5000);
                pager.startAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.menu_bt_overlap)
    void onClickedOverlap() {
        // Only API level M and later check at run time. When access is missing, this asks with
        // code 3 and returns without opening the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
            requestStoragePermission(overlapRequestCode);
        } else {
            // The mode is a static field on EditActivity, shared across screens, so it is set
            // before the picker starts.
            EditActivity.mode = 1001;
            PhotoPickerIntent intent = new PhotoPickerIntent(MenuActivity.this);
            intent.setSelectMode(SelectMode.MULTI);
            // Allows up to 8 photos; the picker's result comes back with request code 2002.
            intent.setSelectionLimit(8, false);
            startActivityForResult(intent, 2002);
        }
    }

    @OnClick(R.id.menu_bt_edit)
    void onClickedEditor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {

            requestStoragePermission(editorRequestCode);
        } else {
            EditActivity.mode = 1000;
            Intent in = new Intent(MenuActivity.this, GalleryActivity.class);
            startActivity(in);
            // Vibrates only after the gallery has started; the permission-request branch does not
            // vibrate.
            DeviceUtils.vibrate(this);
        }
    }

    @OnClick(R.id.menu_bt_Pip)
    void onClickedPipPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
            requestStoragePermission(pipRequestCode);
        } else {
            EditActivity.mode = 1003;
            Intent in = new Intent(MenuActivity.this, GalleryActivity.class);
            startActivity(in);
            DeviceUtils.vibrate(this);
        }
    }

    @OnClick(R.id.menu_bt_ads_myapp)
    void onClickOtherApp() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Uses whichever item the promo shows at tap time. A failed start, such as no app
            // handling the URI, is printed and otherwise ignored.
            i.setData(Uri.parse(currentItem.getUrl()));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.menu_bt_like)
    void onClickedLike() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Builds the store link from this app's own package name.
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the device vibrates even when no app could open the
        // link.
        DeviceUtils.vibrate(this);
    }

    @OnClick(R.id.menu_bt_moreapp)
    void onClickedMoreApp() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://search?q=pub:Example Apps"));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An adapter with a fixed three pages. A FragmentPagerAdapter keeps each page fragment it
     * creates in the FragmentManager, and it calls getItem only when no fragment exists yet for
     * that position.
     */
    class SliderPagerAdapter extends FragmentPagerAdapter {

        public SliderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return SliderFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null means the pages have no titles.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Moves .jpg files from the root storage folder into the ixvato folder, keeping their names.
     * The suffix match is case-sensitive, so .JPG files stay where they are. A failed rename, for
     * example across file systems, returns false and leaves the file in place.
     */
    public void moveSavedPhotos() {
        try {
            String storagePhotopiclens = StorageManager.getInstance().getIxvatoDir();
            File folderStorage = new File(StorageManager.getInstance().rootDir);
            if (folderStorage.exists()) {
                // listFiles returns null when the path is not a readable directory; the check
                // below skips that case.
                File[] listFiles = folderStorage.listFiles();
                if (listFiles != null) {
                    for (File f : listFiles) {
                        String path = storagePhotopiclens + "/" + f.getName();
                        if (f.getName().endsWith(".jpg")) {
                            File file = new File(f.getPath());
                            file.renameTo(new File(path));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIndicatorVisible(boolean isVisible) {
        if (isVisible) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden indicator takes up no layout space.
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2002:
                    // data is read without a null check, so an OK result has to carry an intent.
                    // The picker's list is read under select_result and passed on under the key
                    // multi.
                    ArrayList<String> multiList = data.getStringArrayListExtra("select_result");
                    Intent i = new Intent(MenuActivity.this, MainActivity.class);
                    i.putStringArrayListExtra("multi", multiList);
                    startActivity(i);
                    DeviceUtils.vibrate(MenuActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, which fits the single permission that was asked for; a
        // denial does nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case editorRequestCode:
                    EditActivity.mode = 1000;
                    startActivity(new Intent(MenuActivity.this, GalleryActivity.class));
                    DeviceUtils.vibrate(MenuActivity.this);
                    break;
                case pipRequestCode:
                    EditActivity.mode = 1003;
                    startActivity(new Intent(MenuActivity.this, GalleryActivity.class));
                    DeviceUtils.vibrate(MenuActivity.this);
                    break;
                // After a grant, the overlap case opens the picker, as a tap on Overlap does.
                case overlapRequestCode:
                    EditActivity.mode = 1001;
                    // By this point hasStoragePermission is true, so the call takes the picker
                    // branch, which sets mode 1001 again.
                    onClickedOverlap();
                    DeviceUtils.vibrate(MenuActivity.this);
                    break;
            }
        }
    }

    private void requestStoragePermission(int requestCode) {
        // Asks only for read access. The caller's code is passed along so the result can route
        // back to that caller's action.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                requestCode);
    }

    /**
     * Returns a boxed Boolean, which is unboxed where the click handlers negate it.
     */
    private Boolean hasStoragePermission() {
        if (ActivityCompat.checkSelfPermission(MenuActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
