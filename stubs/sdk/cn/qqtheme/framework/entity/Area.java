/*
 * Stand-in for AndroidPicker's area entity base (cn.qqtheme.framework, not served): an area's id and
 * name, shared by Province, City and County.
 */
package cn.qqtheme.framework.entity;

public abstract class Area {

    private final String areaId;
    private final String areaName;

    public Area(String areaId, String areaName) {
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
