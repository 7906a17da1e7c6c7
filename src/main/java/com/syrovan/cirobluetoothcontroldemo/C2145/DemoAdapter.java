/*
 * Shows a list of strings as rows, each with a name label and an explain button. The row whose
 * index equals the stored playing position gets green text, and every other row gets white text.
 * Tapping a row's button passes that row's position to the listener, if one is registered.
 * setPlaywitch only stores the index, so the list must be redrawn before the new colour shows.
 */
package com.syrovan.cirobluetoothcontroldemo.C2145;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrovan.cirobluetoothcontroldemo.R;

import java.util.List;

public class DemoAdapter extends BaseAdapter {
	private Context context;
	private int layoutresource;
	private LayoutInflater minflater;
	private List<String> data;
	/**
	 * -1 matches no row index, so no row is highlighted until a position is set.
	 */
	private int playwitch=-1;
	private OnButtonBackListenter mOnButtonBackListenter=null;
	public DemoAdapter(Context context,int layoutresource,List<String> data) {
		this.context=context;
		this.layoutresource=layoutresource;
		minflater=LayoutInflater.from(context);
		this.data=data;
	}
	public void SetOnButtonBackListenter(OnButtonBackListenter mOnButtonBackListenter)
	{
		this.mOnButtonBackListenter=mOnButtonBackListenter;
	}
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call; the recycled view passed in is never reused.
		View myview=minflater.inflate(layoutresource, parent, false);
		TextView tv_demoname=(TextView)myview.findViewById(R.id.tv_demoname);
		ImageButton ib_explain=(ImageButton)myview.findViewById(R.id.ib_explain);
		
		tv_demoname.setText(data.get(position));
		
		// highlight the item that is currently playing
		if(position==this.playwitch)
		{
			tv_demoname.setTextColor(Color.GREEN);
		}
		else 
		{
			tv_demoname.setTextColor(Color.WHITE);
		}
		
		// The final position is captured by the click handler, so each button reports the row it
		// was built for.
		ib_explain.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mOnButtonBackListenter!=null)
					mOnButtonBackListenter.OnButtonBack(position);
			}});		
		return myview;
	}
	public interface OnButtonBackListenter
	{
		public void OnButtonBack(int position);
	}
	void setPlaywitch(int position)
	{
		this.playwitch=position;
	}
}
