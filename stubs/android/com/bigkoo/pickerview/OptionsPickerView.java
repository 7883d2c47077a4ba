/*
 * Stand-in for the PickerView 3.x library (not served by any registry): a working option picker.
 * show() opens a dialog listing the first-level options; with a second level, a pick there lists
 * that option's second-level entries. The final pick closes the dialog and reports the chosen
 * indices through OnOptionsSelectListener (unused levels report 0).
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = 0xFFE5E5E5;
        private int textColorCenter = 0xFF333333;
        private int contentTextSize = 16;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<?> options1Items = new ArrayList<>();
    private List<? extends List<?>> options2Items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void show() {
        showLevel(options1Items, -1);
    }

    /** Lists items; option1 is -1 on the first level, else the first-level index picked. */
    private void showLevel(List<?> items, final int option1) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Every row gets the centre colour here. PickerView gives it only to the item in
                // the middle of its wheel.
                view.setTextColor(builder.textColorCenter);
                view.setTextSize(builder.contentTextSize);
                return view;
            }
        };
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context);
        if (!TextUtils.isEmpty(builder.title)) {
            dialog.setTitle(builder.title);
        }
        final AlertDialog shown = dialog.setAdapter(adapter, null).create();
        shown.setCanceledOnTouchOutside(builder.outSideCancelable);
        shown.getListView().setDivider(new ColorDrawable(builder.dividerColor));
        shown.getListView().setDividerHeight(1);
        // A tap in the list is the pick, and the dialog closes at once. PickerView instead scrolls
        // wheels and reports the choice through its confirm button.
        shown.getListView().setOnItemClickListener((parent, view, position, id) -> {
            shown.dismiss();
            if (option1 < 0 && options2Items != null) {
                // The second level opens as a new dialog after the first pick. PickerView shows
                // linked wheels side by side in one view.
                showLevel(options2Items.get(position), position);
            } else if (option1 < 0) {
                builder.listener.onOptionsSelect(position, 0, 0, view);
            } else {
                builder.listener.onOptionsSelect(option1, position, 0, view);
            }
        });
        shown.show();
    }
}
