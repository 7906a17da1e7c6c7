/*
 * Constants for the light's Bluetooth protocol and for app settings. head1 (0x14) and head2 (0x41)
 * open every command frame built in ClearAllBindDevices and Reset. The 0xf0–0xfd codes, such as
 * Reset and CancelAllBind, fill the last byte of that frame. The smaller command heads, product
 * codes, demo modes, turn states and colors form separate groups whose values overlap; for
 * example, 0 is Demo_off, Demo_TurnOff and Red. A value therefore has meaning only within its own
 * group.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

//蓝牙命令常量
public class General {

    //密码
    public static final String DemoPassword = "DemoPassword";

    //帧头
    public static final int head1=0x14;

    //密码
    public static final String Defaultdemopassword="ciro";

    //帧头
    public static final int head2=0x41;

    //连接命令
    public static final int  ConnectCommand= 0xf0;

    //重置密码
    public static final int  ResetPassword= 0xfb;

    //配对与连接命令
    public static final int  RequestPairCommand= 0xf2;

    //取消当前灯配对命令
    public static final int  CancelCurrentBind= 0xf9;

    //获取当前密码命令
    public static final int  GetCurrnetPassword= 0xf8;

    //删除所有配对灯命令
    public static final int  CancelAllBind= 0xfa;

    //配对连接失败命令
    public static final int  PairAndConnecteFail= 0xf4;

    //配对连接成功命令
    public static final int  PairAndConnecteSucess= 0xf3;

    //绑定命令
    public static final int  BindCommand= 0xf1;

    //重置命令
    public static final int  Reset= 0xfd;

    //修改名称命令
    public static final int  RenameDevice= 0xfc;

    /**
     * The command heads in this block (1 to 11, plus 0x20) sit below the 0xf0–0xfd pairing and
     * control codes, so the two sets never collide; 7 is also C2175 and Demo_brake_l in other
     * groups.
     */
    public static final int 	BackDemoDataCommand = 7;

    //返回灯当前数据命令
    public static final int 	BackDataCommand = 9;

    //NewBackData
    public static final int 	NewBackDataCommand = 0x20;

    //设置开机状态的指令头
    public static final int 	SetPowerUpCommand = 1;

    //设置灯state状态命令头
    public static final int 	SetWorkModeCommand = 2;

    //返回灯电压命令头
    public static final int 	BackVoltage = 10;

    public static final int 	SetRunBrightnessCommand = 3;

    /**
     * Max and min pairs: burst and flash share the same range, 2 to 30.
     */
    public static final int 	BrakeBurstMaxTime = 30;

    public static final int 	BrakeBurstMinTime = 2;

    public static final int 	BrakeFlashMaxTime = 30;

    public static final int 	BrakeFlashMinTime = 2;

    //设置灯刹车冲量命令头
    public static final int 	SetBrakeBurst = 4;

    //设置灯刹车动画template命令头
    public static final int 	SetBrakeAnim = 5;

    //设置Demo模式的灯效index命令头
    public static final int 	SetDemoIndex = 6;

    //设置暂停状态命令的指令头
    public static final int 	DemoPauseCommand = 8;

    //设置演示模式左右转向灯颜色命令的指令头
    public static final int 	DemoSetTurnColorCommand = 11;

    public static final String appxml="cirobluetoothcontrol";

    public static final String isnomoreremind="isnomoreremind";

    public static final String xmlpath="https://vendor.example/light/version.xml";

    public static final String appinfoxmlpath="https://vendor.example/light/androidappinfo.xml";

    public static final String firmwarexmlbasicpath="https://vendor.example/light";

    public static final String dfuxmlpath="https://vendor.example/light";

    /**
     * Product codes run 1 to 20 in steps of one and are matched against DeviceInfo.productnumber,
     * as Reset.DisplayTip does for C2145, C2015, C2147 and C2160.
     */
    public static final int  C2145 = 1;

    public static final int  C2015 = 2;

    public static final int  C2147 = 3;

    public static final int  C2160 = 4;

    public static final int  C1684_R = 5;

    public static final int  C1684_RY = 6;

    public static final int  C2175 = 7;

    public static final int  C21452 = 8;

    public static final int  C223 = 9;

    public static final int  C2230 = 10;

    public static final int  C2223 = 11;

    public static final int  C2231 = 12;

    public static final int  C2237 = 13;

    public static final int  C22301 = 14;

    public static final int  C2220 = 15;

    public static final int  C2236 = 16;

    public static final int  C22201 = 17;

    public static final int  C2357 = 18;

    public static final int  C2332 = 19;

    public static final int  C2419 = 20;

    /**
     * Stands apart from the 1 to 20 run; Reset gives it no special tip text.
     */
    public static final int  C2999 = 0xff;

    /**
     * Demo modes 0x00 to 0x09: off, animation, then run and brake, each with plain, left, right
     * and both-sides variants.
     */
    public static final int  Demo_off = 0x00;  // demo off

    public static final int  Demo_anim = 0x01;  // demo anim

    public static final int  Demo_run = 0x02;  // demo run

    public static final int  Demo_run_l = 0x03;  // demo run_l

    public static final int  Demo_run_r = 0x04;  // demo run_r

    public static final int  Demo_run_lr = 0x05;  // demo run_lr

    public static final int  Demo_brake = 0x06;  // Demo_brake

    public static final int  Demo_brake_l = 0x07;  // Demo_brake_l

    public static final int  Demo_brake_r = 0x08;  // Demo_brake_r

    public static final int  Demo_brake_lr = 0x09;  // Demo_brake_lr

    /**
     * Turn states 0 to 3, where TurnLeftRight equals TurnLeft + TurnRight.
     */
    public static final int  Demo_TurnOff = 0;  // DemoTurnOff

    public static final int  Demo_TurnLeft = 1;  // DemoTurnLeft

    public static final int  Demo_TurnRight = 2;  // DemoTurnRight

    public static final int  Demo_TurnLeftRight = 3;  // DemoTurnLeftRight

    /**
     * Colors 0 and 1, which by their trailing comments apply to C223.
     */
    public static final int  Red = 0;   // C223 color

    public static final int  Yellow = 1;   // C223 color

}
