/*
 * Stand-in for AndroidPicker's City entity (cn.qqtheme.framework, not served): an area with its id
 * and name, and the areas below it.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {

    private List<County> counties = new ArrayList<>();

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<County> getCounties() {
        return counties;
    }
}
