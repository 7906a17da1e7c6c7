/*
 * A plain holder of integer settings and one flag, with public fields and no behaviour.
 */
package com.syrovan.cirobluetoothcontroldemo.C2145;

public class LightStrikeItemInfo {

	public int Function;
	public int Mode;
	public int Speed;
	public int Color;
	public int Delay;	
	public int busrtmode;
	public int CD;
	public int FlashNumber;
	public boolean isneedturnflash;
	public int dotime;
}
