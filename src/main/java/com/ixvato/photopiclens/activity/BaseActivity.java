/*
 * Shared base for the app's screens. It sets a black status bar on API 21 and up, hides the action
 * bar, owns the ad loader, and keeps one progress dialog, one toast and one alert dialog per
 * activity. Lifecycle callbacks tidy these up: onPause dismisses the progress dialog, onStop
 * cancels the toast and dismisses the alert, and onDestroy drops references and destroys the ads.
 * launchingActivity is true from a startActivity call until the next onResume. Subclasses must
 * call super.onCreate before using adLoader, since it is created there.
 */
package com.ixvato.photopiclens.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.bitmap.AdManager;
import com.ixvato.photopiclens.control.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    protected LoadingDialog progressDialog;
    protected boolean launchingActivity = false;
    private AlertDialog alertDialog;
    private Toast toast;

    /**
     * Created in onCreate and released in onDestroy through destroyAds; BackgroundActivity uses it
     * to load a banner.
     */
    AdManager adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        adLoader = new AdManager();

        // System.gc and runFinalization only request a collection; the runtime decides when memory
        // is actually freed.
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();

        System.gc();
        System.runFinalization();

        // Reset here so that a flag set by startActivity clears once this screen is back in front.
        launchingActivity = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        dismissProgressDialog();

        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onStop() {
        // The toast is cancelled before super.onStop, and the alert is dismissed after it.
        if (toast != null){
            cancelToast();
        }

        super.onStop();

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        toast = null;
        progressDialog = null;
        adLoader.destroyAds();

        System.gc();
        System.runFinalization();
    }

    @Override
    public void startActivity(Intent intent) {
        launchingActivity = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        launchingActivity = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    // =================Dialog=================

    public void showDefaultProgressDialog() {
        this.showProgressDialog("", null, null);
    }

    public void showProgressDialog(String pInput) {
        this.showProgressDialog(pInput, null, null);
    }

    public void showProgressDialog(String pInput, AsyncTask<?, ?, ?> pTask) {
        this.showProgressDialog(pInput, null, pTask);
    }

    public void showProgressDialog(String pInput, DialogInterface.OnKeyListener pKeyListener,
                                   AsyncTask<?, ?, ?> pTask) {
        try {
            // A dialog already on screen is left as it is, so overlapping calls still show a
            // single dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            } else {
                // The message is used only when a new dialog is created; a kept dialog shows its
                // earlier message.
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(this, pInput);
                    progressDialog.setCanceledOnTouchOutside(false);
                }

                if (pKeyListener != null) {
                    progressDialog.setOnKeyListener(pKeyListener);
                }

                progressDialog.show();
                if (pTask != null) {
                    // Once this listener is set, cancelling the dialog also cancels the given
                    // task.
                    progressDialog.setOnCancelListener(new AsyncTaskCancelListener(pTask));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                // cancel, unlike dismiss, fires the OnCancelListener, so a task passed to
                // showProgressDialog is cancelled here too, including from onPause. Nulling the
                // field makes the next show build a fresh dialog.
                progressDialog.cancel();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showToast(CharSequence aText) {
        try {
            if (toast == null) {
                // One Toast is created with empty text and then reused; later calls only change
                // its text.
                toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            }
            if (toast == null)
                return;
            // A toast still on screen is cancelled before the new text is shown.
            if (toast.getView() != null && toast.getView().isShown()) {
                toast.cancel();
            }
            toast.setText(aText);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void cancelToast() {
        try {
            if (toast != null && toast.getView().isShown()) toast.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes the activity. The progress dialog is dismissed
        // afterwards, which also cancels any task tied to it.
        super.onBackPressed();

        try {
            if (progressDialog != null){
                dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {

        // When the system reports that a rationale should be shown, an alert explains it and its
        // OK button makes the request. The cancel button has no listener and only closes the
        // alert.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener positiveListener,
                                       String positiveText, DialogInterface.OnClickListener negativeListener, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);

        // Keeping the shown dialog lets onStop dismiss it; each new call replaces the reference.
        alertDialog = builder.show();
    }

    /**
     * Links a progress dialog's cancel to its AsyncTask. cancel(true) also allows the task's
     * thread to be interrupted if it is running.
     */
    private class AsyncTaskCancelListener implements DialogInterface.OnCancelListener {

        AsyncTask<?, ?, ?> task;

        public AsyncTaskCancelListener(AsyncTask<?, ?, ?> pTask) {
            task = pTask;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            task.cancel(true);
        }
    }
}
