/*
 * Shows a live memory overlay pinned to the top-left corner. init loads the label strings once.
 * Each update first refreshes the MemoryHelper snapshot, then posts updateMemView to mHandler.
 * updateMemView reads the Java runtime heap and the native heap sizes and writes "label + value +
 * M" into nine TextViews. init must run before any refresh, or every label prints as "null".
 */
package com.belletra.jsbc.debug;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.MemoryHelper;

public class MemProfilingWindow extends DebugWindow {

	/**
	 * Label prefixes loaded from string resources in init; updateMemView puts each one in front of
	 * a number.
	 */
	private String mTextVmMemUsed;
	private String mTextVmMemTotal;
	private String mTextVmMemFree;
	private String mTextSystemMemFree;
	private String mTextAppMemLimit;
	private String mTextNativeMemMax;
	private String mTextNativeMemAlloc;
	private String mTextNativeMemFree;
	private String mTextAppMemTotal;
	
	@Override
	int getGravity() {
		return Gravity.LEFT|Gravity.TOP;
	}

	@Override
	protected int getLayout() {
		return R.layout.debug_window_mem;
	}

	@Override
	long getUpdateTime() {
		return 1000;
	}

	@Override
	protected int getWindowHeight() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWindowWidth() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWindowX() {
		return 0;
	}

	@Override
	protected int getWindowY() {
		return 0;
	}

	@Override
	protected void init() {
		// Looked up once here rather than on every refresh, since updateMemView runs on every
		// update.
		mTextVmMemUsed = getResources().getString(R.string.mem_vm_used);
		mTextVmMemTotal = getResources().getString(R.string.mem_vm_alloc);
		mTextVmMemFree = getResources().getString(R.string.mem_vm_free);
		mTextSystemMemFree = getResources().getString(R.string.mem_system_free);
		mTextAppMemLimit = getResources().getString(R.string.mem_app_limit);
		mTextNativeMemMax = getResources().getString(R.string.mem_native_max);
		mTextNativeMemAlloc = getResources().getString(R.string.mem_native_alloc);
		mTextNativeMemFree = getResources().getString(R.string.mem_native_free);
		mTextAppMemTotal = getResources().getString(R.string.mem_app_total);
	}

	@Override
	protected void update() {
		// The helper snapshot must be refreshed first; otherwise updateMemView shows the previous
		// memSystemAvail and memProcessLimit.
		MemoryHelper.getSingleton().updateMemState();
		updateView();
	}
	
	private void updateView() {
		// TextView changes are posted to mHandler so they run on the handler's thread rather than
		// on the thread that called update.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateMemView();
			}
		});
	}
	
	private void updateMemView() {
		TextView textView = (TextView)mViewGroup.findViewById(R.id.mem_1);
		Debug.assertNotNull(textView);
		textView.setText(mTextSystemMemFree + 
				mDf.format(MemoryHelper.getSingleton().memSystemAvail) + "M");
		
		textView = (TextView)mViewGroup.findViewById(R.id.mem_2);
		// memProcessLimit is appended as is, without going through mDf.
		textView.setText(mTextAppMemLimit + MemoryHelper.getSingleton().memProcessLimit + "M");

		// Converts bytes to megabytes as a float, for example 33554432 / 1048576 = 32.0.
		float vmAlloc = Runtime.getRuntime().totalMemory()/(1024*1024.0f);
		textView = (TextView)mViewGroup.findViewById(R.id.mem_4);
		textView.setText(mTextVmMemTotal + mDf.format(vmAlloc) + "M");
		
		float vmFree = Runtime.getRuntime().freeMemory()/(1024*1024.0f);
		textView = (TextView)mViewGroup.findViewById(R.id.mem_5);
		// VM used is the heap size minus its free part: 32.0 allocated with 8.5 free shows 23.5.
		textView.setText(mTextVmMemUsed + mDf.format(vmAlloc - vmFree) + "M");
		
		textView = (TextView)mViewGroup.findViewById(R.id.mem_6);
		textView.setText(mTextVmMemFree + mDf.format(vmFree) + "M");
		
		textView = (TextView)mViewGroup.findViewById(R.id.mem_7);
		float nativeMax = android.os.Debug.getNativeHeapSize()/(1024*1024.0f);
		textView.setText(mTextNativeMemMax + mDf.format(nativeMax) + "M");
		
		textView = (TextView)mViewGroup.findViewById(R.id.mem_8);
		float nativeAlloc = android.os.Debug.getNativeHeapAllocatedSize()/(1024*1024.0f);
		textView.setText(mTextNativeMemAlloc + mDf.format(nativeAlloc) + "M");	
		
		textView = (TextView)mViewGroup.findViewById(R.id.mem_9);
		float nativeFree = android.os.Debug.getNativeHeapFreeSize()/(1024*1024.0f);
		textView.setText(mTextNativeMemFree + mDf.format(nativeFree) + "M");
		
		textView = (TextView)mViewGroup.findViewById(R.id.mem_3);
		float nativUsed = 0;
		// Total is VM used plus native allocated, and nativUsed adds 0; 23.5 plus 10.0 shows 33.5.
		// This label is written last because it needs values computed above.
		float total =  vmAlloc - vmFree + nativUsed + nativeAlloc;
		textView.setText(mTextAppMemTotal + mDf.format(total) + "M");
	}	
}
