/*
 * Hosts four tab fragments (radio list, category, favorites, settings) in one frame layout and
 * switches between them with hide/show transactions, animating the slide direction by tab order.
 * It is also the hub for plain string messages on the application event bus: loading and error
 * notices, list refreshes, playback states and weather results are each forwarded to whichever
 * fragments or dialog currently exist. Network changes reported by NetworkChange start a login or
 * reload only the shared OnlineFmManager lists that are still empty. A favorites update starts a
 * background pass that re-marks the favorite flag on the playing radio and on both station lists,
 * then refreshes the fragments on the UI thread. The saved country is loaded into MyApplication
 * statics before any fragment is built and written back when a country change message arrives.
 */
package com.valdetra.onlineradio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import broadcast.NetworkChange;

import com.valdetra.remote.ConnEvent;
import com.valdetra.remote.Remote;

import constants.Constants;

import event.FavoritelistBean;
import event.OnlineRadioEvent;
import event.TodayWeatherEvent;
import event.WeatherBean;

import fmbd.FmbdDialog;

import fragment.Fragment_Category;
import fragment.Fragment_Favorites;
import fragment.Fragment_Radio;
import fragment.Fragment_settings;

import java.util.List;
import java.util.Locale;

import manager.OnlineFmManager;
import manager.TodayWeatherManager;
import manager.WeatherManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uitl.MyDialog;
import uitl.ThreadPoolManager;
import uitl.Util;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Menu constant last passed to updateBtnSelect; showFragment compares it with the requested
     * tab to choose the slide direction, so callers must call showFragment before updateBtnSelect,
     * as onClick and the GotoCategory branch do.
     */
    private int fragmentId;
    Button all,category,favorites,settings,back;
    /**
     * Each fragment field stays null until its tab is first shown or restored, which is why every
     * event branch checks for null before forwarding.
     */
    Fragment_Radio radioFM;
    Fragment_Category categoryFM;
    Fragment_Favorites favoritesFM;
    Fragment_settings settingsFM;
    /**
     * Weather dialog, built on the first weather click and reused afterwards; weather and city
     * results that arrive before then are dropped.
     */
    MyDialog dialog;
    Remote auto;
    public Util uiUtil = new Util(this);
    FmbdDialog fmbdDlg;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread and may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before registering on the event bus so that onConnected always finds it set.
        auto = Remote.getAutoTools(this);
        // Paired with the unregister in onDestroy; every subscribed method below receives events
        // only between these two calls.
        MyApplication.eventBus.register(this);
        // getThemeId picks one of four resources by the current theme; the menu buttons in
        // initData use the same pattern.
        getWindow().getDecorView().setBackgroundResource(MyApplication.getThemeId(R.mipmap.main_bk,R.mipmap.main_bk1,R.mipmap.main_bk2,R.mipmap.main_bk3));
        setContentView(R.layout.activity_main);
        // Must run before initFragment so the country statics hold the saved values before
        // fragments are created and before a getFmList message reads Country_Name.
        getCountry();
        // The same field instance is removed in onDestroy, which is why the listener is kept in a
        // field rather than created inline.
        NetworkChange.getInstance().setOnNetWorkChange(home_onChange);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initData();
        initFragment(savedInstanceState);
        // The network callback only reacts to changes, so this one-off check 1000 ms after
        // creation shows the tip when the app starts without a network.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Util.isNetWorkAvailable()){
                    uiUtil.showOrDismissNetworkTip(true);
                }
            }
        }, 1000);
        Log.d("HJT","language:"+Locale.getDefault().toString());
    }

    /**
     * Looks up the five menu buttons, applies the themed backgrounds and routes their clicks, plus
     * the weather view's, to onClick.
     */
    private void initData() {
        all = (Button) findViewById(R.id.btn_all);
        all.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_radio_all,R.drawable.menu_btn_radio1,R.drawable.menu_btn_radio2,R.drawable.menu_btn_radio3));
        category = (Button) findViewById(R.id.btn_category);
        category.setBackgroundResource(MyApplication.getThemeId(R.drawable.menu_btn_list,R.drawable.menu_btn_list1,R.drawable.menu_btn_list2,R.drawable.menu_btn_list3));
        favorites = (Button) findViewById(R.id.btn_favorites);
        favorites.setBackgroundResource(MyApplication.getThemeId(R.drawable.menu_btn_fav,R.drawable.menu_btn_fav1,R.drawable.menu_btn_fav2,R.drawable.menu_btn_fav3));
        settings = (Button) findViewById(R.id.settings);
        settings.setBackgroundResource(MyApplication.getThemeId(R.drawable.menu_btn_setting,R.drawable.menu_btn_setting1,R.drawable.menu_btn_setting2,R.drawable.menu_btn_setting3));
        back = (Button) findViewById(R.id.radio_back);
        back.setBackgroundResource(MyApplication.getThemeId(R.drawable.menu_btn_back,R.drawable.menu_btn_back1,R.drawable.menu_btn_back2,R.drawable.menu_btn_back3));
        all.setOnClickListener(this);
        category.setOnClickListener(this);
        favorites.setOnClickListener(this);
        settings.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.weather).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("fmbd3","MainActivity onResume Constants.bLogin = " + Constants.bLogin + "  Beans.size = " + OnlineFmManager.Beans.size());
        // Nothing is done when already logged in with a non-empty station list; otherwise each
        // resume starts another login request.
        if (Constants.bLogin && OnlineFmManager.Beans.size() > 0){

        }else{
            OnlineFmManager.getIntances().Loging();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.eventBus.unregister(this);
        NetworkChange.getInstance().delOnNetWorkChange(home_onChange);
    }

    /**
     * Kept as a field so the same instance can be registered and removed.
     */
    private NetworkChange.OnNetWorkChange home_onChange = new NetworkChange.OnNetWorkChange() {

        @Override
        public void onChange(int CONNECT_A, int CONNECT_B, int NULL_A, int NULL_B, int current) {
            if (current == NULL_A) { // 无网络
                Log.d("fmbd2", "无网络");
                uiUtil.showOrDismissNetworkTip(true);
            } else if (current == CONNECT_B || current == CONNECT_A) { // 连接上网络
                Log.d("fmbd2", "连上网络");
                uiUtil.showOrDismissNetworkTip(false);
                // Without a login, Loging is requested; after login only the lists that are still
                // empty are fetched again, so lists already loaded are not reloaded on every
                // reconnect.
                if(!Constants.bLogin){
                    OnlineFmManager.getIntances().Loging();
                }else{
                    if(OnlineFmManager.Beans.size() <= 0){
                        OnlineFmManager.getIntances().getFirstFmList(true);
                    }
                    if(OnlineFmManager.FavBeans.size() <= 0){
                        OnlineFmManager.getIntances().getFavList(false);
                    }
                    if(OnlineFmManager.CategoryBeans.size() <= 0){
                        OnlineFmManager.getIntances().getCategory(false);
                    }
                }
            }
        };
    };

    /**
     * BACKGROUND mode keeps this off the main thread; only a successful event of type "conn" sends
     * the fixed command through the Remote instance.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onConnected(ConnEvent event) {
        Log.d("gdyy", " *** 00 ");
        if ("conn".equals(event.type)) {
            if (event.success) {
                Log.d("gdyy", " *** 11 ");
                auto.command(0, 10, null, null, null);
            }
        }
    }

    /**
     * Runs on the main thread, so each branch may update views and fragments directly; strings not
     * listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String message) {
        Log.d("gdy", " MainAct messageEvent message = " + message);
        switch (message) {
            case "showLoading":// 显示loading
                uiUtil.showLoading();
                break;
            case "dismissLoading":// 取消loading
                uiUtil.dimissLoading();
                break;
            case "ACTIVITE"://激活页面
                uiUtil.dimissLoading();
                uiUtil.showActiviteDialog(Constants.IMEI);
                break;
            // A login failure affects every list, so all three list fragments are told to show
            // their request state.
            case "error_login"://登录失败
                uiUtil.dimissLoading();
                if (radioFM != null) {
                    radioFM.showNetworkRequest();
                }
                if (categoryFM != null) {
                    categoryFM.showNetworkRequest("error_category");
                }
                if (favoritesFM != null) {
                    favoritesFM.showNetworkRequest();
                }
                break;
            case "error_fm"://获取电台list失败
                uiUtil.dimissLoading();
                if (radioFM != null) {
                    radioFM.showNetworkRequest();
                }
                break;
            case "error_fav"://获取收藏list失败
                uiUtil.dimissLoading();
                if (radioFM != null) {
                    radioFM.showNetworkRequest();
                }
                if (favoritesFM != null) {
                    favoritesFM.showNetworkRequest();
                }
                break;
            // The category fragment is passed "error_categorylist" before its list is redrawn,
            // matching the failure message for the same request.
            case "getCategoryList"://获取分类list
                if (categoryFM != null){
                    categoryFM.showNetworkRequest("error_categorylist");
                    categoryFM.updateList();
                }
                break;
            case "error_categorylist"://列表上拉加载请求失败
                uiUtil.dimissLoading();
                if (categoryFM != null) {
                    categoryFM.showNetworkRequest("error_categorylist");
                }
                break;
            case "error_category"://获取分类失败
                uiUtil.dimissLoading();
                if (categoryFM != null) {
                    categoryFM.showNetworkRequest("error_category");
                }
                break;
            case "getCategory"://获取分类
                if (categoryFM != null) {
                    categoryFM.showNetworkRequest("error_category");
                    categoryFM.updateCategory();
                }
                break;
            // showFragment creates categoryFM when it is null, so it is always set by the time
            // updatePlayPause is called; selection is updated after the transaction so the slide
            // direction is computed from the previous tab.
            case "GotoCategory"://跳转到category列表
                showFragment(Constants.MENU_CATEGORY);
                updateBtnSelect(Constants.MENU_CATEGORY);
                Log.d("gdyy", " 00 category GOTO_CATEGORY layout_country VISIBLE");
                categoryFM.updatePlayPause(message);
                break;
            case "getFmList"://显示list
                if (radioFM != null) {
                    radioFM.showNetworkRequest();
                    radioFM.refreshList();
                    radioFM.updateAllListName(MyApplication.Country_Name);
                    radioFM.updatePlayPause(message);
                }
                break;
            // Persists the country statics as they stand when the message arrives.
            case "SaveCountry"://国家更改完后更新并保存国家
                radioFM.updatePlayPause(message);
                saveCountry();
                break;
            // Fragments redraw at once with the new favorites, then checkFavData recomputes the
            // per-item flags in the background and redraws them again.
            case "getFavList"://添加删除收藏列表
                if (radioFM != null) {
                    radioFM.showNetworkRequest();
                    radioFM.refreshFavList(OnlineFmManager.FavBeans);
                }
                if (favoritesFM != null){
                    favoritesFM.showNetworkRequest();
                    favoritesFM.updateList();
                }
                checkFavData(message);
                break;
            case "getVersion"://显示版本号
                if (settingsFM != null) {
                    settingsFM.updateVersion();
                }
                break;
            // The weather and city data are read from static fields of their managers; the message
            // itself carries only the trigger.
            case "getResult"://返回天气
                updateWeather(WeatherManager.weatherBeans);
                break;
            case "getToday"://返回城市
                updateCity(TodayWeatherManager.todayWeatherEvent);
                break;
            // Pushes the radio returned by getPlayRadio into each existing list fragment together
            // with the play state.
            case "PLAY_FM":
                Log.d("JFL", "" + message);
                if (radioFM != null) {
                    radioFM.updatePlayInfo(MyApplication.getInstance().getPlayRadio());
                    radioFM.updatePlayPause(message);
                }
                if (categoryFM != null){
                    categoryFM.updatePlayInfo(MyApplication.getInstance().getPlayRadio());
                    categoryFM.updatePlayPause(message);
                }
                if (favoritesFM != null){
                    favoritesFM.updatePlayInfo(MyApplication.getInstance().getPlayRadio());
                    favoritesFM.updatePlayPause(message);
                }
                break;
            // These playback states need no station data, so only the message text is forwarded to
            // each fragment.
            case "PlayEnd":
            case "PlayError":
            case "PlayPause":
            case "PlayStart":
            case "PlayReStart":
            case "PlayPrev":
            case "PlayNext":
                Log.d("JFL", "" + message);
                if (radioFM != null) {
                    radioFM.updatePlayPause(message);
                }
                if (categoryFM != null){
                    categoryFM.updatePlayPause(message);
                }
                if (favoritesFM != null){
                    favoritesFM.updatePlayPause(message);
                }
                break;
            // The success tip is removed again 1500 ms later by the main-thread handler.
            case "FEEDBACK"://反馈成功
                uiUtil.showNetWorkTip(MyApplication.getInstance().getResources().getString(R.string.report_suc), true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uiUtil.dimissNetWorkTip();
                    }
                }, 1500);
                break;
        }
    }

    /**
     * The flag pass runs on the shared thread pool and only for messages containing "getFavList";
     * messageEvent always passes exactly that string.
     */
    public void checkFavData(final String message) {
        if(message.contains("getFavList")){
            ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
                @Override
                public void run() {
                    // The playing radio is first reset to "false" and set to "true" at the first
                    // favorite with the same id; flags are stored as the strings "true" and
                    // "false".
                    if(MyApplication.getInstance().getPlayRadio() != null){
                        MyApplication.getInstance().getPlayRadio().setIsfavorite(false + "");
                        for(FavoritelistBean bean : OnlineFmManager.FavBeans){
                            String id = bean.getId();
                            if(MyApplication.getInstance().getPlayRadio().getId().equals(id)){
                                MyApplication.getInstance().getPlayRadio().setIsfavorite(true + "");
                                break;
                            }
                        }
                    }
                    // Every item in Beans and then categoryList is reset and re-marked against all
                    // favorites. Example: favorite ids 7 and 9, station ids 5 and 7 give station 5
                    // "false" and station 7 "true".
                    OnlineRadioEvent.RadioInfo.InfoData data;
                    for(int i = 0; i < OnlineFmManager.Beans.size(); i++){
                        data = OnlineFmManager.Beans.get(i);
                        OnlineFmManager.Beans.get(i).setIsfavorite(false + "");
                        for(FavoritelistBean bean : OnlineFmManager.FavBeans){
                            String id = bean.getId();
                            if(data.getId().equals(id)){
                                OnlineFmManager.Beans.get(i).setIsfavorite(true + "");
                            }
                        }
                    }
                    for(int i = 0; i < OnlineFmManager.categoryList.size(); i++){
                        data = OnlineFmManager.categoryList.get(i);
                        OnlineFmManager.categoryList.get(i).setIsfavorite(false + "");
                        for(FavoritelistBean bean : OnlineFmManager.FavBeans){
                            String id = bean.getId();
                            if(data.getId().equals(id)){
                                OnlineFmManager.categoryList.get(i).setIsfavorite(true + "");
                            }
                        }
                    }
                    // View updates are posted back to the UI thread after the flags are set, so
                    // fragments redraw with the final values.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(radioFM != null){
                                radioFM.updateFav(MyApplication.getInstance().getPlayRadio());
                                radioFM.refreshList();
                            }

                            if (categoryFM != null){
                                categoryFM.updateFav(MyApplication.getInstance().getPlayRadio());
                                categoryFM.updateList();
                            }

                            if(favoritesFM != null){
                                favoritesFM.updateFav(MyApplication.getInstance().getPlayRadio());
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Writes the three country statics under the keys getCountry reads; commit writes
     * synchronously on the calling thread and its result is not checked.
     */
    public void saveCountry() {
        SharedPreferences country = getSharedPreferences("country", MODE_PRIVATE);
        SharedPreferences.Editor edit = country.edit();
        edit.putString("id", MyApplication.Country_Id);
        edit.putString("ico", MyApplication.Country_Ico);
        edit.putString("name", MyApplication.Country_Name);

        Log.d("gdyy", " ** ** saveCountry  MyApplication.Country_Id = " + MyApplication.Country_Id);

        edit.commit();
    }

    /**
     * Loads the saved country into the statics; values never saved come back as empty strings.
     */
    public void getCountry() {
        SharedPreferences country = getSharedPreferences("country", MODE_PRIVATE);
        MyApplication.Country_Id = country.getString("id", "");
        MyApplication.Country_Ico = country.getString("ico", "");
        MyApplication.Country_Name = country.getString("name", "");

        Log.d("gdyy", " ** ** getCountry  MyApplication.Country_Id = " + MyApplication.Country_Id);
    }

    /**
     * Forwards only when the weather dialog has been opened at least once.
     */
    public void updateCity(TodayWeatherEvent todayWeatherEvent) {
        if (dialog != null) {
            dialog.updateCity(todayWeatherEvent);
        }
    }

    public void updateWeather(List<WeatherBean> weatherBeen) {
        if (dialog != null) {
            dialog.updateWeather(weatherBeen);
        }
    }

    /**
     * Records the tab and marks exactly the matching button selected with the focus color, the
     * others default; an id matching no tab leaves all four unselected.
     */
    public void updateBtnSelect(int id) {
        this.fragmentId = id;
        Log.d("gdy", " updateBtnSelect id = " + id);
        all.setSelected(Constants.MENU_RADIO == id);
        all.setTextColor(getResources().getColor(Constants.MENU_RADIO == id ? R.color.color_focus : R.color.color_default));
        category.setSelected(Constants.MENU_CATEGORY == id);
        category.setTextColor(getResources().getColor(Constants.MENU_CATEGORY == id ? R.color.color_focus : R.color.color_default));
        favorites.setSelected(Constants.MENU_FAVORITES == id);
        favorites.setTextColor(getResources().getColor(Constants.MENU_FAVORITES == id ? R.color.color_focus : R.color.color_default));
        settings.setSelected(Constants.MENU_SETTINGS == id);
        settings.setTextColor(getResources().getColor(Constants.MENU_SETTINGS == id ? R.color.color_focus : R.color.color_default));
    }

    /**
     * On a restore, fragments are found by tag and the first existing one in the order radio,
     * category, favorites, settings is shown, so a restored radio fragment is always chosen over
     * the others.
     */
    public void initFragment(Bundle savedInstanceState) {
        Fragment fragement = null;
        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (savedInstanceState != null) {
            // The restored fragments go back into the fields, so events reach them and tab
            // switches show them instead of adding copies under the same tags.
            radioFM = (Fragment_Radio) supportFragmentManager.findFragmentByTag("radioFM");
            categoryFM = (Fragment_Category) supportFragmentManager.findFragmentByTag("categoryFM");
            favoritesFM = (Fragment_Favorites) supportFragmentManager.findFragmentByTag("favoritesFM");
            settingsFM = (Fragment_settings) supportFragmentManager.findFragmentByTag("settingsFM");
            // 切换回之前显示的fragment
            if (supportFragmentManager.findFragmentByTag("radioFM") != null) {
                fragement = supportFragmentManager.findFragmentByTag("radioFM");
                updateBtnSelect(Constants.MENU_RADIO);
            } else if (supportFragmentManager.findFragmentByTag("categoryFM") != null) {
                fragement = supportFragmentManager.findFragmentByTag("categoryFM");
                updateBtnSelect(Constants.MENU_CATEGORY);
            } else if (supportFragmentManager.findFragmentByTag("favoritesFM") != null) {
                fragement = supportFragmentManager.findFragmentByTag("favoritesFM");
                updateBtnSelect(Constants.MENU_FAVORITES);
            } else if (supportFragmentManager.findFragmentByTag("settingsFM") != null) {
                fragement = supportFragmentManager.findFragmentByTag("settingsFM");
                updateBtnSelect(Constants.MENU_SETTINGS);
            }
        }

        // Fresh start, or a restore that found no fragment: the radio tab is added and selected.
        if (fragement == null) {
            if (radioFM == null) {
				radioFM = new Fragment_Radio();
            }
            updateBtnSelect(Constants.MENU_RADIO);
            transaction.add(R.id.id_framelayout_main, radioFM, "radioFM");
        } else {
            // Every restored fragment is hidden before the chosen one is shown, leaving one
            // visible.
            hideFragment(transaction);
            transaction.show(fragement);
        }
        // commitAllowingStateLoss lets the transaction proceed even after state has been saved, at
        // the cost of losing it if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every existing fragment, then adds the target on first use or shows it otherwise, all
     * in one transaction.
     */
    public void showFragment(int index) {
        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        hideFragment(transaction);
        // Moving to a tab with a lower menu constant slides in from the left, a higher one from
        // the right; reselecting the current tab gets no animation.
        if (fragmentId != index) { // 不是同一页
            if (fragmentId > index) {
                transaction.setCustomAnimations(R.anim.from_left_in, R.anim.from_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.from_right_in, R.anim.from_left_out);
            }
        }
        Log.d("HJT", "fragmentId3" + fragmentId + "index3" + index);
        // An index matching none of the four tabs leaves every fragment hidden.
        switch (index) {
            case Constants.MENU_RADIO:
                if (radioFM == null) {
					radioFM = new Fragment_Radio();
                    transaction.add(R.id.id_framelayout_main, radioFM, "radioFM");
                } else {
                    transaction.show(radioFM);
                }
                break;
            case Constants.MENU_CATEGORY:
                if (categoryFM == null) {
                    categoryFM = new Fragment_Category();
                    transaction.add(R.id.id_framelayout_main, categoryFM, "categoryFM");
                } else {
                    transaction.show(categoryFM);
                }
                break;
            case Constants.MENU_FAVORITES:
                if (favoritesFM == null) {
                    favoritesFM = new Fragment_Favorites();
                    transaction.add(R.id.id_framelayout_main, favoritesFM, "favoritesFM");
                } else {
                    transaction.show(favoritesFM);
                }
                break;
            case Constants.MENU_SETTINGS:
                if (settingsFM == null) {
                    settingsFM = new Fragment_settings();
                    transaction.add(R.id.id_framelayout_main, settingsFM, "settingsFM");
                } else {
                    transaction.show(settingsFM);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides each fragment that exists in the caller's transaction, so the caller can show a single
     * one afterwards.
     */
    public void hideFragment(FragmentTransaction transaction) {
        if (radioFM != null) {
            transaction.hide(radioFM);
        }
        if (categoryFM != null) {
            transaction.hide(categoryFM);
        }
        if (favoritesFM != null) {
            transaction.hide(favoritesFM);
        }
        if (settingsFM != null) {
            transaction.hide(settingsFM);
        }
    }

    /**
     * Only the two-argument variant is overridden here, and its body does nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onClick(View v) {
        // Tab buttons switch the fragment first and then update selection, keeping fragmentId at
        // the old tab while the animation is chosen.
        switch (v.getId()){
            case R.id.btn_all:
                showFragment(Constants.MENU_RADIO);
                updateBtnSelect(Constants.MENU_RADIO);
                break;
            case R.id.btn_category:
                showFragment(Constants.MENU_CATEGORY);
                updateBtnSelect(Constants.MENU_CATEGORY);
                break;
            case R.id.btn_favorites:
                showFragment(Constants.MENU_FAVORITES);
                updateBtnSelect(Constants.MENU_FAVORITES);
                break;
            case R.id.settings:
                showFragment(Constants.MENU_SETTINGS);
                updateBtnSelect(Constants.MENU_SETTINGS);
                break;
            // The back button acts on the category fragment whatever tab is visible, and does
            // nothing before that tab was first opened.
            case R.id.radio_back:
                if (categoryFM != null){
                    categoryFM.back();
                }
                break;
            // The dialog is built once and reused, so later weather and city results reach it.
            case R.id.weather:
                if (dialog == null) {
                    dialog = new MyDialog(this);
                }
                dialog.show();
                break;
        }
    }
}
