/*
 * Shows the radio player screen: a list of all stations for the chosen country, a favourites list,
 * and the controls and details for the station playing now. Both lists show the shared collections
 * OnlineFmManager.Beans and FavBeans, and MyApplication holds the current radio and play state.
 * Taps on rows, buttons and updatePlayPause commands all lead to startPlay, which plays the URL
 * and updates the details panel. showNetworkRequest picks which list or the retry panel is
 * visible, and it depends on listType being set first.
 */
package fragment;

import adapter.MyFavRadioAdapter;
import adapter.MyCatRadioAdapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import java.util.List;

import manager.OnlineFmManager;

import uitl.MyMediaPlayer;
import uitl.PopDialog;

public class Fragment_Radio extends Fragment implements View.OnClickListener {

    private View mView;

    /**
     * Values of listType; they choose which RecyclerView and which backing list the controls, the
     * retry panel and switchMedia use.
     */
    private static final int TYPE_ALL = 1;
    private static final int TYPE_FAV = 2;

    RecyclerView recyclerView, recyclerViewFav;
    MyCatRadioAdapter adapter;
    MyFavRadioAdapter adapterFav;

    ImageView ico_All;

    Button btn_All, btn_Fav, play_prev, play_play, play_next, play_fav, feed_back;
    Button btn_request, btn_Set_cate;

    TextView radio_title, radio_country, radio_like, radio_top;
    ImageView radio_ico;
    LinearLayout request;

