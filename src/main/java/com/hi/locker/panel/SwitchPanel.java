/*
 * A quick-settings panel view inflated from a layout, with toggles for mobile data, Wi-Fi,
 * airplane mode and Bluetooth, app-launch buttons, a torch, music controls, and brightness and
 * volume bars. Toggle icons use the selected state as on/off: refreshStates seeds it from
 * LockUtils, and clicks flip it locally. Launch buttons hand work to PanelActiivity through its
 * static pendingAction. The torch keeps a camera open with a preview on a 1x1 surface, and
 * surfaceDestroyed releases it. Every click arrives through the single onClick, which compares the
 * view with each field.
 */
package com.hi.locker.panel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.hi.locker.R;
import com.hi.locker.util.LockUtils;

public class SwitchPanel extends LinearLayout implements SurfaceHolder.Callback, View.OnClickListener {
	private ImageView dataModeView;
	private ImageView airplaneView;
	private ImageView wifiView;
	private ImageView bluetoothView;
	private ImageView arrowView;
	private ImageView lightView;
	private ImageView phoneCallView;
	private ImageView cameraView;
	private ImageView clockView;
	private ImageView calculatorView;
	
	private ImageView musicPlayView;
	private ImageView musicForwardView;
	private ImageView musicRewindView;
	
	private SurfaceHolder previewHolder;
	private Camera camera;
	/**
	 * Becomes true only after every torch-on call has succeeded, and the torch-off branch relies
	 * on camera being non-null while it is true.
	 */
	private boolean flashOn;
	Context context;
	private LayoutInflater inflater;
	private SeekBar brightnessBar;
	private SeekBar volumeBar;
	/**
	 * Tracks the play/pause icon locally; it flips on each toggle and is never read back from a
	 * player.
	 */
	private boolean showPlayIcon = true;
	/**
	 * Once isMusicAppRunning sets it, nothing here clears it, so later play clicks skip the
	 * service scan.
	 */
	private boolean musicAppRunning;
	
	public SwitchPanel(Context context) {
		super(context);
		initViews(context);
	}

	public SwitchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SwitchPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		try {
			this.context = context;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing this as root attaches the layout's children directly to this LinearLayout,
			// so the findViewById calls below search them.
			this.inflater.inflate(R.layout.switch_panel_view, this);
		} catch (Exception e) {
		}

		arrowView = (ImageView) findViewById(R.id.arrow);
		dataModeView = (ImageView) findViewById(R.id.data_mode);
		airplaneView = (ImageView) findViewById(R.id.airplane);
		wifiView = (ImageView) findViewById(R.id.wifi);
		bluetoothView = (ImageView) findViewById(R.id.bluetooth);
		musicRewindView = (ImageView) findViewById(R.id.control_music_rewind);
		musicPlayView = (ImageView) findViewById(R.id.control_music_play_stop);
		musicForwardView = (ImageView) findViewById(R.id.control_music_forward);
		cameraView = (ImageView) findViewById(R.id.sq_camera);
		phoneCallView = (ImageView) findViewById(R.id.phonecall);
		clockView = (ImageView) findViewById(R.id.clock);
		calculatorView = (ImageView) findViewById(R.id.calculator);
		lightView = (ImageView) findViewById(R.id.light);
		
		// touchListener is a field initializer, which Java runs after super() returns and before
		// initViews, so it is already non-null here.
		arrowView.setOnTouchListener(touchListener);
		dataModeView.setOnTouchListener(touchListener);
		airplaneView.setOnTouchListener(touchListener);
		wifiView.setOnTouchListener(touchListener);
		bluetoothView.setOnTouchListener(touchListener);
		cameraView.setOnTouchListener(touchListener);
		phoneCallView.setOnTouchListener(touchListener);
		clockView.setOnTouchListener(touchListener);
		calculatorView.setOnTouchListener(touchListener);
		lightView.setOnTouchListener(touchListener);
		musicRewindView.setOnTouchListener(touchListener);
		musicPlayView.setOnTouchListener(touchListener);
		musicForwardView.setOnTouchListener(touchListener);
		
		arrowView.setOnClickListener(this);
		dataModeView.setOnClickListener(this);
		airplaneView.setOnClickListener(this);
		wifiView.setOnClickListener(this);
		bluetoothView.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		phoneCallView.setOnClickListener(this);
		clockView.setOnClickListener(this);
		calculatorView.setOnClickListener(this);
		lightView.setOnClickListener(this);
		musicRewindView.setOnClickListener(this);
		musicPlayView.setOnClickListener(this);
		musicForwardView.setOnClickListener(this);
		
