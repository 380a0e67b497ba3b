/*
 * Loads the game's XML config file and turns it into typed objects for camera, steering and
 * driving assist, per-car attributes and AI behaviour. The constructor parses the file once
 * through Res and XmlParser, then hands that same parser to one helper per section, each of which
 * reads its own tag. The results are kept in fields and read back through getters. Every numeric
 * attribute goes through Integer.parseInt or Float.parseFloat, so a malformed value throws
 * NumberFormatException and stops construction part-way.
 */
package com.belletra.jsbc.play.data;

import android.content.Context;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.resource.XmlParser;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * game config
 * 
 */
public class ConfigFile {
	
	
	/*==========car data tag of xml=========*/
	private static final String XML_TAG_CAR = "car";
	/**
	 * Tag and attribute names here must match config.xml exactly, because getNodes and
	 * getAttributeValue look them up by this literal text.
	 */
	private static final String XML_TAG_CAMERA = "camera";
	private static final String XML_TAG_CONTROL = "control";
	
	private static final String XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE="maxRotateDegree";
	private static final String XML_CTL_ATTRIBUTE_ROTATE_MULIT="rotateMulit";
	private static final String XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE="startRotateDegree";
	private static final String XML_CTL_ATTRIBUTE_DAMPING="moveDamping";
	private static final String XML_CTL_ATTRIBUTE_ASSIST_DRIVE_POWER="assistDrivePower";
	private static final String XML_CTL_ATTRIBUTE_ASSIST_DRIVE_ANGLE="assistDriveAngle";
	
	
	private static final String XML_CAMERA_ATTRIBUTE_LOOK_AHEAD = "lookAhead";
	private static final String XML_CAMERA_ATTRIBUTE_UP = "upOffset";
	private static final String XML_CAMERA_ATTRIBUTE_HEADING = "headingOffset";
	private static final String XML_CAMERA_ATTRIBUTE_FOV = "fov";
	
	private static final String XML_CAR_ATTRIBUTE_MODEL = "model";
	private static final String XML_CAR_ATTRIBUTE_TEXTURE = "texture";
	private static final String XML_CAR_ATTRIBUTE_ACC = "acc";
	private static final String XML_CAR_ATTRIBUTE_MAX_SPEED = "speed";
	private static final String XML_CAR_ATTRIBUTE_ROTATION = "rotation";
	private static final String XML_CAR_ATTRIBUTE_INDEX = "index";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_ACC = "enAcc";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_ROTATION = "enRotation";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_SPEED = "enSpeed";

	/**
	 * This is a logical path that parseConfigFile resolves through Res.getLoadInfo, not a file
	 * opened directly.
	 */
	private static final String CONFIG_FILE = "config/config.xml";

	public static final String VERSION = "130519_5";
	

	private CameraConfigManager mCameraConfigManager;
	
	private CarData mCarData;

	private ControlConfig mControlConfig;
	
	private AiData mAiData[];

	/**
	 * Static, so it is shared by every ConfigFile instance, while the data fields it guards belong
	 * to each instance; it is set only after all four sections have loaded.
	 */
	private static boolean mHasInited = false;

	/**
	 * Package-private, so only same-package code builds it; if any init helper throws, mHasInited
	 * stays false.
	 */
	ConfigFile(Context context) {
		if (!mHasInited || mCameraConfigManager == null
				|| mControlConfig == null || mAiData == null
				|| mCarData == null) {
			WLog.d("init ext config!");
			// One parser serves all four helpers, so the file is read once per load instead of
			// once per section.
			XmlParser xmlParser = parseConfigFile(context);
			mCameraConfigManager = initCamera(xmlParser);
			mControlConfig = initControl(xmlParser);
			mAiData = initAiData(xmlParser);
			// initCarData returns a bare array, which is wrapped here so callers reach cars
			// through CarData.
			mCarData = new CarData(initCarData(xmlParser));
			mHasInited = true;
		}
	}
	
