/*
 * Feeds a list of DeviceInfo records to a list view, one row per device. Each row shows an image
 * looked up from the device's product number and the device's name, with a demo label added for
 * demo devices. A null list counts as empty.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DeviceInfo;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Tool;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater minflater;
	private int layoutresource;
	private List<DeviceInfo> data;

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the DeviceInfo, so callers wanting the record
		// must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ProductAdapter(Context context, int layoutresource, List<DeviceInfo> data) {
		this.context = context;
		this.layoutresource = layoutresource;
		this.minflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and any recycled view is ignored, so a row never
		// carries state left over from another device.
		convertView = minflater.inflate(layoutresource, parent, false);

		TextView tvproductname = (TextView) convertView.findViewById(R.id.tv_productname);
		ImageView ivproductimage = (ImageView) convertView.findViewById(R.id.iv_productimage);
		ivproductimage.setImageResource(Tool.GetProductImageId(data.get(position).productnumber));
		String name = data.get(position).devicename;
		if (data.get(position).isdemo) {
			name = name + "(" + context.getString(R.string.demo) + ")";
		}
		tvproductname.setText(name);
		return convertView;
	}

}
