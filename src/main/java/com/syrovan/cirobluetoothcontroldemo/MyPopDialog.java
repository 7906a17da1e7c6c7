/*
 * Shows a title-less dialog listing the given strings and hands the index of the tapped row to a
 * registered callback, then closes itself. The constructor builds the list at once, so the items
 * are fixed for the dialog's life. The callback set through SetOnSelectItemBackListenter is read
 * only when a row is clicked, so it may be set any time before that.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MyPopDialog extends Dialog implements AdapterView.OnItemClickListener {

	private OnSelectItemBackListenter mListenter;
	private ListView the_lvmypop;
	private ArrayAdapter<String> adapter;

	public MyPopDialog(Context context, String[] itemlist) {
		super(context);
		init(itemlist);
	}

	public void SetOnSelectItemBackListenter(OnSelectItemBackListenter listenter) {
		mListenter = listenter;
	}

	void init(String[] itemlist) {
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activity_mypopdialog, null);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(view);

		the_lvmypop = (ListView) findViewById(R.id.lvmypop);
		adapter = new ArrayAdapter<String>(getContext(), R.layout.activity_mypopdialogitem, itemlist);
		the_lvmypop.setAdapter(adapter);
		the_lvmypop.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, a click does nothing and the dialog stays open.
		if (mListenter != null) {
			mListenter.OnSelectItemBack(position);
			this.dismiss();
		}
	}

	public interface OnSelectItemBackListenter {
		void OnSelectItemBack(int position);
	}

}