	/**
	 * Builds one AiData per ai element, in document order; each holds the speed and rule children
	 * found directly under that element, and other child nodes (text, comments) match no branch
	 * and are skipped.
	 */
	private static AiData[] initAiData(XmlParser xmlParser) {
		NodeList nodeList = xmlParser.getNodes("ai");
		int length = nodeList.getLength();
		AiData[] aiDatas = new AiData[length];
		// These three lists are reused as scratch buffers across iterations, so each is cleared
		// right after its contents are copied into an array; without the clears, later AI entries
		// and rules would inherit earlier ones' items.
		ArrayList<AiData.Speed> speeds = new ArrayList<AiData.Speed>();
		ArrayList<AiData.Rule> rules = new ArrayList<AiData.Rule>();
		ArrayList<AiData.Rule.Property> properties = new ArrayList<AiData.Rule.Property>();
		for (int i = 0; i < length; i++) {
			AiData aiData = new AiData();
			aiDatas[i] = aiData;
			Node node = nodeList.item(i);
			NodeList childNodeList = node.getChildNodes();
			for (int j = 0; j < childNodeList.getLength(); j++) {
				Node childNode = childNodeList.item(j);
				if ("speed".equals(childNode.getNodeName())) {
					AiData.Speed speed = aiData.new Speed();
					NamedNodeMap attrMap = childNode.getAttributes();
					String desc = xmlParser.getAttributeValue(attrMap, "desc",
							true);
					String startWaypoint = xmlParser.getAttributeValue(attrMap,
							"startWaypoint", true);
					String unitWaypoint = xmlParser.getAttributeValue(attrMap,
							"unitWaypoint", true);
					String speedMulti = xmlParser.getAttributeValue(attrMap,
							"speedMulti", true);

					// Any desc other than exactly aheadOfPlayer, case included, gives false.
					speed.setBeAheadPlayer(desc.equals("aheadOfPlayer"));
					speed.setStartWaypoint(Integer.parseInt(startWaypoint));
					speed.setUnitWaypoint(Integer.parseInt(unitWaypoint));
					speed.setSpeedMulti(Float.parseFloat(speedMulti));
					speeds.add(speed);
				} else if ("rule".equals(childNode.getNodeName())) {
					AiData.Rule rule = aiData.new Rule();
					NodeList ruleNodeList = childNode.getChildNodes();
					for (int k = 0; k < ruleNodeList.getLength(); k++) {
						Node ruleChildNode = ruleNodeList.item(k);
						// For text nodes between elements DOM returns null here, but attrMap is
						// read only inside the named branches, which match element nodes.
						NamedNodeMap attrMap = ruleChildNode.getAttributes();
						if ("missle".equals(ruleChildNode.getNodeName())) {
							AiData.Rule.Missle missle = rule.new Missle();
							String carry = xmlParser.getAttributeValue(attrMap,
									"carry", true);
							String cooldown = xmlParser.getAttributeValue(
									attrMap, "cooldown", true);
							missle.setCarry(Integer.parseInt(carry));
							// Each cooldown, and behindTime further down, is scaled by 1000 before
							// storing; for example cooldown="3" is stored as 3000.
							missle.setCooldown(Integer.parseInt(cooldown) * 1000);
							properties.add(missle);
						} else if ("mine".equals(ruleChildNode.getNodeName())) {
							AiData.Rule.Mine mine = rule.new Mine();
							String carry = xmlParser.getAttributeValue(attrMap,
									"carry", true);
							String cooldown = xmlParser.getAttributeValue(
									attrMap, "cooldown", true);
							String waypoint = xmlParser.getAttributeValue(
									attrMap, "waypoint", true);
							mine.setCarry(Integer.parseInt(carry));
							mine.setCooldown(Integer.parseInt(cooldown) * 1000);
							mine.setWaypoint(Integer.parseInt(waypoint));
							properties.add(mine);
						} else if ("shield".equals(ruleChildNode.getNodeName())) {
							AiData.Rule.Shield shield = rule.new Shield();
							String carry = xmlParser.getAttributeValue(attrMap,
									"carry", true);
							String cooldown = xmlParser.getAttributeValue(
									attrMap, "cooldown", true);
							shield.setCarry(Integer.parseInt(carry));
							shield.setCooldown(Integer.parseInt(cooldown) * 1000);
							properties.add(shield);
						} else if ("speedup".equals(ruleChildNode.getNodeName())) {
							AiData.Rule.Speedup speedup = rule.new Speedup();
							String carry = xmlParser.getAttributeValue(attrMap,
									"carry", true);
							String cooldown = xmlParser.getAttributeValue(
									attrMap, "cooldown", true);
							String waypoint = xmlParser.getAttributeValue(
									attrMap, "waypoint", false);
							speedup.setCarry(Integer.parseInt(carry));
							speedup.setCooldown(Integer.parseInt(cooldown) * 1000);
							if (waypoint != null) {
								speedup.setMode(1);
								speedup.setWaypoint(Integer.parseInt(waypoint));
							}
							properties.add(speedup);
						} else if ("big".equals(ruleChildNode.getNodeName())) {
							AiData.Rule.Big big = rule.new Big();
							String carry = xmlParser.getAttributeValue(attrMap,
									"carry", true);
							String cooldown = xmlParser.getAttributeValue(
									attrMap, "cooldown", true);
							String behindTime = xmlParser.getAttributeValue(
									attrMap, "behindTime", false);
							big.setCarry(Integer.parseInt(carry));
							big.setCooldown(Integer.parseInt(cooldown) * 1000);
							if (behindTime != null) {
								big.setMode(1);
								big.setBehindTime(Integer.parseInt(behindTime) * 1000);
							}
							properties.add(big);
						}
					}
					// Copies the properties gathered for this rule before clearing, so the next
					// rule starts from an empty list.
					AiData.Rule.Property[] p = new AiData.Rule.Property[properties
							.size()];
					properties.toArray(p);
					rule.setProperties(p);
					properties.clear();
					rules.add(rule);
				}
			}
			// The speeds and rules arrays are built only after every child is scanned, so an ai
			// element with no speed or rule children gets zero-length arrays rather than null.
			AiData.Speed[] s = new AiData.Speed[speeds.size()];
			AiData.Rule[] r = new AiData.Rule[rules.size()];
			speeds.toArray(s);
			rules.toArray(r);
			aiDatas[i].setSpeeds(s);
			aiDatas[i].setRules(r);
			speeds.clear();
			rules.clear();
		}
		return aiDatas;
	}
	
