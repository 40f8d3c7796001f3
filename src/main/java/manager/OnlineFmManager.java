/*
 * Fetches online radio station lists, favorites, categories and location-based local stations from
 * a remote HTTP service through OkGo. Parsed results go into public static lists, and each outcome
 * is announced by posting a string on MyApplication.eventBus. Every request carries the key
 * parameter and Constants.IMEI. Loging is the entry point: on a positive response code it fetches
 * whichever of the full list, favorites and categories are still empty. List requests are gated by
 * their own httpConnect*State fields, while login, play, feedback and favorite changes share the
 * single isHttpRequest flag. getCategory must succeed before getCategoryList can store pages into
 * localRadio.
 */
package manager;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valdetra.onlineradio.MyApplication;

import constants.Constants;

import event.CategoryEvent;
import event.FavoritelistBean;
import event.FavoritelistEvent;
import event.LocalRadioEvent;
import event.OnlineRadioEvent;

import fmbd.FmbdService;
import fmbd.FmbdlistBean;
import fmbd.FmbdlistEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.MyStringCallBack;

/**
 * Every field is static, so the singleton from getIntances only gives callers a receiver for the
 * request methods.
 */
public class OnlineFmManager {

    /**
     * Created lazily by getIntances and never reset in this class.
     */
    private static OnlineFmManager manger = null;
    /**
     * Busy flag shared by Loging, playFM, ReportFM, DelFav, saveFM and LogingFmbd: while it is
     * true each of them returns at once without sending, and only their success, error or finish
     * callbacks set it back to false.
     */
    private static boolean isHttpRequest = false;

    //收藏列表
    public static String FAVLIST = "FAVLIST";

    /**
     * Used as both the OkGo request tag and the MyStringCallBack name for playFM.
     */
    public static String PLAYID = "PLAYID";
    //收藏电台ID
    public static String idFavorites;
    /**
     * saveFM writes the string opposite of the station's isfavorite flag here: "true" gives
     * "false", and any other value, including null, gives "true".
     */
    public static String isFavorites;

    /**
     * Holds the last response with a positive code parsed by getFmList or getCategoryList; each
     * such response replaces it.
     */
    public static OnlineRadioEvent radioEvent = new OnlineRadioEvent();
    /**
     * getFmList and getCategoryList both append to this list and nothing in this class clears it,
     * so page 2 lands after page 1.
     */
    public static List<OnlineRadioEvent.RadioInfo.InfoData> Beans = new ArrayList<>();
    /**
     * Replaced wholesale by each successful getFavList.
     */
    public static List<FavoritelistBean> FavBeans = new ArrayList<>();
    /**
     * Holds the categories from the last successful getCategory; it is cleared and refilled
     * together with localRadio.
     */
    public static List<CategoryEvent.Country> CategoryBeans = new ArrayList<>();
    /**
     * Accumulates every page fetched by getCategoryList across calls and is copied whole into the
     * matching localRadio entry.
     */
    public static List<OnlineRadioEvent.RadioInfo.InfoData> categoryList = new ArrayList<>();
    /**
     * Holds local stations from getFmbd and is cleared when that request starts; while it is
     * non-empty, LogingFmbd returns early.
     */
    public static List<FmbdlistBean> FmbdBeans = new ArrayList<>();
    /**
     * Stays "CITY" until a local list response has a non-null first station, whose city then
     * replaces it.
     */
    public static String FmbdCity = "CITY";
    /**
     * Holds one entry per category, in CategoryBeans order, each keyed by the category id and
     * carrying that category's cached stations and page markers.
     */
    public static List<LocalRadioEvent> localRadio = new ArrayList<>();

    /**
     * All three start at "-10000"; each successful getCategoryList overwrites the two page fields
     * with current_page and last_page from the response.
     */
    public static String myCategoryCid = "-10000";
    public static String curpageCategory = "-10000";
    public static String lastpageCategory = "-10000";

    public static String countryNAME = "";
    /**
     * Request state for the full list: HttpConnect before the first call, HttpStart while a request
     * is in flight, HttpSuccess after success, HttpError after failure. The other httpConnect*State fields below
     * use the same values.
     */
    public static int httpConnectFmListState = Constants.HttpConnect;


