/*
 * Main screen that lists nearby Bluetooth devices and opens a control screen for the one the user
 * taps. onCreate stores screen metrics in the shared myaplication singleton and binds the list to
 * its Mydevices list. It then asks for location permissions, and for Bluetooth permissions on
 * Android 12 and later. Only when every permission is granted does it bind CiroLightServiceDemo
 * and register a local receiver for that service's broadcasts. A background thread animates a
 * scanning picture through myhandler until onDestroy clears scanthread. Rescans clear the shared
 * lists and restart the service scan, and Play in-app update and UpdateManager checks also run at
 * startup.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.syrovan.cirobluetoothcontroldemo.About.About;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.CiroLightServiceDemo;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DataSaveAndGet;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.DeviceInfo;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.General;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.Tool;
import com.syrovan.cirobluetoothcontroldemo.BlueTooth.myaplication;
import com.syrovan.cirobluetoothcontroldemo.C2145.C2145;
import com.syrovan.cirobluetoothcontroldemo.CheckUpdate.TipDialog1;
import com.syrovan.cirobluetoothcontroldemo.CheckUpdate.UpdateManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * Request code for the system location settings screen; onActivityResult takes no action when
	 * this code comes back.
	 */
	public static final int REQUEST_ENABLE_GPS = 11;
	/**
	 * Gates both service setup in BlueToothServiceInit and teardown in onDestroy; it starts true
	 * and is set false only in onDestroy.
	 */
	private boolean BlueToothEnable = true;

	/**
	 * Shared application object holding the device lists, the bound service reference and the
	 * screen metrics used by other screens.
	 */
	private myaplication mainapp = myaplication.getInstance();

	private BluetoothAdapter mBtAdapter = null;

	private ProductAdapter mProductAdapter;

	private ListView lv_products = null;

	private ImageView iv_scanpicture = null;
	private TextView tv_scantip = null;

	/**
	 * Loop condition of the picture animation thread; onDestroy sets it false so the thread exits
	 * after its current sleep.
	 */
	private boolean scanthread = true;

	/**
	 * Indexed by msg.what in myhandler, so the animation thread must only send 0 to 3.
	 */
	private int[] ScanPictureID = new int[]
			{R.mipmap.scan1, R.mipmap.scan2, R.mipmap.scan3, R.mipmap.scan4};

	private myhandler handler = new myhandler();

	/**
	 * Lets onResume skip the rescan on the resume that directly follows onCreate.
	 */
	private boolean firstin = true;

	final int REQUEST_CODE_UPDATE = 9001;// 判断是否从应用内更新返回

	AppUpdateManager mAppUpdateManager = null;

	/**
	 * A value of 1 starts an IMMEDIATE Play update flow and any other value a FLEXIBLE one; only 0
	 * registers the install listener and shows the download-finished dialog.
	 */
	private int UpdateWay = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Tool.InitStatus(this);
		GetScreenData();
		GetID();
		InitProductsListView();
		RequestPermissions();
		StartScanPictureThread();
		InAppUpdateCheck();
		CheckUpdate();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// On every resume except the first, for example when coming back from C2145 or About, the
		// list is cleared and the service scan is stopped and restarted.
		if (!firstin) {
			ReScanDeivceWithStop();
		}
		firstin = false;
		super.onResume();
	}

	/**
	 * Creates the base directory from FileTool.GetBaseDir when it is missing; it runs only after
	 * all requested permissions are granted.
	 */
	void FileInit() {
		if (FileTool.FileIsNotExists(FileTool.GetBaseDir(this))) {
			FileTool.CreatDir(FileTool.GetBaseDir(this));
		}
	}

	/**
	 * The Handler is created while the activity is being constructed on the main thread, so the
	 * view updates here run on that thread. Once any device is in Mydevices the picture is hidden,
	 * so frames keep being set but stay invisible.
	 */
	class myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int PictureI = msg.what;
			iv_scanpicture.setImageResource(ScanPictureID[PictureI]);
			if (mainapp.Mydevices.size() > 0) {
				DisplayScanPictrue(true);
			}
		}
	}

	/**
	 * Stores the default display's density and pixel size in mainapp for use elsewhere; the base
	 * font size is fixed at 14.
	 */
	void GetScreenData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mainapp.scale = dm.density;
		mainapp.screenwidth = dm.widthPixels;
		mainapp.screenheight = dm.heightPixels;
		mainapp.basefont = 14.0f;
	}

	void GetID() {
		lv_products = (ListView) this.findViewById(R.id.lv_products);
		iv_scanpicture = (ImageView) this.findViewById(R.id.iv_scanpicture);
		tv_scantip = (TextView) this.findViewById(R.id.tv_scantip);
	}

	/**
	 * Passing true hides the picture and then either shows the no-device text (empty list) or
	 * hides the tip. Passing false restores the picture and the scanning tip.
	 */
	void DisplayScanPictrue(boolean display) {
		if (display) {
			iv_scanpicture.setVisibility(View.INVISIBLE);
			if(mainapp.Mydevices.size()==0) {
				tv_scantip.setText(getString(R.string.scannodevicetip));
			} else {
				tv_scantip.setVisibility(View.INVISIBLE);
			}
		} else {
			iv_scanpicture.setVisibility(View.VISIBLE);
			tv_scantip.setVisibility(View.VISIBLE);
			tv_scantip.setText(R.string.scantip);
		}
	}

	void StartScanPictureThread() {
		// Cycles through the four scan frames, advancing one every fourth 100 ms tick
		new Thread(new Runnable() {
			@Override
			public void run() {
				int PictureI = 0;
				int time = 0;
				while (scanthread) {
					try {
						Thread.sleep(100);
						time += 1;
						// PictureI counts 0, 1, 2, 3, 0, ..., so with the 400 ms step one full
						// cycle of the four frames takes about 1.6 s.
						if (time <= 3) {
							continue;
						}
						time = 0;
						// The frame index is posted to handler because the ImageView may only be
						// changed on the main thread.
						handler.sendEmptyMessage(PictureI);
						PictureI += 1;
						if (PictureI > 3) {
							PictureI = 0;
						}
					} catch (InterruptedException e) {
						// An interrupt only logs; the loop keeps running while scanthread is true.
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * Collects only the permissions not yet granted; BLUETOOTH_SCAN and BLUETOOTH_CONNECT are
	 * checked only on API 31 (S) and above. If any are missing, the request goes out with code 1
	 * and setup waits for onRequestPermissionsResult; otherwise the service and folder are set up
	 * at once.
	 */
	void RequestPermissions() {
		List<String> permissionList = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
			}
			if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
			}
		}
		if (!permissionList.isEmpty()) {
			String[] permissions = permissionList.toArray(new String[permissionList.size()]);
			ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
		} else {
			BlueToothServiceInit();
			FileInit();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			// An empty result array, which happens when the request is interrupted, neither
			// finishes the screen nor sets anything up.
			if (grantResults.length > 0) {
				// Any denied permission closes the screen before the service and folder are set up.
				for (int i = 0; i < grantResults.length; i++) {
					int grantResult = grantResults[i];
					if (grantResult == PackageManager.PERMISSION_DENIED) {
						finish();
						return;
					}
				}
				BlueToothServiceInit();
				FileInit();
			}
		}
	}

	/**
	 * With no adapter the screen shows a toast and closes. If Bluetooth is off the user is asked
	 * to turn it on (request code 2); otherwise the GPS prompt is shown when location is off.
	 */
	void BlueToothServiceInit() {
		if (BlueToothEnable) {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBtAdapter == null) {
				Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			if (!mBtAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, 2);
			} else {
				if (!Tool.checkGPSIsOpen(this)) {
					OpenGpsTipDialog();
				}
			}
			// The service is bound and the receiver registered even while the enable-Bluetooth
			// request is still pending.
			this.service_init();

			LocalBroadcastManager.getInstance(this).registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
		}

	}

	//UART service connected/disconnected
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		// The service is stored in mainapp so other screens can reach it; if initialize() returns
		// false the screen closes.
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			mainapp.mCiroLightServiceDemo = ((CiroLightServiceDemo.LocalBinder) rawBinder).getService();
			if (!mainapp.mCiroLightServiceDemo.initialize()) {
				finish();
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			try {
				mainapp.mCiroLightServiceDemo = null;
			} catch (Exception e) {

			}
		}
	};

	private void service_init() {
		Intent bindIntent = new Intent(this, CiroLightServiceDemo.class);
		bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Only local broadcasts carrying one of these four action strings reach
	 * UARTStatusChangeReceiver.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CONNECTED");
		intentFilter.addAction("DISCONNECTED");
		intentFilter.addAction("FINDDEVICE");
		intentFilter.addAction("SCANSTOP");
		return intentFilter;
	}

	private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// FINDDEVICE refreshes the list view; SCANSTOP hides the picture and shows the
			// no-device text when the list is empty; CONNECTED and DISCONNECTED are received but
			// do nothing.
			String action = intent.getAction();

			if (action.equals("CONNECTED")) {
			} else if (action.equals("DISCONNECTED")) {
			} else if (action.equals("FINDDEVICE")) {
				mProductAdapter.notifyDataSetChanged();
			} else if (action.equals("SCANSTOP")) {
				DisplayScanPictrue(true);
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case REQUEST_CODE_UPDATE:
				if (resultCode == RESULT_OK) {
					// The update flow's result is only logged here; the flow itself is driven by
					// mAppUpdateManager.
					Log.d("along", "用户确定要更新");
				} else if (resultCode == RESULT_CANCELED) {
					Log.d("along", "用户取消更新");
				} else {
					Log.d("along", "应用内更新，遇到错误");
				}
				break;
			case 2:
				// The GPS check waits 2 s on a background thread, then uses runOnUiThread because
				// the dialog must be shown on the main thread.
				if (resultCode == Activity.RESULT_OK) {
					Toast.makeText(this, "Bluetooth has turned on ", Toast.LENGTH_SHORT).show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!Tool.checkGPSIsOpen(MainActivity.this)) {
											OpenGpsTipDialog();
										}
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					// User did not enable Bluetooth or an error occurred
					finish();
				}
				break;
			case REQUEST_ENABLE_GPS:
				break;

		}
	}

	@Override
	protected void onDestroy() {
		// Ends the animation thread's loop after its current 100 ms sleep.
		scanthread = false;
		try {
			// The receiver is registered only when BlueToothServiceInit ran, so this call is
			// wrapped and any exception is only logged.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(UARTStatusChangeReceiver);
		} catch (Exception ignore) {
			Log.e("along", ignore.toString());
		}
		// BlueToothEnable is cleared here so the service teardown below runs only once, and only
		// when BlueToothServiceInit found an adapter and bound the service. The service is
		// unbound, then closed and stopped, and the shared reference is dropped.
		if (BlueToothEnable && mBtAdapter != null) {
			mainapp.mstate = 21;
			BlueToothEnable = false;
			unbindService(mServiceConnection);
			if (mainapp.mCiroLightServiceDemo != null) {
				mainapp.mCiroLightServiceDemo.close();
				mainapp.mCiroLightServiceDemo.stopSelf();
				mainapp.mCiroLightServiceDemo = null;
			}
		}
		// Matches InAppUpdateCheck, which registers the listener only when UpdateWay is 0.
		if (UpdateWay == 0 && mAppUpdateManager != null) {
			// 解除监听
			mAppUpdateManager.unregisterListener(installStateUpdatedListener);
			Log.d("along", "解除监听");
		}
		super.onDestroy();
	}

	/**
	 * The adapter is backed by mainapp.Mydevices, the same list that rescans clear, so a tapped
	 * row position indexes straight into it.
	 */
	void InitProductsListView() {
		mainapp.mProductData.clear();
		mProductAdapter = new ProductAdapter(this, R.layout.productslistitem, mainapp.Mydevices);
		lv_products.setAdapter(mProductAdapter);
		lv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OpenProductView(mainapp.Mydevices.get(position));
			}
		});
	}

	/**
	 * Each product number listed opens C2145 and leaves the device in mainapp.WillConnectDevice
	 * for that screen to use; any other number, such as 8 or 17, does nothing.
	 */
	void OpenProductView(DeviceInfo device) {
		int productnumber = device.productnumber;
		switch (productnumber) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 19:
			case 255: {
				mainapp.WillConnectDevice = device;
				startActivity(new Intent(this, C2145.class));
				overridePendingTransition(R.anim.activity_anim_righttoleft, R.anim.activity_anim_none);
				break;
			}
			default:
				break;
		}
	}

	public void SettingButtonOnClick(View v) {
		startActivity(new Intent(this, About.class));
		overridePendingTransition(R.anim.activity_anim_righttoleft, R.anim.activity_anim_none);
	}

	public void OpenCiroWebOnclick(View v) {
		Tool.OpenMainViewCiroWeb1(this);
	}

	public void OpenCiroWeb2Onclick(View v) {
		Tool.OpenMainViewCiroWeb2(this);
	}

	public void ScanDeivceOnClick(View v) {
		ReScanDeivce(true);
	}

	/**
	 * Does nothing until the service is bound. It turns off iscansearchdevice, empties both device
	 * lists, shows the scanning picture, and starts a scan unless one is already running. With
	 * delay set, the flag is turned back on after 1 s on a background thread; otherwise it is
	 * turned on at once.
	 */
	void ReScanDeivce(boolean delay) {
		if (mainapp.mCiroLightServiceDemo != null) {
			mainapp.mCiroLightServiceDemo.iscansearchdevice = false;
			mainapp.Mydevices.clear();
			mainapp.Searchfordevices.clear();
			mProductAdapter.notifyDataSetChanged();
			DisplayScanPictrue(false);
			if (!mainapp.mCiroLightServiceDemo.scanning) {
				mainapp.mCiroLightServiceDemo.StartScanDevices();
			} else {
				Log.d("along", "仍在扫描中...");
			}
			if (delay) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							if (mainapp.mCiroLightServiceDemo != null) {
								mainapp.mCiroLightServiceDemo.iscansearchdevice = true;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (Exception e) {
						}
					}
				}).start();
			} else {
				if (mainapp.mCiroLightServiceDemo != null) {
					mainapp.mCiroLightServiceDemo.iscansearchdevice = true;
				}
			}
		}
	}

	/**
	 * Unlike ReScanDeivce, this always stops the current scan, waits 1 s and starts a new one, all
	 * on a background thread, then turns iscansearchdevice back on. Any exception there is
	 * swallowed.
	 */
	void ReScanDeivceWithStop() {
		if (mainapp.mCiroLightServiceDemo != null) {
			mainapp.mCiroLightServiceDemo.iscansearchdevice = false;
			mainapp.Mydevices.clear();
			mainapp.Searchfordevices.clear();
			mProductAdapter.notifyDataSetChanged();
			DisplayScanPictrue(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mainapp.mCiroLightServiceDemo.StopScanDevices();
						Thread.sleep(1000);
						mainapp.mCiroLightServiceDemo.StartScanDevices();
						if (mainapp.mCiroLightServiceDemo != null) {
							mainapp.mCiroLightServiceDemo.iscansearchdevice = true;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
					}
				}
			}).start();

		}
	}

	@Override
	public void onBackPressed() {
		// Back does not leave directly: Dialog7 is shown, and only a true answer finishes the
		// screen.
		Dialog7 alert1 = new Dialog7(MainActivity.this, getResources().getString(R.string.popup_title),
				getResources().getString(R.string.popup_message), getString(R.string.popup_no), getString(R.string.popup_yes));
		alert1.SetOnDialog7BackListenter(new Dialog7.OnDialog7BackListenter() {
			@Override
			public void OnDialog7Back(Boolean select) {
				if (select) {
					finish();
				}
			}
		});

		WindowManager.LayoutParams windows1 = alert1.getWindow().getAttributes();
		windows1.width = (int) getResources().getDimension(R.dimen.h280dp);
		windows1.height = (int) getResources().getDimension(R.dimen.h150dp);
		// No background dimming behind this dialog, unlike the update and GPS dialogs.
		windows1.dimAmount = 0.0f;
		alert1.getWindow().setAttributes(windows1);
		alert1.show();
	}


	//应用内更新
	void InAppUpdateCheck() {
		mAppUpdateManager = AppUpdateManagerFactory.create(this);
		if (UpdateWay == 0) {
			mAppUpdateManager.registerListener(installStateUpdatedListener);
		}
		Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
		appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
			@Override
			public void onComplete(Task<AppUpdateInfo> task) {
				if (task.isSuccessful()) {
					AppUpdateInfo appUpdateInfo = task.getResult();
					Log.d("along", "availableVersionCode=" + appUpdateInfo.availableVersionCode());
					if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
							&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
						Log.d("along", "检测到更新可用!");
						try {
							if (UpdateWay == 1) {
								mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, REQUEST_CODE_UPDATE);
							} else {
								mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivity.this, REQUEST_CODE_UPDATE);
							}
						} catch (Exception ignore) {
							ignore.printStackTrace();
						}
					}
				} else {
					Log.d("devtag", "监听失败!");
				}
			}
		});
	}

	// 创建一个InstallStateUpdatedListener监听器，调用registerListener()注册它。
	private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
		@Override
		public void onStateUpdate(InstallState state) {
			if (state.installStatus() == InstallStatus.DOWNLOADED) { // 当进度为下载完成的
				Log.d("along", "已经下载完成");
				if (UpdateWay == 0) {
					showdownloadfinishDialog();       // 告诉用户下载完成，提示用户点击完成更新
				}
			} else if (state.installStatus() == InstallStatus.INSTALLED) {
				Log.d("along", "安装完成");
				// After installation the listener removes itself, so onDestroy's unregister is the
				// only other path that removes it.
				if (mAppUpdateManager != null) {
					// 解除监听
					mAppUpdateManager.unregisterListener(this);
					Log.d("along", "解除监听");
				}
			} else if (state.installStatus() == InstallStatus.DOWNLOADING) {
				long bytesDownloaded = state.bytesDownloaded();     // 获取当前下载进度
				long totalBytesToDownload = state.totalBytesToDownload();
				// Integer percent: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
				// 25.
				Log.d("along", "正在下载= " + (int) (bytesDownloaded * 100 / totalBytesToDownload) + "%");
			} else if (state.installStatus() == InstallStatus.FAILED) {
				Log.d("along", "安装失败");
			}
		}
	};

	/**
	 * Choosing Update calls completeUpdate to install the downloaded update, while Later leaves it
	 * pending. The dialog cannot be dismissed by touching outside it, and any exception while
	 * building it is swallowed.
	 */
	private void showdownloadfinishDialog() {
		try {
			TipDialog1 alert = new TipDialog1(this, getString(R.string.Update),
					getString(R.string.downloadfinishtip), getString(R.string.Update), getString(R.string.Later));
			alert.SetOnDialog1Listenter(new TipDialog1.OndialogBackListenter() {
				@Override
				public void OnSelectBack(boolean condition) {
					if (condition) {
						if (mAppUpdateManager != null) {
							mAppUpdateManager.completeUpdate();
						}
					}
				}
			});

			WindowManager.LayoutParams windows = alert.getWindow().getAttributes();
			windows.width = (int) getResources().getDimension(R.dimen.h280dp);
			windows.height = (int) getResources().getDimension(R.dimen.h150dp);
			windows.dimAmount = 0.5f;
			alert.getWindow().setAttributes(windows);
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		} catch (Exception ignore) {

		}

	}

	/**
	 * Runs UpdateManager's own check, independent of the Play in-app update flow above.
	 */
	void CheckUpdate() {
		new UpdateManager(this).checkUpdate();
	}

	/**
	 * Returns at once when the stored no-more-remind flag is true. Every answer saves the dialog's
	 * isremind choice, and choosing yes opens the location settings.
	 */
	void OpenGpsTipDialog() {
		boolean isremindtip = DataSaveAndGet.GetbooleanData(this, General.appxml, General.isnomoreremind, false);
		if (isremindtip) {
			return;
		}
		GpsTipDialog alert = new GpsTipDialog(this);
		alert.SetOngpsdialogBackListenter(new GpsTipDialog.OngpsdialogBackListenter() {
			@Override
			public void OngpsdialogBack(Boolean select, Boolean isremind) {
				DataSaveAndGet.SavebooleanData(MainActivity.this, General.appxml, General.isnomoreremind, isremind);
				if (select) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, REQUEST_ENABLE_GPS);
				}
			}
		});
		WindowManager.LayoutParams windows = alert.getWindow().getAttributes();
		windows.width = (int) getResources().getDimension(R.dimen.h300dp);
		windows.height = (int) getResources().getDimension(R.dimen.h280dp);
		windows.dimAmount = 0.3f;
		alert.getWindow().setAttributes(windows);
		// Not cancelable, so the user must answer for the flag to be saved.
		alert.setCancelable(false);
		alert.show();
	}
}
