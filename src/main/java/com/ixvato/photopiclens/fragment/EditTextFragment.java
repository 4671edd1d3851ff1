/*
 * Hosts the text-sticker editing controls: a font list, a text colour picker, a border colour
 * picker with a width seek bar, and a text input panel. Each user choice is forwarded through
 * EditTextCallbacks to the host activity, while current sticker state such as text and border
 * width is read directly from MainActivity's textSticker. The font, colour and border buttons call
 * hideEditPanels first, so at most one panel is open afterwards. onAttach must run before any
 * handler fires, since it fills both mainActivity and callbacks.
 */
package com.ixvato.photopiclens.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.activity.AddText2Activity;
import com.ixvato.photopiclens.activity.MainActivity;
import com.ixvato.photopiclens.adapter.FontAdapter;
import com.ixvato.photopiclens.bitmap.KeyboardHelper;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.bitmap.ViewAnimator;
import com.ixvato.photopiclens.model.FontItem;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class EditTextFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; every user action is routed through it.
     */
    private EditTextCallbacks callbacks;
    @Bind(R.id.layout_font)
    LinearLayout layoutStyle;
    @Bind(R.id.lvFont)
    ListView mLvFont;
    @Bind(R.id.editText)
    EditText mEdtTextSticker;
    @Bind(R.id.edit_text_layout_input)
    RelativeLayout mLayoutEditText;
    @Bind(R.id.layout_border)
    RelativeLayout mLayoutBorder;
    @Bind(R.id.layout_color_text)
    LinearLayout mLayoutColor;
    /**
     * The same host object as callbacks, typed as MainActivity to reach textSticker; the cast in
     * onAttach runs before the interface check, so a host of another class throws
     * ClassCastException first.
     */
    MainActivity mainActivity;
    @Bind(R.id.seekBar)
    SeekBar mSeekBarBorder;
    @Bind(R.id.iv_pattern_color_text)
    ImageView mIvColorText;
    @Bind(R.id.iv_pattern_color_border)
    ImageView mIvColorBorder;
    /**
     * Filled by loadFonts in asset order; list positions match adapter rows, so a clicked row
     * index maps straight to a FontItem.
     */
    ArrayList<FontItem> fonts = new ArrayList<>();
    FontAdapter fontAdapter;
    String[] fontFiles;

    public static EditTextFragment newInstance() {
        EditTextFragment fragment = new EditTextFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_text, container, false);
        // Must come before any use of the bound fields below, which are null until bind fills
        // them.
        ButterKnife.bind(this, rootView);

        // loadFonts appends to fonts, so the list holds one entry per asset before the adapter
        // wraps it; each further call adds another copy of every font.
        loadFonts();
        fontAdapter = new FontAdapter(getContext(), fonts);
        mLvFont.setAdapter(fontAdapter);
        mLvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callbacks.onFontSelected(fonts.get(position).getTypeface());
            }
        });

        mSeekBarBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Keeps the latest value so the width is reported once, when the finger lifts, not on
            // every step of a drag.
            int progress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires only after a touch drag; programmatic setProgress updates progress above
                // but reports nothing here.
                callbacks.onBorderWidthChanged(progress);
            }
        });

        // Colour is taken from the pattern image itself: the touch point is looked up in the
        // view's drawing-cache bitmap, and the pixel under the finger becomes the border colour.
        mIvColorBorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_MOVE
                            || event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        mIvColorBorder.setDrawingCacheEnabled(true);
                        // getPixel throws when a drag leaves the bitmap bounds; the catch below
                        // then returns false and no colour is sent.
                        int pixel = mIvColorBorder.getDrawingCache().getPixel(x, y);

                        callbacks.onBorderColorChanged(pixel);
                        // If the sticker has no border yet, picking a colour also sets width 2,
                        // both on the seek bar and through the callback.
                        if(mainActivity.textSticker.borderWidth == 0){
                            mSeekBarBorder.setProgress(2);
                            callbacks.onBorderWidthChanged(2);
                        }
                        // Consuming DOWN keeps MOVE and UP events coming to this listener, so
                        // dragging keeps updating the colour.
                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Same pixel sampling as the border picker, but only the text colour is reported and the
        // border width is left alone.
        mIvColorText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_MOVE
                            || event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        mIvColorText.setDrawingCacheEnabled(true);
                        int pixel = mIvColorText.getDrawingCache().getPixel(x, y);
                        callbacks.onTextColorChanged(pixel);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity)context;
        if (context instanceof EditTextCallbacks) {
            callbacks = (EditTextCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public void loadFonts() {
        fontFiles = StorageManager.listAssets(this.getContext(), "fonts");
        for (int i = 0; i < fontFiles.length; i++) {
            FontItem item = new FontItem();
            String fullPath = fontFiles[i];
            String[] pathParts = fullPath.split("/");
            String fontFile = pathParts[1];
            String fontName = fontFile.split(Pattern.quote("."))[0];
            item.setPath(fullPath);
            item.setFileName(fontFile);
            item.setName(fontName);
            // Each Typeface is created eagerly, so every font file is read while the view is being
            // built.
            item.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), fullPath));
            fonts.add(item);
        }
    }

    @OnClick(R.id.view_main_edit_photo_back)
    void onClickedHide() {
        callbacks.onHideRequested();
    }

    @OnClick(R.id.btEdit)
    void onClickedEdit(){
        // Closes the panels and keyboard, then starts AddText2Activity from the host activity with
        // the current text, so the result with request code 10001 goes to MainActivity and not to
        // this fragment.
        hideEditPanels();
        Intent intent = new Intent(mainActivity, AddText2Activity.class);
        intent.putExtra("text",mainActivity.textSticker.text);
        mainActivity.startActivityForResult(intent, 10001);
    }

    @OnClick(R.id.btFont)
    void onClickedFont() {
        hideEditPanels();
        layoutStyle.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btColor)
    void onClickedColor() {
        hideEditPanels();
        mLayoutColor.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btTextBorder)
    void onClickedTextBorder(){
        hideEditPanels();
        // Syncs the slider to the sticker's stored border width before the panel is shown.
        mSeekBarBorder.setProgress(mainActivity.textSticker.borderWidth);
        mLayoutBorder.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.layout_input_text_bt_cancel)
    void onClickedHideEditText() {
        ViewAnimator.hideWithSlideOut(getContext(), mLayoutEditText);
        KeyboardHelper.hideKeyboardFromView(getActivity(), mEdtTextSticker);
    }

    @OnClick(R.id.layout_input_text_bt_done)
    void onClickedDoneEditText(){
        ViewAnimator.hideWithSlideOut(getContext(), mLayoutEditText);
        // Leading and trailing spaces are trimmed; an empty result is still passed to the
        // callback.
        String content = mEdtTextSticker.getText().toString().trim();
        callbacks.onTextConfirmed(content);
        KeyboardHelper.hideKeyboardFromView(getActivity(), mEdtTextSticker);
    }

    @OnClick(R.id.layout_input_text_bt_clear)
    void onClickedClear(){
        // Clears only the input field; nothing is reported until done is pressed.
        mEdtTextSticker.setText("");
    }

    /**
     * Returns to a state with no panel open and the keyboard hidden.
     */
    public void hideEditPanels() {
        mLayoutEditText.setVisibility(View.GONE);
        layoutStyle.setVisibility(View.GONE);
        mLayoutBorder.setVisibility(View.GONE);
        mLayoutColor.setVisibility(View.GONE);
        KeyboardHelper.hideKeyboard(getActivity());
    }

    /**
     * Implemented by the host activity; each method is called from a UI listener on the main
     * thread.
     */
    public interface EditTextCallbacks {
        void onFontSelected(Typeface typeface);

        void onTextConfirmed(String name);

        void onTextColorChanged(int color);

        void onBorderWidthChanged(int width);
        void onBorderColorChanged(int color);
        void onHideRequested();
    }
}
