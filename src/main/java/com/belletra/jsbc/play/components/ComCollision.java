/*
 * Holds an entity's collision shape and the results of its latest collision check. init derives
 * either ellipsoid radii or a sphere radius from the mesh's bounding box. clearCollisionInfo
 * resets the contact point, the normal and every hit flag. A translucent sphere of the stored
 * radius can be shown attached to an object for viewing.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class ComCollision extends Component {
	public enum CollisionCheckType {
		ELLIPSOID, SPHERICAL
	}

	public float boundingSpereRadius;// 包围球的半径
	private Object3D mBoundingSpere;
	private Object3D mObj;// 挂靠对象

	public SimpleVector ellipsoid = new SimpleVector();// 椭球包围盒的半径

	public boolean hasCollision;// 是否有碰撞的标志位
	public boolean collisionOnLeft;// 是否碰撞在左边，真为左，假为右

	public SimpleVector contact = new SimpleVector();// 碰撞点
	public SimpleVector normal = new SimpleVector();// 法向分量

	public boolean collisionWithBar = false; // 与路障碰撞
	public boolean collisionWithNpc = false; // 与npc碰撞
	public boolean collisionWithGold = false; // 与金币加速碰撞
	public boolean collisionWithAccTrigger = false; // 跑车每一圈出发区加速

	private void createBoundingSphere() {
		mBoundingSpere = Primitives.getSphere(boundingSpereRadius);
		mBoundingSpere.setTransparency(125);
		getGameContext().getWorld().addObject(mBoundingSpere);

		// Parenting makes the sphere follow the object, and the translation moves it to the
		// object's transformed center.
		mBoundingSpere.addParent(mObj);
		mBoundingSpere.translate(mObj.getTransformedCenter());

		WLog.d("create bounding sephere");
	}

	private void createEllipsoid(Object3D obj3D) {
		// jPCT's bounding box array holds min and max pairs for x, y and z, in that order.
		float[] boundingBox = obj3D.getMesh().getBoundingBox();

		float fWidth = boundingBox[1] - boundingBox[0];
		float fLength = boundingBox[3] - boundingBox[2];
		float fHeight = boundingBox[5] - boundingBox[4];
		//设置椭球的碰撞检测范围
		ellipsoid.x = fWidth / 2.0f + 1.0f;
		// Each radius is half the extent plus one unit of margin; a mesh 4 units wide gives x = 3.
		ellipsoid.y = fLength / 2.0f + 1.0f;
		ellipsoid.z = fHeight / 2.0f + 1.0f;
	}

	private void createSpherical(Object3D obj3D) {
		float[] boundingBox = obj3D.getMesh().getBoundingBox();

		float fWidth = boundingBox[1] - boundingBox[0];
		float fLength = boundingBox[3] - boundingBox[2];
		float fHeight = boundingBox[5] - boundingBox[4];
		// Keeps the largest extent: width 4, length 6 and height 2 keep 6, which gives radius 3.
		if (fWidth > fLength) {
			fLength = fWidth;
		}
		if (fLength > fHeight) {
			fHeight = fLength;
		}

		boundingSpereRadius = fHeight * 0.5F;
	}

	private void destroyBoundingSphere() {
		if (null != mBoundingSpere) {
			getGameContext().getWorld().removeObject(mBoundingSpere);

			mBoundingSpere.removeParent(mObj);

			mBoundingSpere = null;

			WLog.d("destroy bounding sephere");
		}
	}

	public void clearCollisionInfo() {
		contact.set(0, 0, 0);
		normal.set(0, 0, 0);

		hasCollision = false;

		collisionOnLeft = false;

		collisionWithAccTrigger = false;

		collisionWithBar = false;

		collisionWithGold = false;

		collisionWithNpc = false;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.COLLISION;
	}

	public void init(Object3D obj3D, CollisionCheckType checkType) {
		switch (checkType) {
		case ELLIPSOID:
			createEllipsoid(obj3D);
			break;
		case SPHERICAL:
			createSpherical(obj3D);
			break;
		}
	}

	public void initSepherical(float radius) {
		boundingSpereRadius = radius;
	}

	public void setBoundingSphericalVisible(boolean visible, Object3D obj3D) {
		mObj = obj3D;

		// The sphere is created once and reused while visible; hiding removes it from the world
		// rather than only making it invisible.
		if (visible) {
			if (null == mBoundingSpere) {
				createBoundingSphere();
			}

			mBoundingSpere.setVisibility(true);
		}
		else {
			destroyBoundingSphere();
		}

	}
}
