/*
 * Groups the checks that gate item use for a non-player character.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.GameEntity;

public class ConNpcCanUseItem extends Conditions {

    private ConTime mConTime;


    public ConNpcCanUseItem(GameEntity who, int type, long cd) {

        // Either the item's cooldown is full or the cd timer has run out.
        Conditions ors = new Conditions();
        ors.add(new ConItemCDFull(who, type));

        // Passing false starts the timer at zero, so the full cd must pass before this branch can
        // succeed.
        mConTime = new ConTime(cd, false);
        ors.add(mConTime);
        ors.setState(Conditions.OR);

        // Having the item is a separate member from the OR group, so the two are combined however
        // this container combines its members.
        add(new ConHasItem(who, type));
        add(ors);
    }

}