		brightnessBar = (SeekBar) findViewById(R.id.seekbar);
		// Both bars use a 0 to 255 range; PanelActiivity turns a brightness in this range into a
		// window value by dividing by 255.
		brightnessBar.setMax(255);
		brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

		volumeBar = (SeekBar) findViewById(R.id.seekbar_volume);
		volumeBar.setMax(255);
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));//音量seekbar

		// Must follow the lookups above, because it sets the bars' progress and the toggles'
		// selected state.
		refreshStates();

		// a 1x1 transparent preview surface is needed to keep the flash torch on
		SurfaceView preview = (SurfaceView) findViewById(R.id.sfPreview);
		ViewGroup.LayoutParams params = preview.getLayoutParams();
		params.width = 1;
		params.height = 1;
		preview.setLayoutParams(params);
		preview.setZOrderOnTop(true);
		previewHolder = preview.getHolder();
		// This registration is what lets surfaceDestroyed release the camera when the surface goes
		// away.
		previewHolder.addCallback(this);
		previewHolder.setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * All reads share one try, so the first LockUtils call that throws leaves the remaining icons
	 * and bars unchanged.
	 */
	public final void refreshStates() {
		try {
			dataModeView.setSelected(LockUtils.isMobileDataEnabled(context));
			bluetoothView.setSelected(LockUtils.isBluetoothEnabled());
			airplaneView.setSelected(LockUtils.isAirplaneModeOn(context));
			wifiView.setSelected(LockUtils.isWifiEnabled(context));
			
			brightnessBar.setProgress(LockUtils.getBrightness(context));
			volumeBar.setProgress(LockUtils.getVolume(context));
		} catch (Exception e) {
		}
	}
	
	public  final OnTouchListener touchListener = new SwitchTouchListener(this);

	private boolean isMusicAppRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a match on any of four process-name
		// fragments counts as a player running.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			String name = service.process;
			if (name.contains("htc.music") || name.contains("android.app.music") || name.contains("google.android.music") || name.contains("maxmpz.audioplayer")) {
				musicAppRunning = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but v equals at most one field, so only one branch runs per
		// click.
		if (v == arrowView) {
			this.context.sendBroadcast(new Intent("com.hi.locker.action_close_switch_panel"));
		}
		if (v == dataModeView) {
			// Reads the real data state rather than the icon. Turning data on also turns Wi-Fi
			// off: with data off and Wi-Fi on, a click enables data, disables Wi-Fi and updates
			// both icons.
			boolean currentDataMode = LockUtils.isMobileDataEnabled(context);
			if (currentDataMode) {
				LockUtils.setMobileDataEnabled(this.context, false);
			}else{
				LockUtils.setMobileDataEnabled(this.context, true);
				if (LockUtils.isWifiEnabled(context)){
					wifiView.setSelected(false);
					LockUtils.setWifiEnabled(this.context, false);
				}
			}
			dataModeView.setSelected(!currentDataMode);
		}
		if (v == wifiView) {
			try {
				// Uses the icon's state, not the system's, as the current value. Turning Wi-Fi on
				// also turns mobile data off, and an exception is only logged.
				boolean currentWifi = wifiView.isSelected();
				LockUtils.setWifiEnabled(this.context, !currentWifi);
				wifiView.setSelected(!currentWifi);
				if (!currentWifi){
					dataModeView.setSelected(false);
					LockUtils.setMobileDataEnabled(this.context, false);

				}
			} catch (Exception e) {
				Log.e("lhj","mWifi-exception"+e);
			}
		}
		if (v == airplaneView) {
			// Below API 17 the mode is written directly and the icon flipped; from 17 on,
			// PanelActiivity action 5 opens wireless settings, and the icon is left unchanged.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				boolean currentAir = airplaneView.isSelected();
				LockUtils.setAirplaneMode(this.context, !currentAir);
				airplaneView.setSelected(!currentAir);
			}else{
				PanelActiivity.pendingAction = 5;
				Intent tmp = new Intent(this.context, PanelActiivity.class);
				this.context.startActivity(tmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
		if (v == bluetoothView) {
			boolean currentBlt = bluetoothView.isSelected();
			LockUtils.setBluetoothEnabled(!currentBlt);
			bluetoothView.setSelected(!currentBlt);
		}
		if(v ==phoneCallView){
			// Each launch button broadcasts the screen-lock setup action and then sets
			// pendingAction before starting PanelActiivity, which reads that static in onCreate.
			// Values 1 to 4 select dial, camera, clock and calculator there.
			Intent tmp = new Intent("com.hi.locker.ACTION_SETUP_SCREEN_LOCK");
			this.context.sendBroadcast(tmp);
			PanelActiivity.pendingAction = 1;
			tmp = new Intent(this.context, PanelActiivity.class);
			this.context.startActivity(tmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if(v == cameraView){
			Intent tmp = new Intent("com.hi.locker.ACTION_SETUP_SCREEN_LOCK");
			this.context.sendBroadcast(tmp);
			PanelActiivity.pendingAction = 2;
			tmp = new Intent(this.context, PanelActiivity.class);
			this.context.startActivity(tmp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if (v == clockView) {
			Intent tmp = new Intent("com.hi.locker.ACTION_SETUP_SCREEN_LOCK");
			this.context.sendBroadcast(tmp);
			PanelActiivity.pendingAction = 3;
			tmp = new Intent(this.context, PanelActiivity.class);
			this.context.startActivity(tmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if(v == calculatorView){
			Intent tmp = new Intent("com.hi.locker.ACTION_SETUP_SCREEN_LOCK");
			this.context.sendBroadcast(tmp);
			PanelActiivity.pendingAction = 4;
			tmp = new Intent(this.context, PanelActiivity.class);
			this.context.startActivity(tmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if (v == lightView) {
			// the torch is only available on devices with a camera flash
			if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				try {
					if (flashOn) {
						// Releasing on the off path frees the camera for other apps; camera is
						// nulled so the next on path opens it again.
						camera.stopPreview();
						camera.release();
						camera = null;
						flashOn = !flashOn;
					} else {
						if (camera == null) {
							camera = Camera.open();
						}

						Camera.Parameters params = camera.getParameters();
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(params);
						camera.setPreviewDisplay(previewHolder);
						camera.startPreview();
						flashOn = !flashOn;
					}
				} catch (Exception e) {
					if (camera != null) {
						camera.stopPreview();
						camera.release();
						camera = null;
					}
					Toast.makeText(this.context, R.string.unsupport_camera_flashlight, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this.context, R.string.unsupport_camera_flashlight, Toast.LENGTH_SHORT).show();
			}
		}

	
		if (v == musicPlayView) {
			// The cached flag skips the service scan. Each toggle is sent both as the stock music
			// broadcast and as a service command to one player package, and then the icon
			// alternates between the pause and play drawables.
			if (musicAppRunning || isMusicAppRunning(getContext())) {
				this.context.sendBroadcast(new Intent("com.android.music.musicservicecommand.togglepause")); // note: play or pause music
				this.context.startService(new Intent("com.maxmpz.audioplayer.API_COMMAND").setPackage("com.maxmpz.audioplayer").putExtra("cmd", 1));
				if (showPlayIcon) {
					musicPlayView.setImageDrawable(getResources().getDrawable(R.drawable.cc_music_pause_press));
					showPlayIcon = false;
				} else {
					musicPlayView.setImageDrawable(getResources().getDrawable(R.drawable.cc_music_play_press_ios));
					showPlayIcon = true;
				}
			}else{
				Toast.makeText(this.getContext(), this.getResources().getString(R.string.panel_unopen_music_app),Toast.LENGTH_LONG).show();
			}
			 
		}
		if (v == musicForwardView) {
			// Next and previous commands are sent without checking whether any player is running.
			this.context.sendBroadcast(new Intent("com.android.music.musicservicecommand.next")); // note: play next music
			this.context.startService(new Intent("com.maxmpz.audioplayer.API_COMMAND").setPackage("com.maxmpz.audioplayer").putExtra("cmd", 4));
		}
		if (v == musicRewindView) {
			this.context.sendBroadcast(new Intent("com.android.music.musicservicecommand.previous")); // note: play previous music
			this.context.startService(new Intent("com.maxmpz.audioplayer.API_COMMAND").setPackage("com.maxmpz.audioplayer").putExtra("cmd", 5));
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// the torch needs this surface: when the panel's window goes, free the camera for other apps
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			// Reset so that the next torch click opens a fresh camera instead of taking the off
			// path on a released one.
			flashOn = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the panel is not shown, it intercepts every touch so that no button receives it;
		// once visible, it returns false and touches reach the children.
		return !isShown();
	}
}
