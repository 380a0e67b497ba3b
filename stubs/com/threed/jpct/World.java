// Stand-in for jPCT-AE's com.threed.jpct.World (the library is not served by any registry).
// Keeps the list of objects (the universe of Object3D.checkForCollisionEllipsoid) and the camera.
// Drawing, polylines and lights do nothing. Only the members the project calls.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class World {
	final List<Object3D> objects = new ArrayList<Object3D>();
	private Camera mCamera = new Camera();

	/** Returns the object's position in the World's list. */
	public int addObject(Object3D o) {
		objects.add(o);
		o.world = this;
		return objects.size() - 1;
	}

	/** Removing an object that is not in the World does nothing. */
	public void removeObject(Object3D o) {
		if (objects.remove(o) && o.world == this) {
			o.world = null;
		}
	}

	public void removeAllObjects() {
		for (Object3D o : objects) {
			if (o.world == this) {
				o.world = null;
			}
		}
		objects.clear();
	}

	public void removeAll() {
		removeAllObjects();
	}

	public Enumeration<Object3D> getObjects() {
		return Collections.enumeration(objects);
	}

	public int getSize() {
		return objects.size();
	}

	public void addPolyline(Polyline line) {
	}

	public void removePolyline(Polyline line) {
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setCameraTo(Camera camera) {
		mCamera = camera;
	}

	public void setAmbientLight(int r, int g, int b) {
	}

	public void removeAllLights() {
	}

	public void compileAllObjects() {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}

	public void dispose() {
	}
}
