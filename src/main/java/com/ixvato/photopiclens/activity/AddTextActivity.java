/*
 * Text sticker editor: the user types into edtText and can switch the lower area between the soft
 * keyboard and a font list, or pick a text color. On done, the drawn editor is captured into a
 * bitmap. A global layout listener measures the keyboard height, and the font, color and done
 * actions size the font panel to that height so it takes the keyboard's place. The bitmap goes
 * into the static BitmapUtils.textBitmap, not into the result Intent, so the caller must read it
 * from there after RESULT_OK.
 */
package com.ixvato.photopiclens.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.FontAdapter;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.KeyboardHelper;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.model.FontItem;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AddTextActivity extends BaseActivity {
    /** Fields **/
    @Bind(R.id.edtText)
    EditText edtText;
    @Bind(R.id.lvFont)
    ListView mLvFont;
    @Bind(R.id.layout_font)
    LinearLayout layoutStyle;

    View rootView;
    int keyboardHeight;
    String[] fontPaths;

    FontAdapter fontAdapter;
    ArrayList<FontItem> fonts = new ArrayList<FontItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        ButterKnife.bind(this);

        // A transparent window background lets the previous screen show through around the editor.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        View decorView = getWindow().getDecorView();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // Worked case: a root of 1920 px, content of 1100 px and a status bar of
                        // 63 px give 757, which removes the listener and fixes keyboardHeight at
                        // 757.
                        keyboardHeight = decorView.getRootView().getHeight() - rootView.getHeight() - getStatusBarHeight();
                        // A difference of 150 px or less is not taken as a keyboard. The listener
                        // keeps running until a larger value arrives, and keyboardHeight then
                        // keeps that value.
                        // stop listening once the keyboard height has been measured
                        if (keyboardHeight > 150){
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        edtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After font, color or done the editor is non-focusable, so a tap on it lands here
                // and reopens the keyboard. While the editor is focusable, the tap is left to the
                // editor itself.
                if (!edtText.isFocusable()){
                    onKeyboardClicked();
                }
            }
        });

        // fonts must be filled before the adapter is built, because the adapter and the item click
        // handler share this list and its positions.
        loadFonts();

        fontAdapter = new FontAdapter(this, fonts);
        mLvFont.setAdapter(fontAdapter);
        mLvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes fonts directly, so the list rows follow the asset order
                // produced by loadFonts.
                edtText.setTypeface(fonts.get(position).getTypeface());
            }
        });
    }

    public void loadFonts() {

        fontPaths = StorageManager.listAssets(this, "fonts");
        for (int i = 0; i < fontPaths.length; i++) {
            FontItem item = new FontItem();
            String fullPath = fontPaths[i];
            // For an entry such as "fonts/Lobster.ttf", name becomes "Lobster.ttf" and title
            // "Lobster". The dot is quoted because split takes a regular expression in which a
            // bare dot matches any character. A name with several dots keeps only the part before
            // the first dot.
            String name = fullPath.split("/")[1];
            String title = name.split(Pattern.quote("."))[0];
            item.setPath(fullPath);
            item.setFileName(name);
            item.setName(title);
            // Every typeface is created up front, so choosing a row applies it without reading the
            // assets again.
            item.setTypeface(Typeface.createFromAsset(getAssets(), fullPath));
            fonts.add(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btKeyboard)
    void onKeyboardClicked() {
        KeyboardHelper.showKeyboard(this, edtText);
        // Making the editor focusable in touch mode undoes the setFocusable(false) done by the
        // font, color and done actions, and hiding the panel leaves the space to the keyboard.
        edtText.setFocusableInTouchMode(true);
        layoutStyle.setVisibility(View.GONE);
    }
    @OnClick(R.id.btFont)
    void onFontClicked() {
        // Font, color and done do nothing while the text is empty or only spaces.
        if (edtText.getText().toString().trim().length() > 0) {
            KeyboardHelper.hideKeyboard(this);
            edtText.setFocusable(false);
            layoutStyle.setVisibility(View.VISIBLE);
            // Uses the last keyboardHeight from the layout listener, so the panel fills the space
            // the keyboard left.
            layoutStyle.getLayoutParams().height = keyboardHeight;
        }
    }

    @OnClick(R.id.btColor)
    void onColorClicked() {
        if (edtText.getText().toString().trim().length() > 0) {
            KeyboardHelper.hideKeyboard(this);
            edtText.setFocusable(false);
            layoutStyle.setVisibility(View.VISIBLE);
            layoutStyle.getLayoutParams().height = keyboardHeight;
            // Choosing OK applies the picked ARGB color to the editor's text. Cancelling leaves
            // the current color unchanged.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xFF0000FF, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    // color is the color selected by the user.
                    edtText.setTextColor(color);
                }

            });
            dialog.show();
        }
    }
    @OnClick(R.id.btDone)
    void onDoneClicked() {
        if (edtText.getText().toString().trim().length() > 0) {
            KeyboardHelper.hideKeyboard(this);
            edtText.setFocusable(false);
            layoutStyle.setVisibility(View.VISIBLE);
            layoutStyle.getLayoutParams().height = keyboardHeight;
            // The capture reflects the editor's current size, typeface and color. It is null when
            // the editor has not been laid out yet.
            BitmapUtils.textBitmap =
                    captureBitmap(edtText);
            // No Intent is attached; the image reaches the caller only through the static field.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current width and height, so transparent
     * pixels stay transparent. It returns null for a null editor, for a zero width or height, or
     * when drawing throws.
     */
    public static Bitmap captureBitmap(EditText edt){
        Bitmap b = null;
        try {
            if(edt != null && edt.getWidth() > 0 && edt.getHeight() > 0){
                b = Bitmap.createBitmap(edt.getWidth(), edt.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                edt.draw(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }
    @OnClick(R.id.btBack)
    void onBackClicked() {
        // The keyboard is hidden before finishing. No result is set, so the caller sees a
        // cancelled result.
        KeyboardHelper.hideKeyboard(this);
        finish();
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
