/*
 * Attaches a rear-light model to the player's 3D object and watches the player's collision
 * component. The constructor places the light at the player's origin, parents it to the player so
 * it moves with the car, and adds it to the world visible. Update calls changeRearLight on every
 * frame and turnOnRearLight whenever the player is colliding with an NPC or a bar. onReset hides
 * the light and restores its scale and transparency, and onDestroy detaches it from the player and
 * clears its transform.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 尾灯
 * 
 */
public class EffectRearLight {
    private static final int LIGHT_STATE_DARK = 0;
    private static final int LIGHT_STATE_SMALL = 1;
    private static final int LIGHT_STATE_BIG = 2;

    private static final int HALF_LIGHT_TIME = 100;
    /**
     * Four times the half time, so 400.
     */
    private static final int FULL_LIGHT_TIME = HALF_LIGHT_TIME * 4;

    private Object3D mRearLights[] = null;

    private Object3D mPlayerObj;
    private ComCollision mPlayerCollision;

    private int mLightState = LIGHT_STATE_DARK;
    private int mLightChangeTime = 0;
    private final static int MAX_REAR_LIGHTS = 1;

    public EffectRearLight(World world, Object3D playerObj, ComCollision playerCollision) {
        this.mPlayerObj = playerObj;
        this.mPlayerCollision = playerCollision;
        initRearLight(world);
    }

    private void changeRearLight(long ms) {

    }

    private void initRearLight(World world) {
        mRearLights = new Object3D[MAX_REAR_LIGHTS];
        Object3D temp;
        SimpleVector pos;
        for (int i = 0; i < MAX_REAR_LIGHTS; i++) {
            temp = Res.object3d.get("fire");
            Debug.assertNotNull(temp);
            // The object taken from Res is used directly, with no clone, so the array holds that
            // resource instance itself.
            mRearLights[i] = temp;

            pos = mPlayerObj.getOrigin();
            mRearLights[i].setTransparency(255);
            mRearLights[i].translate(pos);
            mRearLights[i].scale(1.5f);
            mRearLights[i].setVisibility(true);
            mRearLights[i].addParent(mPlayerObj);
            mRearLights[i].setCulling(false);

            world.addObject(mRearLights[i]);
            ZLog.d("light", "light" + i + " pos: " + mRearLights[i].getTransformedCenter());
        }
    }

    private void turnOnRearLight() {

    }

    public void onDestroy() {
        for (int i = 0; i < mRearLights.length; i++) {
            mRearLights[i].removeParent(mPlayerObj);
            // Clearing translation and rotation undoes the translate done in initRearLight,
            // leaving the object untransformed.
            mRearLights[i].clearTranslation();
            mRearLights[i].clearRotation();
        }
    }

    public void onReset() {
        for (int i = 0; i < mRearLights.length; i++) {
            mRearLights[i].setScale(1.5f);
            mRearLights[i].setTransparency(255);
            mRearLights[i].setVisibility(false);
        }
    }

    public void update(long ms) {
        changeRearLight(ms);
        if (mPlayerCollision.collisionWithNpc || mPlayerCollision.collisionWithBar) {
            turnOnRearLight();
        }
    }

}
