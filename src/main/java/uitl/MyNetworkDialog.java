/*
 * Shows a non-cancelable tip dialog over MainActivity: one line of white monospace text on the tip
 * image. The constructor sets the row height to 120 px for the network variant or 240 px
 * otherwise. showDialog(s) builds the layout and the TextView, so it must run before showTxt or
 * getTxt can change or read text.
 */
package uitl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdetra.onlineradio.MainActivity;
import com.valdetra.onlineradio.R;

public class MyNetworkDialog extends Dialog {
    LinearLayout ll;
    TextView tvMessage;
    MainActivity activity;
    boolean isNetWorkDialog;
    public MyNetworkDialog(MainActivity activity,boolean isNetWorkDialog) {
        super(activity, R.style.tip_dialog);
        this.activity = activity;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Dim 0.3 darkens the activity a little; these sizes are later overridden by the setLayout
        // call in showDialog.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.3f;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.isNetWorkDialog = isNetWorkDialog;
        if(isNetWorkDialog){
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = 120;
        }else{
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = 240;
        }
        getWindow().setAttributes(params);
    }

    /**
     * Rebuilds the content on every call and replaces any earlier layout; it does not show the
     * dialog, so the caller still calls show().
     */
    public void showDialog(String s) {
        if (ll != null) {
            ll.removeAllViews();
            ll = null;
        }
        ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.removeAllViews();
        //准备文字
        tvMessage = new TextView(activity);
        // Marquee ellipsizing on a single focused line lets long messages scroll rather than being
        // cut off.
        tvMessage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMessage.setFocusableInTouchMode(true);
        tvMessage.requestFocus();
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTypeface(Typeface.MONOSPACE);
        // The size is in raw pixels, so it ignores screen density and the user's font scale.
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setSingleLine(true);
        LinearLayout.LayoutParams o = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tvMessage.setLayoutParams(o);
        tvMessage.setText(s);
        tvMessage.setBackgroundResource(R.mipmap.tip);
        LinearLayout.LayoutParams pp = null;
        if (isNetWorkDialog){
            pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 120);
        }else{
            pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 240);
        }
        // The params passed to addView replace o, so the row is content width and 120 or 240 px
        // tall.
        ll.addView(tvMessage, pp);
        setContentView(ll);
        // Full screen width and content height; the height comes from the row set just above.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            // Only the layout is dropped; tvMessage keeps its last text, so getTxt still returns
            // it after dismissal.
            public void onDismiss(DialogInterface p1) {
                if (ll != null) {
                    ll.removeAllViews();
                    ll = null;
                }
            }
        });
    }

    public void showTxt(CharSequence ch) {
        if (tvMessage != null) {
            tvMessage.setText(ch);
        }
    }

    /**
     * Returns null until showDialog has run once.
     */
    public String getTxt() {
        if (tvMessage != null) {
            return tvMessage.getText().toString();
        }
        return null;
    }
}
