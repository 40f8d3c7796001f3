/*
 * Shows a small, non-cancellable loading dialog that holds one themed frame animation. Each
 * showDialog call rebuilds the layout and starts the animation when the image has a background.
 * The dismiss listener it registers empties the layout, then stops and drops the animation, so the
 * next showDialog starts from a clean state.
 */
package uitl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.valdetra.onlineradio.MainActivity;
import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

public class MyLoading extends Dialog {
	LinearLayout ll;
			AnimationDrawable frameAnim;
	MainActivity activity;
	public MyLoading(MainActivity activity) {
		super(activity, R.style.nobackground_dialog);
		this.activity = activity;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A light 0.3 dim keeps the screen behind visible.
		lp.dimAmount = 0.3f;
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    
		getWindow().setAttributes(lp);
	}
	
	public void showDialog(){
		if(ll != null){
			ll.removeAllViews();
			ll = null;
		}
		ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.removeAllViews();
		ImageView loadingImg;
		loadingImg = new ImageView(activity);
		loadingImg.setBackgroundResource (MyApplication.getThemeId(R.drawable.loading_anim_list,R.drawable.loading_anim_list1,R.drawable.loading_anim_list2,R.drawable.loading_anim_list3));
		LayoutParams params0 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		loadingImg.setLayoutParams(params0);
		if (loadingImg.getBackground() != null) {
			// The themed drawable is cast to an animation list; any other non-null drawable type
			// throws ClassCastException here.
			frameAnim =(AnimationDrawable)loadingImg.getBackground();
		}
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		boolean is1024x600 = MyApplication.getInstance().is1024x600();
		// On 1024x600 screens the image is forced to 240 by 240 px; elsewhere it keeps its natural
		// size.
		if (is1024x600) {
			params.width = 240;
		 	params.height = 240;
		}
	 	params.leftMargin = 0;
	 	params.rightMargin = 0;
	 	params.bottomMargin = 0;
		ll.addView(loadingImg, params);
		if (frameAnim != null) {
			frameAnim.start();
		}
		setContentView(ll);
		setCanceledOnTouchOutside(false);
		
		// Registered anew on each call, replacing the previous listener.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				 if(ll != null){
					 ll.removeAllViews();
					 ll = null;
				 }
				 if(frameAnim != null){
					 frameAnim.stop();
					 frameAnim = null;
				 }
			}
		});
	}
}
