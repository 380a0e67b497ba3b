/*
 * Holds a level for each skill key in a sorted int map, storing every level XORed with
 * sMagicNumber so the raw stored value is never the plain level. Reads decode and writes encode
 * with the same XOR; transfer flips every entry between the two forms, and toJsonString and log
 * print decoded levels.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.view2d.skill.Skill;

import java.io.Serializable;

public class SkillTree implements Serializable {
    public static final int sMagicNumber = 0x93e0cd1f;
    private static final int MAX_SKILL_LV = 5;
    public static final int MAX_SKILLS = 12;
    


    private static final long serialVersionUID = 1L;

    // <技能类型，技能等级>
    // 加密逻辑：与 sMagicNumber 异或
    private com.belletra.jsbc.util.SparseIntArray2 mMap = new com.belletra.jsbc.util.SparseIntArray2(12);

    public void log(String tag) {
        int[] allSkillIndex = getAllSkillIndex();
        for (int i = 0; i < allSkillIndex.length; i++) {
            String skillName = Skill.getSkillName(allSkillIndex[i]);
            int skillLV = getSkillLV(allSkillIndex[i]);
            ZLog.d(tag, skillName + ": " + skillLV);
        }
    }

    /**
     * Copies the stored values as they are, so the copy keeps the source's encoding state.
     */
    public SkillTree(SkillTree skillTree) {
        for (int i = 0; i < skillTree.mMap.size(); i++) {
            mMap.put(skillTree.mMap.keyAt(i), skillTree.mMap.valueAt(i));
        }
    }

    public String toJsonString() {
        String jsonString = "";
        if (mMap != null) {
            String jsonStringSpack = "";
            for (int i = 0; i < mMap.size(); i++) {
                int typeIndex = mMap.keyAt(i);
                // Each entry is written as key then level with no separator, then a comma; the
                // final comma is cut. Key 11 at level 2 gives "112".
                int skillLV = mMap.valueAt(i) ^ sMagicNumber;
                jsonStringSpack += (typeIndex + "" + skillLV + ",");
            }
            jsonString = jsonStringSpack.substring(0,
                    jsonStringSpack.length() - 1);
        }
        return jsonString;
    }

    /**
     * 增加技能等级, 结果限制在 0 ~ MAX_SKILL_LV 之间
     * 
     * @param index
     * @param level
     */
    public void addSkillLv(int index, int level) {
        // Example: stored level 4 plus 3 is 7, capped to 5; 4 plus -9 is -5, raised to 0.
        int currLevel = (mMap.get(index) ^ sMagicNumber) + level;
        if (currLevel < 0) {
            currLevel = 0;
        }
        currLevel = currLevel <= MAX_SKILL_LV ? currLevel : MAX_SKILL_LV;
        mMap.put(index, currLevel ^ sMagicNumber);
    }

    /**
     * 切换所有技能等级的编码状态
     */
    public void transfer() {
        // Applying the XOR twice restores a value, so two calls cancel out; put on an existing key
        // keeps the index order this loop walks.
        for (int i = 0; i < mMap.size(); i++) {
            mMap.put(mMap.keyAt(i), mMap.valueAt(i) ^ sMagicNumber);
        }
    }

    /**
     * 无法获取则返回-1
     * 
     * @param skillIndex
     */
    public int getSkillLV(int skillIndex) {
        // -1 marks a missing key and is returned without decoding.
        int level = mMap.get(skillIndex, -1);
        if (level != -1) {
            level = level ^ sMagicNumber;
        }
        Debug.assertTrue(level != -1);
        return level;
    }


    /**
     * 设置技能等级
     * 
     * @param skillIndex
     * @param level
     */
    public void setSkillLv(int skillIndex, int level) {
        Debug.assertTrue(level >= 0);
        // Only levels of already seeded keys can be set; the upper limit MAX_SKILL_LV is not
        // applied here.
        Debug.assertTrue(mMap.indexOfKey(skillIndex) >= 0);
        mMap.put(skillIndex, level ^ sMagicNumber);
    }


    /**
     * 无法获取返回长度为0的数组;
     */
    public int[] getAllSkillIndex() {
        int[] indexArray = new int[mMap.size()];
        for (int i = 0; i < mMap.size(); i++) {
            indexArray[i] = mMap.keyAt(i);
        }
        return indexArray;
    }

    /**
     * Seeds twelve keys at level 0 (0 XOR sMagicNumber); put keeps keys sorted, so order here does
     * not matter, and the capacity of 12 rounds up to 13 slots, so the map never grows.
     */
    public SkillTree() {
        mMap.put(14, sMagicNumber);
        mMap.put(11, sMagicNumber);
        mMap.put(12, sMagicNumber);
        mMap.put(13, sMagicNumber);
        mMap.put(23, sMagicNumber);
        mMap.put(22, sMagicNumber);
        mMap.put(21, sMagicNumber);
        mMap.put(32, sMagicNumber);
        mMap.put(33, sMagicNumber);
        mMap.put(31, sMagicNumber);
        mMap.put(42, sMagicNumber);
        mMap.put(41, sMagicNumber);
    }
}
