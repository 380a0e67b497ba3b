/*
 * Configuration for AI opponents: a set of Rules, each holding item Properties with a carry count
 * and a cooldown, plus Speed entries. Property subclasses only fix the item type returned by
 * getType and add a few extra fields. createInstance picks one Rule at random and builds an
 * AiDataInstance that tracks live counters for each of that Rule's Properties. The Speed entries
 * are read later by AiDataInstance.calcSpeedMulti. Every nested class is a non-static inner class,
 * so creating one needs an enclosing instance, for example rule.new Mine().
 */
package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.item.data.Item;

import java.util.Random;

public class AiData {

    /**
     * A Rule groups the Property entries an AI can use; createInstance selects one of them at
     * random.
     */
    public class Rule {

        /**
         * Adds a behind time and a mode to the base carry and cooldown.
         */
        public class Big extends Property {

            protected long mBehindTime;

            protected int mMode;

            public long getBehindTime() {
                return mBehindTime;
            }

            public int getMode() {
                return mMode;
            }

            @Override
            public int getType() {
                return Item.BIG_BOMB;
            }

            public void setBehindTime(long behindTime) {
                this.mBehindTime = behindTime;
            }

            public void setMode(int mode) {
                this.mMode = mode;
            }

        }

        /**
         * Adds a waypoint index to the base fields.
         */
        public class Mine extends Property {

            protected int mWaypoint;

            @Override
            public int getType() {
                return Item.MINE;
            }

            public int getWaypoint() {
                return mWaypoint;
            }

            public void setWaypoint(int waypoint) {
                this.mWaypoint = waypoint;
            }
        }

        public class Missle extends Property {

            @Override
            public int getType() {
                return Item.MISSILE;
            }
        }

        /**
         * Base item entry; getType returns Item.NONE unless a subclass overrides it.
         */
        public class Property {

            /**
             * 携带数量
             */
            protected int mCarry;

            /**
             * 冷却时间
             */
            protected long mCooldown;

            public int getCarry() {
                return mCarry;
            }

            /**
             * Each call returns a jittered value between 90% and just under 110% of mCooldown, so
             * 1000 gives 900 up to 1099. A new Random is created on every call.
             */
            public long getCooldown() {
                float nextFloat = new Random().nextFloat();
                return (long) ((0.9f + 0.2f * nextFloat) * mCooldown);
            }

            public int getType() {
                return Item.NONE;
            }

            public void setCarry(int carry) {
                this.mCarry = carry;
            }

            public void setCooldown(long cooldown) {
                this.mCooldown = cooldown;
            }
        }

        public class Shield extends Property {

            @Override
            public int getType() {
                return Item.DEFENSE;
            }
        }

        /**
         * Carries both a mode and a waypoint index.
         */
        public class Speedup extends Property {

            protected int mMode;

            protected int mWaypoint;

            public int getMode() {
                return mMode;
            }

            @Override
            public int getType() {
                return Item.SPEED_UP;
            }

            public int getWaypoint() {
                return mWaypoint;
            }

            public void setMode(int mode) {
                this.mMode = mode;
            }

            public void setWaypoint(int waypoint) {
                this.mWaypoint = waypoint;
            }

        }

        protected Property[] mProperties;

        public Property[] getProperties() {
            return mProperties;
        }

        public void setProperties(Property[] properties) {
            this.mProperties = properties;
        }
    }

    /**
     * AiDataInstance.calcSpeedMulti chooses an entry by its ahead flag. It then counts unit steps
     * past the start waypoint and raises the speed multiplier to that count.
     */
    public class Speed {

        protected boolean mIsAheadPlayer;

        /**
         * 速度因子
         */
        protected float mSpeedMulti;

        /**
         * 开始时的点
         */
        protected int mStartWaypoint;

        /**
         * 单位点
         */
        protected int mUnitWaypoint;

        public float getSpeedMulti() {
            return mSpeedMulti;
        }

        public int getStartWaypoint() {
            return mStartWaypoint;
        }

        public int getUnitWaypoint() {
            return mUnitWaypoint;
        }

        public boolean isAheadPlayer() {
            return mIsAheadPlayer;
        }

        public void setBeAheadPlayer(boolean isAheadPlayer) {
            this.mIsAheadPlayer = isAheadPlayer;
        }

        public void setSpeedMulti(float speedMulti) {
            this.mSpeedMulti = speedMulti;
        }

        public void setStartWaypoint(int startWayPoint) {
            this.mStartWaypoint = startWayPoint;
        }

        public void setUnitWaypoint(int unitWaypoint) {
            this.mUnitWaypoint = unitWaypoint;
        }

    }

    protected Rule[] mRules;

    protected Speed[] mSpeeds;

    /**
     * An empty mRules makes nextInt(0) throw IllegalArgumentException.
     */
    public AiDataInstance createInstance() {
        AiDataInstance instance = new AiDataInstance();
        instance.setAiData(this);
        int index = new Random().nextInt(mRules.length);
        instance.setRule(mRules[index]);
        AiDataInstance.PropertyInstance[] properties = new AiDataInstance.PropertyInstance[instance
                .getRule().getProperties().length];
        for (int i = 0; i < properties.length; i++) {
            // The outer instance reference is required because PropertyInstance is an inner class
            // of AiDataInstance.
            properties[i] = instance.new PropertyInstance();
            properties[i].setTargetProperty(instance.getRule().getProperties()[i]);
        }
        instance.setProperties(properties);
        // Must come after setProperties, since reset fills each entry's carry and cooldown from
        // its Property.
        instance.reset();
        return instance;
    }

    public Rule[] getRules() {
        return mRules;
    }

    public Speed[] getSpeeds() {
        return mSpeeds;
    }

    public void setRules(Rule[] rules) {
        this.mRules = rules;
    }

    public void setSpeeds(Speed[] speeds) {
        this.mSpeeds = speeds;
    }
}
