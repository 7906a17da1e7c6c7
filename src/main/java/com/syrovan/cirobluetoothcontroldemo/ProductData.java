/*
 * Plain holder of public product name, image, state and voltage fields.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.graphics.Bitmap;

public class ProductData {
	public String name;
	public Bitmap image;
	public String state;
	public String voltage;
}
