package com.syrovan.cirobluetoothcontroldemo;

/**
 * Device settings; the fields below hold numeric option codes and start at their listed defaults.
 */
public class ProductInfo {
	public int ProductNumber = 0;
	public int ProductVersion = 0;
	public float ProductCurrentVoltage = 0;
	// 0=LED 1=flash
	public int PowerUpAnim = 0;
	// 0=Off 1=On 3=Brake
	public int WorkMode = 3;
	// 0=off 1-8=Flash number
	public int BrakeFlashNumber = 3;
	// if brake with multi-flash then it will be a gap between two brake
    public int BrakeFlashtriggerinterval = 10;
	// 0=OFF 1=ON(default)
    public int BrakeBurstMode = 1;
    //0=short delay(0.6s) 1=long delay(1s) 2=long delay(2s) 3=(5s) 4=always on
    public int BrakeBurstDelay = 3;
	// the Alternate time between "FLASH" and "ON"
	// 0=OFF, only available when "Brake burst delay" set "always on"
    public int BrakeBurstSpeed = 3;
    //0=LED 1=flash
    public int BrakeAnim = 0;
    //0-4
    public int RunBrightness = 4;
    /**
     * "- -" is shown until a real value is read.
     */
    public String BluetoothName = "- -";
    public String PareingPassword = "- -";
}
