/*
 * An indexed table of CarAttribute entries over the array given to the constructor, stored without
 * copying. getCarAttributeClone hands out copies, so changing a clone's stats leaves the table
 * alone, though the position vector is still shared.
 */
package com.belletra.jsbc.play.data;

public final class CarData{
    
    private CarAttribute[] mCarAttributes;
    
    public CarData(CarAttribute[] cars) {
        mCarAttributes = cars;
    }
    
    public CarAttribute getCarAttributeClone(int n) {
        return new CarAttribute(mCarAttributes[n]);
    }

    public String getModelName(int i) {
        return mCarAttributes[i].model;
    }

    public String getTextureName(int i) {
        return mCarAttributes[i].texture;
    }
    
    /**
     * Writes into the constructor's array, so the caller's array sees the change too.
     */
    public void setCarAttribute(int i, CarAttribute carAttribute) {
        mCarAttributes[i] = carAttribute;
    }


}
