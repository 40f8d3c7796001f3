/*
 * Shows a full-screen, non-cancellable activation prompt built in code: a themed icon, two tip
 * lines and the given IMEI text in a vertical layout. The constructor fixes the window size and
 * dimming once. showDialog must run before showTxt or getTxt have any effect, since it creates the
 * views they touch. Each showDialog call discards the previous layout, builds a fresh one, then
 * replaces the dialog content.
 */
package uitl;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valdetra.onlineradio.MainActivity;
import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

import java.util.Locale;

public class MyActiviteDialog extends Dialog {

    LinearLayout ll;
    TextView tvMessage;
    TextView tv2Message;
    TextView IMEI;
    MainActivity activity;
    boolean isNetWorkDialog;
    public MyActiviteDialog(MainActivity activity) {
        super(activity, R.style.transparent);
        this.activity = activity;
        // Neither the back key nor an outside touch can close it, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim of 1.0 fully darkens the activity behind the transparent dialog.
        lp.dimAmount = 1.0f;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(lp);
    }

    public void showDialog(String imei){
        if(ll != null){
            ll.removeAllViews();
            ll = null;
        }
        ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.removeAllViews();

        //激活图标
        ImageView icoView = new ImageView(activity);
        icoView.setBackgroundResource(MyApplication.getThemeId(R.mipmap.activite_ico,R.mipmap.activite_ico1,R.mipmap.activite_ico2,R.mipmap.activite_ico3));
        // Sizes and margins here are raw pixels, not scaled by density; for example, the icon is
        // 121 by 120 px on every screen.
        LayoutParams params0 = new LayoutParams(121,120);
        icoView.setLayoutParams(params0);
        ll.addView(icoView);
        //文字提醒1
        tvMessage = new TextView(activity);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        tvMessage.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
        params.setMargins(0, 40, 0, 0);
        tvMessage.setLayoutParams(params);
        // Locale.toString gives values like ru_RU. Any locale string containing ru shrinks both
        // tip lines from 36 to 32 px.
        String str = Locale.getDefault().toString();
        if(str.contains("ru")){
            tvMessage.setTextSize (TypedValue.COMPLEX_UNIT_PX,32);
        }
        tvMessage.setText(R.string.activite_tip1);
        ll.addView(tvMessage);

        tv2Message = new TextView(activity);
        tv2Message.setTextColor(Color.WHITE);
        tv2Message.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        tv2Message.setGravity(Gravity.CENTER);
        LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
        tv2Message.setLayoutParams(params5);
        if(str.contains("ru")){
            tv2Message.setTextSize (TypedValue.COMPLEX_UNIT_PX,32);
        }
        tv2Message.setText(R.string.activite_tip2);
        ll.addView(tv2Message);
        //IMEI码
        IMEI = new TextView(activity);
        IMEI.setTextColor(Color.WHITE);
        IMEI.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        IMEI.setGravity(Gravity.CENTER);
        // The IMEI line sits on a fixed 704 by 84 px background image with a 40 px top margin.
        IMEI.setBackgroundResource(R.mipmap.imei);
        LayoutParams params3 = new LayoutParams(704, 84);
        params3.setMargins(0, 40, 0, 0);
        IMEI.setLayoutParams(params3);
        IMEI.setText(imei);
        ll.addView(IMEI);
        setContentView(ll);
    }

    public void showTxt(CharSequence sequence){
        if(tvMessage != null){
            tvMessage.setText(sequence);
        }
    }

    /**
     * Returns null when showDialog has not yet created the first tip line.
     */
    public String getTxt(){
        if(tvMessage != null){
            return tvMessage.getText().toString();
        }else {
            return null;
        }
    }
}
