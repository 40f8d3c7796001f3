/*
 * Shows nearby radio stations from OnlineFmManager.FmbdBeans in a two-column grid, inside an
 * overlay window. onCreate requests the overlay permission when it is missing, starts the
 * manager's login step and builds the themed views. popShow displays the dialog and switches
 * between an empty state (a message and a tip) and a list state (a city title and a station
 * count). The Ok button swaps the list for help text and back; Reset asks the manager for stations
 * near the stored location; Cancel dismisses the dialog and tells the listener. The adapter keeps
 * the list reference it is given here, so refreshList works only if changes are made to that same
 * list.
 */
package fmbd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

import constants.Constants;
import fragment.RecyclerViewSpacesItemDecoration;

import java.util.HashMap;

import manager.OnlineFmManager;

public class FmbdDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Stays null until setOnButtonListener is called, and every use is null-checked. Only onCancel
     * is called in this class; onOk has no caller here.
     */
    OnButtonListener mListener;
    Context context;

    RecyclerView fmbdList;
    

    Button cancel, ok, reset;
    TextView mTvMsg,mTvMsg1,mTvMsg2,mTvMsg3;
    MyFmbdAdapter adapter;
    
    public FmbdDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * True means help mode: mTvMsg3 replaces the list, the count line, the title and Reset.
     * popShow sets it back to false only when there are stations; with an empty list it keeps its
     * old value.
     */
    public boolean bMsg_Show = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 23 an overlay window needs the user's grant. This only opens the settings
        // screen and does not wait; popShow shows nothing until the grant is given.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                Intent intent=new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        // onCreate runs once per dialog instance, on the first show or create, so this login call
        // is made once per instance from here. FmbdService also makes the same call before every
        // show.
        OnlineFmManager.getIntances().LogingFmbd();

        setContentView(R.layout.fmbd_dlg);
        // 设置背景为空，遮罩为空
        getWindow().setDimAmount(0f);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(MyApplication.getThemeId(R.drawable.fmbddialog_bk, R.drawable.fmbddialog_bk1,R.drawable.fmbddialog_bk2, R.drawable.fmbddialog_bk3));

        // params serves only to carry TYPE_APPLICATION_OVERLAY into setType. That window type lets
        // a dialog built from a Service context appear over other apps, and it needs the overlay
        // grant checked above.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        getWindow().setType(params.type);

        ok = (Button) findViewById(R.id.id_pop_ok);
        ok.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_dialog_info, R.drawable.btn_dialog_info1, R.drawable.btn_dialog_info2, R.drawable.btn_dialog_info3));
        cancel = (Button) findViewById(R.id.id_pop_cancel);
        cancel.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_dialog_x, R.drawable.btn_dialog_x1, R.drawable.btn_dialog_x2, R.drawable.btn_dialog_x3));
        reset = (Button) findViewById(R.id.id_pop_reset);    //重定位
        reset.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_dialog_reset, R.drawable.btn_dialog_reset1, R.drawable.btn_dialog_reset2, R.drawable.btn_dialog_reset3));
        mTvMsg = (TextView) findViewById(R.id.id_pop_msg);
        mTvMsg1 = (TextView) findViewById(R.id.id_pop_msg1);
        mTvMsg2 = (TextView) findViewById(R.id.id_pop_msg2);
        mTvMsg3 = (TextView) findViewById(R.id.id_pop_msg3);
        // Adds 24 pixels between lines of the help text, with no scaling multiplier.
        mTvMsg3.setLineSpacing(24f, 1.0f);

        fmbdList = (RecyclerView) findViewById(R.id.fmbd_list);
        fmbdList.setLayoutManager(new  GridLayoutManager(context,2));
        fmbdList.setHasFixedSize(true);
        // The adapter stores this list object itself and makes no copy of it. Changes made to
        // OnlineFmManager.FmbdBeans show up after notifyDataSetChanged, but assigning a new list
        // to that field would not.
        adapter = new MyFmbdAdapter(OnlineFmManager.FmbdBeans,context);
        fmbdList.setAdapter(adapter);
        // RecyclerViewSpacesItemDecoration reads these keys: 10 below each cell and 50 to its
        // right, with nothing above or to the left.
        HashMap<String,Integer> map = new HashMap<>();
        map.put("top_decoration",0);
        map.put("bottom_decoration",10);
        map.put("left_decoration",0);
        map.put("right_decoration",50);
        fmbdList.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        ((SimpleItemAnimator)fmbdList.getItemAnimator()).setSupportsChangeAnimations(false);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        reset.setOnClickListener(this);

    }

    /**
     * show() must come first: it runs onCreate, which creates the views used below. Without the
     * overlay grant, create() runs onCreate alone, which asks for it, as showing would throw.
     */
    public void popShow() {
        // After onCreate has run once, create() does nothing more, so the settings screen opens
        // only on the first call for a given instance.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            create();
            return;
        }
        this.show();
        Log.d("fmbd2"," popShow  OnlineFmManager.FmbdBeans.size() = " + OnlineFmManager.FmbdBeans.size());
        // Help mode hides the title and Reset; every show brings them back.
        mTvMsg.setVisibility(View.VISIBLE);
        reset.setVisibility(View.VISIBLE);
        // For the empty list, the title reads as no stations. mTvMsg2 shows the
        // getting-information text while httpConnectFmbdState equals HttpStart, and the
        // ask-for-station prompt in every other state.
        if (OnlineFmManager.FmbdBeans.size()<=0) {
            mTvMsg1.setVisibility(View.GONE);
            fmbdList.setVisibility(View.GONE);
            if (mTvMsg != null) {
                mTvMsg.setText(MyApplication.getInstance().getResources().getString(R.string.no_station));
            }
            mTvMsg2.setVisibility(View.VISIBLE);
            mTvMsg2.setText(MyApplication.getInstance().getResources().getString( OnlineFmManager.httpConnectFmbdState==Constants.HttpStart	?
                    R.string.get_information	:
                    R.string.ask_station));
            mTvMsg2.setBackgroundResource(R.mipmap.tip);
            mTvMsg3.setVisibility(View.GONE);
        } else {
            // Showing a non-empty list always leaves help mode, so the Ok button starts again from
            // the list view.
            bMsg_Show = false;
            mTvMsg1.setVisibility(View.VISIBLE);
            fmbdList.setVisibility(View.VISIBLE);
            mTvMsg2.setVisibility(View.GONE);
            mTvMsg3.setVisibility(View.GONE);
            if (mTvMsg != null) {
                mTvMsg.setText(MyApplication.getInstance().getResources().getString(R.string.radio_online0) + OnlineFmManager.FmbdCity);
            }
            if (mTvMsg1 != null) {
                // Chinese locales join the count directly to the surrounding text. Other locales
                // put spaces around it, so 12 stations read as prefix, space, 12, space, suffix.
                if (context.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                    mTvMsg1.setText(MyApplication.getInstance().getResources().getString(R.string.radio_online10)+OnlineFmManager.FmbdBeans.size()+MyApplication.getInstance().getResources().getString(R.string.radio_online11));
                } else {
                    mTvMsg1.setText(MyApplication.getInstance().getResources().getString(R.string.radio_online10) +" "+OnlineFmManager.FmbdBeans.size() +" "+ MyApplication.getInstance().getResources().getString(R.string.radio_online11));
                }
            }
            if (ok != null) {
                ok.setText(MyApplication.getInstance().getResources().getString(R.string.radio_online2));
            }
        }
    }

    /**
     * popHide does the same work as the Cancel button, so a hide started from code also reaches
     * the listener's onCancel.
     */
    public void popHide() {
        dismiss();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Can run only after onCreate, because adapter is created there. popShow then shows the dialog
     * again even if it had been dismissed.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        popShow();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismissing keeps this instance alive in FmbdService.Fmbd, so the next show reuses it
            // without running onCreate again.
            case R.id.id_pop_cancel:
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
                
                break;
            // Sends the stored latitude and longitude as strings. This branch does not redraw the
            // list; without a location, the failure text takes the place of the station count in
            // mTvMsg1.
            case R.id.id_pop_reset:
                if (MyApplication.FmbdLocation != null) {
                	OnlineFmManager.getIntances().getFmbd("0","", String.valueOf(MyApplication.FmbdLocation.getLatitude()), String.valueOf(MyApplication.FmbdLocation.getLongitude()),"",true);
                } else {
                	mTvMsg1.setText("Location failed ,Can not get radio list");
                }
                break;
            // Does something only when stations exist. Each press flips bMsg_Show: in help mode
            // the help text is shown, the count, list, title and Reset are hidden, and the button
            // shows the back label; the next press restores all of them.
            case R.id.id_pop_ok:		// Btn_Return_Radio radio list
                if (OnlineFmManager.FmbdBeans.size() > 0) {
                    bMsg_Show = !bMsg_Show;
                    mTvMsg1.setVisibility(bMsg_Show? View.GONE : View.VISIBLE);
                    fmbdList.setVisibility(bMsg_Show? View.GONE : View.VISIBLE);
                    mTvMsg2.setVisibility(View.GONE);
                    mTvMsg3.setVisibility(bMsg_Show? View.VISIBLE : View.GONE);
                    mTvMsg.setVisibility(bMsg_Show? View.GONE : View.VISIBLE);
                    reset.setVisibility(bMsg_Show? View.GONE : View.VISIBLE);
                    if (ok != null) {
                        if (bMsg_Show) {
                            ok.setText(MyApplication.getInstance().getResources().getString(R.string.radio_onlineback));
                        } else {
                            ok.setText(MyApplication.getInstance().getResources().getString(R.string.radio_online2));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * onCancel is called from the Cancel button and from popHide.
     */
    public interface OnButtonListener {
        void onOk();

        void onCancel();

    }

    public void setOnButtonListener(OnButtonListener listener) {
        mListener = listener;
        }

    }
