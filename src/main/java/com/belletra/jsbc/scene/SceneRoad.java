/*
 * Runs the racing scene: on world setup it loads resources and sounds, builds the current race
 * from the shared game info, then creates the sky. Setup has to follow that order, since the sky's
 * texture tag comes from the race data. After setup, each frame hook, message and touch event is
 * handed on to the race. Loading progress is reported through the Loading singleton, which must
 * already exist. On teardown the Sky singleton is destroyed and the race is released.
 */
package com.belletra.jsbc.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

public final class SceneRoad extends Scene3D{

	private Sky mSky ;
	private Race mCurrentRace ;
	private World mWorld ;
	private FrameBuffer mFrameBuffer ;

	/**
	 * Caches the world and frame buffer from the game context so the frame hooks can use them
	 * without passing them around.
	 */
	public SceneRoad(int sceneId, GameContext gameCtx) {
		super(sceneId, gameCtx);
		mWorld = gameCtx.getWorld();
		mFrameBuffer = gameCtx.getFrameBuffer();
		
		super.enableAnimation(false);
	}

	private String getPreloadResourceFile(){
		return "preload/preload.xml";
	}

	/**
	 * Needs RuntimeGameInfo to already hold a race descriptor; the result feeds initSkyBox and
	 * every per-frame call.
	 */
	private void initRace(){
		mCurrentRace = RaceManager.buildRace(this, RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor());
	}

	/**
	 * Must run after initRace, because the sky tag is read from the race's environment data.
	 */
	private void initSkyBox(){
		Sky.createSingleton(mCurrentRace.getRaceData().env.skyTag, Sky.SkyType.SKY_BOX);
		mSky = Sky.getSingleton();
	}
	
	/**
	 * 预加载资源
	 */
	private void preload(){
		// Calls getSingleton, which throws if Loading.createSingleton has not run yet.
		Loading.getSingleton().setProgess(3);
		//加载资源文件
		Res.group.load(getPreloadResourceFile());
		
		//黑屏
		RGBColor black = new RGBColor(0,0,0,100) ;//100为系数 
		// Each of these 8x8 single-colour textures is registered under a fixed name so other code
		// can look it up by that name.
		Texture blackTex = new Texture(8,8, black);
		TextureManager.getInstance().addTexture("black", blackTex);
		
		//防御板 颜色
		RGBColor defense = new RGBColor(2,213,238,100) ;//蓝色100为系数 
		Texture defenseTex = new Texture(8,8, defense );
		TextureManager.getInstance().addTexture("defense", defenseTex);

		//导弹 颜色
		RGBColor missile = new RGBColor(255,36,0,100) ;//100为系数 
		Texture missiletex = new Texture(8,8, missile );
		TextureManager.getInstance().addTexture("missiletexture", missiletex);
		
		//大物件 颜色
		RGBColor big = new RGBColor(88,14,123,100) ;//100为系数 
		Texture bigtex = new Texture(8,8, big );
		TextureManager.getInstance().addTexture("bigitem", bigtex);


		Loading.getSingleton().setProgess(5);
		
		//创建爆炸球
		Object3D baozhaball = Primitives.getSphere(10.0f) ;
		// Registers a sphere of radius 10 under the name "baozha" in the shared object store.
		Res.object3d.add("baozha", baozhaball);
		
		//声音资源
		if(!SoundPlayer.getSingleton().hasSound(R.raw.one)){
			//add sound
			SoundPlayer.getSingleton().addSound(R.raw.one);
			SoundPlayer.getSingleton().addSound(R.raw.two);
			SoundPlayer.getSingleton().addSound(R.raw.three);
			SoundPlayer.getSingleton().addSound(R.raw.go);
			//胜利
			SoundPlayer.getSingleton().addSound(R.raw.win);
			//失败
			SoundPlayer.getSingleton().addSound(R.raw.lost);
			//发动机
			SoundPlayer.getSingleton().addSound(R.raw.motor);
			//加速音
			SoundPlayer.getSingleton().addSound(R.raw.speed_up);
			//吃大金币
			SoundPlayer.getSingleton().addSound(R.raw.eat_big_gold);
			//吃小金币
			SoundPlayer.getSingleton().addSound(R.raw.eat_small_gold);
			//最后一圈
			SoundPlayer.getSingleton().addSound(R.raw.last_group);
			//碰撞
			SoundPlayer.getSingleton().addSound(R.raw.collision);
			// 导弹对象
			SoundPlayer.getSingleton().addSound(R.raw.missible);
			// 地雷
			SoundPlayer.getSingleton().addSound(R.raw.mine);
			// 地雷被击中
			SoundPlayer.getSingleton().addSound(R.raw.minehitted);
			//使用大铃铛成功后
			SoundPlayer.getSingleton().addSound(R.raw.item_big);
			//使用防御板
			SoundPlayer.getSingleton().addSound(R.raw.item_defense);
			//获得奖励
			SoundPlayer.getSingleton().addSound(R.raw.item_get_prize);
			//领取任务完成
			SoundPlayer.getSingleton().addSound(R.raw.task_successful);
			//冲线动画期间背景音乐
			SoundPlayer.getSingleton().addSound(R.raw.finish_ranking_anim_voice);
			//冲线动画，获得奖励期间的背景音
			SoundPlayer.getSingleton().addSound(R.raw.finish_prize_anim_voice);
			//冲线动画，获得星级期间的背景音
			SoundPlayer.getSingleton().addSound(R.raw.finish_star_anim_voice);
			// 冲线动画，显示任务完成情况
			SoundPlayer.getSingleton().addSound(R.raw.finish_task_anim);
			// 钉子效果
			SoundPlayer.getSingleton().addSound(R.raw.collision_nail_voice);
			// 障碍物效果
			SoundPlayer.getSingleton().addSound(R.raw.collision_barrier_voice);
			// 加速道具效果（仅针对自己）
			SoundPlayer.getSingleton().addSound(R.raw.accelerate);
		}

	}

