/*
 * Builds the settings screen: a themed clear-cache button, a version label, and a button that
 * swaps the settings page for the theme page. The theme page offers three colour choices that each
 * change the window background. If Constants.Version is empty when the view is built, a version
 * fetch is started; onResume writes whatever version is stored into the label.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.onlineradio.MainActivity;
import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

import constants.Constants;

import manager.OnlineFmManager;

import uitl.DataCleanManager;

public class Fragment_settings extends Fragment implements View.OnClickListener {

    private View mView;

    Button btn_clear, btn_theme;
    TextView txt_purple, txt_blue, txt_red;

    TextView version;

    RelativeLayout setting, theme;

    MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_settings, null);
        activity = (MainActivity) getActivity();
        initData();
        return mView;
    }

    private void initData() {
        btn_clear = (Button) mView.findViewById(R.id.clear);
        // The clear button's background is picked by MyApplication.getThemeId from four variants,
        // like the layouts elsewhere.
        btn_clear.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_clear_cache, R.drawable.btn_clear_cache1, R.drawable.btn_clear_cache2, R.drawable.btn_clear_cache3));
        btn_theme = (Button) mView.findViewById(R.id.theme);
        version = (TextView) mView.findViewById(R.id.version);

        setting = (RelativeLayout) mView.findViewById(R.id.page_setting);
        theme = (RelativeLayout) mView.findViewById(R.id.page_theme);
        txt_purple = (TextView) mView.findViewById(R.id.purple);
        txt_blue = (TextView) mView.findViewById(R.id.blue);
        txt_red = (TextView) mView.findViewById(R.id.red);

        txt_purple.setOnClickListener(this);
        txt_blue.setOnClickListener(this);
        txt_red.setOnClickListener(this);

        btn_clear.setOnClickListener(this);
        btn_theme.setOnClickListener(this);

        // Fetches the version only while it is empty. onResume and updateVersion later put the
        // result on screen.
        if(TextUtils.isEmpty(Constants.Version)) {
            OnlineFmManager.getIntances().getVersion();
        }

    }

    public void onResume(){
        super.onResume();
        updateVersion();
    }

    public void updateVersion() {
        // version is null until initData runs, so calls that arrive before the view is built
        // change nothing.
        if(version != null)
            version.setText(MyApplication.getInstance().getResources().getString(R.string.current) + Constants.Version);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.clear:
                // The size is read before the cache is cleared, so the toast shows how much was
                // freed.
                String Size = DataCleanManager.getTotalCacheSize(MyApplication.getInstance());
                DataCleanManager.clearAllCache(MyApplication.getInstance());
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.clear)+" "+Size, Toast.LENGTH_SHORT).show();
                break;
            case R.id.theme:
                // Fades the settings page from fully visible to invisible. The page switch happens
                // only in onAnimationEnd.
                AlphaAnimation am = new AlphaAnimation(1.0f, 0.0f);
                am.setDuration(400);//设置动画持续时间
                // Keeps the settings page at zero alpha after the fade, so it does not flash back
                // before it is set to GONE.
                am.setFillAfter(true);
                am.setRepeatMode(Animation.REVERSE);
                am.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Log.d("HJT", "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.d("HJT", "onAnimationEnd");
                        // Hides the settings page and shows the theme page once the fade has
                        // finished.
                        if(setting.getVisibility() != View.GONE)
                            setting.setVisibility(View.GONE);
                        if(theme.getVisibility() != View.VISIBLE)
                            theme.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                setting.startAnimation(am);

                break;
            // Each colour choice sets its own background.
            case R.id.blue:
                activity.getWindow().getDecorView().setBackgroundResource(R.mipmap.main_bk1);
                break;
            case R.id.red:
                activity.getWindow().getDecorView().setBackgroundResource(R.mipmap.bk_red);
                break;
            case R.id.purple:
                activity.getWindow().getDecorView().setBackgroundResource(R.mipmap.bk);
                break;
        }
    }
}
