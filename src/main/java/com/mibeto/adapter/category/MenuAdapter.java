/*
 * Lists first-level categories as a menu in which one row, the index held in selected, is
 * highlighted. setBoderView moves the highlight and redraws all rows.
 */
package com.mibeto.adapter.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.SimpleListAdapter;
import com.mibeto.module.category.GoodsClass;

import java.util.List;

/**
 * 分类左侧菜单, the selected row shows its border and a white background.
 */
public class MenuAdapter extends SimpleListAdapter<GoodsClass> {

    /**
     * Starts at 0, so the first row is highlighted before any call; an index outside the list
     * highlights no row.
     */
    private int selected = 0;

    public MenuAdapter(Activity context, List<GoodsClass> list) {
        super(context, list);
    }

    /**
     * 选中第position行
     */
    public void setBoderView(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.category_menu_item, convertView, parent);
        TextView name = convertView.findViewById(R.id.menu_name);
        name.setText(list.get(position).gc_name);
        // Colour, background and border are set in both branches because rows are recycled: a row
        // that was selected must be reset when it is reused for another position.
        boolean isSelected = position == selected;
        name.setTextColor(context.getResources().getColor(isSelected ? R.color.colorTheme2 : R.color.color_black));
        convertView.setBackgroundResource(isSelected ? R.color.color_white : R.color.color_bg);
        convertView.findViewById(R.id.menu_border).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
