/*
 * Process-wide holder for what a running race needs: the player's data, a copy of the race
 * descriptor, opponent data for multiplayer races, and config tables read through ConfigFile.
 * createInstance must run before getInstance, which throws otherwise. A second createInstance is
 * ignored until clear drops the instance. Each config getter re-reads the whole config file
 * whenever its own value is null.
 */
package com.belletra.jsbc.play.data;

import android.app.Activity;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.view2d.challenge.ChallengeRaceInfo;

public class RuntimeGameInfo {
    private static RuntimeGameInfo mInstance;
    /**
     * Car, camera and control config are static, so they outlive clear(), which resets only the
     * activity, player data, race info and the singleton. Any reload by a getter overwrites all
     * four config values at once.
     */
    private static CarData mCarData;
    private static CameraConfigManager mCameraConfigManager;
    private static ControlConfig mControlConfig;
    private AiData[] mAiData;
    private PlayerData mPlayerData;    //本地数据
    private MulitPlayerData mMulitPlayerData; //发送对手的数据
    private ChallengeRaceInfo mChallengeRaceInfo;
    private RaceInfo mRaceInfo;
    private Activity activity; //当前Activity

    /**
     * activity must be assigned before readConfigFile, which takes the application context from
     * it.
     */
    private RuntimeGameInfo(Activity activity, GameData gameData) {
        mPlayerData = gameData.getPlayerData();

        this.activity = activity;

        readConfigFile();

        mRaceInfo = new RaceInfo(gameData.getRaceDescriptor());

        // Only multiplayer races take the opponent data and challenge info. In other modes both
        // stay null, and getMulitPlayerData would then fail its assertion.
        if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
            mMulitPlayerData = gameData.getMulitPlayerData();
            mChallengeRaceInfo = gameData.getcChallengeRaceInfo();
            Debug.assertNotNull(mMulitPlayerData);
            Debug.assertNotNull(mChallengeRaceInfo);
        }
    }

    public static RuntimeGameInfo getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("需要先调用RuntimGameInfo.createInstance()!");
        }
        return mInstance;
    }

    /**
     * If an instance already exists, the given activity and game data are dropped. Call clear
     * first to rebuild with new ones.
     */
    public static void createInstance(Activity activity, GameData gameData) {
        if (mInstance == null) {
            mInstance = new RuntimeGameInfo(activity, gameData);
        }
    }

    public static boolean isOK() {
        return mInstance == null ? false : true;
    }

    /**
     * Writes the opponent's car index, enhanced flag, items and skill tree under the "mulit" log
     * tag. mulitPlayerData must not be null.
     */
    public static void logMulitPlayerData(MulitPlayerData mulitPlayerData) {
        ZLog.d("mulit", "-------------------");
        ZLog.d("mulit", "car index: " + mulitPlayerData.getEquipCarInfo().getCarIndex());
        ZLog.d("mulit", "car enhanced: " + mulitPlayerData.getEquipCarInfo().isEnhanced());
        mulitPlayerData.getEquipItemInfo().log("mulit");
        mulitPlayerData.getSkillTree().log("mulit");
    }

    private void readConfigFile() {
        ConfigFile configFile = new ConfigFile(activity.getApplicationContext());
        mCarData = configFile.getCarData();
        mAiData = configFile.getAiData();
        mCameraConfigManager = configFile.getCameraConfigManager();
        mControlConfig = configFile.getControlConfig();
    }

    public void clear() {
        activity = null;
        mPlayerData = null;
        mRaceInfo = null;
        mInstance = null;
    }

    public AiData[] getAiData() {
        if (mAiData == null) {
            readConfigFile();
        }
        return mAiData;
    }

    public CameraConfigManager getCameraConfigManager() {
        if (mCameraConfigManager == null) {
            readConfigFile();
        }
        return mCameraConfigManager;
    }

    public CarData getCarData() {
        if (mCarData == null) {
            readConfigFile();
        }
        return mCarData;
    }

    public ControlConfig getControlConfig() {
        if (mControlConfig == null) {
            readConfigFile();
        }
        return mControlConfig;
    }

    public Activity getGameActivity() {
        Debug.assertNotNull(activity);
        return activity;
    }

    public MulitPlayerData getMulitPlayerData() {
        Debug.assertNotNull(mMulitPlayerData);
        return mMulitPlayerData;
    }

    public PlayerData getPlayerData() {
        Debug.assertNotNull(mPlayerData);
        return mPlayerData;
    }

    public RaceInfo getRaceInfo() {
        return mRaceInfo;
    }

    public ChallengeRaceInfo getcChallengeRaceInfo() {
        return mChallengeRaceInfo;
    }

}
