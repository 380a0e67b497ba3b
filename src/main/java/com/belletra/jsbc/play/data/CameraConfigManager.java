/*
 * Registers CameraConfig objects under string names, with GOLD and MAIN as predefined keys. Adding
 * a name that already exists throws a RuntimeException. Looking up an unknown name returns null.
 */
package com.belletra.jsbc.play.data;

import java.util.HashMap;

public class CameraConfigManager {
    
    public static final String GOLD = "gold";

    public static final String MAIN = "main";

    private HashMap<String, CameraConfig> mMap = new HashMap<String, CameraConfig>(4);

    public void addCameraConfig(String name, CameraConfig cameraConfig) {
        if (mMap.containsKey(name)) {
            throw new RuntimeException("已经有一个同名的CameraConfig了！ : " + name);
        }
        mMap.put(name, cameraConfig);
    }

    public CameraConfig getCameraConfig(String name) {
        return mMap.get(name);
    }
}
