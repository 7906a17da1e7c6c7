/*
 * Checks a remote XML file for a newer app version and acts on the answer. checkUpdate starts a
 * worker thread that fetches and parses the file, saves the received password and posts a message
 * code to mHandler. That handler shows a yes/later dialog, and yes opens the store page. A second
 * path, showDownloadDialog, shows a progress dialog and streams the APK to disk in a
 * downloadThread. That thread posts progress and finish codes, and the finish code triggers
 * installApk. The worker threads and the handler share the fields progress, cancelUpdate, apkname,
 * apkurl and mTipDialog2.
 */
package com.syrovan.cirobluetoothcontroldemo.CheckUpdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DataSaveAndGet;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.General;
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

@SuppressLint("DefaultLocale")
public class UpdateManager {
	// 下载中
	private static final int DOWNLOAD = 1;
	// 下载结束
	private static final int DOWNLOAD_FINISH = 2;
	// APK大版本更新
	private static final int HaveUpdate = 3;
	// 软件APK已为最新版本
	private static final int NoUpdate = 4;
	
	private static final int Timeout=5;
	
	/**
	 * Static and reset to true by each constructor. It is cleared when no newer version exists,
	 * when the check fails, or when the user picks the later option.
	 */
	public static boolean apphaveupdate=true;
	
	private String apkurl = "";// 存放应用下载路径
	private String apkname = "";
	private String demopassword="";
	
	private Context context;
	private int progress;// 存放下载进度
	private boolean cancelUpdate = false;// 是否取消更新
	private TipDialog2 mTipDialog2=null;

	private String xmlpath = "https://update.example/CiroLight/demoversion.xml";
	List<String> list;
	private String ApkDownLoadPath="";

	public UpdateManager(Context context) {
		this.context = context;
		apphaveupdate=true;
		ApkDownLoadPath=FileTool.GetBaseDir(context);
	}

	public void checkUpdate() {
		isUpdate();
	}

	// 判断软件是否需要更新
	private void isUpdate() {
		// Cleared before each check, so a failed or short reply leaves them empty, and downloadApk
		// then starts nothing.
		apkname="";
		apkurl="";
		new Thread(new Runnable()
		{
			HttpURLConnection conn=null;
			@Override
			public void run() {
				try
				{
					float VersionName = getVersionName(context);// 版本号
					URL url = new URL(xmlpath);
					conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(10 * 1000);
					conn.setRequestMethod("GET");
					InputStream is = conn.getInputStream();
					ParseXmlService service = new ParseXmlService();
					list = service.parseXml(is);
					
					// At least four entries are needed: version, URL-encoded APK name, APK URL and
					// password. With fewer, no message is posted and apphaveupdate stays true.
					if (list != null && list.size() > 3)
					{
						// Versions are compared as floats. For example, a remote "1.3" against a
						// local versionName of "1.2" gives 1.3 > 1.2, which posts HaveUpdate.
						float newVerCode = Float.valueOf(list.get(0));
						apkname = URLDecoder.decode(list.get(1), "UTF8");
						apkurl = list.get(2);
						demopassword=list.get(3);
						Log.d("UpdateManager", "DemoPassword received");
						DataSaveAndGet.SaveStringData(context,"CiroLight", General.DemoPassword, demopassword);
						if (newVerCode > VersionName)
						{
							// Handler messages run on the looper of the thread that built this
							// object, so the dialogs are created there and not on this worker
							// thread.
							mHandler.sendEmptyMessage(HaveUpdate);
						}
						else
						{
							mHandler.sendEmptyMessage(NoUpdate);
							apphaveupdate=false;
						}
					}
					if(conn!=null)
					{
						conn.disconnect();
						conn=null;
					}
				}
				catch (Exception e)
				{
					if(conn!=null)
						conn.disconnect();
					// Any failure lands here, including a versionName that is not a float such as
					// "1.2.3". The Timeout code only dismisses a progress dialog if one exists.
					mHandler.sendEmptyMessage(Timeout);
					apphaveupdate=false;
				} 
			}}).start();
	}

