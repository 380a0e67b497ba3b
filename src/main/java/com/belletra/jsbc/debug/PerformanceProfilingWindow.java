/*
 * Shows scene statistics in a bottom-right overlay: the total object count, visible objects,
 * vertices and triangles counted once per distinct mesh, draw calls and FPS. Other code supplies
 * the inputs through the static world, gameController and drawCalls fields. Each update runs calc
 * on the calling thread, snapshots drawCalls, and posts show to mHandler to write the labels.
 * mMeshes and meshCount are scratch state that belongs to a single calcVertexs pass.
 */
package com.belletra.jsbc.debug;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.debug.Debug;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Arrays;
import java.util.Enumeration;

public class PerformanceProfilingWindow extends DebugWindow {

	
	/**
	 * Static inputs shared with other code. world must be non-null before update, because calc
	 * asserts it. gameController must be set before show reads FPS. onDestroy clears both.
	 */
	public static GameController gameController;
	public static World world;
	/**
	 * Written by other code; update copies it into mDrawCalls, so show displays the value captured
	 * in the same refresh as the other counts.
	 */
	public static int drawCalls;
	
	private int mTotalObjects;
	private int mTotalVisibleObjects;
	private int mTotalVertexs;
	private int mTotalTrigles;
	private int mDrawCalls;
	
	private String mStrTotalObjects;
	private String mStrTotalVisibleObjects;
	private String mStrTotalVertexs;
	private String mStrTotalTrigles;
	private String mStrDrawCalls;
	
	/**
	 * Scratch list of meshes already counted in the current pass. It starts with room for 300
	 * distinct meshes and grows when needed.
	 */
	private Mesh[] mMeshes = new Mesh[300];
	/**
	 * Number of filled slots in mMeshes; calcVertexs resets it to 0 after each pass.
	 */
	private int meshCount;
	
	
	@Override
	int getGravity() {
		return Gravity.RIGHT|Gravity.BOTTOM;
	}

	@Override
	protected int getLayout() {
		return R.layout.debug_window_performance;
	}

	@Override
	long getUpdateTime() {
		return 500;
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
	
	// Returns true if the mesh was already counted, otherwise records it
	private boolean checkMeshDup(Mesh mesh) {
		// Compares by identity with a linear scan, so each call costs one step per mesh already
		// recorded.
		for(int i = 0; i < meshCount; i++) {
			if(mMeshes[i] == mesh) {
				return true;
			}
		}
		if(meshCount == mMeshes.length) {
			// Doubles the capacity when the array is full, so 300 slots become 600.
			mMeshes = Arrays.copyOf(mMeshes, meshCount * 2);
		}
		mMeshes[meshCount++] = mesh;
		return false;
	}
	
	/**
	 * Sums triangles and vertices once per distinct mesh but counts every visible object. For
	 * example, two visible objects sharing a 100-triangle mesh give 100 triangles and 2 visible
	 * objects. Hidden objects are skipped entirely.
	 */
	private void calcVertexs() {
		mTotalTrigles = 0;
		mTotalVertexs= 0;
		mTotalVisibleObjects = 0;
		
		Enumeration<Object3D> enumObj = world.getObjects();
		while(enumObj.hasMoreElements()) {
			Object3D object = enumObj.nextElement();
			if(object.getVisibility()) {
				if(!checkMeshDup(object.getMesh())) {
					mTotalTrigles += object.getMesh().getTriangleCount();
					mTotalVertexs += object.getMesh().getVertexCount();
				}
				mTotalVisibleObjects++;
			}
		}
		// A fresh array makes the next pass's duplicate check start empty, and also drops any
		// array that grew during this pass.
		mMeshes = new Mesh[300];
		meshCount = 0;
	}
	
	private void calc() {
		Debug.assertNotNull(world);
		mTotalObjects = world.getSize();
		calcVertexs();
	}

	private void show() {
		TextView textView = (TextView)mViewGroup.findViewById(R.id.performance_1);
		Debug.assertNotNull(textView);
		textView.setText(mStrTotalObjects + mTotalObjects);
		
		textView = (TextView)mViewGroup.findViewById(R.id.performance_2);
		Debug.assertNotNull(textView);
		textView.setText(mStrTotalVisibleObjects + mTotalVisibleObjects);
		
		textView = (TextView)mViewGroup.findViewById(R.id.performance_3);
		textView.setText(mStrTotalVertexs + mTotalVertexs);
		
		textView = (TextView)mViewGroup.findViewById(R.id.performance_4);
		textView.setText(mStrTotalTrigles + mTotalTrigles);
		
		textView = (TextView)mViewGroup.findViewById(R.id.performance_5);
		textView.setText(mStrDrawCalls + mDrawCalls);
		
		textView = (TextView)mViewGroup.findViewById(R.id.performance_6);
		textView.setText("FPS: " + gameController.getFps());
	}
	
	@Override
	protected void init() {
		mStrTotalObjects = getResources().getString(R.string.total_object3ds);
		mStrTotalVisibleObjects = getResources().getString(R.string.total_visible_object3ds);
		mStrTotalVertexs = getResources().getString(R.string.total_vertexs);
		mStrTotalTrigles = getResources().getString(R.string.total_trigles);
		mStrDrawCalls = getResources().getString(R.string.draw_calls);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		world = null;
		gameController = null;
	}

	@Override
	protected void update() {
		calc();
		mDrawCalls = drawCalls;
		
		// Label updates are posted to mHandler and run on the handler's thread, after calc has
		// finished on this one.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				show();
			}
		});
	}

}
