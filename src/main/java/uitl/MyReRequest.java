/*
 * Fixed-size, non-cancelable dialog that shows the please_check string above an OK button. The
 * constructor sets the window to 460 by 180 px. showDialog builds fresh content on each call but
 * does not show the dialog, and dismissal drops the layout.
 */
package uitl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdetra.onlineradio.MainActivity;
import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

public class MyReRequest extends Dialog {
    LinearLayout ll;
    TextView tvMessage;
    MainActivity activity;
    Button button;

    /**
     * Back presses and outside touches can't close it, so it closes only when code holding the
     * dialog dismisses it.
     */
    public MyReRequest(MainActivity activity) {
        super(activity, R.style.nobackground_dialog);
        this.activity = activity;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Window pixels: the text row (110 px) plus the button (67 px) total 177 px, which fits
        // the 180 px height.
        params.width = 460;
        params.height = 180;
        getWindow().setAttributes(params);
    }

    /**
     * Each call makes a new layout, text and button and discards the views from the previous call.
     */
    public void showDialog() {
        if (ll != null) {
            ll.removeAllViews();
            ll = null;
        }
        ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.removeAllViews();
        tvMessage = new TextView(activity);
        tvMessage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMessage.setFocusableInTouchMode(true);
        tvMessage.requestFocus();
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTypeface(Typeface.MONOSPACE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        tvMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams o = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvMessage.setLayoutParams(o);
        // The text comes from the application's resources, not the activity's.
        tvMessage.setText(MyApplication.getInstance().getResources().getString(R.string.please_check));
        // The row is 460 px wide, the full window width; these params passed to addView replace
        // the ones set above.
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(460, 110);
        ll.addView(tvMessage, pp);

        button = new Button(activity);
        button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.MONOSPACE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        button.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(
                200,
                67);
        button.setLayoutParams(b);
        button.setText(MyApplication.getInstance().getResources().getString(R.string.ok));
        // The btn_config drawable replaces the platform button look.
        button.setBackgroundResource(R.drawable.btn_config);
        LinearLayout.LayoutParams bb = new LinearLayout.LayoutParams(200, 67);
        ll.addView(button, bb);
        setContentView(ll);

        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface p1) {
                // Only the layout reference is cleared; tvMessage and button keep their last
                // views.
                if (ll != null) {
                    ll.removeAllViews();
                    ll = null;
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
