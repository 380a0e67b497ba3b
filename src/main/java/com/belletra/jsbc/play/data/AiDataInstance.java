/*
 * Per-opponent runtime state built by AiData.createInstance: the chosen Rule and one
 * PropertyInstance per Property. Each one counts down a cooldown and uses up a carry count. update
 * advances every cooldown by the elapsed time, and calcSpeedMulti turns a waypoint offset into a
 * speed factor.
 */
package com.belletra.jsbc.play.data;

public class AiDataInstance {

    /**
     * 技能实例数据
     */
    public class PropertyInstance {

        protected int mCurCarry;

        protected long mCurCooldown;

        protected AiData.Rule.Property mTargetProperty;

        /**
         * Both conditions must hold: at least one item left and the cooldown fully elapsed.
         */
        public boolean canUse() {
            return mCurCarry > 0 && mCurCooldown <= 0;
        }

        public int getCurCarry() {
            return mCurCarry;
        }

        public AiData.Rule.Property getTargetProperty() {
            return mTargetProperty;
        }

        public int getType() {
            return mTargetProperty.getType();
        }

        public boolean isCooldown() {
            return mCurCooldown > 0;
        }

        /**
         * Starts with a freshly jittered cooldown, so an item cannot be used at once after a
         * reset.
         */
        public void reset() {
            mCurCarry = mTargetProperty.getCarry();
            mCurCooldown = mTargetProperty.getCooldown();
        }

        public void resetCooldown() {
            mCurCooldown = 0;
        }

        public void setTargetProperty(AiData.Rule.Property targetProperty) {
            this.mTargetProperty = targetProperty;
        }

        /**
         * The result is floored at 0, so a large delta cannot drive the cooldown negative.
         */
        public void update(long delta) {
            mCurCooldown = Math.max(0, mCurCooldown - delta);
        }

        /**
         * Does not check canUse itself, so callers test that first.
         */
        public void useOne() {
            mCurCooldown = mTargetProperty.getCooldown();
            mCurCarry--;
        }
    }

    protected PropertyInstance[] mProperties;

    protected AiData mTargetData;

    protected AiData.Rule mTargetRule;

    /**
     * A non-negative waypoint picks an ahead-flagged Speed and a negative one picks a non-ahead
     * Speed; when several match, the last one wins. Example: start 2, unit 3, multiplier 1.1 and
     * waypoint -10 give (10-2)/3 + 1 = 3, so the result is 1.1^3 = 1.331. The unit must be
     * non-zero because of the integer division. With no matching entry, or an offset at or below
     * the start, the result is 1.
     */
    public float calcSpeedMulti(int waypoint) {
        AiData.Speed speedCopy = null;
        for (int i = 0; i < mTargetData.getSpeeds().length; i++) {
            if (waypoint >= 0 && mTargetData.getSpeeds()[i].isAheadPlayer()) {
                speedCopy = mTargetData.getSpeeds()[i];
            } else if (waypoint < 0 && !mTargetData.getSpeeds()[i].isAheadPlayer()) {
                speedCopy = mTargetData.getSpeeds()[i];
            }
        }

        if (speedCopy!=null) {
            waypoint = Math.abs(waypoint);
            if (waypoint > speedCopy.getStartWaypoint()) {
                int power = (waypoint - speedCopy.getStartWaypoint()) / speedCopy.getUnitWaypoint() + 1;
                // Limits the exponent to the range 0..8.
                power = Math.max(0, Math.min(8, power));
                return (float) Math.pow(speedCopy.getSpeedMulti(), power);
            }
        }

        return 1;
    }

    public AiData getAiData() {
        return mTargetData;
    }

    public PropertyInstance[] getProperties() {
        return mProperties;
    }

    public AiData.Rule getRule() {
        return mTargetRule;
    }

    /**
     * Null entries are skipped, here and in update.
     */
    public void reset() {
        for (int i = 0; i < mProperties.length; i++) {
            if (mProperties[i] != null) {
                mProperties[i].reset();
            }
        }
    }

    public void setAiData(AiData aiData) {
        this.mTargetData = aiData;
    }

    public void setProperties(PropertyInstance[] properties) {
        this.mProperties = properties;
    }

    public void setRule(AiData.Rule rule) {
        this.mTargetRule = rule;
    }

    public void update(long delta) {
        for (int i = 0; i < mProperties.length; i++) {
            if (mProperties[i] != null) {
                mProperties[i].update(delta);
            }
        }
    }

}
