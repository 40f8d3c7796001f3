/*
 * Collects the string keys, numeric state codes and menu indices that the app's classes share,
 * along with a few mutable static fields that serve as process-wide state. Of these, FmbdDialog
 * reads only HttpStart, comparing it with the station request state to choose its empty-list
 * message.
 */
package constants;

public class Constants {
    public static final String GET_CATEGORY = "getCategory";
    public static final String GET_CATEGORYLIST = "getCategoryList";
    public static final String GET_FMLIST = "getFmList";
    public static final String GET_FAVLIST = "getFavList";
    public static final String GET_TODAY = "getToday";
    public static final String GET_VERSION = "getVersion";
    public static final String GET_RESULT = "getResult";
    
    public static final String ACTIVITE = "ACTIVITE";
    public static final String ERROR_FM = "error_fm";
    public static final String ERROR_FAV = "error_fav";
    public static final String ERROR_CATEGORY = "error_category";
    public static final String ERROR_CATEGORYLIST = "error_categorylist";
    
    public static final String FEEDBACK_SUCCESS = "FEEDBACK";

    public static final String HTTP_KEY = "YOUR_HTTP_KEY";
    public static final String HTTP_FMBD_KEY = "YOUR_HTTP_FMBD_KEY";
    public static final String LOGIN = "LOGIN";
    public static final String ERROR_LOGIN = "error_login";

    public final static String PlayStart = "PlayStart";
    public final static String PlayPause = "PlayPause";
    public final static String PlayReStart = "PlayReStart";
    public final static String PlayNext = "PlayNext";
    public final static String PlayPrev = "PlayPrev";
    public final static String PlayEnd = "PlayEnd";
    public final static String PlayError = "PlayError";
    
    /**
     * These are four consecutive codes from 10000 to 10003. FmbdDialog shows its loading text only
     * while the state equals HttpStart (10001); any other value, including HttpSuccess or
     * HttpError, gets the prompt text instead.
     */
    public static final int HttpConnect = 10000;
    public static final int HttpStart = 10001;
    public static final int HttpSuccess = 10002;
    public static final int HttpError = 10003;

    public static final String PLAY_FM = "PLAY_FM";

    public static final String GOTO_CATEGORY = "GotoCategory";
    public static final String SAVE_COUNTRY = "SaveCountry";

    public static final String SpName = "fmdata";
    public static final String SAVE_SUCCESS = "save_success";
    public static final String SHOW_LOADING = "showLoading";
    public static final String DISMISS_LOADING = "dismissLoading";

    /**
     * Unlike the final keys above, IMEI and Version are plain statics, so any class can overwrite
     * them at run time; the values here are only their starting contents.
     */
    public static String IMEI = "136427530";

    /**
     * These flags all start false and are shared across the whole process. Any class may set or
     * clear them, and nothing in this class resets them.
     */
    public static boolean bGetCategory = false;
    
    public static boolean bGetCategoryList = false;
    
    public static boolean bGetFmList = false;
    
    public static boolean bGetFavList = false;
    
    public static boolean bLogin = false;
    
    public static String Version = "xx";

    /**
     * The menu indices run from 0 to 3 in this order; code that maps positions to menus depends on
     * that order.
     */
    public static final int MENU_RADIO = 0;
    public static final int MENU_CATEGORY = 1;
    public static final int MENU_FAVORITES = 2;
    public static final int MENU_SETTINGS = 3;

}
