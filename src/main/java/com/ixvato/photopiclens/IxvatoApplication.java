package com.ixvato.photopiclens;

import android.app.Application;
import android.util.DisplayMetrics;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.network.ApiService;

import retrofit.RestAdapter;

/**
 * The manifest's application: holds the screen size and the client of the content server.
 */
public class IxvatoApplication extends Application {

    private static IxvatoApplication instance;

    public int screenWidth;
    public int screenHeight;

    private ApiService apiService;

    public static IxvatoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The app's own files folder, ending with a separator like the external one.
     */
    public String getAppDir() {
        return getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Built on first use, against the address of R.string.api_base_url.
     */
    public synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = new RestAdapter.Builder()
                    .setEndpoint(getString(R.string.api_base_url))
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
