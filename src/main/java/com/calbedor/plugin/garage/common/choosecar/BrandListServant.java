/*
 * Loads the brand list grouped by index letter, answering first from a locally cached JSON reply
 * and then asking the server for changes since the cached timestamp. getBrandListData reads the
 * cache row, hands its parsed content to the caller, and issues the request with that timestamp.
 * parseData turns a reply into an ordered letter-to-brands map and rewrites the cache when the
 * reply is newer. localTime is the state the two share: it decides whether the network request
 * carries the caller's listener and whether a parsed reply replaces the cache.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.text.TextUtils;

import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.common.bean.BrandEntity;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.BaseServant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爱车车型选择之品牌列表
 * BrandListServant
 */

public class BrandListServant extends BaseServant<Map<String, List<BrandEntity>>> {

    /**
     * Key of this servant's row in HttpCacheDb.
     */
    public static final String TAG = "OwnerBrandListServant";
    /**
     * Timestamp of the cached reply; 0 means no usable cache, so the next request asks for the
     * full list.
     */
    private long localTime = 0l;

    public void getBrandListData(ResponseListener<Map<String, List<BrandEntity>>> pResponseListener){
        String[] dataCache=HttpCacheDb.getInstance().search(TAG);
        // Index 1 of the cache row holds the stored JSON and index 2 its timestamp text.
        if(dataCache[2]!=null){
            localTime=getLong(dataCache[2]);
        }
        if (!TextUtils.isEmpty(dataCache[1])) {//有数据库缓存
            try {
                pResponseListener.onReceiveData(parseData(dataCache[1]),EDataFrom.FromCache,null);//返回数据
            } catch (Exception e) {
                // If the cached text fails to parse or the listener throws, the cache counts as
                // absent, so the request below fetches everything and its reply reaches the
                // listener.
                localTime=0l;
            }
        }
        final List<NameValuePair> tmpList = new LinkedList<NameValuePair>();
        tmpList.add(new BasicNameValuePair("ts",String.valueOf(localTime)));
        URLFormatter urlFormatter = new URLFormatter(
                URLFormatter.EParamType.HTML_PARAM,
                URLFormatter.EParamInfo.PM,
                tmpList,
                "http://api.garage.example/cars/brands");
        setMethod(0);
        // With a usable cache the request is issued without the caller's listener, so the caller
        // gets only the cached data from this call; with ts 0 the reply goes to the caller.
        if(localTime==0l){
            getData(urlFormatter.getFormatUrl(), pResponseListener);
        }else{
            getData(urlFormatter.getFormatUrl(), null);
        }
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    /**
     * 接口返回结果格式为json
     */
    @Override
    public Map<String, List<BrandEntity>> parseData(String json) throws Exception {
        Map<String, List<BrandEntity>> brandMap=new LinkedHashMap<String, List<BrandEntity>>();
        List<BrandEntity> brandList = null;
        JSONObject jsonobject=new JSONObject(json);
        long time=0;
        // Any other returncode, or a missing result, yields an empty map.
        if (jsonobject.getInt("returncode") == 0&&jsonobject.has("result")) {
            JSONObject result=jsonobject.getJSONObject("result");
             time=result.getLong("timestamp");
            JSONArray jsonArray=result.getJSONArray("brandlist");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonBrand=jsonArray.getJSONObject(i);
                JSONArray listArray=jsonBrand.getJSONArray("list");
                String hLatter = jsonBrand.getString("letter");
                brandList=new ArrayList<BrandEntity>();
                for(int j=0;j<listArray.length();j++){
                    JSONObject brandJson=listArray.getJSONObject(j);
                    BrandEntity brandsEntity = new BrandEntity();
                    brandsEntity.setId(brandJson.getInt("id"));
                    brandsEntity.setName(brandJson.getString("name"));
                    brandsEntity.setIconUrl(brandJson.getString("imgurl"));
                    brandList.add(brandsEntity);
                }
                // Groups keep server order in the LinkedHashMap; a repeated letter replaces the
                // earlier group.
                brandMap.put(hLatter, brandList);
            }
        }
        // The cache is rewritten after a full fetch (ts 0) or a reply newer than the cache that
        // produced at least one group. The timestamp is stored as text, e.g. "1500000000", and
        // read back by getLong.
        if(brandMap.size()>0&&(0l==localTime||time>localTime)){
            HttpCacheDb httpDB=HttpCacheDb.getInstance();
            httpDB.delete(TAG);
            httpDB.add(TAG, json, time+"");
        }
        return brandMap;
    }

    /**
     * Returns 0 for null or non-numeric text, e.g. "abc" gives 0, which the caller treats as no
     * cache.
     */
    private long getLong(final String targetStr) {
        long l=0;
        try{
            l=Long.parseLong(targetStr);
        }catch(Exception e){
        }
        return l;
    }

}
