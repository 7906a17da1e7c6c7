/*
 * Checks a server for newer firmware for the connected product, downloads the chosen package and
 * flashes it to the Bluetooth device through the Nordic DFU library. checkUpdate starts a
 * background thread that fetches and parses a version file. Results reach mHandler as messages; it
 * shows a confirm dialog, then a progress dialog that starts the download thread. When the
 * download ends, the handler calls StartDfu, and the progress listener registered in the
 * constructor drives the same dialog through the flashing stages. The worker threads and the
 * handler share progress, cancelUpdate, updatefilename, updatefileurl and mTipDialog2.
 */
package com.syrovan.cirobluetoothcontroldemo.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.myaplication;
import com.syrovan.cirobluetoothcontroldemo.CheckUpdate.TipDialog1;
import com.syrovan.cirobluetoothcontroldemo.CheckUpdate.TipDialog2;
import com.syrovan.cirobluetoothcontroldemo.FileTool;
import com.syrovan.cirobluetoothcontroldemo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuUpdateManager {
    myaplication mainapp = myaplication.getInstance();

    private Context context;
    private String dfufiledir ="";
    /**
     * Message codes posted from the worker threads to mHandler; DOWNLOAD carries no data, and the
     * handler reads the percentage from progress instead.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int HaveUpdate = 3;//有更新
    private static final int NoUpdate = 4;//无更新
    /**
     * Posted on any exception in the version check or the download; the handler then only
     * dismisses the progress dialog, if one exists.
     */
    private static final int  Timeout =5;
    /**
     * Last download percentage, written by downloadThread and read on the handler's thread when a
     * DOWNLOAD message arrives.
     */
    private int progress;
    /**
     * Set by the progress dialog's button; the download loop tests it after each chunk is written,
     * so the download stops at the next chunk.
     */
    private boolean cancelUpdate = false;
    private TipDialog2 mTipDialog2 = null;
    private boolean isdemo;
    private OnDfuUpdateListenter mListenter;
    /**
     * Both are filled from the parsed version file and cleared at the start of each check, so a
     * check that fails leaves downloadupdatefile with nothing to fetch.
     */
    private String updatefileurl ="";
    private String updatefilename = "";
    private BluetoothDevice CurrentConnectDevice=null;
    List<String> list;
    /**
     * Compared with the server's integer version; e.g. a server version of 3 against 2.5 here
     * counts as newer.
     */
    private float CurrentCodeVersion = 0;
    private String productnumber="";
    /**
     * updating turns true when StartDfu is called from the handler; updatefinish turns true on DFU
     * completion or on a DFU error. Neither is reset here.
     */
    public boolean updating =false;
    public boolean updatefinish =false;
    /**
     * Registers the progress listener at construction, so the DFU service that StartDfu starts
     * later reports to this instance.
     */
    public DfuUpdateManager(Context context, BluetoothDevice device, String productnumber, float CodeVersion, boolean isdemo )
    {
        this.context= context;
        this.isdemo = isdemo;
        this.CurrentConnectDevice = device;
        this.CurrentCodeVersion = CodeVersion;
        this.productnumber = productnumber;
        // The download thread, DeleteUpdateFile and StartDfu all build the package path from this
        // directory plus updatefilename.
        dfufiledir = FileTool.GetBaseDir(context);
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener);
    }
    /**
     * Called when the user presses the progress dialog's button, whether that cancels a download
     * or closes the dialog after completion or error.
     */
    public interface OnDfuUpdateListenter{
        public void  OnUpdateFinish();
    }

    /**
     * Returns at once; the outcome arrives later as a message on mHandler.
     */
    public void checkUpdate(OnDfuUpdateListenter listenter)
    {
        mListenter = listenter;
        isUpdate();

    }
    private void isUpdate(){
        updatefilename = "";
        updatefileurl = "";
        new Thread(new Runnable() {
            HttpURLConnection conn = null;
            @Override
            public void run() {
                try {

                    // The product number selects the server folder, and demo builds use that
                    // folder name with Demo appended, e.g. product P1 reads P1Demo/dfuversion.xml.
                    String path = "https://dfu-server.example/CiroLight/"+productnumber+"/dfuversion.xml";
                    if(isdemo){
                        path = "https://dfu-server.example/CiroLight/"+productnumber+"Demo/dfuversion.xml";
                    }
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000);// 设置超时时间
                    conn.setRequestMethod("GET");// 设置获取信息方式
                    InputStream inputStream = conn.getInputStream();//获取输入流

                    ParsedfuXmlService xmlpparser = new ParsedfuXmlService();
                    // The parsed list is used by position: index 0 is the version number, 1 the
                    // URL-encoded file name, 2 the download URL. With a null list or fewer than
                    // three entries, no message is posted and nothing is shown.
                    list= xmlpparser.parseXml(inputStream);
                    if(list!=null){
                        if(list.size()>2){
                            // A version that is not an integer throws NumberFormatException, which
                            // the catch below reports as Timeout.
                            int newversion = Integer.valueOf(list.get(0));
                            // Decoded because the name becomes a local file name inside
                            // dfufiledir.
                            updatefilename=URLDecoder.decode(list.get(1), "UTF8");
                            updatefileurl=list.get(2);
                            // A change between demo and normal firmware is offered whatever the
                            // versions; the same kind only when the server's is newer.
                            if(newversion> CurrentCodeVersion||isdemo!=mainapp.WillConnectDevice.isdemo){

                                mHandler.sendEmptyMessage(HaveUpdate);
                            }
                            else{
                                mHandler.sendEmptyMessage(NoUpdate);
                            }
                        }
                    }
                    if(conn != null) {
                        conn.disconnect();
                        conn = null;
                    }

                } catch (Exception e) {
                    if(conn != null)
                        conn.disconnect();
                    mHandler.sendEmptyMessage(Timeout);


                }
            }
        }).start();

    }
    /**
     * Removes the downloaded package when the user declines. The path must resolve inside
     * dfufiledir, or nothing is deleted; a file that does not exist yet is simply skipped.
     */
    void DeleteUpdateFile()
    {
        String filepath = dfufiledir+"/"+updatefilename;
        File file = new File(filepath);
        try {
            if (!isInsideDir(new File(dfufiledir), file)) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        if(file.exists()){
            file.delete();
        }
    }
    /**
     * Canonical paths resolve .. and symbolic links, so a name such as ../x.zip fails the test.
     * The trailing separator keeps a sibling such as dir2 from matching a base of dir.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }
    /**
     * 显示提示框
     */
    private void showNoticeDialog() {
        try{
        // Confirm dialog: yes opens the download dialog, no deletes any package already saved
        // under the current name.
        TipDialog1 mTipDialog1 = new TipDialog1(context,context.getString(R.string.tip),context.getString(R.string.surechange),context.getString(R.string.popup_yes),context.getString(R.string.popup_no));
        mTipDialog1.SetOnDialog1Listenter(new TipDialog1.OndialogBackListenter() {
            @Override
            public void OnSelectBack(boolean Sure) {
                if(Sure==false)//取消更新
                {
                    DeleteUpdateFile();

                }
                else//确定更新
                {
                    showDownloadDialog();//显示下载更新界面

                }
            }
        });

        WindowManager.LayoutParams params = mTipDialog1.getWindow().getAttributes();
        params.width = (int) context.getResources().getDimension(R.dimen.h280dp);
        params.height = (int) context.getResources().getDimension(R.dimen.h150dp);
        params.dimAmount= 0f;//背景不变暗
        mTipDialog1.getWindow().setAttributes(params);
        mTipDialog1.setCanceledOnTouchOutside(false);
        mTipDialog1.show();
        }catch (Exception e){

        }
    }
    /**
     * 显示下载更新界面
     */
    private void showDownloadDialog() {
        try {
        // The progress dialog starts at 0%, and its single button cancels the download.
        mTipDialog2 = new TipDialog2(context,context.getString(R.string.Update),context.getString(R.string.DowloadingForUpdateFile) + "0%",context.getString(R.string.Cancel));
        mTipDialog2.SetOnDialog2Listenter(new TipDialog2.Ondialog2BackListenter() {
            @Override
            public void OnSelectBack() {
                cancelUpdate=true;
                if(mListenter!=null)
                    mListenter.OnUpdateFinish();

            }
        });
        WindowManager.LayoutParams params = mTipDialog2.getWindow().getAttributes();
        params.width = (int) context.getResources().getDimension(R.dimen.h280dp);
        params.height = (int) context.getResources().getDimension(R.dimen.h150dp);
        params.dimAmount= 0f;//背景不变暗
        mTipDialog2.getWindow().setAttributes(params);
        mTipDialog2.setCanceledOnTouchOutside(false);
        mTipDialog2.show();
        // mTipDialog2 is assigned before the download starts, so the first DOWNLOAD message finds
        // the dialog to update.
        downloadupdatefile();
        }catch (Exception e){

        }

    }
    /**
     * 下载固件更新文件
     */
    private void downloadupdatefile() {
            File file = new File(dfufiledir);
            // mkdir creates only the last directory level, so the parent of dfufiledir must
            // already exist.
            if(!file.exists()){
                file.mkdir();
            }

            // With no URL or no file name, no download is started.
            if( updatefileurl.equals("")||updatefilename.equals(""))
            {

            }
            else
            {    Log.d("dfuupdate" , "updatefileurl="+updatefileurl + "      updatefilename="+updatefilename);
                new downloadThread(updatefileurl,updatefilename,dfufiledir).start();
            }
    }
    private class downloadThread extends Thread {
        private URL url;
        private String filename;
        private String SavePath;
        private HttpURLConnection conn = null;

        public downloadThread(String url, String filename, String SavePath) {
            try {
                this.url = new URL(url);
                this.filename = filename;
                this.SavePath = SavePath;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        public void run() {
            FileOutputStream fos = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();
                // getContentLength returns -1 when the server sends no length; progress then stays
                // 0.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File file = new File(SavePath);
                if (!file.exists()) {
                    file.mkdir();
                }

                File ApkFile = new File(SavePath, filename);
                // The file name comes from the server, so it is checked to stay inside SavePath;
                // otherwise the IOException thrown here is reported as Timeout.
                if (!isInsideDir(file, ApkFile)) {
                    is.close();
                    throw new IOException("Invalid file name: " + filename);
                }
                fos = new FileOutputStream(ApkFile);

                int count = 0;
                byte buf[] = new byte[1024];

                // Each read posts DOWNLOAD; read returns -1 at the end of the stream, which posts
                // DOWNLOAD_FINISH and leaves the loop. E.g. with a length of 2048, after the first
                // 1024-byte read count is 1024 and progress is 50.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);// 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                mHandler.sendEmptyMessage(Timeout);


            } finally {
                try {
                    if(fos != null)
                        fos.close();
                } catch (IOException e) {
                }
                if(conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this manager, so
     * dialog updates run there rather than on the worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    try {
                        if (mTipDialog2 != null) {
                            mTipDialog2.pb_tipdialog2.setProgress(progress);
                            mTipDialog2.tv_tipdialog2tip.setText(context.getString(R.string.DowloadingForUpdateFile) + progress + "%");
                        }
                    }catch (Exception e){

                    }
                    break;
                case DOWNLOAD_FINISH:
                    try {
                        mTipDialog2.tv_tipdialog2tip.setText(context.getString(R.string.Dowloadfinish));

                        if(CurrentConnectDevice!=null) {
                            updating = true;
                            // The path is built the same way the download thread saved the file.
                            StartDfu(CurrentConnectDevice, dfufiledir+"/"+updatefilename);
                        }
                    }catch (Exception e){

                    }
                    break;
                case HaveUpdate:
                    // Offers the update only after the user confirms; NoUpdate shows nothing.
                    showNoticeDialog();
                    break;
                case NoUpdate:

                    break;
                case Timeout:
                    if (mTipDialog2 != null) {
                        mTipDialog2.dismiss();

                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Returns without starting DFU when the device reports no name. Bonding is not kept, DFU is
     * not forced, and packet receipt notifications are off, so the value 12 applies only if they
     * are enabled. There is a 400 ms delay before each data object, and the buttonless secure DFU
     * service may be used without a bond.
     */
    void StartDfu(BluetoothDevice bluetoothDevice, String filepath){
        final String mDeviceAddress = bluetoothDevice.getAddress();
        final String mDeviceName = bluetoothDevice.getName();
        if (mDeviceName == null) {
            return;
        }

        final DfuServiceInitiator starter = new DfuServiceInitiator(mDeviceAddress)
                .setDeviceName(mDeviceName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(400L)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        // From Android 8 on, the DFU service's foreground notification needs this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            DfuServiceInitiator.createDfuNotificationChannel(context);
        }

        starter.setZip(filepath);
        // The library runs the transfer in the service class given here and reports back through
        // the registered listener.
        starter.start(context, DfuServiceDemo.class);

    }
    /**
     * Most callbacks are wrapped in try blocks, so a missing or dismissed dialog is ignored rather
     * than thrown.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            try {
                mTipDialog2.pb_tipdialog2.setProgress(0);

            mTipDialog2.tv_tipdialog2tip.setText(context.getString( R.string.startupdatetip));

            // The button is disabled while flashing so the transfer cannot be cancelled from the
            // dialog; it is enabled again on completion or error.
            mTipDialog2.bt_tipdialog2.setEnabled(false);
            mTipDialog2.bt_tipdialog2.setTextColor(0x50000000);

            }catch (Exception e){

            }
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress){ }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            try{
                mTipDialog2.pb_tipdialog2.setProgress(percent);
                mTipDialog2.tv_tipdialog2tip.setText(context.getString( R.string.updating)+ percent + "%");
            }
            catch (Exception e)
            {

            }


        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {

        }

        @Override
        public void onDfuCompleted(final String deviceAddress)
        {
            try {
                mTipDialog2.tv_tipdialog2tip.setText(context.getString(R.string.updatefinish));
                mTipDialog2.bt_tipdialog2.setText(context.getString(R.string.Ok));

                mTipDialog2.bt_tipdialog2.setEnabled(true);
                mTipDialog2.bt_tipdialog2.setTextColor(Color.BLACK);
                // Set on both completion and error, so it marks the end of the process, not
                // success.
                updatefinish = true;
            }catch (Exception e){}

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d("dfuupdate", "错误!");

            // Shows the library's error message in red in place of the progress text.
            mTipDialog2.tv_tipdialog2tip.setText(message);
            mTipDialog2.tv_tipdialog2tip.setTextColor(Color.RED);
            mTipDialog2.bt_tipdialog2.setEnabled(true);
            mTipDialog2.bt_tipdialog2.setTextColor(Color.BLACK);
            mTipDialog2.bt_tipdialog2.setText(context.getString(R.string.Ok));

            updatefinish = true;
        }
    };
}