    /**
     * Holds TYPE_ALL or TYPE_FAV. Only updateListType writes it; getListType reads it.
     */
    int listType;
    MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // MyApplication.getThemeId picks one of four layout variants for the current theme. The
        // layout is inflated with no parent.
        mView = inflater.inflate(MyApplication.getThemeId(R.layout.fragment_radio, R.layout.fragment_radio1,
                R.layout.fragment_radio2, R.layout.fragment_radio3), null);
        // Must be set before initData, because the layout managers, adapters and Glide calls there
        // all use activity.
        activity = (MainActivity) getActivity();
        initData();
        Log.d("gdyy", " ** ** Fragment Radio  MyApplication.Country_Ico = " + MyApplication.Country_Ico);
        if(MyApplication.Country_Ico != null) {
            Glide.with(activity).load(MyApplication.Country_Ico).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ico_All);
            updateAllListName(MyApplication.Country_Name);
        }

        // Replays the last state saved in MyApplication.playState so a newly built view shows the
        // right play or stop button.
        updatePlayPause(MyApplication.playState);

        return mView;
    }

    public void initData() {

        play_prev = (Button) mView.findViewById(R.id.play_prev);
        play_play = (Button) mView.findViewById(R.id.play_stop);
        play_next = (Button) mView.findViewById(R.id.play_next);
        play_fav = (Button) mView.findViewById(R.id.play_fav);
        feed_back = (Button) mView.findViewById(R.id.feed_back);

        radio_title = (TextView) mView.findViewById(R.id.radio_title);
        // A TextView only runs marquee scrolling while selected, so long station names can scroll.
        radio_title.setSelected(true);

        radio_country = (TextView) mView.findViewById(R.id.radio_country);
        radio_like = (TextView) mView.findViewById(R.id.radio_like);
        radio_top = (TextView) mView.findViewById(R.id.radio_top);
        radio_ico = (ImageView) mView.findViewById(R.id.radio_ico);

        request = (LinearLayout) mView.findViewById(R.id.request);
        btn_request = (Button) mView.findViewById(R.id.btn_request);
        // The retry button's background follows the current theme, the same way as the layout.
        btn_request.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_config, R.drawable.btn_config1, R.drawable.btn_config2, R.drawable.btn_config3));

        btn_All = (Button) mView.findViewById(R.id.all_list);
        ico_All = (ImageView) mView.findViewById(R.id.all_list_ico);
        btn_Fav = (Button) mView.findViewById(R.id.fav_list);

        btn_Set_cate = (Button) mView.findViewById(R.id.set_cate);

        recyclerView = (RecyclerView) mView.findViewById(R.id.radio_list);
        recyclerViewFav = (RecyclerView) mView.findViewById(R.id.radio_favlist);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // Each adapter is given the shared manager list itself, so refreshList only needs to
        // notify the adapter after OnlineFmManager changes Beans.
        adapter = new MyCatRadioAdapter(OnlineFmManager.Beans, activity);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(activity);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFav.setLayoutManager(manager2);
        recyclerViewFav.setHasFixedSize(true);
        adapterFav = new MyFavRadioAdapter(OnlineFmManager.FavBeans, activity);
        recyclerViewFav.setAdapter(adapterFav);

        // Spacing values for RecyclerViewSpacesItemDecoration: 7 above and 7 below each row, none
        // at the sides. Both lists share the same map. The main list also turns off RecyclerView
        // change animations, because startPlay refreshes every row on each play.
        HashMap<String, Integer> hs = new HashMap<>();
        hs.put("top_decoration", 7);
        hs.put("bottom_decoration", 7);
        hs.put("left_decoration", 0);
        hs.put("right_decoration", 0);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(hs));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerViewFav.addItemDecoration(new RecyclerViewSpacesItemDecoration(hs));

        btn_All.setOnClickListener(this);
        ico_All.setOnClickListener(this);
        btn_Fav.setOnClickListener(this);

        play_play.setOnClickListener(this);
        play_prev.setOnClickListener(this);
        play_next.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        play_fav.setOnClickListener(this);

        btn_request.setOnClickListener(this);

        btn_Set_cate.setOnClickListener(this);

        // Runs after every view is found, because updateListType sets button colours and
        // showNetworkRequest changes the visibility of both lists and the request panel.
        updateListType(TYPE_ALL);

        adapter.setOnItemClickListener(new MyCatRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OnlineRadioEvent.RadioInfo.InfoData info, final int pos) {

                Log.d("gdy", " radio adapter.setOnItemClickListener pos = "+pos+"  info = "+info.getName());
                startPlay(info, null, pos, false);
            }

            @Override
            public void scrollToBottom(boolean bBottom) {

                // load the next page when the list is scrolled to the end
                if(bBottom){
                    // Page numbers arrive as strings. For example, with current_page "2" and
                    // last_page "5", page "3" is requested. On the last page, or when Country_Id
                    // is "14", nothing is fetched.
                    int pageNum = Integer.parseInt(OnlineFmManager.radioEvent.getData().getCurrent_page());
                    int pageLastNum = Integer.parseInt(OnlineFmManager.radioEvent.getData().getLast_page());
                    if(pageNum < pageLastNum && !MyApplication.Country_Id.equals("14")) {
                        pageNum += 1;
                        OnlineFmManager.getIntances().getFmList(String.valueOf(pageNum), "", MyApplication.Country_Id, "0", "20", true);
                    }
                }
            }
        });

        adapterFav.setOnItemClickListener(new MyFavRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FavoritelistBean info, final int pos) {
                // Favourite rows send their bean with bFav true, and startPlay turns it into an
                // InfoData.
                startPlay(null, info, pos, true);
            }
        });

    }

    public void onResume(){
        super.onResume();
        // Another screen may have changed the current radio, so the details panel is redrawn from
        // MyApplication each time this fragment comes back.
        updatePlayInfo(MyApplication.getInstance().getPlayRadio());
    }

    public void startPlay(OnlineRadioEvent.RadioInfo.InfoData info, FavoritelistBean favInfo, final int pos, boolean bFav) {
        // A favourite is copied field by field into a new InfoData with isfavorite set to "true",
        // so updateFav marks play_fav as selected. When bFav is false, info must not be null,
        // because its URL is read next.
        if(bFav) {
            info = new OnlineRadioEvent.RadioInfo.InfoData();
            info.setIsfavorite("true");
            info.setBit(favInfo.getBit());
            info.setCountry(favInfo.getCountry());
            info.setRanking(favInfo.getRanking());
            info.setId(favInfo.getId());
            info.setLogo(favInfo.getLogo());
            info.setName(favInfo.getName());
            info.setPlaycount(favInfo.getPlaycount());
            info.setUrl(favInfo.getUrl());
        }

        Log.d("HJT", "url:" + info.getUrl());
        // The completion listener is empty. What happens after playback is left to the play-state
        // strings that reach updatePlayPause.
        MyMediaPlayer.getIntances().playUrl(activity, info.getUrl(), true, new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
            }
        });
        // Passes the station id to OnlineFmManager.playFM, alongside the local playback.
        OnlineFmManager.getIntances().playFM(info.getId());

        updatePlayInfo(info);
        // Makes this the current radio. onResume, switchMedia, the play/stop, favourite and
        // feedback buttons all read it from here.
        MyApplication.getInstance().setPlayRadio(info);

        // Scrolls only the list the station came from, to the row at pos.
        if (bFav)
            recyclerViewFav.scrollToPosition(pos);
        else
            recyclerView.scrollToPosition(pos);

        // Both adapters are refreshed, because the current radio has changed for both lists.
        if(adapter != null)
            adapter.notifyDataSetChanged();
        if(adapterFav != null)
            adapterFav.notifyDataSetChanged();

    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the list to the favourites adapter's addData, just as addFavList does.
     */
    public void refreshFavList(List<FavoritelistBean> list) {
        adapterFav.addData(list);
    }

    public void addFavList(List<FavoritelistBean> list) {
        adapterFav.addData(list);
    }

    public void updateListType(int type) {
        listType = type;
        boolean bLan = type == TYPE_ALL ? true : false;

        // Called after listType is set, because showNetworkRequest reads it through getListType.
        showNetworkRequest();

        btn_All.setSelected(bLan);
        btn_All.setTextColor(getResources().getColor(bLan ? R.color.color_focus : R.color.color_default));

        btn_Fav.setSelected(!bLan);
        btn_Fav.setTextColor(getResources().getColor(!bLan ? R.color.color_focus : R.color.color_default));

    }

    public void updateAllListName(String name) {
        if(!TextUtils.isEmpty(name)) {
            btn_All.setText(name);
        }
    }

    public void updatePlayInfo(OnlineRadioEvent.RadioInfo.InfoData item) {
        // Does nothing for null, such as when MyApplication has no current radio yet in onResume.
        if(item == null) return;
        radio_title.setText(item.getName());
        radio_country.setText(item.getCountry());
        radio_like.setText("Like: "+ item.getPlaycount());
        radio_top.setText("Top: "+item.getRanking());
        Glide.with(activity).load(item.getLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(radio_ico);

        // The country icon is redrawn here too. Without a stored icon, the bundled default is
        // shown.
        if(MyApplication.Country_Ico != null) {
            Glide.with(activity).load(MyApplication.Country_Ico).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ico_All);
        }
        else {
            ico_All.setImageResource(R.drawable.country_ico);
        }
        updateFav(item);
    }

    public void updateFav(OnlineRadioEvent.RadioInfo.InfoData item) {
        if(item == null) return;
        // parseBoolean gives false for null or any value other than "true", so the button is
        // unselected unless the flag is exactly "true" in any letter case.
        if(play_fav != null) play_fav.setSelected(Boolean.parseBoolean(item.getIsfavorite()));
    }

    /**
     * Holds the loading animation started by "PLAY_FM", so that later states can check it and stop
     * it.
     */
    AnimationDrawable playAnim;
    public void updatePlayPause(String playState) {

        // Stored before the null and empty checks, so onCreateView can replay the state even if it
        // arrived before the views existed.
        MyApplication.playState = playState;
        if(play_play == null || TextUtils.isEmpty(playState)) return;

        // The string chooses between setting the button's look and running commands: list arrival,
        // country change, or previous and next station.
        switch(playState) {
            case "PlayStart":
                play_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_stop, R.drawable.btn_stop1, R.drawable.btn_stop2, R.drawable.btn_stop3));
                if(playAnim != null && playAnim.isRunning()) {
                    playAnim.stop();
                }
                break;
            case "PlayPause":
            case "PlayError":
            case "PlayEnd":
                play_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_play, R.drawable.btn_play1, R.drawable.btn_play2, R.drawable.btn_play3));
                if(playAnim != null && playAnim.isRunning()) {
                    playAnim.stop();
                }
                break;
            // Unlike "PlayStart", this sets the stop icon without stopping playAnim.
            case "PlayReStart":
                play_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_stop, R.drawable.btn_stop1, R.drawable.btn_stop2, R.drawable.btn_stop3));
                break;
            case "PLAY_FM":
                // The loading drawable must be an AnimationDrawable, because the cast below
                // depends on it. Setting it as background and then starting it shows the spinner
                // until a later state replaces it.
                play_play.setBackgroundResource(R.drawable.loading_anim_play);
                if(play_play.getBackground() != null) {
                    playAnim = (AnimationDrawable) play_play.getBackground();
                    if(playAnim != null)
                        playAnim.start();
                }
                break;
            case "getFmList":
                // auto-play the first station once the list arrives, unless something is already playing or loading
                if( ((playAnim != null && playAnim.isRunning()) || MyMediaPlayer.getIntances().isPlaying()) || OnlineFmManager.Beans.size() <= 0)
                    return;
                Log.d("HJT", "");
                // Starts the first row at position 0, as if it had been tapped in the main list.
                startPlay(OnlineFmManager.Beans.get(0), null,0, false);
                break;
            case "SaveCountry":
                if(MyApplication.Country_Ico != null) {
                    Glide.with(activity).load(MyApplication.Country_Ico).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ico_All);
                }
                updateAllListName(MyApplication.Country_Name);
                break;
            // Same as the previous and next buttons. A step of -1 or 1 is passed to switchMedia.
            case "PlayPrev":
                switchMedia(-1);
                break;
            case "PlayNext":
                switchMedia(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.all_list:
            case R.id.all_list_ico:
                updateListType(TYPE_ALL);
                break;
            case R.id.btn_request:
                // When not logged in, the login request is sent first. Otherwise the list for the
                // current tab is fetched, but only if it is empty.
                if(!Constants.bLogin) {
                    OnlineFmManager.getIntances().Loging();
                } else if(getListType() == TYPE_ALL) {
                    if(OnlineFmManager.Beans.size() <= 0)
                        OnlineFmManager.getIntances().getFirstFmList(true);
                } else {
                    if(OnlineFmManager.FavBeans.size() <= 0)
                        OnlineFmManager.getIntances().getFavList(true);

                }
                break;
            case R.id.fav_list:
                updateListType(TYPE_FAV);
                break;
            case R.id.play_stop:
                // With no current radio nothing happens, even if the player has a source.
                if(MyApplication.getInstance().getPlayRadio() == null) return;
                if(MyMediaPlayer.getIntances().isPlaying()) {
                    // "PlayPause" is posted on the event bus before the player is paused. Resuming
                    // posts nothing here.
                    MyApplication.eventBus.post("PlayPause");
                    MyMediaPlayer.getIntances().pause();
                } else {
                    MyMediaPlayer.getIntances().start();
                }
                break;
            case R.id.play_next:
                switchMedia(1);
                break;
            case R.id.play_prev:
                switchMedia(-1);
                break;
            case R.id.play_fav:
                // Sends the current radio, which may be null, to saveFM with 0.
                OnlineFmManager.getIntances().saveFM(MyApplication.getInstance().getPlayRadio(), 0);
                break;
            case R.id.feed_back:
                // Asks for confirmation first. Only onOk reports the current radio; cancel does
                // nothing.
                PopDialog dialog = new PopDialog(getActivity());
                dialog.popShow(0, getResources().getString(R.string.feed_back), getResources().getString(R.string.msg_info));

                dialog.setOnButtonListener(new PopDialog.OnButtonListener() {
                    @Override
                    public void onOk() {
                        OnlineFmManager.getIntances().ReportFM(MyApplication.getInstance().getPlayRadio());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.set_cate:
                MyApplication.eventBus.post("GotoCategory");
                break;
        }
    }

    public void switchMedia(int pos) {
        // A step of 0, or having no current radio, does nothing.
        if(pos != 0 && (MyApplication.getInstance().getPlayRadio() != null)) {
            // Stays -1 if the current radio's id is not found in the list. Then "next" starts
            // index 0 (for example, with 5 rows, -1 < 4 plays row 0) and "previous" does nothing.
            int index = -1;
            if(getListType() == TYPE_ALL) {
                int size = OnlineFmManager.Beans.size();
                for(int i=0; i<size; i++) {
                    if(MyApplication.getInstance().getPlayRadio().getId().equals(OnlineFmManager.Beans.get(i).getId())) {
                        index = i;
                        break;
                    }
                }
                // Only the sign of pos counts. The step is always one row, and there is no
                // wrap-around at either end.
                if(pos > 0) {
                    if(index < size - 1)
                        startPlay(OnlineFmManager.Beans.get(index+1), null, index+1, false);
                } else {
                    if(index > 0)
                        startPlay(OnlineFmManager.Beans.get(index-1), null, index-1, false);
                }
            } else {
                int size = OnlineFmManager.FavBeans.size();
                for(int i=0; i<size; i++) {
                    if(MyApplication.getInstance().getPlayRadio().getId().equals(OnlineFmManager.FavBeans.get(i).getId())) {
                        index = i;
                        break;
                    }
                }
                if(pos > 0) {
                    if(index < size - 1)
                        startPlay(null, OnlineFmManager.FavBeans.get(index+1), index+1, true);
                } else {
                    if(index > 0)
                        startPlay(null, OnlineFmManager.FavBeans.get(index-1), index-1, true);
                }
            }
        }
    }

    public void showNetworkRequest() {
        boolean bRequest = true;
        // The list for the other tab is always hidden first. The list for this tab is shown as
        // soon as it has items, and then the panel stays hidden.
        if(getListType() == TYPE_ALL) {
            if(recyclerViewFav.getVisibility() != View.GONE)
                recyclerViewFav.setVisibility(View.GONE);
            if(OnlineFmManager.Beans.size() > 0) {
                if(recyclerView.getVisibility() != View.VISIBLE)
                    recyclerView.setVisibility(View.VISIBLE);
                bRequest = false;
            } else {
                // The request panel appears only when the list is empty and the last fetch state
                // is HttpError. Any other state with an empty list hides both the panel and nothing
                // else, so the list area stays as it was.
                if(OnlineFmManager.httpConnectFmListState == Constants.HttpError) {
                    if(recyclerView.getVisibility() != View.GONE)
                        recyclerView.setVisibility(View.GONE);
                } else {
                    bRequest = false;
                }
            }
        } else {
            if(recyclerView.getVisibility() != View.GONE)
                recyclerView.setVisibility(View.GONE);
            if(OnlineFmManager.FavBeans.size() > 0) {
                if(recyclerViewFav.getVisibility() != View.VISIBLE)
                    recyclerViewFav.setVisibility(View.VISIBLE);
                bRequest = false;
            } else {
                if(OnlineFmManager.httpConnectFavListState == Constants.HttpError) {
                    if(recyclerViewFav.getVisibility() != View.GONE)
                        recyclerViewFav.setVisibility(View.GONE);
                } else {
                    bRequest = false;
                }
            }
        }

        // bRequest stays true only when the tab's list is empty and its last fetch state is
        // HttpError.
        if(bRequest) {
            if (request.getVisibility() != View.VISIBLE)
                request.setVisibility(View.VISIBLE);
        } else {
            if (request.getVisibility() != View.GONE)
                request.setVisibility(View.GONE);
        }
    }

    public int getListType() {
        return listType;
    }
}
