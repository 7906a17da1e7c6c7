/*
 * Pops up a title-less dialog that lists the given strings and reports which row was tapped. The
 * constructor builds the whole view at once through init, filling the ListView with an inner
 * adapter that shows one text row per string. A tap passes the row position to the listener set
 * through SetOnListSettingItemBackListenter and then dismisses the dialog, so the listener should
 * be set before the dialog is shown.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SettingDialog extends Dialog implements AdapterView.OnItemClickListener {
    public interface OnListSettingItemBackListenter {
        void OnListSettingItemBack(int position);
    }

    private Context context = null;
    private ListView lv_acc_list = null;
    private OnListSettingItemBackListenter mListenter;

    /**
     * The list is built here in the constructor, so SettingData must be non-null; a null array
     * fails in the adapter's getCount.
     */
    public SettingDialog(Context context,String[] SettingData) {
        super(context);
        this.context = context;
        init(SettingData);
    }

    public void SetOnListSettingItemBackListenter(OnListSettingItemBackListenter listener) {
        mListenter = listener;
    }

    void init(String[] SettingData) {
        Window dialogWindow = getWindow();
        // An RGBA_8888 window format keeps a per-pixel alpha channel for the dialog's background.
        dialogWindow.setFormat(PixelFormat.RGBA_8888);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_settingdialog, null);
        // Requested before setContentView, as the window requires, even though the layout was
        // already inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);

        lv_acc_list = (ListView)findViewById(R.id.lv_acc_list);

        MyAdapter myAdapter = new MyAdapter(getContext(),SettingData,R.layout.activity_settingdialogitem,-1);
        lv_acc_list.setAdapter(myAdapter);

        lv_acc_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap does nothing and the dialog stays open; dismissal happens
        // only after the listener has been called.
        if (mListenter != null) {
            mListenter.OnListSettingItemBack(position);
            this.dismiss();
        }
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater minflater;
        private String[] mData = null;
        private int mResource;
        private int witchmode;

        public MyAdapter(Context context,String[] data, int resource, int mode) {
            this.context = context;
            this.mData = data;
            this.mResource = resource;
            this.witchmode = mode;
            this.minflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // An empty array gives an empty list and no rows.
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tvname = null;

            // Each call inflates a fresh row from mResource rather than reusing convertView, so
            // rows are rebuilt every time they scroll into view.
            convertView = minflater.inflate(mResource, parent, false);

            tvname =  convertView.findViewById(R.id.tvname);

            tvname.setText(mData[position]);
            // Black is set in code, overriding any text colour in the row layout.
            tvname.setTextColor(Color.BLACK);
            return convertView;
        }
    }
}