	/**
	 * 初始化相机参数
	 * 
	 * @param xmlParser
	 */
	private static CameraConfigManager initCamera(XmlParser xmlParser) {
		// Registers the single camera element under the key "main".
		CameraConfigManager configManager = new CameraConfigManager();
		CameraConfig config = parseCameraConfig(xmlParser, XML_TAG_CAMERA);
		configManager.addCameraConfig("main", config);
		return configManager;
	}
	
	/**
	 * 初始化车的参数
	 * 
	 * @param xmlParser
	 */
	private static CarAttribute[] initCarData(XmlParser xmlParser) {
		// The array is sized by the number of car elements, but each entry is placed by its own
		// index attribute, not by document order.
		NodeList carList = xmlParser.getNodes(XML_TAG_CAR);
		CarAttribute[] attrubites = new CarAttribute[carList.getLength()];
		
		// This one vector instance is passed to every CarAttribute created in the loop.
		SimpleVector centre = SimpleVector.create();
		WLog.d("init car attributes");
		for (int i = 0; i < attrubites.length; ++i) {
			Node carNode = carList.item(i);
			NamedNodeMap attrMap = carNode.getAttributes();
			// Indices must cover 0 to count-1 once each: an index out of that range throws
			// ArrayIndexOutOfBoundsException, and a repeated index overwrites an earlier car and
			// leaves some slot null.
			int index = Integer.parseInt(xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_INDEX, true));
			String model = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_MODEL, true);
			String texture = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_TEXTURE, true);
			String acc = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_ACC, true);
			String speed = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_MAX_SPEED, true);
			String rotation = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_ROTATION, true);
			String enAcc = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_ENCHANCE_ACC, true);
			String enRotation = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_ENCHANCE_ROTATION, true);
			String enSpeed = xmlParser.getAttributeValue(attrMap, XML_CAR_ATTRIBUTE_ENCHANCE_SPEED, true);
			
			// The arguments are positional, and speed comes before acc here even though acc is
			// read first, so the order must follow the CarAttribute constructor.
			attrubites[index] = new CarAttribute(model, texture,
					Float.parseFloat(speed),
					Float.parseFloat(acc),
					Float.parseFloat(rotation),
					centre,
					false,
					Float.parseFloat(enAcc),
					Float.parseFloat(enRotation),
					Float.parseFloat(enSpeed),
					100.0F);
		}
		return attrubites;
	}
	
	/**
	 * 初始化控制相关参数
	 * 
	 * @param xmlParser
	 */
	
	private static ControlConfig initControl(XmlParser xmlParser) {
		NodeList carList = xmlParser.getNodes(XML_TAG_CONTROL);
		// Only the first control element is used; if there is none, NodeList.item returns null and
		// getAttributes throws NullPointerException.
		Node node = carList.item(0);
		NamedNodeMap attrMap = node.getAttributes();
		String maxRotateDegree = xmlParser.getAttributeValue(attrMap, XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE, true);
		String startRotateDegree = xmlParser.getAttributeValue(attrMap, XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE, true);
		String rotateMulit = xmlParser.getAttributeValue(attrMap, XML_CTL_ATTRIBUTE_ROTATE_MULIT, true);
		String moveDamping = xmlParser.getAttributeValue(attrMap, XML_CTL_ATTRIBUTE_DAMPING, true);
		String assistDrivePower = xmlParser.getAttributeValue(attrMap, XML_CTL_ATTRIBUTE_ASSIST_DRIVE_POWER, true);
		String assistDriveAngle = xmlParser.getAttributeValue(attrMap, XML_CTL_ATTRIBUTE_ASSIST_DRIVE_ANGLE, true);
		
		ControlConfig controlConfig = new ControlConfig();
		controlConfig.setMoveDamping(Float.parseFloat(moveDamping));
		controlConfig.setStartRotateDegree(Float.parseFloat(startRotateDegree));
		controlConfig.setRotateMulit(Float.parseFloat(rotateMulit));
		controlConfig.setMaxRotateDegree(Float.parseFloat(maxRotateDegree));
		controlConfig.setAssistDrivePower(Float.parseFloat(assistDrivePower));
		controlConfig.setAssistDriveAngle(Float.parseFloat(assistDriveAngle));
		
		return controlConfig;
	}

	private static CameraConfig parseCameraConfig(XmlParser xmlParser,
			String cameraTag) {
		// Same first-element rule as initControl: extra elements with this tag are ignored, and a
		// missing one ends in NullPointerException.
		NodeList list = xmlParser.getNodes(cameraTag);
		Node node = list.item(0);
		NamedNodeMap attrMap = node.getAttributes();
		String upOffset = xmlParser.getAttributeValue(attrMap,
				XML_CAMERA_ATTRIBUTE_UP, true);
		String headingOffset = xmlParser.getAttributeValue(attrMap,
				XML_CAMERA_ATTRIBUTE_HEADING, true);
		String fov = xmlParser.getAttributeValue(attrMap,
				XML_CAMERA_ATTRIBUTE_FOV, true);
		String lookAhead = xmlParser.getAttributeValue(attrMap,
				XML_CAMERA_ATTRIBUTE_LOOK_AHEAD, true);
		return new CameraConfig(Float.parseFloat(upOffset),
				Float.parseFloat(headingOffset), Float.parseFloat(fov),
				Float.parseFloat(lookAhead));
	}
	
	/**
	 * 加载配置文件
	 * 
	 * @param context
	 */
	private static XmlParser parseConfigFile(Context context) {
		// Res maps the logical path to the actual file and load type, and the loaded content is
		// handed straight to XmlParser.
		Res.LoadInfo loadInfo = Res.getLoadInfo(CONFIG_FILE);
		XmlParser confFile = new XmlParser(Res.loadFile(context,
				loadInfo.loadFile, loadInfo.loadType));
		return confFile;
	}

	/*==========getter and setter=====*/
	CameraConfigManager getCameraConfigManager() {
		return mCameraConfigManager;
	}
	
	CarData getCarData() {
		return mCarData;
	}
	
	ControlConfig getControlConfig() {
		return mControlConfig;
	}
	
	/**
	 * Unlike the other getters this one is public and hands out the internal array itself, so
	 * changes made by a caller are seen by every later reader.
	 */
	public AiData[] getAiData() {
		return mAiData;
	}
}
