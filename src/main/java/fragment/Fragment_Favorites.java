/*
 * Shows the shared favorites list (OnlineFmManager.FavBeans) in a two-column grid under a header
 * for the current station with previous, play, next and favorite buttons. Tapping a row, or
 * prev/next, builds an InfoData from a FavoritelistBean and passes it to startPlay. startPlay
 * starts MyMediaPlayer, tells OnlineFmManager, records the station as the app's play radio and
 * refreshes the header. Playback state strings reach updatePlayPause, which restyles the play
 * button and saves the state in MyApplication.playState so a recreated view starts with the same
 * look. onResume re-reads the current radio and uses the list size and fetch state to choose
 * between the list, an empty panel and a retry panel.
 */
package fragment;

import adapter.MyFavAdapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdetra.onlineradio.MainActivity;
import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

import constants.Constants;

import event.FavoritelistBean;
import event.OnlineRadioEvent;

import java.util.HashMap;

import manager.OnlineFmManager;

import uitl.MyMediaPlayer;

public class Fragment_Favorites extends Fragment implements View.OnClickListener {

    LinearLayout layout_category_info;
    Button btn_request, btn_play,btn_pre,btn_next,btn_fav;
    MyFavAdapter adapter;
    RecyclerView favList;
    ImageView fav_ico,empty_img;
    TextView fav_name,fav_country,fav_like;
    MainActivity activity;
    private View mView;
    /**
     * request is the retry panel shown after a failed fetch; empty is the panel shown when there
     * are no favorites.
     */
    LinearLayout request,empty;
    /**
     * Loading animation taken from the play button's PLAY_FM background, kept so later states can
     * stop it.
     */
    AnimationDrawable playAnim;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in mView because initData finds every child through it, so initData
        // must run after this inflate.
        mView = inflater.inflate(R.layout.fragment_favorites, null);
        // The host activity serves as context for the grid, the adapter, Glide and the player, and
        // its menu methods are called on header clicks.
        activity = (MainActivity) getActivity();
        initData();
        // Reapplies the last playback state stored app-wide, so the play button matches playback
        // even when this view is created after the state event arrived.
        updatePlayPause(MyApplication.playState);
        return mView;
    }

    private void initData() {
        btn_play = (Button) mView.findViewById(R.id.fav_play);
        // Each button background is one of four drawable variants chosen by
        // MyApplication.getThemeId.
        btn_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_play,R.drawable.btn_category_play1,R.drawable.btn_category_play2,R.drawable.btn_category_play3));
        btn_pre = (Button) mView.findViewById(R.id.fav_prev);
        btn_pre.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_pre,R.drawable.btn_category_pre1,R.drawable.btn_category_pre2,R.drawable.btn_category_pre3));
        btn_next = (Button) mView.findViewById(R.id.fav_next);
        btn_next.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_next,R.drawable.btn_category_next1,R.drawable.btn_category_next2,R.drawable.btn_category_next3));
        btn_fav = (Button) mView.findViewById(R.id.fav_save);
        btn_fav.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_fav,R.drawable.btn_category_fav1,R.drawable.btn_category_fav2,R.drawable.btn_category_fav3));

        favList = (RecyclerView) mView.findViewById(R.id.fav_list);
        fav_ico = (ImageView) mView.findViewById(R.id.fav_ico);
        fav_name = (TextView) mView.findViewById(R.id.fav_title);
        fav_country = (TextView) mView.findViewById(R.id.fav_country);
        fav_like = (TextView) mView.findViewById(R.id.fav_like);
        request = (LinearLayout) mView.findViewById(R.id.request);
        empty = (LinearLayout) mView.findViewById(R.id.empty);
        empty_img = (ImageView) mView.findViewById(R.id.empty_img);
        empty_img.setImageResource(MyApplication.getThemeId(R.mipmap.fav_tip,R.mipmap.fav_tip1,R.mipmap.fav_tip2,R.mipmap.fav_tip3));
        btn_request = (Button) mView.findViewById(R.id.btn_request);
        btn_request.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_config,R.drawable.btn_config1,R.drawable.btn_config2,R.drawable.btn_config3));
        layout_category_info = (LinearLayout) mView.findViewById(R.id.favorite_info);

        GridLayoutManager manager1 = new GridLayoutManager(activity, 2);
        favList.setLayoutManager(manager1);
        favList.setHasFixedSize(true);
        // The adapter is given the shared FavBeans list; updateList and startPlay redraw it with
        // notifyDataSetChanged after the list or the current station changes.
        adapter = new MyFavAdapter(OnlineFmManager.FavBeans, activity);
        favList.setAdapter(adapter);
        // Per-side spacing read by RecyclerViewSpacesItemDecoration: 10 below and 50 to the right
        // of each item, none above or to the left.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("top_decoration", 0);
        map.put("bottom_decoration", 10);
        map.put("left_decoration", 0);
        map.put("right_decoration", 50);
        favList.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

        // 取消 item 更新动画
        ((SimpleItemAnimator) favList.getItemAnimator()).setSupportsChangeAnimations(false);
        // All six clickable views share this fragment's onClick, which branches on the view id.
        layout_category_info.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_pre.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_fav.setOnClickListener(this);
        btn_request.setOnClickListener(this);

        // The favorites are fetched only when the shared list is empty and the fetch state is
        // HttpConnect, which avoids repeating a request on every view creation.
        if (OnlineFmManager.FavBeans.size() <= 0 && OnlineFmManager.httpConnectFavListState == Constants.HttpConnect) {
            OnlineFmManager.getIntances().getFavList(true);
        }

        // A row tap hands the bean and its adapter position to startPlay; the scroll-to-bottom
        // callback does nothing here.
        adapter.setOnItemClickListener(new MyFavAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FavoritelistBean bean,int position) {
            startPlay(bean,position);
            }

            @Override
            public void scrollToBottom(boolean isBottom) {

            }
        });


    }

    public void updatePlayPause(String message) {
        // The state is stored before the null check, so it is kept even when called before the
        // view exists, and onCreateView applies it later.
        MyApplication.playState = message;
        Log.d("gdyyy" ," 00 Fav updatePlayPause message = "+ message);
        if (btn_play != null && !TextUtils.isEmpty(message)) {
            switch (message) {
                case "PlayEnd":
                case "PlayError":
                case "PlayPause":
                    btn_play.setBackgroundResource(R.drawable.btn_category_play);
                    btn_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_play,R.drawable.btn_category_play1,R.drawable.btn_category_play2,R.drawable.btn_category_play3));
                    // Stops the loading animation left running by an earlier PLAY_FM state once
                    // playback has ended, failed or paused.
                    if (playAnim != null && playAnim.isRunning()) {
                        playAnim.stop();
                    }
                    break;
                case "PlayStart":
                    btn_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_stop,R.drawable.btn_category_stop1,R.drawable.btn_category_stop2,R.drawable.btn_category_stop3));
                    if (playAnim != null && playAnim.isRunning()) {
                        playAnim.stop();
                    }
                    break;
                case "PlayReStart":
                    btn_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_stop,R.drawable.btn_category_stop1,R.drawable.btn_category_stop2,R.drawable.btn_category_stop3));
                    break;
                case "PLAY_FM":
                    // The loading drawable becomes the background, and the cast below needs the
                    // chosen variant to be an AnimationDrawable for the animation to start.
                    btn_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.loading_anim_play2,R.drawable.loading_anim_play21,R.drawable.loading_anim_play22,R.drawable.loading_anim_play23));
                    if (btn_play.getBackground() != null) {
                        playAnim = (AnimationDrawable) btn_play.getBackground();
                        if (playAnim != null) {
                            playAnim.start();
                        }
                    }
                    break;
            }
        }
    }



    /**
     * Every row here is a favorite, so the copied station is marked "true". Steps run in order:
     * play the URL, notify the manager by id, refresh the header, record the station as current,
     * scroll to the row, then redraw the rows.
     */
    public void startPlay(FavoritelistBean bean,int posiotn){
        OnlineRadioEvent.RadioInfo.InfoData data = new OnlineRadioEvent.RadioInfo.InfoData();
        data.setIsfavorite("true");
        data.setBit(bean.getBit());
        data.setCountry(bean.getCountry());
        data.setRanking(bean.getRanking());
        data.setId(bean.getId());
        data.setLogo(bean.getLogo());
        data.setName(bean.getName());
        data.setPlaycount(bean.getPlaycount());
        data.setUrl(bean.getUrl());
        Log.d("gdy","url:"+data.getUrl());
        MyMediaPlayer.getIntances().playUrl(activity, data.getUrl(), true, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });
        OnlineFmManager.getIntances().playFM(data.getId());
        updatePlayInfo(data);
        // The recorded station is what switchMedia, onResume and the favorite and play buttons
        // read back later.
        MyApplication.getInstance().setPlayRadio(data);
        favList.scrollToPosition(posiotn);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing has played yet when the current radio is null; updatePlayInfo then returns early
        // and the header keeps its previous contents.
        updatePlayInfo(MyApplication.getInstance().getPlayRadio());
        showNetworkRequest();
    }

    public void updatePlayInfo(OnlineRadioEvent.RadioInfo.InfoData data) {
        if (data == null) return;
        Log.d("HJT","fav");
        fav_name.setText(data.getName());
        fav_like.setText(data.getPlaycount());
        fav_country.setText(data.getCountry());
        // Glide loads the logo with the SOURCE disk strategy, which caches the downloaded image as
        // fetched rather than the resized result.
        Glide.with(activity).load(data.getLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(fav_ico);
        updateFav(data);
    }

    public void updateFav(OnlineRadioEvent.RadioInfo.InfoData data) {
        if (data == null) return;
        if(btn_fav!=null){
            // Boolean.parseBoolean selects the button only for "true" in any case; null or any
            // other text leaves it unselected.
            btn_fav.setSelected(Boolean.parseBoolean(data.getIsfavorite()));
        }
    }

    /**
     * The current station is found in FavBeans by id, and the neighbour on the side given by the
     * flag's sign is played. Example with three items and the current station at index 2: flag 1
     * fails 2 < 2 and nothing plays, while flag -1 plays index 1.
     */
    public void switchMedia(int flag) { //负数上一首，正数下一首，0不切换
        if(flag != 0 && MyApplication.getInstance().getPlayRadio() != null) {
            // curSong stays -1 when the current station is not in the list. A positive flag then
            // plays index 0 if the list is not empty, and a negative flag does nothing.
            int curSong = -1, size = OnlineFmManager.FavBeans.size();
            for (int i = 0; i < size; ++i) {
                // Needs a non-null id on the current station, since equals is called on it.
                if (MyApplication.getInstance().getPlayRadio().getId().equals(OnlineFmManager.FavBeans.get(i).getId())) {
                    curSong = i;
                    break;
                }
            }
            if (flag > 0) {
                if (curSong < size - 1)
                    startPlay(OnlineFmManager.FavBeans.get(curSong + 1), curSong + 1);
            } else {
                if (curSong > 0)
                    startPlay(OnlineFmManager.FavBeans.get(curSong - 1), curSong - 1);
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fav_next://下一首
            switchMedia(1);
                break;
            case R.id.fav_save://收藏
                Log.d("HJT","ok");
                OnlineFmManager.getIntances().saveFM(MyApplication.getInstance().getPlayRadio(),0);
                break;

            case R.id.fav_play://播放暂停

                // Play/pause does nothing until some station has been chosen.
                if(MyApplication.getInstance().getPlayRadio()==null){
                    break;
                }
                // While playing, PlayPause is posted on the app event bus before pausing, so
                // subscribers restyle their buttons. Resuming only calls start, with no event
                // posted here.
                if(MyMediaPlayer.getIntances().isPlaying()){
                    MyApplication.eventBus.post("PlayPause");
                    MyMediaPlayer.getIntances().pause();
                }else{
                    MyMediaPlayer.getIntances().start();
                }

                break;
            case R.id.fav_prev://上一首
                switchMedia(-1);
                break;

            case R.id.btn_request:
                // Not logged in leads to login first. When logged in, the list is fetched again
                // only if it is still empty; otherwise the tap does nothing.
                if(!Constants.bLogin){
                    OnlineFmManager.getIntances().Loging();
                }else if (OnlineFmManager.FavBeans.size() <= 0) {
                    OnlineFmManager.getIntances().getFavList(true);
                }
                break;
            case R.id.favorite_info:
                // A header tap switches MainActivity to the radio menu screen and selects that
                // menu button.
                MainActivity activity = (MainActivity) getActivity();
                activity.showFragment(Constants.MENU_RADIO);
                activity.updateBtnSelect(Constants.MENU_RADIO);
                break;
        }
    }


    /***
     * 刷新列表
     */
    public void updateList() {
        // Uses the adapter built in initData, so it is only usable after onCreateView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Three outcomes: with items, the list shows and both panels hide. With no items and a state
     * other than HttpError, the empty panel shows. With no items and HttpError, the list and empty
     * panel hide and the retry panel shows.
     */
    public void showNetworkRequest() {
        Log.d("gdyyy", " **00  Fragment showNetworkRequest httpConnectFavListState = "+OnlineFmManager.httpConnectFavListState+"  size = "+ OnlineFmManager.FavBeans.size());
        boolean isShowRequest = false;
        // The request panel shows only while the list is empty after a failed request.
        if (OnlineFmManager.FavBeans.size() > 0 || OnlineFmManager.httpConnectFavListState != Constants.HttpError) {
            if (OnlineFmManager.FavBeans.size() > 0) {
                // Visibility is changed only when it differs from the wanted value.
                if (empty.getVisibility() != View.GONE) {
                    empty.setVisibility(View.GONE);
                }
                if (favList.getVisibility() != View.VISIBLE) {
                    favList.setVisibility(View.VISIBLE);
                }
            } else {
                if (favList.getVisibility() != View.GONE) {
                    favList.setVisibility(View.GONE);
                }
                if (empty.getVisibility() != View.VISIBLE) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (OnlineFmManager.httpConnectFavListState == Constants.HttpError) {
                if (favList.getVisibility() != View.GONE) {
                    favList.setVisibility(View.GONE);
                }
                if (empty.getVisibility() != View.GONE) {
                    empty.setVisibility(View.GONE);
                }
                isShowRequest = true;
            }
        }

        // The retry panel is hidden in every case except the failed-and-empty one.
        if (isShowRequest) {
            if (request.getVisibility() != View.VISIBLE) {
                request.setVisibility(View.VISIBLE);
            }
        } else {
            if (request.getVisibility() != View.GONE) {
                request.setVisibility(View.GONE);
            }
        }
    }



}
