/*
 * Fetches a week of forecast data with one POST and keeps the parsed result in static fields that
 * the dialog code reads. getWeather sets an in-flight flag so overlapping calls are dropped. The
 * success callback clears that flag, stores the location, rebuilds weatherBeans from the forecast
 * object, sorts it, then posts "getResult" on the application event bus. The error callback only
 * clears the flag, which leaves the previous list and location in place.
 */
package manager;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valdetra.onlineradio.MyApplication;

import event.WeatherBean;
import event.WeatherEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.MyStringCallBack;

/**
 * 获取一周天气数据
 */
public class WeatherManager {
    private static WeatherManager manger;

    private static boolean isHttpRequest; //当前是否是http请求中

    /**
     * Cleared and refilled in place on each successful response rather than replaced, so any
     * holder of this list reference sees the new entries.
     */
    public static List<WeatherBean> weatherBeans = new ArrayList<>();//数据集
    public static WeatherBean[] weathers;
    public static WeatherEvent.WeatherInfo.LocationInfo locationInfo;

    public static String WEATHER_ERROR_EVENT="weatherinfo";

    public static WeatherManager getIntances(){
        if (manger==null){
            synchronized (WeatherManager.class){
                if (manger == null){
                    manger = new WeatherManager();
                }
            }
        }
        return manger;
    }
    Handler handler = new Handler();

    public void getWeather(){
        if (isHttpRequest){  //如果在等待返回天气数据则，return
            return;
        }
        isHttpRequest =true;

        Map<String,String> params = new HashMap();
        params.put("key","YOUR_API_KEY");
        params.put("lat","22.55993");//深圳
        params.put("lon","113.899243");
        params.put("language","zh");

        OkGo.<String>post("https://api.weather-service.example/api/yfweather/getWeekData")
                .tag("getResult")
                .params(params)
                .execute(new MyStringCallBack("getResult") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Cleared before parsing, so if parsing below throws, later getWeather
                        // calls still go ahead.
                        isHttpRequest=false;

                        WeatherEvent weatherEvent = JSON.parseObject(response.body(),WeatherEvent.class);
                        locationInfo = weatherEvent.getData().getLocation();

                        // The forecast field is itself a JSON object. Each of its values becomes
                        // one WeatherBean, and each key is used only to look its value up.
                        JSONObject object =  JSON.parseObject(weatherEvent.getData().getForecast());
                        weatherBeans.clear();
                        weathers = null;
                        for(String key:object.keySet()){
                            WeatherBean weatherBean =JSON.parseObject(object.getJSONObject(key).toJSONString(),WeatherBean.class);
                            weatherBeans.add(weatherBean);
                        }
                        // Sorts by WeatherBean's natural ordering, so the final order does not
                        // depend on the key order of the JSON object.
                        Collections.sort(weatherBeans);
                        MyApplication.eventBus.post("getResult");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isHttpRequest = false;
                    }
                });
    }



}