    /**
     * These three states gate getFavList, getCategory and getCategoryList the same way; Loging's
     * onError writes the literal 10003 into them and into httpConnectFmListState.
     */
    public static int httpConnectFavListState = Constants.HttpConnect;
    public static int httpConnectCategoryState = Constants.HttpConnect;
    public static int httpConnectCategoryListState = Constants.HttpConnect;

    /**
     * Shared by LogingFmbd and getFmbd. LogingFmbd returns while it holds 10001 and writes 10001,
     * 10002 or 10003 into it, while getFmbd returns while it holds HttpStart and writes the
     * Constants values.
     */
    public static int httpConnectFmbdState = Constants.HttpConnect;

    //获取单例
    public static OnlineFmManager getIntances() {
        // The unlocked check skips the lock once the instance exists; the check inside the lock
        // stops two threads that both saw null from each building one.
        if (manger == null) {
            synchronized (OnlineFmManager.class) {
                if (manger == null) {
                    manger = new OnlineFmManager();
                }
            }
        }
        return manger;
    }

    /**
     * The body is empty, so calling it sends nothing and changes no state.
     */
    public void getVersion() {
    }

    //登录
    public void Loging() {
        Log.d("fmbd3", "Loging() isHttpRequest = " + isHttpRequest);
        // Returns while any call guarded by isHttpRequest is pending, so a login cannot overlap
        // play, feedback or favorite requests.
        if (isHttpRequest) {
            return;
        }
        isHttpRequest = true;

        // The body carries only the key and the device IMEI; after a successful check the same
        // IMEI is saved to preferences.
        String url = "https://api.fm-service.example/api/yffm/usercheck";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);


