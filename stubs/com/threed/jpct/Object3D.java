// Stand-in for jPCT-AE's com.threed.jpct.Object3D (the library is not served by any registry).
// Real transform state (translation, rotation with the scale baked in, origin, rotation pivot,
// parents), visibility, name, collision mode and listeners, and the swept-ellipsoid collision
// query. It draws nothing: texture, transparency, culling, billboarding, sort offset and
// animation are accepted and ignored. Only the members the project calls.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D {
	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;
	public static final int COLLISION_CHECK_SELF = 2;

	private static int sNextId;

	private String mName = "object" + sNextId++;
	private final Mesh mMesh;
	private final PolygonManager mPolygonManager = new PolygonManager(this);
	/** Rotation pivot and center: the mean of all triangle corners, set by build(). */
	private final SimpleVector mCenter = new SimpleVector();
	/** Rotation times scale. */
	private Matrix mRotation = new Matrix();
	private float mScale = 1;
	private final Matrix mTranslation = new Matrix();
	private final SimpleVector mOrigin = new SimpleVector();
	private final List<Object3D> mParents = new ArrayList<Object3D>();
	private boolean mVisible = true;
	private int mCollisionMode = COLLISION_CHECK_NONE;
	final List<CollisionListener> listeners = new ArrayList<CollisionListener>();
	private OcTree mOcTree;
	/** The World the object was added to, null if none. */
	World world;

	public Object3D(int maxTriangles) {
		mMesh = new Mesh();
	}

	/** A copy with the same rotation, scale, translation, origin and pivot, but no parents. */
	public Object3D(Object3D obj, boolean reuseMesh) {
		mMesh = reuseMesh ? obj.mMesh : new Mesh(obj.mMesh);
		mCenter.set(obj.mCenter);
		mRotation.setTo(obj.mRotation);
		mScale = obj.mScale;
		mTranslation.setTo(obj.mTranslation);
		mOrigin.set(obj.mOrigin);
		mVisible = obj.mVisible;
		mCollisionMode = obj.mCollisionMode;
	}

	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	public Object3D cloneObject() {
		return new Object3D(this, true);
	}

	public int addTriangle(SimpleVector v0, SimpleVector v1, SimpleVector v2) {
		return mMesh.addTriangle(v0, v1, v2);
	}

	/** Sets the center and rotation pivot to the mean of all triangle corners. */
	public void build() {
		SimpleVector sum = new SimpleVector();
		int n = 0;
		for (int[] t : mMesh.triangles) {
			for (int i : t) {
				sum.add(mMesh.vertices.get(i));
				n++;
			}
		}
		if (n > 0) {
			sum.scalarMul(1f / n);
		}
		mCenter.set(sum);
	}

	public void strip() {
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Mesh getMesh() {
		return mMesh;
	}

	public PolygonManager getPolygonManager() {
		return mPolygonManager;
	}

	public OcTree getOcTree() {
		return mOcTree;
	}

	public void setOcTree(OcTree tree) {
		mOcTree = tree;
	}

	public boolean getVisibility() {
		return mVisible;
	}

	public void setVisibility(boolean visible) {
		mVisible = visible;
	}

	public void setCollisionMode(int mode) {
		mCollisionMode = mode;
	}

	public void addCollisionListener(CollisionListener listener) {
		listeners.add(listener);
	}

	public void removeCollisionListener(CollisionListener listener) {
		listeners.remove(listener);
	}

	// ---- transforms ----

	public void translate(SimpleVector v) {
		translate(v.x, v.y, v.z);
	}

	public void translate(float x, float y, float z) {
		mTranslation.mat[3][0] += x;
		mTranslation.mat[3][1] += y;
		mTranslation.mat[3][2] += z;
	}

	/** The sum of translate() calls, without the origin; a copy. */
	public SimpleVector getTranslation() {
		return mTranslation.getRow(3);
	}

	/** Zeroes the translation; the origin is kept. */
	public void clearTranslation() {
		mTranslation.setIdentity();
	}

	/** The live matrix: changing it moves the object. */
	public Matrix getTranslationMatrix() {
		return mTranslation;
	}

	public void setOrigin(SimpleVector origin) {
		mOrigin.set(origin);
	}

	public SimpleVector getOrigin() {
		return new SimpleVector(mOrigin);
	}

	public void rotateX(float a) {
		mRotation.rotateX(a);
	}

	public void rotateY(float a) {
		mRotation.rotateY(a);
	}

	public void rotateZ(float a) {
		mRotation.rotateZ(a);
	}

	/** Post-multiplied rotation about axis; rotateAxis((0,1,0), a) equals rotateY(-a). */
	public void rotateAxis(SimpleVector axis, float a) {
		SimpleVector k = axis.normalize();
		float c = (float) Math.cos(a);
		float s = (float) Math.sin(a);
		float t = 1 - c;
		mRotation.mul3(new float[][] {
				{ c + k.x * k.x * t, k.x * k.y * t - k.z * s, k.x * k.z * t + k.y * s },
				{ k.y * k.x * t + k.z * s, c + k.y * k.y * t, k.y * k.z * t - k.x * s },
				{ k.z * k.x * t - k.y * s, k.z * k.y * t + k.x * s, c + k.z * k.z * t } });
	}

	/** Rotation with z = dir, y = up made orthogonal to it, x = y cross z; the scale is kept. */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		mRotation.setFrame(dir, up);
		mRotation.mul3(scaleMatrix(mScale));
	}

	/** Takes a copy of the other object's rotation, keeping this object's scale. */
	public void align(Object3D other) {
		mRotation.setTo(other.mRotation);
		mRotation.mul3(scaleMatrix(mScale / other.mScale));
	}

	/** Resets the rotation and, as the scale is part of it, the scale to 1. */
	public void clearRotation() {
		mRotation.setIdentity();
		mScale = 1;
	}

	/** The live matrix (rotation times scale). */
	public Matrix getRotationMatrix() {
		return mRotation;
	}

	/** Adopts m itself, not a copy; the scale value is left as it was. */
	public void setRotationMatrix(Matrix m) {
		mRotation = m;
	}

	public void scale(float f) {
		mRotation.mul3(scaleMatrix(f));
		mScale *= f;
	}

	public void setScale(float s) {
		scale(s / mScale);
		mScale = s;
	}

	public float getScale() {
		return mScale;
	}

	private static float[][] scaleMatrix(float f) {
		return new float[][] { { f, 0, 0 }, { 0, f, 0 }, { 0, 0, f } };
	}

	public void addParent(Object3D parent) {
		mParents.add(parent);
	}

	public void removeParent(Object3D parent) {
		mParents.remove(parent);
	}

	public Object3D[] getParents() {
		return mParents.toArray(new Object3D[mParents.size()]);
	}

	/** The transform is not frozen in this stand-in: nothing changes it during a collision check. */
	public void enableLazyTransformations() {
	}

	public void disableLazyTransformations() {
	}

	/**
	 * World position of an object-space point: rotation and scale about the pivot, then the
	 * translation and (for the object itself, not its parents) the origin, then each parent's
	 * transform in turn.
	 */
	SimpleVector toWorld(SimpleVector v, boolean withOrigin) {
		SimpleVector w = mRotation.rotate(v.calcSub(mCenter));
		w.add(mCenter);
		w.add(getTranslation());
		if (withOrigin) {
			w.add(mOrigin);
		}
		for (Object3D p : mParents) {
			w = p.toWorld(w, false);
		}
		return w;
	}

	/** A direction turned by the object's rotation and its parents'. */
	SimpleVector rotateToWorld(SimpleVector v) {
		SimpleVector w = mRotation.rotate(v);
		for (Object3D p : mParents) {
			w = p.rotateToWorld(w);
		}
		return w;
	}

	public SimpleVector getTransformedCenter() {
		return toWorld(mCenter, true);
	}

	public SimpleVector getTransformedCenter(SimpleVector toFill) {
		toFill.set(getTransformedCenter());
		return toFill;
	}

	/** Rows of the object's own rotation, without scale and parents. */
	public SimpleVector getXAxis() {
		return mRotation.getRow(0).normalize();
	}

	public SimpleVector getXAxis(SimpleVector toFill) {
		return mRotation.getRow(0).normalize(toFill);
	}

	public SimpleVector getYAxis() {
		return mRotation.getRow(1).normalize();
	}

	public SimpleVector getYAxis(SimpleVector toFill) {
		return mRotation.getRow(1).normalize(toFill);
	}

	public SimpleVector getZAxis() {
		return mRotation.getRow(2).normalize();
	}

	public SimpleVector getZAxis(SimpleVector toFill) {
		return mRotation.getRow(2).normalize(toFill);
	}

	// ---- collision ----

	/**
	 * Sweeps this object's ellipsoid (world-axis aligned, centred on getTransformedCenter()) along
	 * translation against the front faces of the visible COLLISION_CHECK_OTHERS objects of its
	 * World, cutting the step short at contact and sliding the rest over up to recursionDepth
	 * passes. Returns the corrected translation as a new vector (equal to translation when nothing
	 * is hit) without moving the object, and notifies the listeners of the objects hit, then its
	 * own, once per call.
	 */
	public SimpleVector checkForCollisionEllipsoid(SimpleVector translation, SimpleVector ellipsoid,
			int recursionDepth) {
		if ((mCollisionMode & COLLISION_CHECK_SELF) == 0 || world == null) {
			return new SimpleVector(translation);
		}
		List<Object3D> targets = new ArrayList<Object3D>();
		for (Object3D o : world.objects) {
			if (o != this && o.mVisible && (o.mCollisionMode & COLLISION_CHECK_OTHERS) != 0) {
				targets.add(o);
			}
		}
		EllipsoidSweep sweep = new EllipsoidSweep(targets, ellipsoid);
		SimpleVector result = sweep.move(getTransformedCenter(), translation, recursionDepth);
		if (sweep.hitTargets.isEmpty()) {
			return new SimpleVector(translation);
		}
		Object3D[] hit = sweep.hitTargets.toArray(new Object3D[sweep.hitTargets.size()]);
		for (int i = 0; i < hit.length; i++) {
			dispatch(hit[i], hit, sweep.firstContact, sweep.polygonIds(hit[i]));
		}
		dispatch(this, hit, sweep.firstContact, null);
		return result;
	}

	/**
	 * Tells the receiver's listeners, over a snapshot and skipping listeners removed meanwhile
	 * (listeners remove themselves from inside collision()).
	 */
	private static void dispatch(Object3D receiver, Object3D[] hit, SimpleVector firstContact, int[] ids) {
		for (CollisionListener l : new ArrayList<CollisionListener>(receiver.listeners)) {
			if (receiver.listeners.contains(l)) {
				l.collision(new CollisionEvent(receiver, hit, firstContact, l.requiresPolygonIDs() ? ids : null));
			}
		}
	}

	// ---- drawing: accepted and ignored ----

	public void setTexture(String name) {
	}

	public void setTransparency(int transparency) {
	}

	public void setCulling(boolean culling) {
	}

	public void setBillboarding(boolean billboarding) {
	}

	public void setSortOffset(float offset) {
	}

	public void animate(float index, int sequence) {
	}
}
