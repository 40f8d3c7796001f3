/*
 * Runs a screen with two panels that take turns: a horizontal row of countries and a two-column
 * grid of stations for the chosen country, above a player bar. Tapping a country fills the shared
 * OnlineFmManager lists, either from a matching local cache entry or by requesting the first page;
 * scrolling to the grid's bottom requests the next page. Tapping a station, or prev/next, plays it
 * through MyMediaPlayer, records it as MyApplication's current radio and refreshes the bar.
 * Playback state strings come in through updatePlayPause, which also stores them so a recreated
 * view can replay the last one. showNetworkRequest chooses between each panel and the retry banner
 * from list sizes and HTTP states.
 */
package fragment;

import adapter.MyCatRadioAdapter;
import adapter.MyCategoryAdapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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

import event.CategoryEvent;
import event.OnlineRadioEvent;

import java.util.HashMap;

import manager.OnlineFmManager;

import uitl.MyMediaPlayer;
import uitl.ThreadPoolManager;

/**
 * One onClick serves the info area and all five buttons, switching on the view id.
 */
public class Fragment_Category extends Fragment implements View.OnClickListener {

    private View mView;

    //channel
    LinearLayout layout_country;
    RecyclerView category;
    MyCategoryAdapter categoryAdapter;

    //list
    LinearLayout layout_list;
    RecyclerView categoryList;
    MyCatRadioAdapter radioAdapter;
    TextView category_list_title;
    ImageView category_list_ico;

    Button play_prev, play_play, play_next, play_fav;
    ImageView category_ico;
    TextView category_like, category_title, category_top;

    LinearLayout request;
    Button btn_request;

    LinearLayout layout_category_info;

    MainActivity activity;

    /**
     * Holds the loading animation started for "PLAY_FM" so later states can stop it; it stays null
     * until that state first arrives.
     */
    AnimationDrawable playAnim;

    final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes of the layout's root are not
        // applied.
        mView = inflater.inflate(R.layout.fragment_category, null);
        // Assumes the host activity is MainActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (MainActivity) getActivity();
        initData();

        // Replays the last stored play state so the play button matches playback after the view is
        // rebuilt; it must run after initData, since updatePlayPause returns early while play_play
        // is null.
        updatePlayPause(MyApplication.playState);

