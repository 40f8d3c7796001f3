/*
 * Themed two-line confirmation dialog. onCreate inflates one of four layouts chosen by
 * MyApplication.getThemeId and wires the OK and cancel buttons. popShow shows the dialog and fills
 * both lines. Either button dismisses the dialog before calling the registered OnButtonListener.
 */
package uitl;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

public class PopDialog extends AlertDialog implements View.OnClickListener {
	public static final int DEL_CONTACT_ALL = 1;
	public static final int DEL_CONTACT_ONE = 2;
	public static final int DEL_HISTORY_ALL = 3;
	public static final int DEL_HISTORY_ONE = 4;
	public static final int SAVE_CONTACT = 5;
	public static final  int SWITCH_TO_HFP = 6;

	Context context;
	public PopDialog(Context context) {
		super(context);
		this.context = context;
	}

	TextView mTvMsg ;
	TextView mTvMsg1 ;
	OnButtonListener mListener;
	String msg="";
	String msg1 = "";
	/**
	 * Caller payload kept with the dialog by the four-argument popShow.
	 */
	Object obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getThemeId(R.layout.pop_dlg,R.layout.pop_dlg1,R.layout.pop_dlg2,R.layout.pop_dlg3));
		// Zero dim together with the cleared FLAG_DIM_BEHIND leaves the screen behind undimmed.
		getWindow().setDimAmount(0f);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(R.color.colornull);
		Button ok_btn = (Button) findViewById(R.id.id_pop_ok);
		Button cancel_btn = (Button) findViewById(R.id.id_pop_cancel);
		cancel_btn.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_dialog_x,R.drawable.btn_dialog_x1,R.drawable.btn_dialog_x2,R.drawable.btn_dialog_x3));
		mTvMsg = (TextView) findViewById(R.id.id_pop_msg);
		// Being selected lets the first line marquee if the layout gives it marquee ellipsizing.
		mTvMsg.setSelected(true);
		mTvMsg1 = (TextView) findViewById(R.id.id_pop_msg1);
		// Adds 28 px between lines of the second message at the normal multiplier.
		mTvMsg1.setLineSpacing(28, 1.0f);
		ok_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
	}
	public void popShow(int msgid,String msg,String msg1) {
		// show() comes first because the first show runs onCreate, which creates mTvMsg and
		// mTvMsg1; the texts are also kept in msg and msg1.
		show();
		this.msg = msg;
		this.msg1 = msg1;
		if (mTvMsg != null)
			mTvMsg.setText(msg);
		if (mTvMsg1 != null)
			mTvMsg1.setText(msg1);
	}
	public void popShow(int msgid,String msg1,String msg2, Object msgobj) {
		show();
		this.msg = msg1;
		this.msg1 = msg2;
		this.obj = msgobj;
		if (mTvMsg != null)
			mTvMsg.setText(msg1);
		if (mTvMsg1 != null) {
			mTvMsg1.setText(msg2);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_pop_ok:
			// Dismissing before notifying lets the listener show this dialog or another one again.
			dismiss();
			if (mListener != null) {
				mListener.onOk();
			}
			break;
		case R.id.id_pop_cancel:
			dismiss();
			if (mListener != null) {
				mListener.onCancel();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds one listener at a time: a later call replaces it, and null leaves the buttons only
	 * dismissing.
	 */
	public void setOnButtonListener(OnButtonListener l) {
		this.mListener = l;
	}

	public interface OnButtonListener {
		void onOk();

		void onCancel();
	}
}
