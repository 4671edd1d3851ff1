/*
 * Shows one page of a slider whose content depends on the position passed to newInstance. Page 0
 * keeps the static image, pages 1 and 2 request a Facebook native ad and swap the image for the ad
 * once it loads, and any other position shows only the image. The host must be a MenuActivity,
 * since the ad listener casts the context to it to toggle a page indicator. A loaded ad is
 * inflated into an ad unit and filled by populateNativeAdView, which also registers the unit for
 * ad clicks.
 */
package com.ixvato.photopiclens.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.MediaView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.activity.MenuActivity;

public class SliderFragment extends Fragment {

    @Bind(R.id.slider_iv)
    ImageView mIvImage;
    @Bind(R.id.slide_layout_ads)
    LinearLayout nativeAdContainer;
    private RelativeLayout adUnitView;
    /**
     * Kept in a field so the asynchronous listener works with the same ad object the request was
     * made for.
     */
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    int position;
    Context context;

    /**
     * The position travels in the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static SliderFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        SliderFragment fragment = new SliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slider, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();

        // Defaults to 0, the image page, when the key is absent.
        position = getArguments().getInt("position", 0);
        // Image shown and ad hidden by default; only a successful onAdLoaded reverses this.
        mIvImage.setVisibility(View.VISIBLE);
        nativeAdContainer.setVisibility(View.GONE);
        switch (position){
            case 0:
                mIvImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                loadNativeAd("YOUR_PLACEMENT_ID_1");
                break;
            case 2:
                loadNativeAd("YOUR_PLACEMENT_ID_2");
                break;
            case 3:
                // Position 3 and any value not listed keep the default image page.
                break;
        }

        return rootView;
    }

    @OnClick(R.id.slide_app)
    void onClickedBannerApp(){
        final Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW);
        // Opens the store listing through the market scheme; startActivity throws if no installed
        // app handles that intent.
        gotoPlayStore.setData(Uri.parse("market://details?id=com.example.gallery"));
        startActivity(gotoPlayStore);
    }

    /**
     * The request is asynchronous: loadAd returns at once and the listener runs later with the
     * outcome.
     */
    public void loadNativeAd(String placementId) {
        // Create a native ad request
        nativeAd = new NativeAd(getActivity(), placementId);

        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeAd.setAdListener(new AdListener() {
            // On failure the image page stays and the activity hides its indicator.
            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load.
                ((MenuActivity) context).setIndicatorVisible(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                try {
                    ((MenuActivity) context).setIndicatorVisible(true);
                    // The placeholder image is swapped for the ad container only once ad data
                    // exists.
                    mIvImage.setVisibility(View.GONE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    if (nativeAd != null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflated with the container as parent for layout params but attached by
                        // addView below; each load adds another unit.
                        adUnitView = (RelativeLayout) inflater.inflate(R.layout.ad_unit_menu, nativeAdContainer, false);
                        nativeAdContainer.addView(adUnitView);

                        // Drops any earlier view registration before populateNativeAdView
                        // registers the new unit.
                        nativeAd.unregisterView();

                        // Add the AdChoices icon
                        LinearLayout adChoicesContainer = (LinearLayout) adUnitView.findViewById(R.id.ad_unit_AdChoices);
                        adChoicesView = new AdChoicesView(context, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        // Create native UI using the ad metadata.
                        populateNativeAdView(nativeAd, adUnitView);

                    }
                } catch (Exception e) {
                    // A failure while building the ad view is logged and swallowed, leaving any
                    // visibility changes already made.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }


    /**
     * Static and stateless; the view must contain all five ad ids, otherwise the missing one is
     * null and its setter throws.
     */
    public static void populateNativeAdView(NativeAd nativeAd, View view) {

        ImageView nativeAdIconView = (ImageView) view.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.nativeAdMedia);
        TextView nativeAdCallToAction = (TextView) view.findViewById(R.id.nativeAdCallToAction);

        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Setting the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIconView);

        // Setting the Media view
        nativeAdMedia.setAutoplay(true);
        // The media view draws the ad's main image or video itself from the ad object.
        nativeAdMedia.setNativeAd(nativeAd);

        // Register the ad view
        nativeAd.registerViewForInteraction(view);
    }
}
