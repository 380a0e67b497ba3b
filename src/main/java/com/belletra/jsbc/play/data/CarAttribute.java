/*
 * A mutable bundle of one car's stats, exposed as public fields: model and texture names, speed,
 * acceleration, rotation, the en* values with their flag, a trigger rate, and a position.
 */
package com.belletra.jsbc.play.data;

import com.threed.jpct.SimpleVector;

public class CarAttribute {

    public float acc;

    public float enAcc;

    public float enRotation;

    public float enSpeed;

    public boolean isEnChanced;

    public String model;

    public float maxRotationSpeed;

    public float maxSpeed;

    public SimpleVector position;

    public String texture;

    public float triggerRate;

    /**
     * Copies all eleven fields. Position is a reference assignment, so the copy and the original
     * share one SimpleVector, and moving one moves the other.
     */
    public CarAttribute(CarAttribute original) {
        this.maxSpeed = original.maxSpeed;
        this.acc = original.acc;
        this.position = original.position;
        this.maxRotationSpeed = original.maxRotationSpeed;
        this.isEnChanced = original.isEnChanced;
        this.model = original.model;
        this.texture = original.texture;
        this.enAcc = original.enAcc;
        this.enRotation = original.enRotation;
        this.enSpeed = original.enSpeed;
        this.triggerRate = original.triggerRate;
    }
    
    /**
     * The parameter order differs from the field declaration order, so callers must follow this
     * signature.
     */
    public CarAttribute(String model, String texture, float maxSpeed, float acc, float maxRotationSpeed,
            SimpleVector position, boolean isEnChanced, float enAcc, float enRotation, float enSpeed, float triggerRate) {
        this.maxSpeed = maxSpeed;
        this.acc = acc;
        this.position = position;
        this.maxRotationSpeed = maxRotationSpeed;
        this.isEnChanced = isEnChanced;
        this.model = model;
        this.texture = texture;
        this.enAcc = enAcc;
        this.enRotation = enRotation;
        this.enSpeed = enSpeed;
        this.triggerRate = triggerRate;
    }

}
