/*
 * Extends BaseResult with VioProvinceEntity lists in a TreeMap, kept sorted by key, plus an
 * integer list.
 */
package com.calbedor.plugin.garage.common.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VioCityConfigResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * Starts null, unlike the list below, so callers must check.
     */
    public TreeMap<String, List<VioProvinceEntity>> mList;
    public List<Integer> singleProvinceIdList = new ArrayList<>();
}
