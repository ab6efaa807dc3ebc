/*
 * Stand-in for AndroidPicker's Province entity (cn.qqtheme.framework, not served): an area with its id
 * and name, and the areas below it.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {

    private List<City> cities = new ArrayList<>();

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<City> getCities() {
        return cities;
    }
}