        ((PostRequest) OkGo.post(url).params(map)).tag("LOGIN")
                .execute(new MyStringCallBack("LOGIN") {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Posted unconditionally, unlike the list methods, which post it only when
                        // showAni is true.
                        MyApplication.eventBus.post("showLoading");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        isHttpRequest = false;
                        // Writes the literal 10002 into the full-list state before the follow-up
                        // calls below; getFmList refuses only while that state is HttpStart.
                        OnlineFmManager.httpConnectFmListState = 10002;
                        // A positive code means the device was accepted; zero or a negative code
                        // takes the else branch and posts "ACTIVITE" instead.
                        OnlineRadioEvent onlineRadioEvent = JSON.parseObject(response.body(), OnlineRadioEvent.class);
                        if (onlineRadioEvent.getCode() > 0) {
                            Constants.bLogin = true;
                            Log.d("fmbd", "身份验证成功");
                            // Each follow-up fetch runs only when its list is still empty, so a
                            // repeated successful login does not duplicate data; only the full
                            // list shows the loading indicator.
                            if (Beans.size() <= 0) {
                                OnlineFmManager.getIntances().getFirstFmList(true);
                            }

                            if (FavBeans.size() <= 0)
                                OnlineFmManager.getIntances().getFavList(false);


                            if (CategoryBeans.size() <= 0)
                                OnlineFmManager.getIntances().getCategory(false);

                            // Stores the IMEI under "imei" in the "fmdata" preferences opened with
                            // mode 0, and apply writes it asynchronously.
                            SharedPreferences shared = MyApplication.getInstance().getSharedPreferences("fmdata", 0);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString("imei", Constants.IMEI);
                            editor.apply();



                        } else {
                            MyApplication.eventBus.post("ACTIVITE");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.d("HJT", "finish");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Releases the shared busy flag so later login or play calls are not
                        // blocked by this failed one.
                        isHttpRequest = false;
                        // Marks all four online list states with the literal 10003, so screens
                        // reading them see a failure even though none of those requests was sent.
                        httpConnectFmListState = 10003;
                        httpConnectFavListState = 10003;
                        httpConnectCategoryState = 10003;
                        httpConnectCategoryListState = 10003;

                        MyApplication.eventBus.post("error_login");
                        Log.d("HJT", "身份验证失败");
                    }
                });
    }

    //获取第一页全部列表信息
    public void getFirstFmList(boolean state) {
        Log.d("fmbd3", "getFirstFmList: ");
        // Requests the first page: page "1", an empty query, cid from MyApplication.Country_Id,
        // istop "0" and size "20", with the loading indicator when state is true.
        getFmList("1", "", MyApplication.Country_Id, "0", "20", state);
    }

    //获取全部列表信息
    public void getFmList(final String listPager, final String query, String ListType, final String listTop
            , final String listSize, final boolean showAni) {
        Log.d("fmbd3", "getFmList: Constants.HttpStart = 10001 httpConnectFmListState = " + httpConnectFmListState);
        // A list request is already in flight, so this call is dropped rather than queued; the
        // state is HttpStart from here until onSuccess or onError moves it to HttpSuccess or HttpError.
        if (Constants.HttpStart == httpConnectFmListState) {
            return;
        }
        httpConnectFmListState = Constants.HttpStart;

        String url = "https://api.fm-service.example/api/yffm/getList";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);
        map.put("page", listPager);
        map.put("query", query);
        map.put("size", listSize);
        // Type "14" ignores listTop and sends an empty cid with istop "1"; any other type is sent
        // as the cid with the caller's listTop. For example, getFirstFmList with Country_Id "14"
        // sends cid "" and istop "1", otherwise cid Country_Id and istop "0".
        if (ListType.equals("14")) {
            map.put("cid", "");
            map.put("istop", "1");
        } else {
            map.put("cid", ListType);
            map.put("istop", listTop);
        }
        Log.d("fmbd", " getFmList url:" + url + "map:" + map.toString());
        OkGo.post(url).tag("getFmList").params(map)
                .execute(new MyStringCallBack("getFmList") {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the loading UI only when showAni is true; onFinish posts
                        // dismissLoading under the same condition, so the pair stays balanced.
                        if (showAni) {
                            MyApplication.eventBus.post("showLoading");
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("fmbd", "getFmList  " + response.body());
                        // The body is parsed once to check the code and again into radioEvent, so
                        // radioEvent is a separate object from the one tested here.
                        OnlineRadioEvent onlineRadioEvent = JSON.parseObject(response.body(), OnlineRadioEvent.class);
                        if (onlineRadioEvent.getCode() > 0) {
                            radioEvent = JSON.parseObject(response.body(), OnlineRadioEvent.class);
                            // Appends rather than replaces, which is how later pages extend the
                            // list that listeners read after "getFmList" is posted.
                            Beans.addAll(radioEvent.getData().getData());
                            httpConnectFmListState = Constants.HttpSuccess;
                            MyApplication.eventBus.post("getFmList");
                        } else {
                            httpConnectFmListState = Constants.HttpError;
                            // A failure code with an empty list posts "error_fm"; with stations
                            // already present, the list is kept and only the server's msg is
                            // toasted, when there is one.
                            if (Beans.size() <= 0) {
                                MyApplication.eventBus.post("error_fm");

                            } else {
                                String msg = JSON.parseObject(response.body(), OnlineRadioEvent.class).getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("HJT", "获取全部列表错误");
                        httpConnectFmListState = Constants.HttpError;

                        // A transport failure posts "error_fm" whether or not Beans already holds
                        // stations, unlike the failure-code branch.
                        MyApplication.eventBus.post("error_fm");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (showAni) {
                            MyApplication.eventBus.post("dismissLoading");
                        }
                    }
                });
    }

    //获取收藏列表
    public void getFavList(final boolean showAni) {
        // Follows the same drop-while-in-flight rule as getFmList, using httpConnectFavListState.
        if (Constants.HttpStart == httpConnectFavListState) {
            return;
        }
        httpConnectFavListState = Constants.HttpStart;

        String url = "https://api.fm-service.example/api/yffm/favoritelist";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);

        // FAVLIST serves as both the OkGo tag and the callback name.
        OkGo.post(url).tag(FAVLIST).params(map)
                .execute(new MyStringCallBack(FAVLIST) {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (showAni)
                            MyApplication.eventBus.post("showLoading");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        FavoritelistEvent event = JSON.parseObject(response.body(), FavoritelistEvent.class);
                        // Only a positive code touches FavBeans: it is cleared, then refilled, so
                        // it mirrors the server. A failure code keeps the old list and posts
                        // nothing.
                        if (event.getCode() > 0) {

                            FavBeans.clear();
                            FavBeans.addAll(event.getData());
                            httpConnectFavListState = Constants.HttpSuccess;
                            MyApplication.eventBus.post("getFavList");
                        } else {
                            Log.d("HJT", "获取收藏列表失败");
                            httpConnectFavListState = Constants.HttpError;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        httpConnectFavListState = Constants.HttpError;
                        Log.d("HJT", "获取收藏列表错误");
                        // Unlike the failure-code branch, a transport error posts "error_fav".
                        MyApplication.eventBus.post("error_fav");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (showAni)
                            MyApplication.eventBus.post("dismissLoading");
                    }
                });
    }

    //播放电台
    public void playFM(String id) {
        // Shares isHttpRequest, so a play request is dropped while a login, feedback or favorite
        // change is pending.
        if (isHttpRequest) {
            return;
        }
        isHttpRequest = true;

        String url = "https://api.fm-service.example/api/yffm/play";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);
        // Sends the caller's station id as fmid.
        map.put("fmid", id);
        Log.d("gdy", " Online playFM : id = " + id);

        OkGo.post(url).tag(PLAYID).params(map)
                .execute(new MyStringCallBack(PLAYID) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Clears the busy flag and posts "PLAY_FM"; the response body is not read
                        // here.
                        isHttpRequest = false;

                        MyApplication.eventBus.post("PLAY_FM");

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a transport failure, shows a fixed toast and releases the busy flag.
                        Toast.makeText(MyApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
                        isHttpRequest = false;
                    }
                });
    }

    //反馈
    public void ReportFM(OnlineRadioEvent.RadioInfo.InfoData data) {
        // The busy check comes before the null check, so a null station returns without setting
        // isHttpRequest.
        if (isHttpRequest) {
            return;
        }

        Log.d("gannn", " ReportFM httpConnectFmListState = " + httpConnectFmListState);
        if (null == data)
            return;
        isHttpRequest = true;

        String url = "https://api.fm-service.example/api/yffm/feedback";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);
        map.put("fmid", data.getId());
        Log.d("gdyy", " Online playFM : id = " + data.getId());

        // Sends only the station id to the feedback endpoint.
        OkGo.post(url).tag("FEEDBACK").params(map)
                .execute(new MyStringCallBack("FEEDBACK") {
                    @Override
                    public void onSuccess(Response<String> response) {

                        isHttpRequest = false;
                        // Posts "FEEDBACK" for any response, whatever its code, because the body
                        // is not examined.
                        MyApplication.eventBus.post("FEEDBACK");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isHttpRequest = false;
                    }
                });
    }

    //删除收藏
    public void DelFav(String id) {
        // Uses the same endpoint and "save_success" tag as saveFM, and the request carries only
        // the station id, with no add-or-remove flag.
        if (isHttpRequest) {
            return;
        }
        isHttpRequest = true;

        String url = "https://api.fm-service.example/api/yffm/favorite";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);
        map.put("fmid", id);
        Log.d("gdy1", " *** Del_Id = " + id);

        OkGo.post(url).tag("save_success").params(map)
                .execute(new MyStringCallBack("save_success") {

                    @Override
                    public void onSuccess(Response<String> response) {
                        isHttpRequest = false;
                        // Any non-error response refreshes favorites through getFavList without
                        // the loading indicator, so FavBeans and the "getFavList" event reflect
                        // the change.
                        getIntances().getFavList(false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isHttpRequest = false;
                    }
                });
    }

    //收藏
    public void saveFM(OnlineRadioEvent.RadioInfo.InfoData data, final int loc) {
        if (isHttpRequest) {
            return;
        }
        isHttpRequest = true;
        // idFavorites and isFavorites are static and overwritten on each call, so they describe
        // only the latest toggle. For example, a station with isfavorite "true" gives isFavorites
        // "false".
        idFavorites = data.getId();
        isFavorites = Boolean.parseBoolean(data.getIsfavorite()) ? "false" : "true";

        String url = "https://api.fm-service.example/api/yffm/favorite";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);
        map.put("fmid", idFavorites);
        // Sends the same request as DelFav, using idFavorites as fmid.
        OkGo.post(url).tag("save_success").params(map)
                .execute(new MyStringCallBack("save_success") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        isHttpRequest = false;
                        Log.d("HJT", "down");

                        // Refreshes the favorites list after a non-error response, as DelFav does.
                        OnlineFmManager.getIntances().getFavList(false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isHttpRequest = false;
                    }

                });
    }

    //分类列表
    public void getCategory(final boolean showAni) {
        Log.d("fmbd", "getCategory:  httpConnectCategoryState = " + httpConnectCategoryState);
        // read_list runs before the in-flight check, so it happens even when the category request
        // itself is dropped.
        FmbdService.read_list();
        if (httpConnectCategoryState == Constants.HttpStart) {
            return;
        }
        httpConnectCategoryState = Constants.HttpStart;

        String url = "https://api.fm-service.example/api/yffm/category";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);
        OkGo.post(url).tag("getCategory").params(map)
                .execute(new MyStringCallBack("getCategory") {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (showAni)
                            MyApplication.eventBus.post("showLoading");
                    }


                    @Override
                    public void onSuccess(Response<String> response) {

                        Log.d("HJT", "aaa:" + response.body().toString());
                        CategoryEvent event = JSON.parseObject(response.body(), CategoryEvent.class);
                        if (event.getCode() > 0) {

                            // localRadio is cleared with CategoryBeans and rebuilt below, so
                            // stations cached per category by earlier getCategoryList calls are
                            // discarded.
                            localRadio.clear();
                            CategoryBeans.clear();

                            CategoryBeans.addAll(event.getData());


                            httpConnectCategoryState = Constants.HttpSuccess;
                            MyApplication.eventBus.post("getCategory");

                            //存每个分类下的localRadio
                            for (CategoryEvent.Country item : CategoryBeans) {
                                // Each category gets an entry holding its id and an empty station
                                // list, which getCategoryList later finds by cid and fills in
                                // place; with 5 categories, localRadio ends with 5 empty entries.
                                LocalRadioEvent info = new LocalRadioEvent();
                                info.setCountryid(item.getId());

                                OnlineRadioEvent.RadioInfo radioInfo = new OnlineRadioEvent.RadioInfo();
                                radioInfo.setData(new ArrayList<OnlineRadioEvent.RadioInfo.InfoData>());

                                info.setData(radioInfo);

                                localRadio.add(info);
                            }

                        } else {
                            Log.d("HJT", "获取分类列表失败");
                            httpConnectCategoryState = Constants.HttpError;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.d("HJT", "获取分类列表错误");
                        // A transport failure posts "error_category"; a failure code only sets
                        // HttpError and posts nothing.
                        httpConnectCategoryState = Constants.HttpError;
                        MyApplication.eventBus.post("error_category");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (showAni)
                            MyApplication.eventBus.post("dismissLoading");
                    }
                });
    }

    //分类子列表
    public void getCategoryList(String pager, final String query, final String cid, final String code, final String size, final boolean showAni) {
        // Dropped while a category-list request is in flight, as in getFmList.
        if (Constants.HttpStart == httpConnectCategoryListState)
            return;
        httpConnectCategoryListState = Constants.HttpStart;

        String url = "https://api.fm-service.example/api/yffm/getList";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("imei", Constants.IMEI);
        map.put("page", pager);
        map.put("query", query);
        // Unlike getFmList, cid and istop are sent exactly as given, with no special case for type
        // "14".
        map.put("cid", cid);
        map.put("istop", code);
        map.put("size", size);
        OkGo.post(url).tag("getCategoryList").params(map)
                .execute(new MyStringCallBack("getCategoryList") {

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (showAni)
                            MyApplication.eventBus.post("showLoading");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        OnlineRadioEvent onlineRadioEvent = JSON.parseObject(response.body(), OnlineRadioEvent.class);
                        if (onlineRadioEvent.getCode() > 0) {
                            Log.d("HJT", "获取分类子列表成功:" + response.body().toString());
                            radioEvent = JSON.parseObject(response.body(), OnlineRadioEvent.class);
                            // Each page goes into both Beans and categoryList, and "getFmList" is
                            // posted as well as "getCategoryList", so full-list listeners also
                            // receive category pages.
                            Beans.addAll(radioEvent.getData().getData());
                            MyApplication.eventBus.post("getFmList");

                            // The page markers arrive as strings and are copied into the matching
                            // localRadio entry below.
                            curpageCategory = radioEvent.getData().getCurrent_page();
                            lastpageCategory = radioEvent.getData().getLast_page();

                            categoryList.addAll(radioEvent.getData().getData());
                            httpConnectCategoryListState = Constants.HttpSuccess;
                            MyApplication.eventBus.post("getCategoryList");

                            if (localRadio.size() > 0) {
                                // Finds the first localRadio entry whose countryid equals cid; if
                                // getCategory has not filled localRadio, or no id matches, nothing
                                // is cached.
                                for (int i = 0; i < localRadio.size(); i++) {
                                    Log.d("HJT", "cid:" + cid + "cid:" + localRadio.get(i).getCountryid());
                                    if (localRadio.get(i).getCountryid().equals(cid)) {

                                        localRadio.get(i).getData().setCurrent_page(curpageCategory);
                                        localRadio.get(i).getData().setLast_page(lastpageCategory);
                                        Log.d("HJT", "data:" + radioEvent.getData().getData().size());
                                        // Replaces the entry's list with all of categoryList,
                                        // which keeps growing: after two 20-item pages the entry
                                        // holds 40 stations, including any pages fetched earlier
                                        // for other cids.
                                        localRadio.get(i).getData().getData().clear();
                                        localRadio.get(i).getData().getData().addAll(categoryList);
                                        break;
                                    }
                                }
                            }
                        } else {
                            Log.d("HJT", "获取分类子列表失败");
                            httpConnectCategoryListState = Constants.HttpError;
                            // A failure code with no category stations yet posts
                            // "error_categorylist"; otherwise the existing list stays and the
                            // server's msg is toasted.
                            if (categoryList.size() <= 0) {
                                MyApplication.eventBus.post("error_categorylist");
                            } else {
                                String msg = JSON.parseObject(response.body(), OnlineRadioEvent.class).getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("HJT", "获取分类子列表错误");
                        httpConnectCategoryListState = Constants.HttpError;
                        MyApplication.eventBus.post("error_categorylist");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Posts dismissLoading even when showAni was false.
                        MyApplication.eventBus.post("dismissLoading");
                    }
                });
    }





    //本地
    //登录
    public void LogingFmbd() {
        Log.d("fmbd", " ** fmbd LogingFmbd 00 ** isHttpRequest = " + isHttpRequest + " * FmbdBeans.size = " + FmbdBeans.size());
        // Returns if another shared request is busy, a local login is already underway (10001), or
        // local stations are already loaded.
        if (isHttpRequest || ( 10001 == httpConnectFmbdState )||(FmbdBeans.size() > 0) ) {
            return;
        }
        isHttpRequest = true;

        String url = "https://api.fm-service.example/api/yflocalfm/usercheck";
        Map<String, String> map = new HashMap<>();
        // Uses a different key from the online requests.
        map.put("key", "YOUR_FMBD_API_KEY");
        map.put("imei", Constants.IMEI);


        ((PostRequest) OkGo.post(url).params(map)).tag("LOGIN")
                .execute(new MyStringCallBack("LOGIN") {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Marks the local login as in flight, which the guard above checks.
                        httpConnectFmbdState = 10001;
                        Log.d("fmbd", " ** fmbd LogingFmbd onStart  " );
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        isHttpRequest = false;
                        // Sets 10002 without reading the body and does not fetch local stations
                        // itself.
                        OnlineFmManager.httpConnectFmbdState = 10002;
                        //-------请求发送成功------
                        Log.d("fmbd", " ** fmbd 00 身份验证成功 " + " FmbdBeans.size = " + OnlineFmManager.FmbdBeans.size());
                    }

                    @Override
                    public void onFinish() {
                        // Clears the busy flag here too, so it is released when the request
                        // finishes, whichever callback ran before.
                        isHttpRequest = false;
                        super.onFinish();
                        Log.d("fmbd", " ** LogingFmbd finish");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        isHttpRequest = false;
                        // Records the failure with the literal 10003.
                        OnlineFmManager.httpConnectFmbdState = 10003;
                        Log.d("fmbd", " ** fmbd 身份验证失败");

                    }
                });
    }

    //获取本地电台列表
    public void getFmbd(final String listPager, final String query, String Lat, String Lon
            , final String getPageSize, final boolean showAni) {
        // Dropped while httpConnectFmbdState is HttpStart, whichever method set it.
        if (Constants.HttpStart == httpConnectFmbdState) {
            return;
        }
        httpConnectFmbdState = Constants.HttpStart;

        String url = "https://api.fm-service.example/api/yflocalfm/getList";
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_FMBD_API_KEY");
        map.put("imei", Constants.IMEI);
        map.put("page", listPager);
        map.put("query", query);
        // Sends latitude and longitude as the given strings, along with page, query and size.
        map.put("lat", Lat);
        map.put("lon", Lon);
        map.put("size", getPageSize);
        Log.d("fmbd4", "url:" + url + "map:" + map.toString());

        OkGo.post(url).tag("getFmList").params(map)
                .execute(new MyStringCallBack("getFmList") {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        OnlineFmManager.httpConnectFmbdState = Constants.HttpStart;
                        // The list is cleared and FmbdService.updata_list is called as soon as the
                        // request starts, so the old stations are gone before any response arrives
                        // and stay gone if the request fails.
                        OnlineFmManager.FmbdBeans.clear();
                        FmbdService.updata_list();
                        if (showAni)
                            MyApplication.eventBus.post("showLoading");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The state becomes HttpSuccess for any response, before the code is
                        // checked, so a failure code leaves FmbdBeans empty yet marked successful.
                        OnlineFmManager.httpConnectFmbdState = Constants.HttpSuccess;

                        Log.d("fmbd3", " ** fmbd 00 收到数据  FmbdBeans.size = " + OnlineFmManager.FmbdBeans.size());
                        //-------请求发送成功------
                        FmbdlistEvent event = JSON.parseObject(response.body(), FmbdlistEvent.class);

                        Log.d("fmbd3", " ** fmbd 11 收到数据  FmbdBeans.size = " + OnlineFmManager.FmbdBeans.size() + " event.getCode() = " + event.getCode() + " msg = " + event.toString());
                        if (event.getCode() > 0) {
                            FmbdBeans.clear();
                            FmbdBeans.addAll(event.getData().getData());
                            // FmbdCity takes the first station's city only when the list is
                            // non-empty and that station is not null; otherwise it keeps its
                            // previous value.
                            if (!event.getData().getData().isEmpty() && event.getData().getData().get(0) != null) {
                                FmbdCity = event.getData().getData().get(0).getCity();
                            }
                            if (!OnlineFmManager.FmbdBeans.isEmpty()) {
                                Log.d("fmbd3", " ** fmbd 22 收到数据  FmbdBeans.getCity = " + OnlineFmManager.FmbdBeans.get(0).getCity());
                            }


                            // Persists the new list through FmbdService.save_list, then calls
                            // updata_list.
                            FmbdService.save_list();
                            FmbdService.updata_list();    // 更新
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("fmbd", " ** fmbd 获取全部列表错误");
                        // A transport failure sets HttpError and posts nothing; FmbdBeans stays
                        // empty from onStart.
                        OnlineFmManager.httpConnectFmbdState = Constants.HttpError;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Pairs dismissLoading with the showLoading from onStart under the same
                        // showAni condition.
                        if (showAni)
            MyApplication.eventBus.post("dismissLoading");
                    }
                });
    }


}
