/*
 * Holds one lazily created manager for current weather, with static slots for the latest
 * current-weather data and an error event key; getTodayWeather returns at once while the in-flight
 * flag is set.
 */
package manager;

import android.os.Handler;

import event.TodayWeatherEvent;

/**
 * 获取当前天气数据
 */
public class TodayWeatherManager {
    private static TodayWeatherManager manger;

    private static boolean isHttpRequest; //当前是否是http请求中

    public static TodayWeatherEvent todayWeatherEvent;//实时气温json数据

    public static String WEATHER_ERROR_EVENT="todayweatherinfo";


    /**
     * Creates the instance on first call inside a class lock, re-checking null so that racing
     * callers get the same object.
     */
    public static TodayWeatherManager getIntances(){
        if (manger==null){
            synchronized (TodayWeatherManager.class){
                if (manger == null){
                    manger = new TodayWeatherManager();
                }
            }
        }
        return manger;
    }
    Handler handler = new Handler();

    public void getTodayWeather(){
        if (isHttpRequest){  //如果在等待返回天气数据则，return
            return;
        }
    }



}
