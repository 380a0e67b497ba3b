/*
 * Turns a numeric scene id into a Scene3D: only id 1 is known, and it builds a SceneRoad using
 * this factory's game context.
 */
package com.belletra.jsbc.scene;

import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.scene.Scene3D;

public class AppSceneFactory extends SceneFactory{

	@Override
	public Scene3D buildScene(int sceneId){
		Scene3D newScene ;
		switch(sceneId){
		  case 1:
			  newScene = new SceneRoad(sceneId, getGameContext());
			  break;
		  // Any other id, such as 2, fails at once instead of returning null.
		  default:
			  throw new RuntimeException("Undefined Scene! id: " + sceneId);
		}
		return newScene;
	}

}
