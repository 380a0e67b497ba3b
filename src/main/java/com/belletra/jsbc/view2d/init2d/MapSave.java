/*
 * Serializable save record for one map: its id, the per-model entries whose rankings
 * PlayerInfo.recordRacking updates, and whether the map's reward has been taken.
 */
package com.belletra.jsbc.view2d.init2d;

import java.io.Serializable;
import java.util.List;

public class MapSave implements Serializable {

    /**
     * Changing this value makes MapSave data saved under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int mapid;
    private List<ModelSave> modelList;
    private boolean mapRewordGained;

    public int getMapid() {
        return mapid;
    }

    public List<ModelSave> getModelList() {
        return modelList;
    }

    /**
     * @return the mapRewordGained
     */
    public boolean isRewordGained() {
        return mapRewordGained;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }

    public void setModelList(List<ModelSave> modelList) {
        this.modelList = modelList;
    }

    /**
     * @param mapRewordGained
     *            the mapRewordGained to set
     */
    public void setRewordGained(boolean mapRewordGained) {
        this.mapRewordGained = mapRewordGained;
    }

}
