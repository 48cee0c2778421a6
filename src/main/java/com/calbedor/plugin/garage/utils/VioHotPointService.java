/*
 * Decides when to show the new-violation hot point and keeps its state in SPCache. For a logged-in
 * user, queryNewViolations requests at most once per local calendar day. It first loads the
 * previously cached list into localVioHotPointData, then fetches a fresh list, which is saved to
 * the cache. Any car whose carid and lastedviolationid pair is absent from the cached list is
 * flagged. Flagged ids are stored as a comma-separated string. getNewVioCarIdList parses that
 * string back, and notifyHotPointStatus rewrites it and broadcasts a dismiss action once it
 * becomes empty.
 */
package com.calbedor.plugin.garage.utils;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.storage.SPCache;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.communicate.CommonBroadcast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VioHotPointService {

    private static final int SECONDS_IN_DAY = 86400;

    private static final long MILLIS_IN_DAY = 86400000L;

    /**
     * Shared between the two callbacks. The cache callback sets it and the network callback reads
     * it. It is null when there is no cache or the cached body fails to parse.
     */
    private static List<VioHotPoint> localVioHotPointData;


    /**
     * The interval test rejects instants a full day or more apart before day numbers are compared.
     */
    private static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        final long interval = ms1 - ms2;
        return interval < MILLIS_IN_DAY
                && interval > -1L * MILLIS_IN_DAY
                && toDay(ms1) == toDay(ms2);
    }

    private static long toDay(long millis) {
        // Adds the zone offset so the division counts local midnights. At an offset of 28,800,000
        // ms, 57,600,000 gives 86,400,000 / 86,400,000 = day 1, while 50,000,000 gives 78,800,000
        // / 86,400,000 = day 0. Two instants about two hours apart can therefore fall on different
        // days.
        return (TimeZone.getDefault().getOffset(millis) + millis) / MILLIS_IN_DAY;
    }

    /**
     * 查询是否有新违章可能有新违章
     */
    public static void queryNewViolations() {

        if (UserHelper.isLogin()) {
            Long lastQueryTime = SPCache.getNewViolationsTime();
            Long nowTime = System.currentTimeMillis();//毫秒
            if (!isSameDayOfMillis(lastQueryTime, nowTime)) {
                Lg.d("VioHotPointService, time rule is ok, request ...");
                // The time is stored before either request, so a failed request still uses up that
                // day's check.
                SPCache.setNewViolationsTime(nowTime);

                // The cache read runs first and, on the shown path, calls back synchronously. This
                // sets the baseline before the network request is issued.
                new VioHotPointServant().get(true, false, new ResponseListener<List<VioHotPoint>>() {
                    @Override
                    public void onReceiveData(List<VioHotPoint> data, EDataFrom from, Object tag) {
                        localVioHotPointData = data;
                    }
                });

                // Saving the fresh reply to the cache makes it the baseline for the next day's
                // comparison.
                new VioHotPointServant().get(false, true, new ResponseListener<List<VioHotPoint>>() {
                    @Override
                    public void onReceiveData(List<VioHotPoint> data, EDataFrom from, Object tag) {
                        // A null or empty reply leaves the stored flags as they were.
                        if (data != null && !data.isEmpty()) {
                            String carIdList ="";
                            for (int i = 0; i < data.size(); i++) {
                                boolean newVioInOldList = false;
                                VioHotPoint newVio = data.get(i);
                                // With no cached baseline, every returned car counts as new.
                                if (localVioHotPointData != null && !localVioHotPointData.isEmpty()) {
                                    for (VioHotPoint oldVio : localVioHotPointData) {
                                        if (newVio.carid == oldVio.carid &&
                                                newVio.lastedviolationid == oldVio.lastedviolationid) {
                                            newVioInOldList = true;
                                            break;
                                        }
                                    }
                                }
                                // For example, cached {(5,100)} and fresh {(5,101),(7,3)} give
                                // carIdList "5,7", because 5 has a new violation id and 7 was not
                                // cached.
                                if (newVioInOldList == false) {
                                    if(carIdList.isEmpty()){
                                        carIdList=carIdList+newVio.carid;
                                    }else{
                                        carIdList=carIdList+","+newVio.carid;
                                    }
                                }
                            }
                            // Flags are only set here, never cleared. When nothing is new, the
                            // previously stored list stays.
                            if(!TextUtils.isEmpty(carIdList)){
                                Lg.d("VioHotPointService, compare result :" + carIdList);
                                SPCache.setNewViolationsCaridList(carIdList);
                                SPCache.setNewViolations(true);
                                CommonBroadcast.vioHotPointBroadcast("com.calbedor.plugin.garage.ACTION_NEW_VIOLATIONS_HOTPOINT_SHOW");
                            }
                        }
                    }
                });

            } else {
                // On a day already checked, a still-set flag re-sends the show broadcast so the
                // hot point stays visible without a request.
                if (SPCache.hasNewViolations()) {
                    CommonBroadcast.vioHotPointBroadcast("com.calbedor.plugin.garage.ACTION_NEW_VIOLATIONS_HOTPOINT_SHOW");
                }
                Lg.d("VioHotPointService, time rule is forbade ,no request.");
            }

        }
    }


    /**
     * 获取有新违章车辆列表
     */
    public List<Integer> getNewVioCarIdList(){
        List<Integer> list=new ArrayList<>();
        try{
            String carIdList=SPCache.getNewViolationsCaridList();
            if(!TextUtils.isEmpty(carIdList)){
                String [] ids=carIdList.split(",");
                for(String id:ids){
                    list.add(Integer.parseInt(id));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通知页面消息点状态
     */
    public void notifyHotPointStatus(List<Integer> newidlist) {

        String carIdList ="";
        for (int i = 0; i < newidlist.size(); i++) {
            if (i == 0) {
                carIdList = carIdList + String.valueOf(newidlist.get(i));
            } else {
                carIdList = carIdList + "," + String.valueOf(newidlist.get(i));
            }
        }
        if(!TextUtils.isEmpty(carIdList)){
            SPCache.setNewViolationsCaridList(carIdList);
            SPCache.setNewViolations(true);
        }else{
            SPCache.setNewViolationsCaridList("");
            SPCache.setNewViolations(false);
            CommonBroadcast.vioHotPointBroadcast("com.calbedor.plugin.garage.ACTION_NEW_VIOLATIONS_HOTPOINT_DISMISS");
        }
    }



}
