/*
 * Shows a saved image with buttons to share it, go back to editing or go home, and places ads
 * around it. onCreate reads the path from the "Path" intent extra and shows a preview. It then
 * loads banner and native ads and advances the shared AdCounter to decide whether to load an
 * interstitial. imagePath is kept so the share button can build its intents from it later.
 */
package com.ixvato.photopiclens.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.model.AdCounter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {

    @Bind(R.id.share_ads_250)
    LinearLayout nativeAdContainer;

    @Bind(R.id.share_iv)
    ImageView mIvImage ;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("Path");
        // A missing or empty path leaves the preview blank, and the rest of onCreate still runs.
        if(imagePath != null && !imagePath.isEmpty()) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath,100,100);
            mIvImage.setImageBitmap(bitmap);

        }
        initBannerAd();
        loadNativeAd();

        // Every second visit triggers an interstitial and resets the counter
        int count = AdCounter.getCount();
        // Trace: a stored count of 0 becomes 1 with no ad. On the next visit count 1 loads an
        // interstitial and stores 0.
        if (count == 1) {
            adLoader.loadInterstitialAd();
            AdCounter.setCount(0);
        } else {
            count++;
            AdCounter.setCount(count);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial before the base class tears the activity down.
        adLoader.destroyInterstitialAd();
        super.onDestroy();
    }

    @OnClick(R.id.title_left_area)
    void onClickedBack(){
        finish();
    }

    @OnClick(R.id.title_right_area)
    void onClickedHome(){
        Intent intent = new Intent(this,MenuActivity.class);
        // Clearing the task removes this activity and everything under it, leaving MenuActivity as
        // the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.share_bt_edit)
    void onClickedEdit(){
        // Reports result code 2000 to the activity that started this one for a result, then
        // closes.
        setResult(2000);
        finish();
    }

    @OnClick(R.id.share_bt_share)
    void onClickedShare(){
        shareImage(imagePath);
    }

    private void shareImage(String imagePath) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(share, 0);
            // If no app accepts image/jpeg, no chooser is shown and the tap does nothing.
            if (!resInfo.isEmpty()) {
                // One targeted share intent per app that accepts images
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(
                            android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");

                    targetedShare.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(imagePath)));
                    // Each intent is pinned to one package. An app with several matching
                    // activities yields one intent per activity.
                    targetedShare.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
                // The first intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS, so every collected app is listed. Removing the first
                // intent from the list keeps it from being listed twice.
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), "Choose to share your photo");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            // Any failure while building or starting the share is only logged.
            e.printStackTrace();
        }
    }

    private void initBannerAd() {
        LinearLayout layout = (LinearLayout)findViewById(R.id.adViewArea);
        adLoader.loadBannerAd(this,layout);


    }
    public void loadNativeAd() {
        adLoader.loadNativeAd(ShareActivity.this,"YOUR_NATIVE_AD_PLACEMENT_ID",nativeAdContainer);
    }
}
