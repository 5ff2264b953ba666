/*
 * Shows a floating pen settings dialog and reports the chosen pen back through an
 * ISupportPenInterface callback; the dialog has a thickness seek bar and two grid lists, one of
 * colors and one of opacities. The constructor loads defaults into one SupportPenSettings object,
 * which every listener and helper reads and writes. show() inflates a fresh view from those
 * settings and opens the dialog at the given coordinates. Each color click, opacity click or user
 * drag updates the settings and sends the SupportPenData built by getSupportPenData(). The close
 * button sends that data once more, then a close notice, then dismisses. selectValue() changes
 * only the settings, so it takes effect at the next show().
 */
package com.selberia.paperless.supportpen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selberia.paperless.supportpen.adapter.ColSpaceItemDecoration;
import com.selberia.paperless.supportpen.adapter.OnItemClickListener;
import com.selberia.paperless.supportpen.adapter.PenColorRecyclerAdapter;
import com.selberia.paperless.supportpen.adapter.PenOpacityRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupportPenPopupWindow {
    private Context context;
    /**
     * May be null; both notify methods check it before calling.
     */
    private ISupportPenInterface callback;
    /**
     * Null until the first show(), which is why dismiss() and isShowing() test it.
     */
    private Dialog popupDialog;
    /**
     * Null until createContentView assigns it. updateThicknessLabel checks for null, so progress
     * events that come earlier only update the settings.
     */
    private TextView thicknessText;

    /**
     * Replaced on every show(); the click listeners always use the adapters created most recently.
     */
    private PenColorRecyclerAdapter colorAdapter;
    private PenOpacityRecyclerAdapter opacityAdapter;

    private SupportPenSettings settings = new SupportPenSettings();

    private OnItemClickListener colorClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The adapter item is a color string and becomes the selected color. The whole list is
            // redrawn so the previously selected cell is redrawn as well.
            settings.mSelectedColor = colorAdapter.getItem(position);
            colorAdapter.setSelectedColorPos(position);
            colorAdapter.notifyDataSetChanged();
            notifySelectionChanged();
        }
    };

    private OnItemClickListener opacityClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The opacity list holds keys of mOpacityMap (see opacityValues), so the key is looked
            // up to get the opacity value to store.
            int key = opacityAdapter.getItem(position);
            settings.mSelectedOpacity = settings.mOpacityMap.get(key);

            opacityAdapter.setSelectedOpacityPos(position);
            opacityAdapter.notifyDataSetChanged();
            notifySelectionChanged();
        }
    };

    private SeekBar.OnSeekBarChangeListener thicknessListener =
        new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an offset from the start of the range: progress 10 with range (8,
                // 50) gives thickness 18. Programmatic changes update the settings too, but only a
                // user drag notifies the callback.
                settings.mSelectedThickness = toThickness(progress);
                updateThicknessLabel(seekBar, progress);
                if (fromUser) {
                    notifySelectionChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

    public SupportPenPopupWindow(Context context, ISupportPenInterface callback) {
        this.context = context;
        this.callback = callback;

        applyDefaults(context);
    }

    /**
     * Inverse of toProgress; both depend on mThicknessRange.first.
     */
    private int toThickness(int seekValue) {
        return seekValue + settings.mThicknessRange.first;
    }

    /**
     * Example: thickness 18 with range start 8 gives progress 8 fewer, that is 10.
     */
    private int toProgress(int alphaValue) {
        return alphaValue - settings.mThicknessRange.first;
    }

    /**
     * Linear search that returns the first matching index, or 0 when the color is not in the list.
     */
    private int colorPosition(String color) {
        int position = 0;
        for (int index = 0; index < settings.mColorList.size(); index++) {
            String rgb = settings.mColorList.get(index);
            if (rgb.equals(color) == true) {
                position = index;
                break;
            }
        }
        return position;
    }

    private int opacityPosition(int value) {
        if (value > 255) {
            return 255;
        } else if (value < 51) {
            return 51;
        }

        // Walks the keys in the same HashMap iteration order that opacityValues() uses, so the
        // counted position matches the adapter's index. It returns the first key whose mapped
        // opacity is at most value, or 0 if there is none.
        int position = 0;

        for (Integer key : settings.mOpacityMap.keySet()) {
            if (value >= settings.mOpacityMap.get(key)) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * The HashMap iteration order used here fixes the position of each opacity cell.
     */
    private List<Integer> opacityValues() {
        List<Integer> values = new ArrayList<Integer>();

        for (Integer key : settings.mOpacityMap.keySet()) {
            values.add(key);
        }

        return values;
    }

    private View createContentView(Context context) {

        View v = LayoutInflater.from(context).inflate(
                R.layout.paperless_supportpen_layout, null);

        ImageButton closeButton = (ImageButton) v.findViewById(R.id.paperless_supportPen_btn_close);
        closeButton.setOnClickListener(closeClickListener);

        // Computed from the stored thickness before the listener is attached; with the defaults it
        // is 18 - 8 = 10.
        final int progress = toProgress(settings.mSelectedThickness);
        final SeekBar seekBar = (SeekBar) v.findViewById(R.id.paperless_supportPen_seekbar_thickness);
        // The maximum is the width of the range, 50 - 8 = 42 by default, so progress 0 to 42 maps
        // onto thickness 8 to 50.
        seekBar.setMax(settings.mThicknessRange.second - settings.mThicknessRange.first);
        // Attached before setProgress. Any change in progress recomputes the stored thickness, and
        // because fromUser is false no callback fires.
        seekBar.setOnSeekBarChangeListener(thicknessListener);
        seekBar.setProgress(progress);
        seekBar.requestFocus();

        thicknessText = (TextView) v.findViewById(R.id.paperless_supportPen_tv_seek);
        // Temporary text. The posted runnable replaces it with the thickness and moves it over the
        // thumb after layout, when the widths are non-zero.
        thicknessText.setText(String.valueOf(progress));
        thicknessText.post(new Runnable() {
            @Override
            public void run() {
                updateThicknessLabel(seekBar, progress);
            }
        });

        RecyclerView colorListView =
            (RecyclerView) v.findViewById(R.id.paperless_supportPen_rv_colors);
        // Both grids share mCellSpanCount columns, 5 by default.
        colorListView.setLayoutManager(new GridLayoutManager(context, settings.mCellSpanCount));
        colorListView.setAdapter(new PenColorRecyclerAdapter(LayoutInflater.from(context)));
        colorListView.addItemDecoration(new ColSpaceItemDecoration(context,
            R.dimen.paperless_supportPen_list_col_space));

        // Read back from the view so the adapter can be configured after it is attached.
        colorAdapter = ((PenColorRecyclerAdapter) colorListView.getAdapter());
        colorAdapter.setBorderResId(settings.mSelectedBorderResId);
        colorAdapter.setEssenColor(settings.mEssenColor);
        colorAdapter.setEssenImgResId(settings.mEssenImgResId);
        colorAdapter.setPenColorList(settings.mColorList);
        // The initial highlight comes from the stored color string.
        colorAdapter.setSelectedColorPos(colorPosition(settings.mSelectedColor));
        colorAdapter.setOnItemClickListener(colorClickListener);

        RecyclerView opacityRecyclerView =
            (RecyclerView) v.findViewById(R.id.paperless_supportPen_rv_opacity);
        opacityRecyclerView.setLayoutManager(new GridLayoutManager(context,
            settings.mCellSpanCount));
        opacityRecyclerView.addItemDecoration(new ColSpaceItemDecoration(context,
            R.dimen.paperless_supportPen_list_col_space));
        opacityRecyclerView.setAdapter(new PenOpacityRecyclerAdapter(
                LayoutInflater.from(context)));

        opacityAdapter = (PenOpacityRecyclerAdapter) opacityRecyclerView.getAdapter();
        opacityAdapter.setOnItemClickListener(opacityClickListener);
        opacityAdapter.setBorderResId(settings.mSelectedBorderResId);
        opacityAdapter.setOpacityImageResourceList(opacityValues());
        // The initial highlight comes from the stored opacity value.
        opacityAdapter.setSelectedOpacityPos(opacityPosition(settings.mSelectedOpacity));

        return v;
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.paperless_supportPen_btn_close) {
                // Data is sent before closeSupportPenView, so the receiver already holds the final
                // pen when told the popup closed.
                notifySelectionChanged();
                notifyClosed();
                dismiss();
            }
        }
    };

    private void notifySelectionChanged() {
        if (callback != null) {
            callback.completeSupportPen(getSupportPenData());
        }
    }

    private void notifyClosed() {
        if (callback != null) {
            callback.closeSupportPenView();
        }
    }

    /**
     * Pixel sizes come from dimension resources, which is why the constructor needs a Context. The
     * other values are fixed: 5 columns, thickness 8 to 50, selected thickness 18 and opacity 102.
     */
    private void applyDefaults(Context context) {
        settings.mSelectedBorderResId = SupportPenConstants.DEFAULT_SELECTED_DRAWABLE_ID;
        settings.mEssenImgResId = SupportPenConstants.DEFAULT_ESSEN_DRAWABLE_ID;

        settings.mWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.paperless_supportPen_layout_width);
        settings.mHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.paperless_supportPen_layout_height);

        settings.mCellSpanCount = 5;
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view of the constant
        // array.
        settings.mColorList = new ArrayList<String>(
            Arrays.asList(SupportPenConstants.DEFAULT_PEN_COLOR_LIST));
        settings.mThicknessRange = Pair.create(8, 50);

        settings.mEssenColor="#ff0000";
        // Assigned by reference, so this is the constant map itself.
        settings.mOpacityMap = SupportPenConstants.DEFAULT_OPACITY_MAP;
        settings.mSelectedColor="#00ff00";
        settings.mSelectedThickness=18;
        settings.mSelectedOpacity=102;
    }

    /**
     * The context must be an Activity because its window supplies the visible display frame.
     * Adding rect.top makes the caller's y count from the top of that visible area.
     */
    private void showDialog(Context context, View v, int x, int y) {
        Rect rect = new Rect();
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        y += rect.top;

        popupDialog = new Dialog(context,
            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key does not close it; only the close button, dismiss() or destroy() do.
        popupDialog.setCancelable(false);

        WindowManager.LayoutParams lp = popupDialog.getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        // LEFT | TOP makes lp.x and lp.y offsets from the top-left corner.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = settings.mWidth;
        lp.height = settings.mHeight;
        lp.softInputMode = 240;
        popupDialog.getWindow().setAttributes(lp);
        // No dimming, and FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows
        // behind it.
        popupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupDialog.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        popupDialog.show();
        // The content is set after show() on this freshly built dialog.
        popupDialog.setContentView(v);
    }

    /**
     * Centers the label over the thumb. Example: a track of 420 px after padding, max 42 and
     * progress 10 give 100 px plus the left padding, and the label is then moved left by half its
     * measured width.
     */
    private void updateThicknessLabel(SeekBar seekBar, int progress) {
        if (thicknessText != null) {

            int width = seekBar.getWidth() - seekBar.getPaddingLeft()
                    - seekBar.getPaddingRight();
            // Multiplying before dividing keeps the integer result precise.
            int thumbPos = (width * progress / seekBar.getMax())
                    + seekBar.getPaddingLeft();

            thicknessText.setText(String.valueOf(toThickness(progress)));
            thicknessText.setX(seekBar.getX() + thumbPos
                    - (thicknessText.getMeasuredWidth() / 2));
        }
    }

    public void destroy() {
        // Drops the context reference, then closes any open dialog.
        context = null;
        dismiss();
    }

    public void dismiss() {
        if (popupDialog  != null ){
            popupDialog.dismiss();
        }
    }

    public SupportPenData getSupportPenData() {
        // Example: color "#00ff00" with opacity 102 gives "#6600ff00".
        int thickness = settings.mSelectedThickness;
        String color = SupportPenUtils.Color.getHexColorWithAlpha(settings.mSelectedColor, settings.mSelectedOpacity);
        return new SupportPenData(thickness, color);
    }

    public int getSupportPenPopupHeight() {
        return settings.mHeight;
    }

    public int getSupportPenPopupWidth() {
        return settings.mWidth;
    }

    public boolean isShowing() {
        // False before the first show().
        if (popupDialog == null ){
            return false;
        }

        return popupDialog.isShowing();
    }

    /**
     * Example: "#80112233" stores "#112233" and opacity 128. A 7-character color gives alpha 255,
     * and the alpha is clamped to 51..255. Only the settings change; an open dialog is not
     * updated.
     */
    public void selectValue(String color, int thickness) {
        settings.mSelectedColor = SupportPenUtils.Color.getHexColorWithoutAlpha(color);
        settings.mSelectedThickness = thickness;

        int alpha = SupportPenUtils.Color.getDecAlphaValue(color);
        settings.mSelectedOpacity = Math.min(255, Math.max(alpha, 51));
    }

    public void setEssenColor(String color) {
        // Null or empty input keeps the previous essen color.
        if (TextUtils.isEmpty(color) == false) {
            settings.mEssenColor = color;
        }
    }

    /**
     * Builds a new view on every call, so it reflects the current settings.
     */
    public void show(int x, int y) {
        View view = createContentView(context);
        showDialog(context, view, x, y);
    }
}
