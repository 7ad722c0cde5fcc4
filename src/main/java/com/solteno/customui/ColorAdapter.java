/*
 * Supplies one swatch view for each entry of FilterColors.colors. The item is the colour resource
 * id, and the item id is the position. The selected position is set only in the constructor, and
 * getView compares each position against it to show or hide the check mark.
 */
package com.solteno.customui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solteno.bluelightfilter.FilterColors;
import com.solteno.bluelightfilter.R;

/**
 * Adapter of the color grid: a swatch for each of FilterColors.colors, with the check mark shown
 * only on the selected position.
 */
public class ColorAdapter extends BaseAdapter {
    private Context context;
    private int selected;

    public ColorAdapter(Context context, int selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return FilterColors.colors.length;
    }

    @Override
    public Object getItem(int position) {
        return FilterColors.colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused, so colour, scale and alpha are set on every call and nothing
        // from the view's previous position carries over.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        }
        view.setBackgroundColor(ContextCompat.getColor(context, FilterColors.colors[position]));
        View iconChoose = view.findViewById(R.id.iconChoose);
        // A scale and alpha of 0 hide the check mark but keep its place in the layout; 1 shows it
        // at full size.
        float shown = position == selected ? 1f : 0f;
        iconChoose.setScaleX(shown);
        iconChoose.setScaleY(shown);
        iconChoose.setAlpha(shown);
        return view;
    }
}
