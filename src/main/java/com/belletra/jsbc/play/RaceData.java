/*
 * Describes one race's track and entrants and loads the track's scene resources. init loads three
 * texture definition files and then the model file into the scene through Res.scene, reporting
 * loading progress at 10, 25 and 38 along the way. The file names come from the RaceEnv tags.
 * Subclasses supply the obstacle objects and the first-play flag; the public car fields are not
 * set here.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.scene.Loading;
import com.belletra.jsbc.view2d.task.Task;
import com.threed.jpct.Object3D;

public abstract class RaceData {

	private static final String MODEL_DIR = "road/models/xml/";
	private static final String TEXTURE_DIR = "road/textures/xml/";
	private static final String GLOBAL_SHARE_TEXTURE = "road/textures/xml/share.xml";

	public RaceEnv env;

	/** 跑道任务列表 */
	public Task[] mTasks;

	/** 选择的车辆 */
	public GameEntity playerCar;

	/** 参与比赛的云车数量 */
	public int npcNum;

	/** 需要动态创建的云车 */
	public GameEntity[] npcCars;

	/** 赛车属性数据 */
	private CarAttribute playerAttribute;

	public RaceData(RaceEnv env, CarAttribute playerAttribute) {
		this.env = env;
		this.playerAttribute = playerAttribute;
	}

	private void createModels(Scene3D scene) {
		Res.scene.load(scene, getModelFile());
	}

	private void createTextures(Scene3D scene) {
		Res.scene.load(scene, getTextureFile());
		Res.scene.load(scene, getRoadShareTextureFile());
		Res.scene.load(scene, getGolobalShareTexture());
	}

	private String getGolobalShareTexture() {
		return GLOBAL_SHARE_TEXTURE;
	}

	/** 跑道模型 */
	private String getModelFile() {
		// For a modelTag of track1 this gives road/models/xml/track1.xml.
		return MODEL_DIR + env.modelTag + ".xml";
	}

	/** 跑道专用 共享device贴图 */
	private String getRoadShareTextureFile() {
		// Named from modelTag, not textureTag: a modelTag of track1 gives
		// road/textures/xml/track1_share.xml.
		return TEXTURE_DIR + env.modelTag + "_share.xml";
	}

	/** 跑道贴图 */
	private String getTextureFile() {
		return TEXTURE_DIR + env.textureTag + ".xml";
	}

	public abstract Object3D[] getBar();

	public final CarAttribute getPlayerAttribute() {
		return playerAttribute;
	}

	/**
	 * Race.entry calls this before any system is built.
	 */
	protected void init(Scene3D scene) {
		Loading.getSingleton().setProgess(10);
		Debug.startProfiling("create texture");
		createTextures(scene);
		Debug.endProfiling("create texture");

		Loading.getSingleton().setProgess(25);
		Debug.startProfiling("create model");
		createModels(scene);
		Debug.endProfiling("create model");

		Loading.getSingleton().setProgess(38);

	}

	/**
	 * 是否首次游戏（用于加载进度条）
	 */
	public abstract boolean isFirstPlay();

	/**
	 * Only the NPC array is released; all other fields keep their references.
	 */
	public void onDestroy() {
		npcCars = null;
	}
}