	// 显示提示是否更新版本对话框
	private void showNoticeDialog() 
	{
		try
		{
			TipDialog1 tipdialog=new TipDialog1(context,context.getString(R.string.tip),context.getString(R.string.HaveUpdate),context.getString(R.string.Update),context.getString(R.string.Later));
			tipdialog.SetOnDialog1Listenter(new TipDialog1.OndialogBackListenter() {
				
				@Override
				public void OnSelectBack(boolean isreturn) {
					// Later clears the flag. Update opens the store page, and no download starts
					// from this dialog.
					if (!isreturn) 
						apphaveupdate=false;
					else
						updateApp();
				}
			});
			WindowManager.LayoutParams params = tipdialog.getWindow().getAttributes();
			params.width = (int)context.getResources().getDimension(R.dimen.h280dp); // 定义宽度
			params.height = (int)context.getResources().getDimension(R.dimen.h150dp);// 定义高度
	        params.dimAmount = 0.0f; // 设置阴影透明度
	        tipdialog.getWindow().setAttributes(params);
	        tipdialog.setCanceledOnTouchOutside(false);
	        tipdialog.show();
		}
		catch(Exception ex)
		{
		}
	}

	// 启动到应用商店app详情界面
	private void updateApp() {
		String mAppPackageName = context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+mAppPackageName));
		context.startActivity(intent);
	}

	// 显示下载对话框
	private void showDownloadDialog() 
	{
		try
		{
			mTipDialog2=new TipDialog2(context,context.getString(R.string.Dowload),"",context.getString(R.string.Cancel));
			mTipDialog2.SetOnDialog2Listenter(new TipDialog2.Ondialog2BackListenter() {
				
				@Override
				public void OnSelectBack() {
					// Only sets the flag. The download loop reads it after each chunk it writes.
					mTipDialog2.dismiss();
					cancelUpdate=true;
				}
			});
			WindowManager.LayoutParams params = mTipDialog2.getWindow().getAttributes();
			params.width = (int)context.getResources().getDimension(R.dimen.h280dp); // 定义宽度
			params.height = (int)context.getResources().getDimension(R.dimen.h150dp);// 定义高度
	        params.dimAmount = 0.0f; // 设置阴影透明度
	        mTipDialog2.getWindow().setAttributes(params);
	        mTipDialog2.setCanceledOnTouchOutside(false);
	        mTipDialog2.show();
			// The download starts after the dialog is shown, so the first progress messages have a
			// dialog to update.
			downloadApk();
		}
		catch(Exception ex)
		{
		}
		
	}

	// 下载apk文件
	private void downloadApk()
	{
		File file = new File(ApkDownLoadPath);
		if (!file.exists())
		{
			file.mkdir();
		}
		// Both the URL and the name from the last check are needed; otherwise no thread starts.
		if (!apkurl.equals("") && !apkname.equals(""))
		{
			new downloadThread(apkurl, apkname, ApkDownLoadPath).start();
		}
	}

	// 下载apk的线程
	private class downloadThread extends Thread 
	{
		private String filename="";
		private String SavePath="";
		private HttpURLConnection conn=null;
		private URL url;
		public downloadThread(String urlstring,String apkname,String appdownpath) {
			try {
				url = new URL(urlstring);
				filename = apkname;
				SavePath = appdownpath;
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() 
		{
			InputStream is = null;
			FileOutputStream fos = null;
			try
			{			
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				conn.connect();
				// This is -1 when the server sends no length, and progress then stays at 0.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				File file = new File(SavePath);
				if (!file.exists()) 
				{
					file.mkdir();
				}
				// The name comes from the server, so it is resolved to a file that must stay
				// inside the save directory.
				file = resolveInDir(SavePath, filename);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int count = 0;
				while (true)
				{
					// A DOWNLOAD message goes out for every chunk. For example, with a length of
					// 2048, the first 1024-byte read gives a progress of 50.
					int numread = is.read(buffer);
					count += numread;
					// 计算进度条位置
					progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
					// 更新进度
					mHandler.sendEmptyMessage(DOWNLOAD);
					// read returns -1 at the end of the stream. Only this exit posts
					// DOWNLOAD_FINISH, which leads to the install.
					if (numread <= 0)
					{
						// 下载完成
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					// 写入文件
					fos.write(buffer, 0, numread);
					// Cancel is checked after the write, so at most one more chunk is saved.
					// Breaking here posts no finish code, so nothing is installed.
					if (cancelUpdate == true)
					{
						// 取消下载
						break;
					}
				}
				fos.close();
				is.close();
			} 
			catch (MalformedURLException e)
            {
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				// A network or file error posts Timeout, which closes the progress dialog.
				mHandler.sendEmptyMessage(Timeout);
			}
			finally
			{
				try
				{
					if(fos!=null)
						fos.close();
				}
				catch (IOException e)
				{
				}
				if(conn!=null)
				{
					conn.disconnect();
					conn=null;
				}
            }
			// This runs after every outcome, so the progress dialog is closed whether the download
			// finished, was cancelled or failed.
			if(mTipDialog2!=null)
				mTipDialog2.dismiss();
		}
	}

	/**
	 * Maps each message code to a UI action. NoUpdate has no case, so it changes nothing on
	 * screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载中，进度条增加
			case DOWNLOAD:
				try
				{
					if(mTipDialog2!=null)
					{
						// progress is read when the message is handled, so it may already be newer
						// than the value that was current when the message was posted.
						mTipDialog2.pb_tipdialog2.setProgress(progress);
						mTipDialog2.tv_tipdialog2tip.setText(context.getString(R.string.Dowloading)+"  "
						+ String.valueOf(progress) + "%");
					}

				}
				catch(Exception ex)
				{
				}
				break;
			// 下载结束，启动install
			case DOWNLOAD_FINISH:
				try
				{
					// Installs from the same directory and name the download thread used.
					installApk(ApkDownLoadPath, apkname);
				}
				catch(Exception ex)
				{
				}
				break;
			case HaveUpdate: 
				showNoticeDialog();
				break;
				// 关闭下载对话框
			case Timeout:
			{
				if(mTipDialog2!=null)
					mTipDialog2.dismiss();
				break;
			}
			}
		}
	};

	private int getVersionCode(Context context) 
	{
		int versionCode = 0;
		try
		{
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Float.valueOf turns a versionName like "1.2" into 1.2. It returns -1 only if the package
	 * lookup fails, and a parse error propagates to the caller.
	 */
	private float getVersionName(Context context)
	{
		float versionname = -1;
		PackageManager pckMan = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pckMan.getPackageInfo(context.getPackageName(), 0);
			return Float.valueOf(packageInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionname;
	}

	// 解析目录下的文件，文件必须位于该目录之内
	private static File resolveInDir(String dir, String name) throws IOException {
		// Canonical paths resolve ".." and links. For example, dir "/a/b" with name "../c.apk"
		// becomes "/a/c.apk", which lacks the prefix "/a/b/" and is rejected.
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// The trailing separator stops a sibling such as "/a/bc" from passing as inside "/a/b".
		String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		if (!target.getPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	// 下载完成之后，安装应用
	private void installApk(String apkPath, String apkName) {
		File apkfile;
		try {
			// A name that escapes the directory, or a file that is missing, ends the install with
			// no message.
			apkfile = resolveInDir(apkPath, apkName);
		}
		catch (IOException e) {
			return;
		}
		if (!apkfile.exists())
		{
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 版本在7.0以上是不能直接通过uri访问的
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件
			Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", apkfile);
			// 添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}
}
