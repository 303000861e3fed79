package jp.co.draralor.nrkj.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.camera.view.PreviewView;

import com.google.android.gms.internal.mlkit_vision_text_common.zzun;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.draralor.nrkj.R;

import unnamed.ActivityFutureTask;
import unnamed.AsyncFunctionAdapter;
import unnamed.CameraBinder;
import unnamed.CameraConfig;
import unnamed.CameraCore;
import unnamed.CameraProcessor;
import unnamed.CameraProviderHolder;
import unnamed.CameraSession;
import unnamed.ChainedFuture;
import unnamed.ChainedResult;
import unnamed.DeviceContextHelper;
import unnamed.DeviceSettings;
import unnamed.DeviceSettingsRegistry;
import unnamed.DispatchingLambda;
import unnamed.FunctionAdapter;
import unnamed.FunctionWrapper;
import unnamed.FutureListener;
import unnamed.ImmediateExecutor;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.ProcessorTask;
import unnamed.ProviderInitCallback;
import unnamed.ServiceRegistry;
import unnamed.TaggedFunction;
import unnamed.TaggedRunnable;

/**
 * Shows a camera preview. It needs the CAMERA permission and finishes when that permission is
 * refused.
 */
public class CameraActivity extends BaseAppCompatActivity {

  public static final int UNSET = 0;
  public PreviewView previewView;
  public CameraProcessor cameraController;
  public ExecutorService cameraExecutor;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    previewView = findViewById(R.id.previewView);
		CameraConfig config = new CameraConfig();
		// The session's cache and executor feed the processor. The processor is closed in
		// onDestroy.
		CameraSession session = (CameraSession) ServiceRegistry.getInstance().get(CameraSession.class);
		
		ProcessorTask provider = (ProcessorTask) session.cache.get(config);
		Executor executor = (Executor) session.runtime.executor.get();
		zzun adapter = zzun.zzb(config.build());
		cameraController = new CameraProcessor(provider, executor, adapter, config);
		cameraExecutor = Executors.newSingleThreadExecutor();

		// カメラ権限を取得
		if (LanguageUtils.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			// Request code 101 must match the check in onRequestPermissionsResult.
			LanguageUtils.requestPermissionsCompat(this, new String[]{Manifest.permission.CAMERA}, 101);
		}
  }

	@Override
	protected final void init() {
		layoutResId = 2131492904;
	}

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The executor and the controller are both created before the permission check, so they exist
    // here even if the camera never started.
    cameraExecutor.shutdown();
		cameraController.close();
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 101) {
      // An empty result array, as from an interrupted request, is treated as a refusal and closes
      // the screen.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startCamera();
      } else {
        finish();
      }
    }
  }

	public final void startCamera() {
		// Initialization is started under binder.lock, so only one caller creates initFuture.
		// Later callers reuse the stored future.
		CameraBinder binder = CameraProviderHolder.instance.binder;
		ListenableFuture initFuture;
		synchronized (binder.lock) {
			// 端末IDごとの設定を取得（なければ作成）
			int deviceId = Build.VERSION.SDK_INT >= 34 ? DeviceContextHelper.getDeviceId(this) : 0;
			LinkedHashMap settingsByDevice = DeviceSettingsRegistry.byDeviceId;
			DeviceSettings settings;
			// The shared registry has its own lock. Get-or-create keeps exactly one DeviceSettings
			// per device id.
			synchronized (settingsByDevice) {
				Integer key = deviceId;
				Object entry = settingsByDevice.get(key);
				if (entry == null) {
					entry = new DeviceSettings();
					settingsByDevice.put(key, entry);
				}
				settings = (DeviceSettings) entry;
			}
			binder.deviceSettings = settings;
			initFuture = binder.initFuture;
			// 初期化が未開始なら、終了処理の完了後に初期化を開始する
			if (initFuture == null) {
				// The chain runs in order: wait for any pending shutdown, start the core, then run
				// the init callback. The chain is stored in the binder before its completion
				// listener is added.
				CameraCore core = new CameraCore(this, null);
				ListenableFuture shutdownFuture = binder.shutdownFuture;
				ChainedFuture shutdownChain = shutdownFuture instanceof ChainedFuture
						? (ChainedFuture) shutdownFuture : new ChainedFuture(shutdownFuture);
				DispatchingLambda startCore = new DispatchingLambda((byte) 12, core);
				ChainedResult started = MetadataHelper.transformAsync(shutdownChain,
						new FunctionAdapter((byte) 3, startCore), ImmediateExecutor.getInstance());
				ProviderInitCallback onInit = new ProviderInitCallback(binder, core, this, (byte) 1);
				FunctionAdapter initAdapter = new FunctionAdapter((byte) 4, onInit);
				ImmediateExecutor initExecutor = ImmediateExecutor.getInstance();
				ChainedFuture initChain = MetadataHelper.transformAsync(started,
						new AsyncFunctionAdapter((byte) 6, initAdapter), initExecutor);
				binder.initFuture = initChain;
				TaggedRunnable onInitDone = new TaggedRunnable((byte) 16, binder);
				ImmediateExecutor listenerExecutor = ImmediateExecutor.getInstance();
				initChain.addListener(new FutureListener(initChain, onInitDone, (byte) 0), listenerExecutor);
				// Callers receive a view of the shared chain. Cancelling that view does not cancel
				// the shared initialization.
				initFuture = Futures.nonCancellationPropagating(initChain);
			}
		}
		// The provider is mapped outside the lock. The result is handed to ActivityFutureTask on
		// the main thread.
		TaggedFunction toProvider = new TaggedFunction((byte) 15);
		FunctionWrapper providerMapper = new FunctionWrapper(toProvider);
		ImmediateExecutor mapExecutor = ImmediateExecutor.getInstance();
		ChainedFuture providerFuture = MetadataHelper.transformAsync(initFuture,
				new AsyncFunctionAdapter((byte) 6, providerMapper), mapExecutor);
		providerFuture.addListener(new ActivityFutureTask(this, providerFuture, (byte) 18), getMainExecutor());
	}
}
