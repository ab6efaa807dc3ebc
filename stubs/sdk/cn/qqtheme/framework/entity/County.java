/*
 * Stand-in for AndroidPicker's County entity (cn.qqtheme.framework, not served): an area with its id
 * and name.
 */
package cn.qqtheme.framework.entity;

public class County extends Area {

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