	@Override
	public void beforeRender() {
		// mSky is only set in initSkyBox, so this hook must not run before world setup finishes.
		mSky.update(mWorld, mFrameBuffer);
	}

	@Override
	protected void clearOthers() {
		super.clearOthers();
		// Clearing the Sky singleton matters: otherwise the next createSingleton would keep the
		// old sky and its tag.
		Sky.getSingleton().destroy();
	}


	@Override
	public void handleMsg(int id, Object[] param, World world,
			FrameBuffer fb) {
		// The base class handles the message first, then the race, if one exists.
		super.handleMsg(id, param, world, fb);
		if (mCurrentRace != null) {
			mCurrentRace.handleMessage(id, param);
		}
	}

	@Override
	protected void initCamera(World world) {
		
	}

	@Override
	protected void initLights(World world) {
		// Full white ambient light lights every object evenly.
		world.setAmbientLight(255, 255, 255);		
	}

	@Override
	protected void initWorld(World world) {
		WLog.d("etc1 supported: " + ETC1Util.isETC1Supported());
		// Resources must be registered before the race is built, because building it may look them
		// up by name.
		preload();
		
		initRace();
		initSkyBox();
		
		// Compiling and pre-warming come last, so whatever the race and sky setup added is
		// included.
		world.compileAllObjects();
		TextureManager.getInstance().preWarm(mFrameBuffer);
		WLog.d("finish init world!");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Setting the race to null makes the null-guarded hooks below do nothing after
		// destruction.
		if (mCurrentRace != null) {
			mCurrentRace.onDestroy();
			mCurrentRace = null;
		}
		super.onDestroy();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Unlike the other hooks, this one has no null check on the race.
		mCurrentRace.onPause();
	}

	@Override
	public void onPostDraw(World world, FrameBuffer fb, long elapsedTime) {
		if (mCurrentRace != null) {
			mCurrentRace.onPostDraw(world, fb, elapsedTime);
		}
	}
	
	@Override
	public void onResume() {
		// The race resumes before the base scene does, the reverse of the order in onPause.
		mCurrentRace.onResume();
		
		super.onResume();
	}

	@Override
	protected boolean onTouch(MotionEvent event, World world, FrameBuffer fb){
		// Reports the touch as unhandled when no race exists.
		return mCurrentRace != null ?  mCurrentRace.dispatchTouchEvent(event) : false ;
	}

	@Override
	protected void update(World world, FrameBuffer fb, long elapsedTime) {
		// The elapsed time is passed on unchanged to the race.
		if(mCurrentRace != null){
			mCurrentRace.update(elapsedTime);
		}
		
	}
}
