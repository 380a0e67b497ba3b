/*
 * Draws debug aids for a race, each gated by a Console switch. When waypoint display is enabled at
 * construction, every waypoint gets a cube and a red line joins them. On each update a white line
 * is redrawn from the player to its next waypoint. Registered as a post-draw listener, it writes
 * each NPC's ranking and speed on screen after every frame. In multi mode it also caches the first
 * NPC's item, skill and AI components, which the NPC item, mastery and skill text helpers read.
 * onDestroy takes out the polylines it added to the world.
 */
package com.belletra.jsbc.play.normalrace;

import com.imohoo.KXCar.R;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.platform.PlatformInfo;
import com.belletra.f3d.util.TextDrawer;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.debug.PkSettingActivity2;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class DebugSystem extends RaceGameSystem implements Race.PostDrawListener {

	/**
	 * Red, used for every piece of debug text.
	 */
	private RGBColor mColor = new RGBColor(255, 0, 0);
	private NormalRaceData raceData;
	private ComModel3D mPlayerModel;
	/**
	 * The one player-to-waypoint line; each update removes it and adds a replacement.
	 */
	private Polyline mLine;
	private ComWayPoint mPlayerWaypoint;
	private ComWayPoint[] mNpcWayPoionts;
	private ComScore[] mNpcScores;
	private ComMove[] mNpcMove;
	/**
	 * mNpcItem, mNpcSkill and mNpcAI are set only in multi mode and stay null otherwise, so the
	 * helpers that read them need that mode.
	 */
	private ComItem mNpcItem;
	private Polyline mWaypointLine;
	private ComSkill mNpcSkill;
	private ComAI mNpcAI;

	/* skill ids per group: missile, mine, defense, speed */
	private static final int[][] SKILLS = new int[][] {
			new int[] { 11, 12, 13, 14 },//
			new int[] { 21, 22, 23 },//
			new int[] { 31, 32, 33 },//
			new int[] { 41, 42 }, };

	/**
	 * The race mode is read once here and decides whether the multi-mode components are cached.
	 */
	private RaceInfo mRaceInfo;
	private RaceDescriptor.RaceMode mRaceMode;

	public DebugSystem(NormalRace race) {
		super(race.getGameContext());
		raceData = race.getRaceData();
		Debug.assertNotNull(raceData);
		mPlayerModel = (ComModel3D) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerWaypoint = (ComWayPoint) raceData.playerCar.getComponent(Component.ComponentType.WAYPOINT);

		// Waypoints are only drawn here, so switching the console option on later shows the moving
		// line but not the waypoint cubes.
		if (Console.getInstance().canShowWayPoints()) {
			Debug.startProfiling("create waypoints");
			showWaypoints();
			Debug.endProfiling("create waypoints");
		}

		mNpcWayPoionts = new ComWayPoint[raceData.npcNum];
		mNpcScores = new ComScore[raceData.npcNum];
		mNpcMove = new ComMove[raceData.npcNum];
		GameEntity[] npcCars = raceData.npcCars;
		for (int i = 0; i < mNpcWayPoionts.length; i++) {
			mNpcWayPoionts[i] = (ComWayPoint) npcCars[i].getComponent(Component.ComponentType.WAYPOINT);
			mNpcScores[i] = (ComScore) npcCars[i].getComponent(Component.ComponentType.SCORE);
			mNpcMove[i] = (ComMove) npcCars[i].getComponent(Component.ComponentType.MOVE);
		}
		// Lets onPostDraw run after each frame so text is drawn over the rendered scene.
		race.registerPostDrawListener(this);

		mRaceInfo = RuntimeGameInfo.getInstance().getRaceInfo();
		mRaceMode = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode;

		if (mRaceMode == RaceDescriptor.RaceMode.MULIT) {
			// Index 0 assumes multi mode has at least one NPC.
			mNpcItem = (ComItem) npcCars[0].getComponent(Component.ComponentType.ITEM);
			mNpcSkill = (ComSkill) npcCars[0].getComponent(Component.ComponentType.SKILL);
			mNpcAI = (ComAI) npcCars[0].getComponent(Component.ComponentType.AI);
		}
	}

	/**
	 * Text sits in a right-aligned column whose sizes scale with density/1.5, giving 20 px rows
	 * and 150 px width at density 1.5. Each NPC's row comes from the last character of its name,
	 * which must be a digit or parseInt throws. For example, at height 800 and density 1.5,
	 * topMargin is 600, and a name ending in 3 gives y = 600 - 5 - 3*20 = 535.
	 */
	private void drawNpcInfo(FrameBuffer fb) {
		int rightMargin = fb.getWidth();
		int topMargin = (int) (0.75f * fb.getHeight());
		PlatformInfo singleton = PlatformInfo.getSingleton();
		int textHeight = (int) (20 * singleton.getScreenDensity() / 1.5f);
		int fontWidth = (int) (150 * singleton.getScreenDensity() / 1.5f);
		String name = "";
		String text = "";
		for (int i = 0; i < raceData.npcNum; i++) {
			name = raceData.npcCars[i].getName();
			text = name + ": " + mNpcScores[i].ranking + ", " + mNpcMove[i].currentSpeed;
			int y = topMargin - 5 - (6 - Integer.parseInt(name.substring(name.length() - 1))) * textHeight;
			TextDrawer.getSingleton().draw(text, rightMargin - fontWidth, y, 255, mColor);
		}
	}

	/**
	 * Any id not listed throws, so every id in PkSettingActivity2.buttons needs a case here.
	 */
	private String getMasteryName(int id) {
		String name = "";
		switch (id) {
		case R.id.faultTimePoints:
			name = "fault-T";
			break;
		case R.id.accNum:
			name = "accNum";
			break;
		case R.id.missileUsageTimes:
			name = "missile-N";
			break;
		case R.id.mineUsageTimes:
			name = "mine-N";
			break;
		case R.id.mineHitTimes:
			name = "mine-H";
			break;
		case R.id.missileHitTimes:
			name = "missile-H";
			break;
		case R.id.missileFireTimePoints:
			name = "missile-T";
			break;
		case R.id.mineFireTimePoints:
			name = "mine-T";
			break;
		case R.id.BigBombUsageTimes:
			name = "bomb-N";
			break;
		case R.id.speedUpFireTimePoints:
			name = "speed-T";
			break;
		case R.id.speedUpUsageTimes:
			name = "speed-N";
			break;
		case R.id.defenseUsageTimes:
			name = "def-N";
			break;
		case R.id.defenseSuccessTimes:
			name = "def-H";
			break;
		case R.id.bigBombTimePoints:
			name = "bomb-T";
			break;
		case R.id.raceCup:
			name = "raceCup";
			break;
		case R.id.raceIndex:
			name = "raceIndex";
			break;
		default:
			throw new RuntimeException("错误的id: " + id);
		}
		return name;
	}

	/**
	 * Disabled items are skipped but rows still use index i, so they leave blank rows instead of
	 * closing up.
	 */
	private void showNpcItemInfo(FrameBuffer fb) {
		EquipItemInfo.EquipItem[] equipItems = mNpcItem.getEquipItemInfo().getEquipItems();

		int rightMargin = fb.getWidth();
		int topMargin = (int) (0.75f * fb.getHeight());
		PlatformInfo singleton = PlatformInfo.getSingleton();
		int textHeight = (int) (20 * singleton.getScreenDensity() / 1.5f);
		int fontWidth = (int) (150 * singleton.getScreenDensity() / 1.5f);
		String name = "";
		for (int i = 0; i < equipItems.length; i++) {
			if (!equipItems[i].enable) {
				continue;
			}
			name = Item.itemTypeToName(equipItems[i].type);
			int num = equipItems[i].num;
			String text = name + ": " + num + "/ cd: " + mNpcItem.getColdTimeHandler().getCurrentCD(equipItems[i].type);
			int y = topMargin - 5 - (6 - i) * textHeight;
			TextDrawer.getSingleton().draw(text, rightMargin - fontWidth, y, 255, mColor);
		}

	}

	/**
	 * This column starts higher, at 35% of the screen height, using the same row spacing. Ids with
	 * a case read from the AI or race descriptor; any other id takes its value from
	 * PkSettingActivity2.getMasteryValue by button index i.
	 */
	private void showNpcMasteryInfo(FrameBuffer fb) {

		int rightMargin = fb.getWidth();
		int topMargin = (int) (0.35f * fb.getHeight());
		PlatformInfo singleton = PlatformInfo.getSingleton();
		int textHeight = (int) (20 * singleton.getScreenDensity() / 1.5f);
		int fontWidth = (int) (150 * singleton.getScreenDensity() / 1.5f);
		String name = "";
		String value = "";
		String text = "";

		int[] buttons = PkSettingActivity2.buttons;
		for (int i = 0; i < buttons.length; i++) {
			name = getMasteryName(buttons[i]);
			int yPos = topMargin - 5 - (6 - i) * textHeight;
			switch (buttons[i]) {
			case R.id.faultTimePoints:
				value = mNpcAI.getAiAttribute().getNextFaultTimePoint() + "";
				break;
			case R.id.missileFireTimePoints:
				value = mNpcAI.getAiAttribute().getNextFireTimePoint(1) + "";
				break;
			case R.id.mineFireTimePoints:
				value = mNpcAI.getAiAttribute().getNextFireTimePoint(2) + "";
				break;
			case R.id.speedUpFireTimePoints:
				value = mNpcAI.getAiAttribute().getNextFireTimePoint(4) + "";
				break;
			case R.id.bigBombTimePoints:
				value = mNpcAI.getAiAttribute().getNextFireTimePoint(5) + "";
				break;
			case R.id.raceCup:
				value = mRaceInfo.getRaceDescriptor().cupIndex + "";
				break;
			case R.id.raceIndex:
				value = mRaceInfo.getRaceDescriptor().raceIndex + "";
				break;
			default:
				value = PkSettingActivity2.getMasteryValue(RuntimeGameInfo.getInstance().getMulitPlayerData(), i);
				break;
			}
			text = name + ": " + value;
			TextDrawer.getSingleton().draw(text, rightMargin - fontWidth, yPos, 255, mColor);
		}

	}

	/**
	 * Drawn at x = 5 on the left edge, one row per skill group. The bound of 4 matches both the
	 * row count of SKILLS and the cases in skillIndexToName.
	 */
	private void showNpcSkillInfo(FrameBuffer fb) {

		SkillTree skillTree = mNpcSkill.getSkillTree();

		int topMargin = (int) (0.75f * fb.getHeight());
		int textHeight = (int) (20 * PlatformInfo.getSingleton().getScreenDensity() / 1.5f);
		int yPos = 0;
		for (int i = 0; i < 4; i++) {
			String text = skillIndexToName(i) + ": ";
			yPos = topMargin - 5 - (6 - i) * textHeight;
			for (int j = 0; j < SKILLS[i].length; j++) {
				// Each level is followed by ", ", so every row ends with a trailing separator.
				text += skillTree.getSkillLV(SKILLS[i][j]) + ", ";
			}
			TextDrawer.getSingleton().draw(text, 5, yPos, 255, mColor);
		}
	}

	private void showPKInfo(FrameBuffer fb) {
		showNpcMasteryInfo(fb);
		showNpcSkillInfo(fb);
	}

	private void showPoline(ComModel3D comModel3d, SimpleVector dest) {
		World world = comModel3d.getGameContext().getWorld();
		// The start point is a fresh vector built from the model's current centre, and dest is the
		// target waypoint.
		SimpleVector[] vectors = new SimpleVector[] { new SimpleVector(comModel3d.getObject3d().getTransformedCenter()), dest };
		// The old line is removed first so only one player line is ever in the world.
		if (mLine != null) {
			world.removePolyline(mLine);
		}
		mLine = new Polyline(vectors, RGBColor.WHITE);
		world.addPolyline(mLine);
	}

	private void showWaypoints() {
		// One size-6 cube serves as the template, and each waypoint gets its own clone moved to
		// that point.
		Object3D createCube = Primitives.getCube(6);
		SimpleVector[] test = new SimpleVector[raceData.wayPoints.length];
		for (int i = 0; i < raceData.wayPoints.length; i++) {
			Object3D clone = Util3D.clone(createCube, true, true);
			clone.setCulling(false);
			clone.setVisibility(true);
			clone.translate(raceData.wayPoints[i].getWayPoint());
			this.getGameContext().getWorld().addObject(clone);
			test[i] = raceData.wayPoints[i].getWayPoint();
			ZLog.d("way", "way: " + raceData.wayPoints[i]);
			ZLog.d("way", "obj: " + clone.getTransformedCenter());
		}
		// Points follow waypoint order, and a percentage of 1 draws the full line through them.
		mWaypointLine = new Polyline(test, RGBColor.RED);
		mWaypointLine.setVisible(true);
		mWaypointLine.setWidth(1);
		mWaypointLine.setPercentage(1);
		this.getGameContext().getWorld().addPolyline(mWaypointLine);
	}

	private String skillIndexToName(int index) {
		String name = "";
		switch (index) {
		case 0:
			name = "missile";
			break;
		case 1:
			name = "mine";
			break;
		case 2:
			name = "defense";
			break;
		case 3:
			name = "speed";
			break;
		default:
			throw new RuntimeException("错误的技能索引：" + index);
		}
		return name;
	}

	/* ======================= impl ======================= */
	@Override
	public void onDestroy() {
		// Null when waypoint display was off at construction.
		if(mWaypointLine!=null){
			this.getGameContext().getWorld().removePolyline(mWaypointLine);
		}
		if (mLine != null) {
			this.getGameContext().getWorld().removePolyline(mLine);
			mLine = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPostDraw(World world, FrameBuffer fb, long gameTime) {
		// The switch is checked every frame, so toggling it takes effect during the race.
		if (Console.getInstance().canShowRaceInfo()) {
			drawNpcInfo(fb);
		}

		RaceDescriptor.RaceMode raceMode = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode;
	}

	@Override
	public void update(long lastFrameTime) {
		if (Console.getInstance().canShowWayPoints()) {
			// Assumes the player always has a next waypoint; a new polyline is built on every
			// update.
			showPoline(mPlayerModel, mPlayerWaypoint.getNextWaypoint().getWayPoint());
		}
	}
}
