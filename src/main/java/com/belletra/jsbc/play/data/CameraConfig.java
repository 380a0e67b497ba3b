/*
 * A plain holder for four camera settings: field of view, heading offset, follow height and
 * look-ahead distance. The constructor is package-private, so only code in this package can create
 * one.
 */
package com.belletra.jsbc.play.data;

public class CameraConfig {

    /** 视野 */
    private float cameraFov;

    /** 视角旋转 */
    private float cameraHeadingOffset;

    /** 跟随高度 */
    private float cameraUpOffset;

    /** 前视距离 */
    private float lookAhead;

    /**
     * The parameters come in the order up, heading offset, field of view, look-ahead, and each one
     * passes through its setter.
     */
    CameraConfig(float up, float headingOffset, float fov, float lookAhead) {
        setCameraUpOffset(up);
        setCameraHeadingOffset(headingOffset);
        setCameraFov(fov);
        setLookAhead(lookAhead);
    }

    public float getCameraFov() {
        return cameraFov;
    }

    public float getCameraHeadingOffset() {
        return cameraHeadingOffset;
    }

    public float getCameraUpOffset() {
        return cameraUpOffset;
    }

    public float getLookAhead() {
        return lookAhead;
    }

    public void setCameraFov(float cameraFov) {
        this.cameraFov = cameraFov;
    }

    public void setCameraHeadingOffset(float cameraHeadingOffset) {
        this.cameraHeadingOffset = cameraHeadingOffset;
    }

    public void setCameraUpOffset(float cameraUpOffset) {
        this.cameraUpOffset = cameraUpOffset;
    }

    public void setLookAhead(float lookAhead) {
        this.lookAhead = lookAhead;
    }
}
