/*
 * Stand-in for AndroidPicker's County entity (cn.qqtheme.framework, not served): an area with its id
 * and name.
 */
package cn.qqtheme.framework.entity;

public class County {

    private String areaId;
    private String areaName;

    public County(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
