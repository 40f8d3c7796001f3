/*
 * Lazily creates one shared OkUilt on first request, with no locking.
 */
package okhttp;

public class OkUilt {
    private  static OkUilt okUilt;

    public static OkUilt getIntances(){
        if (okUilt==null){
            okUilt = new OkUilt();
        }
        return okUilt;
    }
}
