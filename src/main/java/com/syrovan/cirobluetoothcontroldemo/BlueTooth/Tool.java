/*
 * Static helpers for the Bluetooth screens. They cover lookups keyed by an int product code
 * (image, default name, turn colour, animation counts and feature flags), pixel and byte
 * conversions, a hashed device ID and its byte form, and Android intents for web pages, email and
 * in-process broadcasts. The class holds no state, so its methods can be called in any order.
 * Several lookups repeat the same code sets in separate methods, such as {0x0D, 0x10, 0x13} or
 * {0x09, 0x0A, 0x0C, 0x0E}, so adding or changing a product code means checking every table here.
 */
package com.syrovan.cirobluetoothcontroldemo.BlueTooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syrovan.cirobluetoothcontroldemo.MD5;
import com.syrovan.cirobluetoothcontroldemo.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Tool {
    public static void InitStatus(Activity nowactivity) //设置顶部状态栏和底部导航栏半透明
    {
        // The translucent status and navigation flags exist only from API 19, so older devices
        // keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = nowactivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        // Stays null when the package lookup fails, so callers must handle a null version name.
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as dip2px in reverse. For example, 28 px at density 2.75 gives
        // about 10.18 + 0.5, which truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }


    public static String GetDeivceID(Context mcontext) {

        // Brand plus model is the fallback identity when ANDROID_ID is empty. String concatenation
        // means this value is never null.
        String name = Build.BRAND + Build.MODEL;

        String androidID = Settings.System.getString(mcontext.getContentResolver(),Settings.Secure.ANDROID_ID);
        if (androidID != null && !androidID.equals("")) {
            name = androidID;
        }
        else if (name != null && !name.equals(""))
        {

        }
        else
        {
            // This branch is reached only when ANDROID_ID is empty and brand plus model
            // concatenate to an empty string.
            name = "00000000" ;
        }

        // Whichever source was chosen, only its hash is returned, never the raw value.
        name = MD5.GetMD5Code(name);

        return name;
    }

    public static byte[] GetDeivceIDForByte(String DeviceIDString)
    {
        // Only a 32-character string is accepted, which is two hex digits for each of the 16
        // output bytes; any other length returns null.
        if (DeviceIDString.length() != 32)
        {
            return null;
        }


        byte[] result = new byte[16];

        for (int i = 0; i < 16; i++) {
            // Each pair of characters is parsed as base 16. For example, "ff" gives 255, which
            // GetByte stores as -1. A pair that is not valid hex makes Integer.valueOf throw
            // NumberFormatException.
            int h = Integer.valueOf(DeviceIDString.substring(i*2, i*2+2), 16);
            result[i] = GetByte(h);
        }

        return result;
    }

    /**
     * 打开官网
     **/
    public static void OpenMainViewCiroWeb1(Context mConext) {

        Uri uri = Uri.parse("https://lightmaker.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Relies on some app on the device handling ACTION_VIEW for an https URI; if none does,
        // startActivity throws ActivityNotFoundException.
        mConext.startActivity(intent);
    }
    public static void OpenMainViewCiroWeb2(Context mConext) {

        Uri uri = Uri.parse("https://partnerbrand.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mConext.startActivity(intent);
    }
    public static void OpenCiroWeb1(Context mConext) {

        Uri uri = Uri.parse("https://lightmaker.example/pages/product");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mConext.startActivity(intent);
    }

    public static void OpenCiroWeb2(Context mConext) {

        Uri uri = Uri.parse("https://partnerbrand.example/pages/product");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mConext.startActivity(intent);
    }

    /**
     * 发送邮件
     **/
    public static void SendEmail(Context mConext) {


        Intent data = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email, and createChooser
        // shows the picker every time instead of using a remembered default.
        data.setType("message/rfc822");
        data.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@lightmaker.example" });
        data.putExtra(Intent.EXTRA_SUBJECT, "");
        data.putExtra(Intent.EXTRA_TEXT, "");
        mConext.startActivity(Intent.createChooser(data, "Select email application"));
    }

    /**
     * 根据状态码获取产品的所需图片
     **/
    public static int GetProductImageId(int ProductCode) {

        // This initial value is the fallback, so any code not listed, such as 0x14, gets the same
        // image as 0x01.
        int imageid = R.mipmap.c2145;

        switch (ProductCode) {
            case 0x01:
                imageid = R.mipmap.c2145;
                break;
            case 0x02:
                imageid = R.mipmap.c2015;
                break;
            case 0x03:
                imageid = R.mipmap.c2147;
                break;
            case 0x04:
                imageid = R.mipmap.c2145;
                break;
            case 0x05:
            // 0x05 and 0x0D share an image through fall-through, and 0x06 and 0x13 map to the same
            // resource in separate cases.
            case 0x0D:
                imageid = R.mipmap.c1684;
                break;
            case 0x06:
                imageid = R.mipmap.c1684;
                break;
            case 0x07:
                imageid = R.mipmap.c2175;
                break;
            case 0x08:
                imageid = R.mipmap.c21452;
                break;
            case 0x09:
                imageid = R.mipmap.c223;
                break;
            case 0x0A:
                imageid = R.mipmap.c2231;
                break;
            case 0x0B:
                imageid = R.mipmap.c2145;
                break;
            case 0x0C:
                imageid = R.mipmap.c2231;
                break;
            case 0x0E:
                imageid = R.mipmap.c223;
                break;
            case 0x10:
                imageid = R.mipmap.c2236;
                break;
            case 0x11:
            case 0x12:
            case 0x0F:
                imageid = R.mipmap.c2220;
                break;
            case 0x13:
                imageid = R.mipmap.c1684;
                break;
            case 0xFF:
                imageid = R.mipmap.c2999;
                break;
        }

        return imageid;
    }

    public static boolean IsTwoColorProduct(int ProductCode) {
        // These decimal values are 0x04, 0x06, 0x0B, 0x0D, 0x10 and 0x13 in the hex used by the
        // other tables.
        return ProductCode == 4 || ProductCode == 6 ||
                ProductCode == 11 || ProductCode == 13 || ProductCode == 16 ||
                ProductCode == 19;
    }

    public static String GetResetDefaultBlueToothName(int ProductCode) {

        String name;

        switch (ProductCode) {
            case 0x02:
                name = "LUGGAGE RACK LIGHT";
                break;
            case 0x03:
                name = "Crown Tail Light";
                break;
            case 0x05:
            case 0x06:
            case 0x0D:
            case 0x10:
            case 0x13:
                name = "Latitude";
                break;
            case 0x09:
                name = "Tail Light";
                break;
            case 0x0A:
                name = "COMBO";
                break;
            case 0x0C:
                name = "Under-Seat";
                break;
            case 0x0E:
                name = "TOUR-PAK";
                break;
            case 0x11:
            case 0x12:
            case 0x0F:
                name = "Armor Tail Light";
                break;
            case 0xFF:
                name = "OLED-DEMO";
                break;
            default:
                // Every code not listed, including 0x01, 0x04, 0x07, 0x08 and 0x0B, gets this
                // default name.
                name = "Trunk Light";
                break;
        }

        return name;
    }
    
    public static int GetResetDefaultRunBrightness(int ProductCode) {
        // Returns 0x07 for every product; the code parameter is not read.
        return 0x07;
    }

    public static String GetResetDefaultTurnColor(Context mcontext, int ProductCode) {

        // Red is the default. Yellow is chosen for 4, 6, 0x0D, 0x10 and 0x13, which is the
        // two-colour set without 11 (0x0B).
        String color = mcontext.getString(R.string.red);

        if  (ProductCode == 4 || ProductCode == 6)
        {
            color = mcontext.getString(R.string.yellow);
        }
        else if (ProductCode == 0x0d || ProductCode == 0x10 || ProductCode == 0x13)
        {
            color = mcontext.getString(R.string.yellow);
        }

        return color;
    }

    /**
     * 根据产品获取转向模式数量
     **/
    public static int GetTurnModeNumber(int ProductCode) {
        // The default of 9 applies to every code not listed below; the listed codes 0x09, 0x0A,
        // 0x0B, 0x0C and 0x0E get 2.
        int number = 9;


            switch (ProductCode) {
                case 0x0C:
                case 0x0E:
                case 0x0A:
                case 0x09:
                case 0x0B:
                    number = 2;
                    break;
                default:
                    break;
            }

        return number;
    }

    public static int GetTurnModeNumberForRedAndYellowNoSame(int ProductCode)
    {

        // Uses the same three codes as TurnModeRedAndYellowNoSame and IsSameC2237; each method
        // keeps its own copy of the list.
        if (ProductCode == 0x0D || ProductCode == 0x10 || ProductCode == 0x13) {
            return 0x06;
        }

        return 0x02;
    }

    public static boolean TurnModeRedAndYellowNoSame(int ProductCode)
    {
        if (ProductCode == 0x0D || ProductCode == 0x10 || ProductCode == 0x13) {
            return true;
        }

        return false;
    }

    public static boolean NewButNotTurnFlash(int ProductCode) {
        // Uses the same four codes as NewButNotRunBrightness, GetBrakeAnimNumber and
        // GetBurstAnimNumber.
        return ProductCode == 0x09 || ProductCode == 0x0a || ProductCode == 0x0c || ProductCode == 0x0e;
    }

    public static int GetStartAnimNumber(int productCode) {

        // Every switch branch overwrites this value, so the effective fallback is the default of
        // 11. For example, 0x01 gives 11, and 0x12 also gives 11 even though 0x11 and 0x0F give
        // 15.
        int animNumber = 12;

        switch (productCode) {
            case 0x02:
                animNumber = 12;
                break;
            case 0x04:
                animNumber = 12;
                break;
            case 0x0b:
                animNumber = 10;
                break;
            case 0x09:
            case 0x0E:
            case 0x0C:
            case 0x0a:
                animNumber = 6;
                break;
            case 0x11:
            case 0x0f:
                animNumber = 15;
                break;
            default:
                animNumber = 11;
                break;
        }

        return animNumber;
    }

    public static int GetBrakeAnimNumber(int productCode) {

        // Only 0x09, 0x0A, 0x0C and 0x0E lower this to 3; every other code keeps 4.
        int animNumber = 4;

        switch (productCode) {
            case 0x09:
            case 0x0E:
            case 0x0C:
            case 0x0a:
                animNumber = 3;
                break;
        }

        return animNumber;
    }

    public static int GetBurstAnimNumber(int productCode) {

        // Only 0x09, 0x0A, 0x0C and 0x0E lower this to 2; every other code keeps 5.
        int animNumber = 5;

        switch (productCode) {
            case 0x09:
            case 0x0E:
            case 0x0C:
            case 0x0a:
                animNumber = 2;
                break;
        }

        return animNumber;
    }

    /**
     *   广播发送
     */
    public static  void  broadcastUpdate(Context mContext,
                                         final String action, String TitleAdd)
    {
        final Intent intent = new Intent(action);
        intent.putExtra("stringname",TitleAdd);
        // LocalBroadcastManager delivers only to receivers registered through it in this process
        // for the same action. Those receivers read the text under the "stringname" extra key.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public static  void  broadcastUpdate(Context mContext,
                                         final String action)
    {
        final Intent intent = new Intent(action);
        // Sends the action with no extras, so a receiver reading "stringname" gets null.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public static  String streamToString(InputStream inputStream){
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = -1;

            // Reads in 1 KB chunks until end of stream. Any exception closes the input stream and
            // returns null.
            while ((len = inputStream.read(bytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, len);
            }
            byteArrayOutputStream.close();
            inputStream.close();

            // The bytes are decoded with the platform default charset, because no charset is
            // passed to the String constructor.
            return new String(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            try {
                inputStream.close();
            } catch (Exception ignore) {
            }
            return null;
        }
    }

    public static byte GetByte(int i) {
        // Maps 0..255 onto the signed byte range. For example, 200 becomes 200 - 256 = -56. Values
        // above 0xFF are also cut to their low 8 bits by the cast.
        return  (byte)(i >= 0x80 ? i - 0x100 : i);
    }

    public static int GetInt(byte p)
    {
        int ret = p;
        if (p < 0) {
            // Undoes GetByte: a negative byte such as -56 becomes -56 + 256 = 200, so the result
            // is always 0..255.
            ret += 0x100;
        }

        return ret;
    }


    public static boolean IsSameC2237(int productCode) {
        // Uses the same code set as TurnModeRedAndYellowNoSame.
        if (productCode == 0x0D || productCode == 0x10 || productCode == 0x13)
        {
            return true;
        }

        return false;
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Checks only the GPS provider, so network-based location being on does not make this
        // return true.
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    public static boolean IsNeeddisplayName(int productCode) {

        // 0x0C is the only code that hides the name; every other value, including unknown codes,
        // returns true.
        if (productCode == 0x0c) {
            return false;
        }

        return true;
    }


    /**
     * 根据产品和数据获取回传命令
     **/
    public static int GetBackDataCommand(int ProductCode, int dataOne) {
        // 0xFF in dataOne always selects 0x09, whatever the product.
        int command = General.BackDataCommand;

        // This check runs before the product switch, so it applies to every product code.
        if (dataOne == 0xFF) {
            return command;
        }

        // From here on the newer command is the default. A product keeps the older command only
        // when its dataOne is within its listed threshold. For example, product 0x03 with dataOne
        // 6 gets BackDataCommand, but with 7 it gets NewBackDataCommand, and unlisted products
        // such as 0x06 always get the newer one.
        command = General.NewBackDataCommand;

        switch (ProductCode) {
            case 0x01:
                if (dataOne <= 11) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x02:
                if (dataOne <= 2) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x03:
                if (dataOne <= 6) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x04:
                if (dataOne <= 5) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x05:
                if (dataOne <= 4) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x07:
                if (dataOne <= 3) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x09:
                // Product 0x09 uses the older command for every dataOne, with no threshold.
                command = General.BackDataCommand;
                break;
            case 0x0A:
                if (dataOne <= 2) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x0C:
                if (dataOne <= 2) {
                    command = General.BackDataCommand;
                }
                break;
            case 0x0E:
                if (dataOne <= 1) {
                    command = General.BackDataCommand;
                }
                break;
        }

        return  command;
    }

    public static boolean IsControllerProduct(int productCode) {
        return productCode == 0x0A || productCode == 0x0C || productCode == 0x0E;
    }

    public static boolean IsHaveTurn(int productCode) {
        // Starts as true, and only the default branch clears it. Codes without turn support
        // include 0x02, 0x03, 0x0C, 0x0F, 0x11, 0x12 and 0xFF.
        boolean result = true;

        switch (productCode) {
            case 0x01:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x09:
            case 0x0A:
            case 0x0B:
            case 0x0D:
            case 0x0E:
            case 0x10:
            case 0x13:
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    public static boolean IsHaveCurrentProtect(int productCode) {
        boolean result = false;


        switch (productCode) {
            case 0x0c:
                result = true;
                break;
        }

        return result;
    }

    public static boolean IsRunBrightnessCanSet(int productCode) {
        boolean result = false;

        switch (productCode) {
            // These decimal cases are 0x02, 0x04 to 0x08, 0x0B, 0x0D and 0x0F to 0x13 in hex.
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                result = true;
                break;
        }

        return result;
    }

    public static boolean IsMyProduct(int productCode) {
        // The accepted codes are 0x01 to 0x11, 0x13, 0x14 and 0xFF; the default branch turns every
        // other code to false.
        boolean result = true;

        switch (productCode) {
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x09:
            case 0x0A:
            case 0x0B:
            case 0x0C:
            case 0x0D:
            case 0x0E:
            case 0x0F:
            case 0x10:
            case 0x11:
                break;
            case 0x13:
                break;
            case 0x14:
                break;
            case 0xFF:
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    public static boolean NewButNotRunBrightness(int productCode) {
        return productCode == 0x09 || productCode == 0x0a || productCode == 0x0c|| productCode == 0x0e;
    }
}
