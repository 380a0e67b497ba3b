package com.belletra.jsbc.play.effect;

import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * an object3d containing a skidmark part
 * 
 */
class SkidMark {
	// each skidmark is a clone of the shared skidmark model

	Object3D skidmark = Res.object3d.get("car_skidmark");

	{
		// Each SkidMark clones the shared model, so marks can be placed independently.
		skidmark = Util3D.clone(skidmark, true, true);
		skidmark.setTransparency(255);
		skidmark.setVisibility(true);
		skidmark.setTransparency(255);
	}

	// aligns the skidmark with the car and moves it to the given position
	public void place(int index, Object3D car_a, SimpleVector skidposition) {
		skidmark.align(car_a);
		SimpleVector y = skidmark.getYAxis();
		SimpleVector x = skidmark.getXAxis();
		// X is zeroed, so the only offset is 12 units along the mark's own Y axis.
		x.scalarMul(0.0f);
		y.scalarMul(12);

		SimpleVector tempPos = new SimpleVector(skidposition);
		tempPos.add(x);
		tempPos.add(y);
		// Subtracting the current centre makes translate land the centre on the target, even on
		// repeated calls.
		tempPos.sub(skidmark.getTransformedCenter());
		skidmark.translate(tempPos);
		skidmark.setVisibility(true);
	}

}
