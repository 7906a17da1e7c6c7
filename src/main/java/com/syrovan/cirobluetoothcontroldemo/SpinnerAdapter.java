/*
 * Adapts a string array to a Spinner, centring each entry and applying a fixed text size in both
 * the closed view and the drop-down. Both views reuse a recycled convertView when one is given and
 * otherwise inflate the platform's simple spinner item. Only the closed view reflects the enabled
 * flag, by switching between the label and disabled colours. SetEnabel changes that flag and asks
 * the Spinner to redraw.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerAdapter extends ArrayAdapter<String> {
    Context context;
    String[] items;
    float textsize;
    /**
     * Read only by getView, so the drop-down rows keep their default colour whatever this flag is.
     */
    private boolean Enabel = true;

    public SpinnerAdapter(Context context, int resouce, String[] objects, float size) {
        super(context, resouce, objects);
        this.items = objects;
        this.context = context;
        this.textsize = size;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView tvitem;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            //加载定义好的布局文件
            view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        //显示内容
        tvitem = view.findViewById(android.R.id.text1);

        tvitem.setText(items[position]);
        tvitem.setGravity(Gravity.CENTER);
        tvitem.setTextSize(textsize);
        // Top and bottom padding come from a dimension resource converted to pixels; the cast
        // truncates, so a value of 26.25 px becomes 26.
        tvitem.setPadding(0, (int)context.getResources().getDimension(R.dimen.h10dp), 0, (int)context.getResources().getDimension(R.dimen.h10dp));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView tvitem;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            //加载定义好的布局文件
            view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        //显示内容
        tvitem = view.findViewById(android.R.id.text1);
        tvitem.setText(items[position]);
        tvitem.setGravity(Gravity.CENTER);
        tvitem.setTextSize(textsize);

        // Colours are read with Context.getColor, which needs API 23 or later.
        if (Enabel == true) {
            tvitem.setTextColor(context.getColor(R.color.labelcolor));
        } else {
            tvitem.setTextColor(context.getColor(R.color.disablecolor));
        }

        return view;
    }

    public void SetEnabel(boolean enable) {
        Enabel = enable;
        // 通知Spinner刷新数据显示
       this.notifyDataSetChanged();
    }
}
