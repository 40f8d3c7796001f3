/*
 * Sets up process-wide state when the app starts and exposes it mostly through static fields.
 * onCreate reads the theme from a system property, stores the singleton and configures the shared
 * OkGo HTTP client. It then caches the current location, registers a connectivity receiver, and
 * takes the device serial into Constants.IMEI. Last, it sets the login flag and version from the
 * "fmdata" preferences. Other code uses getThemeId to pick theme resources and gets the screen
 * size, which is measured once and cached.
 */
package com.valdetra.onlineradio;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import broadcast.NetworkChange;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import constants.Constants;

import event.OnlineRadioEvent;

import fmbd.GPSUtils;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    /**
     * Static, so setPlayRadio and getPlayRadio on any instance share one value.
     */
    private static OnlineRadioEvent.RadioInfo.InfoData playRadio;
    public static String Country_Id;
    public static String Country_Name;
    public static String Country_Ico;
    public static String playState;
    /**
     * Set once in onCreate by setThemeColor; it stays 0 if the property matches none of the four
     * known names.
     */
    public static int iThemeColor = 0;//0：紫色；1：蓝色；2：黑金；3：纯黑色
    private static MyApplication instance;
    public static Location FmbdLocation;
    public final static EventBus eventBus = EventBus.getDefault();

    public void onCreate() {
        super.onCreate();
        // Runs before instance is assigned; it only reads a system property, so it does not need
        // getInstance.
        setThemeColor();
        instance = this;// 获得MyApplication的对象
        initOkGo();
        Log.d("fmbd5"," **  onCreate **");
        // May be null. It is read once here and not refreshed in this class.
        FmbdLocation = GPSUtils.getInstance(this).getLocation();
        if (FmbdLocation != null){
            Log.d("fmbd5","  App get location Latitude = "+FmbdLocation.getLatitude()+" Longitude = "+FmbdLocation.getLongitude());
        }else {
            Log.d("fmbd5","  App get location failed");
        }

        IntentFilter networkfilter = new IntentFilter();
        networkfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers the shared NetworkChange singleton, so that one object receives every
        // CONNECTIVITY_ACTION broadcast for the app.
        registerReceiver(NetworkChange.getInstance(),networkfilter);

        //获取设备号
        serialno = SystemProperties.get("serialno");
        // An empty serial leaves Constants.IMEI at whatever value it already held.
        if (!TextUtils.isEmpty(serialno)) {
            Constants.IMEI = serialno;
        }

        // getInstance() returns this here, because instance was assigned at the start of onCreate.
        SharedPreferences sp = getInstance().getSharedPreferences("fmdata",Activity.MODE_PRIVATE);
        String imei = sp.getString("imei","");
        // For example, stored "ABC" and a device serial "ABC" set bLogin true. A missing or
        // different value leaves bLogin unchanged.
        if (!TextUtils.isEmpty(imei) && imei.equals(Constants.IMEI)){
            Constants.bLogin = true;
        }
        // Falls back to "1.1" when no version has been stored.
        Constants.Version = sp.getString("version","1.1");
    }

    public void setThemeColor(){
        // Matching ignores case. A missing property gives "gradientpurple", which maps to 0.
        String type = SystemProperties.get("persist.fyt.themefortzy", "gradientpurple");
        Log.d("theme"," 11  setThemeColor ss = "+type);
        if (type.equalsIgnoreCase("gradientpurple")) {
            iThemeColor = 0;
        } else if (type.equalsIgnoreCase("gradientblue")) {
            iThemeColor = 1;
        } else if (type.equalsIgnoreCase("blackgold")) {
            iThemeColor = 2;
        } else if (type.equalsIgnoreCase("black")) {
            iThemeColor = 3;
        }
    }

    /**
     * Only iThemeColor decides the result: 2 returns goldId, while 0 or any value outside 1 to 3
     * returns defaultId.
     */
    public static int getThemeId(int defaultId, int blueId, int goldId, int blackId){
        int id = defaultId;
        switch (iThemeColor) {
            case 1:
                id = blueId;
                break;

            case 2:
                id = goldId;
                break;
            case 3:
                id = blackId;
                break;
        }
        return id;
    }

    /**
     * 获取应用程序实例
     */
    public static MyApplication getInstance() {
        // Returns null if called before onCreate has run; the log line does not change that.
        if (instance == null){
            Log.d("HJT", "getInstance: .");
        }
        return instance;
    }

    /**
     * 设置当前播放的电台信息
     * @param playRadio 当前播放的电台
     */
    public void setPlayRadio(OnlineRadioEvent.RadioInfo.InfoData playRadio) {
        MyApplication.playRadio = playRadio;
    }

    /**
     * 获取当前播放的电台信息
     */
    public OnlineRadioEvent.RadioInfo.InfoData getPlayRadio() {
        return playRadio;
    }

    private void initOkGo() {
        //OkGo
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");       //log打印级别，决定了log显示的详细程度
        // BODY level logs the full request and response bodies of every call.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);                  //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);                                 //添加OkGo默认debug日志

        //超时时间设置，60秒
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //自动管理cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));              //使用数据库保持cookie，如果cookie不过期，则一直有效

        // The client built above becomes OkGo's global client. With NO_CACHE, a cache time of -1
        // and a retry count of 0, each request goes to the network once.
        OkGo.getInstance().init(this)                       //初始化
                .setOkHttpClient(builder.build())               //设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不使用缓存
                .setCacheTime(-1)                               //全局统一缓存时间
                .setRetryCount(0);                             //全局统一超时重连次数
    }

    public static int[] window_wh ;
    public int[] getWindowManeger(){
        // Measured only on the first call. If the WindowManager is null, the array stays {0, 0}
        // and those zeros are returned from then on.
        if (window_wh == null){
            window_wh = new int[2];
            WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                window_wh[0] = dm.widthPixels;
                window_wh[1] = dm.heightPixels;
            }
        }
        return window_wh ;
    }

    /**
     * True only for exactly 1280 wide by 720 high; a 720x1280 portrait size gives false.
     */
    public boolean is1280x720(){
        boolean is = (getWindowManeger()[1] == 720) && (getWindowManeger()[0] == 1280);
        return is ;
    }
    public boolean is1024x600(){
        boolean is = (getWindowManeger()[1] == 600) && (getWindowManeger()[0] == 1024);
        return is ;
    }

    /**
     * Filled from the "serialno" system property in onCreate.
     */
    private static String serialno;
}
