/*
 * Crop screen that copies the shared BitmapUtils.sourceBitmap into the crop view and lets the user
 * rotate it in 90 degree steps. On next it writes the cropped region back to sourceBitmap before
 * opening EditActivity. Results from EditActivity are relayed to whichever screen opened this one,
 * and then this screen closes.
 */
package com.ixvato.photopiclens.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.bitmap.BitmapUtils;

/**
 * 图片裁剪页面， 包含裁剪、旋转等功能
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.viewCrop_CropImageView) CropImageView mIvCrop;

    /**
     * originalBitmap keeps the image as opened; currentBitmap is what the view shows and is
     * replaced on each rotation.
     */
    Bitmap originalBitmap;
    Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        loadAd();

        try {
            // On any failure here, such as sourceBitmap missing after the process was restarted,
            // the screen says so and closes rather than opening with an empty crop view.
            originalBitmap = Bitmap.createBitmap(BitmapUtils.sourceBitmap);
            currentBitmap = originalBitmap;
            mIvCrop.setImageBitmap(currentBitmap);
            mIvCrop.setGuidelines(2);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Image processing errors, please exit the camera and try again");
            finish();
        }
    }

    private void loadAd() {
        try {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewArea);
            adLoader.loadBannerAd(this, adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the interface; taps reach the annotated methods through the binder instead.
     */
    @Override
    public void onClick(View v) {
        // handled by ButterKnife
    }

    @OnClick(R.id.title_crop_left_btn)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.title_crop_right_btn)
    void onRotateClicked() {
        // Each tap rotates the current bitmap, not the original, so turns accumulate and four taps
        // return to the starting orientation.
        currentBitmap = BitmapUtils.rotate(currentBitmap, 90f);
        mIvCrop.setImageBitmap(currentBitmap);
    }

    @OnClick(R.id.title_crop_tv_next)
    void onNextClicked() {
        // Overwrites the shared sourceBitmap with the crop, replacing the image this screen
        // opened with.
        BitmapUtils.sourceBitmap = mIvCrop.getCroppedImage();
        Intent outIntent = new Intent(CropActivity.this, EditActivity.class);
        startActivityForResult(outIntent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2000 is passed up whatever the request code, while RESULT_OK is passed up with
        // its data only for request 1002. Any other result leaves this screen open so the user can
        // crop again.
        if (resultCode == 2000) {
            setResult(2000);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 1002) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
