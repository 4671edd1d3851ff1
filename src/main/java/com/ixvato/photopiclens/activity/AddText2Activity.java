/*
 * Text editing screen that is started for a result. It fills the editor from the "text" extra and,
 * on every layout pass, sizes a placeholder layout to the measured keyboard height. When done is
 * pressed it returns the trimmed text under the same "text" key. Cancel and the empty area finish
 * without setting a result, so the caller sees the default cancelled result.
 */
package com.ixvato.photopiclens.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;

public class AddText2Activity extends BaseActivity {
    @Bind(R.id.editText)
    EditText mEdtTextSticker;
    @Bind(R.id.layout_keyboard)
    LinearLayout mLayoutKeyboard;
    int keyboardHeight;
    @Bind(R.id.layout_text)
    RelativeLayout mLayoutText;
    View rootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text2);
        ButterKnife.bind(this);

        // A missing extra gives null, and setText shows that as an empty editor.
        mEdtTextSticker.setText(getIntent().getStringExtra("text"));

        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        View decorView = AddText2Activity.this.getWindow().getDecorView();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // The keyboard's share is the full root height minus the content view
                        // height minus the status bar; e.g. 1920 - 1100 - 63 = 757 px. This
                        // listener is never removed, so the value is recomputed on every layout
                        // pass.
                        keyboardHeight = decorView.getRootView().getHeight() - rootView.getHeight() - getStatusBarHeight();
                        mLayoutKeyboard.getLayoutParams().height = keyboardHeight;
                    }
                });
    }
    @OnClick(R.id.layout_input_text_bt_cancel)
    void onClickedHideEditText(){
        finish();
    }
    @OnClick(R.id.layout_input_text_bt_done)
    void onClickedDoneEditText(){
        Intent intent = new Intent();
        // Trimming strips leading and trailing spaces, so an entry of only spaces comes back as an
        // empty string.
        intent.putExtra("text",mEdtTextSticker.getText().toString().trim());
        setResult(RESULT_OK,intent);
        finish();
    }

    @OnClick(R.id.layout_input_text_bt_clear)
    void onClickedClear(){
        mEdtTextSticker.setText("");
    }
    @OnClick(R.id.layout_empty)
    void onClickedExit(){
        finish();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. When the lookup returns 0 the
     * result stays 0, and the keyboard height computed above then includes the status bar.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
