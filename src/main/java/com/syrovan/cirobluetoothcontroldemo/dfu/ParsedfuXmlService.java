package com.syrovan.cirobluetoothcontroldemo.dfu;

import com.syrovan.cirobluetoothcontroldemo.CheckUpdate.ParseXmlService;

//固件版本文件与应用版本文件格式相同
public class ParsedfuXmlService extends ParseXmlService {
}
