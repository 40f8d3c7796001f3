package uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdetra.onlineradio.MainActivity;
import com.valdetra.onlineradio.MyApplication;

import fmbd.FmbdService;

import java.io.File;

/**
 * The activity's dialogs. Made while the activity is being constructed, so each dialog is
 * created on first show.
 */
public class Util {
    private MainActivity activity;
    private MyLoading loading;
    private MyActiviteDialog activiteDialog;
    private MyNetworkDialog networkTip;
    private MyReRequest reRequest;

    public Util(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * True only for an active network that is connected; a connecting network counts as offline.
     */
    public static boolean isNetWorkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showLoading() {
        if (loading == null) {
            loading = new MyLoading(activity);
        }
        // A second call while showing does nothing, so loading dialogs never stack.
        if (!loading.isShowing()) {
            loading.showDialog();
            loading.show();
        }
    }

    public void dimissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void showActiviteDialog(String imei) {
        if (activiteDialog == null) {
            activiteDialog = new MyActiviteDialog(activity);
        }
        // The dialog is reused and shown on every call with the new imei, even when already
        // showing.
        activiteDialog.showDialog(imei);
        activiteDialog.show();
    }

    public void showNetWorkTip(String s, boolean isNetWorkDialog) {
        // The dialog kind is fixed when it is built, so a change of kind closes the old dialog and
        // builds a new one.
        if (networkTip == null || networkTip.isNetWorkDialog != isNetWorkDialog) {
            dimissNetWorkTip();
            networkTip = new MyNetworkDialog(activity, isNetWorkDialog);
        }
        networkTip.showDialog(s);
        networkTip.show();
    }

    public void dimissNetWorkTip() {
        if (networkTip != null && networkTip.isShowing()) {
            networkTip.dismiss();
        }
    }

    /**
     * The offline tip ("please_check"): shown while there is no network, closed when it is back.
     */
    public void showOrDismissNetworkTip(boolean show) {
        if (show) {
            if (reRequest == null) {
                reRequest = new MyReRequest(activity);
            }
            if (!reRequest.isShowing()) {
                reRequest.showDialog();
                reRequest.show();
            }
        } else if (reRequest != null && reRequest.isShowing()) {
            reRequest.dismiss();
        }
    }

    /**
     * Deletes station logos (id.bmp) in the local-station folder whose station is no longer in
     * the saved list fmbd.txt; the list and the logos it names are read back, so they stay. With
     * no saved list nothing is deleted.
     */
    public void deleteFmFiles() {
        String saved = FmbdService.readFile();
        File[] files = FmbdService.FmbdPath == null ? null : FmbdService.FmbdPath.listFiles();
        if (saved == null || files == null) {
            return;
        }
        // The leading bar makes each entry match only as a whole id: with saved "12,a|3,b", 2.bmp
        // is deleted but 12.bmp stays.
        saved = "|" + saved;
        for (File file : files) {
            String name = file.getName();
            // Cutting four characters removes ".bmp"; files with other endings in the folder are
            // never deleted.
            if (name.endsWith(".bmp") && !saved.contains("|" + name.substring(0, name.length() - 4) + ",")) {
                file.delete();
            }
        }
    }
}
