/*
 * Plain holder for one device's name, MAC address, signal strength, product number and two flags;
 * the constructor fills the defaults, and productnumber is matched against the General product
 * codes.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

//设备信息
public class DeviceInfo {
  public DeviceInfo()
  {
      devicename= "Unknown device";
      devicemac= "";
      devicerssi=0;
      productnumber=0;
      IsConnected=false;
      isdemo=false;
  }
    public  int productcodeversion ;

    //设备名称
    public String devicename;

    //设备Mac地址
    public String devicemac;

    //设备信号强度
    public int devicerssi;

    //产品代号
    public int productnumber;

    public boolean  IsConnected;

    public boolean  isdemo;

}
