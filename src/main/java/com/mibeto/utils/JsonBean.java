package com.mibeto.utils;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 选择器数据 (assets json): 一级 name 和 city 列表, 每个 city 有 name 和 area 列表.
 * province_data.json: 省 → 市 → 区; select_data.json: 关系 → 取值.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