        return mView;
    }

    private void initData() {
        layout_category_info = (LinearLayout) mView.findViewById(R.id.category_info);

        layout_country = (LinearLayout) mView.findViewById(R.id.layout_country);
        layout_list = (LinearLayout) mView.findViewById(R.id.layout_list);

        request = (LinearLayout) mView.findViewById(R.id.request);
        btn_request = (Button) mView.findViewById(R.id.btn_request);
        // getThemeId picks one of the four drawable variants, and every themed button in this
        // method is styled the same way.
        btn_request.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_config, R.drawable.btn_config1,
                R.drawable.btn_config2, R.drawable.btn_config3));

        category = (RecyclerView) mView.findViewById(R.id.category_country);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        category.setLayoutManager(linearLayoutManager);
        category.setHasFixedSize(true);
        // The adapter is built on OnlineFmManager.CategoryBeans itself, so changes to that list
        // appear once updateCategory notifies it.
        categoryAdapter = new MyCategoryAdapter(OnlineFmManager.CategoryBeans, activity);
        category.setAdapter(categoryAdapter);

        // Each key sets the spacing for one side of an item; only the left side gets 30 here,
        // which spaces the countries apart in the horizontal row.
        HashMap<String, Integer> orientationMap = new HashMap<String, Integer>();
        orientationMap.put("top_decoration", 0);
        orientationMap.put("bottom_decoration", 0);
        orientationMap.put("left_decoration", 30);
        orientationMap.put("right_decoration", 0);
        category.addItemDecoration(new RecyclerViewSpacesItemDecoration(orientationMap));

        //list
        categoryList = (RecyclerView) mView.findViewById(R.id.category_list);
        // Lays the stations out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);

        categoryList.setLayoutManager(gridLayoutManager);
        categoryList.setHasFixedSize(true);
        radioAdapter = new MyCatRadioAdapter(OnlineFmManager.categoryList, activity);
        categoryList.setAdapter(radioAdapter);

        HashMap<String, Integer> orientationMap1 = new HashMap<String, Integer>();
        orientationMap1.put("top_decoration", 0);
        orientationMap1.put("bottom_decoration", 10);
        orientationMap1.put("left_decoration", 0);
        orientationMap1.put("right_decoration", 50);
        categoryList.addItemDecoration(new RecyclerViewSpacesItemDecoration(orientationMap1));
        ((SimpleItemAnimator) categoryList.getItemAnimator()).setSupportsChangeAnimations(false);

        category_list_title = (TextView) mView.findViewById(R.id.category_list_title);
        category_list_ico = (ImageView) mView.findViewById(R.id.category_list_ico);

        play_prev = (Button) mView.findViewById(R.id.category_prev);
        play_prev.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_pre,
                R.drawable.btn_category_pre1, R.drawable.btn_category_pre2, R.drawable.btn_category_pre3));

        play_play = (Button) mView.findViewById(R.id.category_pay);
        play_play.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_play,
                R.drawable.btn_category_play1, R.drawable.btn_category_play2, R.drawable.btn_category_play3));

        play_next = (Button) mView.findViewById(R.id.category_next);
        play_next.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_next,
                R.drawable.btn_category_next1, R.drawable.btn_category_next2, R.drawable.btn_category_next3));

        play_fav = (Button) mView.findViewById(R.id.category_fav);
        play_fav.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_category_fav,
                R.drawable.btn_category_fav1, R.drawable.btn_category_fav2, R.drawable.btn_category_fav3));

        category_ico = (ImageView) mView.findViewById(R.id.category_ico);
        category_like = (TextView) mView.findViewById(R.id.category_like);
        category_title = (TextView) mView.findViewById(R.id.category_title);
        category_top = (TextView) mView.findViewById(R.id.category_top);

        layout_category_info.setOnClickListener(this);
        play_play.setOnClickListener(this);
        play_prev.setOnClickListener(this);
        play_next.setOnClickListener(this);
        play_fav.setOnClickListener(this);
        btn_request.setOnClickListener(this);

        categoryAdapter.setOnItemClickListener(new MyCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryEvent.Country country, View view) {
                if (!OnlineFmManager.myCategoryCid.equals(country.getId())) {
                    // Beans and categoryList are cleared and refilled together, so both hold the
                    // same stations afterwards.
                    OnlineFmManager.Beans.clear();
                    OnlineFmManager.categoryList.clear();
                    OnlineFmManager.myCategoryCid = country.getId();

                    // Try the locally cached radio list for this country first
                    boolean flag = false;
                    Log.d("HJT", "1");
                    // The first cache entry whose country id matches and that holds at least one
                    // station is used; empty matches are skipped with continue, so a later
                    // matching entry can still be chosen.
                    for (int i = 0; i < OnlineFmManager.localRadio.size(); i++) {
                        Log.d("HJT", "A:" + OnlineFmManager.localRadio.get(i).getCountryid() +
                                "B:" + OnlineFmManager.myCategoryCid);
                        if (OnlineFmManager.localRadio.get(i).getCountryid()
                                .equals(OnlineFmManager.myCategoryCid)) {
                            Log.d("HJT", "C:" + OnlineFmManager.localRadio.get(i).getData().getData().size());
                            if (OnlineFmManager.localRadio.get(i).getData().getData().size() <= 0) {
                                continue;
                            }
                            // Copying the cached page counters lets scrollToBottom continue from
                            // the cached pages instead of starting over.
                            OnlineFmManager.curpageCategory = OnlineFmManager.
                                    localRadio.get(i).getData().getCurrent_page();
                            OnlineFmManager.lastpageCategory = OnlineFmManager.
                                    localRadio.get(i).getData().getLast_page();

                            OnlineFmManager.categoryList.addAll(
                                    OnlineFmManager.localRadio.get(i).getData().getData());

                            OnlineFmManager.Beans.addAll(
                                    OnlineFmManager.localRadio.get(i).getData().getData());

                            Log.d("HJT", "READ");
                            flag = true;
                            break;
                        }
                    }

                    // With no usable cache the list shows empty until the request returns; the
                    // cached case shows its stations at once.
                    if (!flag) {
                        Log.d("HJT", "rrrrrrrrrrrrrrrrrr");
                        updateList();
                        requestFirstPage(country.getId());
                    } else {

                        Log.d("HJT", "refresh:" + OnlineFmManager.categoryList.size() +
                                "curpageCategory:" + OnlineFmManager.curpageCategory +
                                "lastpageCategory:" + OnlineFmManager.lastpageCategory);

                        updateList();
                    }
                }
                // Runs for every tap, so the list panel and header show and the country is saved
                // even when the lists were not reloaded.
                updateListType(country, true);
            }
        });

        radioAdapter.setOnItemClickListener(new MyCatRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OnlineRadioEvent.RadioInfo.InfoData data, int position) {
                startPlay(data, position);
            }

            @Override
            public void scrollToBottom(boolean isBottom) {
                if (isBottom) {
                    // Both counters must hold integer text, or parseInt throws
                    // NumberFormatException. For example, current "2" and last "5" request page
                    // "3"; once current equals last, nothing more is requested.
                    int indx = Integer.parseInt(OnlineFmManager.curpageCategory);
                    // No further pages are requested while the saved country id is "14", which
                    // matches the special first-page request in requestFirstPage.
                    if ((indx < Integer.parseInt(OnlineFmManager.lastpageCategory)) &&
                            !MyApplication.Country_Id.equals("14")) {
                        indx++;
                        OnlineFmManager.getIntances().getCategoryList(String.valueOf(indx), "",
                                OnlineFmManager.myCategoryCid, "0", "20", true);
                    }
                }
            }
        });

        // Sets the first panel-or-banner state from whatever country data already exists when the
        // view is built.
        showNetworkRequest("error_category");
    }

    /**
     * Always asks for page "1" with "20" as the fifth argument. For id "14" the country argument
     * is empty and the fourth argument is "1"; every other id passes its own id and "0".
     */
    private void requestFirstPage(String cid) {
        if (cid.equals("14")) {
            OnlineFmManager.getIntances().getCategoryList("1", "",
                    "", "1", "20", true);
        } else {
            OnlineFmManager.getIntances().getCategoryList("1", "",
                    cid, "0", "20", true);
        }
    }

    public void updatePlayPause(String message) {
        // The message is stored before the null check, so a state that arrives while no view
        // exists is still replayed by onCreateView.
        MyApplication.playState = message;
        Log.d("gdyyy", " 00 Catagory updatePlayPause message = " + message);
        if (play_play == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Messages not named below, such as "SaveCountry", leave the button unchanged but still
        // become the stored playState.
        switch (message) {
            // Returns from the station grid to the country row.
            case "GotoCategory":
                Log.d("gdyy", " 11 category GOTO_CATEGORY layout_country VISIBLE");
                layout_country.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                break;
            case "PlayStart":
                play_play.setBackgroundResource(MyApplication.
                        getThemeId(R.drawable.btn_category_stop, R.drawable.btn_category_stop1,
                                R.drawable.btn_category_stop2, R.drawable.btn_category_stop3));
                if (playAnim != null && playAnim.isRunning()) {
                    playAnim.stop();
                }
                break;
            case "PlayReStart":
                play_play.setBackgroundResource(MyApplication.
                        getThemeId(R.drawable.btn_category_stop, R.drawable.btn_category_stop1,
                                R.drawable.btn_category_stop2, R.drawable.btn_category_stop3));
                break;
            case "PLAY_FM":
                play_play.setBackgroundResource(MyApplication.
                        getThemeId(R.drawable.loading_anim_play2,
                                R.drawable.loading_anim_play21, R.drawable.loading_anim_play22,
                                R.drawable.loading_anim_play23));

                if (play_play.getBackground() != null) {
                    // The cast assumes the loading drawable is an animation-list; any other
                    // drawable type makes it throw ClassCastException.
                    playAnim = (AnimationDrawable) play_play.getBackground();
                    if (playAnim != null) {
                        playAnim.start();
                    }
                }
                break;
            case "PlayPause":
            // All three states restore the play icon and stop any running loading animation.
            case "PlayEnd":
            case "PlayError":
                play_play.setBackgroundResource(R.drawable.btn_category_play);
                play_play.setBackgroundResource(MyApplication.
                        getThemeId(R.drawable.btn_category_play, R.drawable.btn_category_play1,
                                R.drawable.btn_category_play2, R.drawable.btn_category_play3));
                if (playAnim != null && playAnim.isRunning()) {
                    playAnim.stop();
                }
                break;
        }
    }

    /**
     * Plays the station, tells the manager, refreshes the bar, then stores the station as current
     * radio; switchMedia finds its position through that stored radio, so later prev/next depend
     * on this step.
     */
    public void startPlay(OnlineRadioEvent.RadioInfo.InfoData radio, int index) {
        Log.d("HJT", "url:" + radio.getUrl());
        // The completion callback is empty, so the end of a stream is not handled here.
        MyMediaPlayer.getIntances().playUrl(activity, radio.getUrl(), true, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        OnlineFmManager.getIntances().playFM(radio.getId());
        updatePlayInfo(radio);
        MyApplication.getInstance().setPlayRadio(radio);

        // Scrolls the grid to the station, which matters when prev/next moves to a row off screen.
        categoryList.scrollToPosition(index);
        if (null != radioAdapter) {
            radioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bar from the radio that may have changed while the fragment was hidden; a
        // null radio makes updatePlayInfo return at once.
        updatePlayInfo(MyApplication.getInstance().getPlayRadio());
    }

    /**
     * Shows the station list and header when isShow is true and the country row otherwise; country
     * is read only when isShow is true, so back can pass null.
     */
    private void updateListType(CategoryEvent.Country country, boolean isShow) {
        layout_country.setVisibility(isShow ? View.GONE : View.VISIBLE);
        layout_list.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (isShow) {
            Glide.with(activity).load(country.getImg()).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).into(category_list_ico);
            category_list_title.setText(country.getName());

            // The country is copied into MyApplication and announced with "SaveCountry" only when
            // its id differs from the stored one, which avoids repeat posts for the same country.
            if (!country.getId().equals(MyApplication.Country_Id)) {
                MyApplication.Country_Id = country.getId();
                MyApplication.Country_Ico = country.getImg();
                MyApplication.Country_Name = country.getName();
                MyApplication.eventBus.post("SaveCountry");
            }
        }
    }

    public void updatePlayInfo(OnlineRadioEvent.RadioInfo.InfoData info) {
        if (info == null)
            return;
        Log.d("HJT", "cate");
        category_title.setText(info.getName());

        category_like.setText(info.getPlaycount());
        category_top.setText(info.getCountry());
        Glide.with(activity).load(info.getLogo()).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(category_ico);

        // The favourite button follows the station shown in the bar.
        updateFav(info);
    }

    public void updateFav(OnlineRadioEvent.RadioInfo.InfoData data) {
        if (data == null)
            return;
        if (play_fav != null) {
            Log.d("HJT", "dd:" + Boolean.parseBoolean(data.getIsfavorite()) +
                    "did:" + data.getIsfavorite());
            // parseBoolean gives true only for "true" in any case; null or any other text leaves
            // the button unselected.
            play_fav.setSelected(Boolean.parseBoolean(data.getIsfavorite()));
        }
    }

    /**
     * Only the sign of step matters. The current radio is found by id in categoryList, and index
     * stays -1 if it is absent. With 5 stations and the current one at index 4, next does nothing;
     * with index -1, next plays index 0 and prev does nothing.
     */
    public void switchMedia(int step) {
        if (step == 0 || MyApplication.getInstance().getPlayRadio() == null)
            return;
        int index = -1;
        for (int i = 0, size = OnlineFmManager.categoryList.size(); i < size; i++) {
            if (MyApplication.getInstance().getPlayRadio().getId()
                    .equals(OnlineFmManager.categoryList.get(i).getId())) {
                index = i;
                break;
            }
        }
        Log.d("HJT", "index:" + index);

        if (step > 0) {
            if (index < OnlineFmManager.categoryList.size() - 1) {
                startPlay(OnlineFmManager.categoryList.get(index + 1), index + 1);
            }
        } else { // < 0
            if (index > 0) {
                startPlay(OnlineFmManager.categoryList.get(index - 1), index - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_info: {
                // Switches MainActivity to the radio menu page and marks its button as selected.
                MainActivity a = (MainActivity) getActivity();
                a.showFragment(Constants.MENU_RADIO);
                a.updateBtnSelect(Constants.MENU_RADIO);
            }
            break;
            case R.id.category_pay: {
                // Does nothing when no radio is current. Pausing posts "PlayPause" before pausing
                // the player, while resuming posts no event from here.
                if (MyApplication.getInstance().getPlayRadio() != null) {
                    if (MyMediaPlayer.getIntances().isPlaying()) {
                        MyApplication.eventBus.post("PlayPause");
                        MyMediaPlayer.getIntances().pause();
                    } else {
                        MyMediaPlayer.getIntances().start();
                    }
                }
            }
            break;
            case R.id.category_prev: {
                switchMedia(-1);
            }
            break;
            case R.id.category_next: {
                switchMedia(1);
            }
            break;
            case R.id.category_fav: {
                // Passes the current radio and 0 to saveFM; the button's selected state changes
                // only through updateFav.
                OnlineFmManager.getIntances().saveFM(MyApplication.getInstance().getPlayRadio(), 0);
            }
            break;
            case R.id.btn_request: {
                // Steps through what is missing: not logged in starts login; no countries requests
                // the country list; no stations requests the current country's first page;
                // otherwise the tap does nothing.
                if (!Constants.bLogin) {
                    OnlineFmManager.getIntances().Loging();
                    return;
                } else {
                    if (OnlineFmManager.CategoryBeans.size() <= 0) {
                        OnlineFmManager.getIntances().getCategory(true);
                        return;
                    }

                    if (OnlineFmManager.categoryList.size() <= 0) {
                        // Asked for the same way as when the country's row is tapped.
                        requestFirstPage(OnlineFmManager.myCategoryCid);
                    }
                }
            }
            break;
        }
    }

    /**
     * Call after OnlineFmManager.CategoryBeans changes, since the adapter reads that list
     * directly.
     */
    public void updateCategory() {
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Call after OnlineFmManager.categoryList changes, since the grid reads that list directly.
     */
    public void updateList() {
        radioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the file deletion on the thread pool so it stays off the main thread; it uses the
        // activity captured in onCreateView.
        ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                activity.uiUtil.deleteFmFiles();
            }
        });
    }

    public void back() {
        // Returns to the country row without changing the lists, the stored country or the header.
        updateListType(null, false);
    }

    /**
     * "error_category" checks the countries and "error_categorylist" checks the stations. If data
     * exists, the panel is shown and the banner hidden; if the list is empty and its state is
     * HttpError, the panel is hidden and the banner shown. An empty list without an error, or any
     * other string, hides the banner and leaves the panel alone.
     */
    public void showNetworkRequest(String errcate) {
        boolean isShow = false;
        if (errcate.equals("error_category")) {
            if (OnlineFmManager.CategoryBeans.size() > 0) {
                if (layout_country.getVisibility() != View.VISIBLE) {
                    layout_country.setVisibility(View.VISIBLE);
                }
                isShow = false;
            } else if (OnlineFmManager.httpConnectCategoryState == Constants.HttpError) {
                if (layout_country.getVisibility() != View.GONE) {
                    layout_country.setVisibility(View.GONE);
                }
                isShow = true;
            }
        } else if (errcate.equals("error_categorylist")) {
            if (OnlineFmManager.categoryList.size() > 0) {
                if (layout_list.getVisibility() != View.VISIBLE) {
                    layout_list.setVisibility(View.VISIBLE);
                }
                isShow = false;
            } else if (OnlineFmManager.httpConnectCategoryListState == Constants.HttpError) {
                if (layout_list.getVisibility() != View.GONE) {
                    layout_list.setVisibility(View.GONE);
                }
                isShow = true;
            }
        }

        // Visibility is set only when it would change, so repeated calls do not change the view
        // again.
        if (isShow) {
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
