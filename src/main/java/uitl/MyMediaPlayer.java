/*
 * Plays stream or file URLs through a shared player that wraps an inner MediaPlayer instead of
 * using the one it inherits. getIntances() creates the shared instance on first use. playUrl()
 * resets the player, asks for audio focus, sets the source and prepares it, and posts each change
 * as a string ("PlayStart", "PlayEnd", "PlayError", "PlayReStart") on MyApplication.eventBus. A
 * one-second Timer polls the inner player and caches whether it is playing, which isPlaying()
 * reports. stop() and releaseMedia() shut down the inner player and the timer; stop() also clears
 * the shared instance.
 */
package uitl;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import broadcast.MediaButtonReceiver;

import com.valdetra.onlineradio.MyApplication;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MyMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Shared instance, created by the first getIntances() call and set back to null by stop().
     */
    private static MyMediaPlayer myMediaPlayer;

    /**
     * Inner player that does the real work; it is null once stop() or releaseMedia() has run,
     * which is why the methods here check it before use.
     */
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Created once by setMediaButtonEvent; a non-null value means the session is already set up.
     */
    MediaSession session;
    /**
     * Source kinds for getDurationLong; both branches call setDataSource(url) the same way, and
     * any other value leaves the source unset so the method returns 0.
     */
    private static final int NETWORK = 0;
    private static final int LOCAL = 1;


    /**
     * Only logs each focus change; it does not pause or duck the player. Because it is one static
     * object, requestAudioFocus and abandonAudioFocus pass the same listener, which AudioManager
     * uses to match a release to its request.
     */
    static AudioManager.OnAudioFocusChangeListener afChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        Log.d("TEST", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: ");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        Log.d("TEST", "AudioManager.AUDIOFOCUS_GAIN: ");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        Log.d("TEST", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: ");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        Log.d("TEST", "AudioManager.AUDIOFOCUS_LOSS: ");
                    }
                }
            };

    /**
     * Builds the inner player on the music stream, registers MediaButtonReceiver for hardware
     * media keys, and sends buffering and prepared callbacks to this object. Any exception is
     * logged and swallowed, so fields set before the failure keep their values and later ones stay
     * null.
     */
    public MyMediaPlayer() {
        try {
            audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.d("HJT", "MyMediaPlayer");
            audioManager.registerMediaButtonEventReceiver(new ComponentName(MyApplication.getInstance().getPackageName(),
                    MediaButtonReceiver.class.getName()));

            mediaPlayer.setOnBufferingUpdateListener(this);
            // In async mode, setMpPrepareMrthod replaces this listener with its own, which also
            // posts PlayStart.
            mediaPlayer.setOnPreparedListener(this);

        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        // The field initializers for mTimer and mTimerTask run before this constructor body even
        // though they are declared further down, so both exist here; polling starts at 0 ms and
        // repeats every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Double-checked lazy creation; the first caller builds the instance, and that also starts its
     * polling timer.
     */
    public static MyMediaPlayer getIntances() {
        if (myMediaPlayer == null) {
            synchronized (MyMediaPlayer.class) {
                if (myMediaPlayer == null)
                    myMediaPlayer = new MyMediaPlayer();

            }
        }
        return myMediaPlayer;
    }


    /**
     * Returns the length in milliseconds from METADATA_KEY_DURATION, for example "215000" gives
     * 215000L. It returns 0 when the source can't be read, the key is missing, or islocal is
     * neither NETWORK nor LOCAL.
     */
    public static long getDurationLong(String url,int islocal) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = null;
        try {
            if (islocal == NETWORK) {
                mmr.setDataSource(url);
            }else if(islocal == LOCAL){
                mmr.setDataSource(url);
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
        } finally {
            try {
                // The retriever is released on every path, and errors from release itself are
                // ignored.
                mmr.release();
            } catch (RuntimeException | IOException ex) {
            }
        }
        if (!TextUtils.isEmpty(duration)) {
            return Long.parseLong(duration);
        } else {
            return 0;
        }
    }




    /**
     * Creates a MediaSession at most once and activates it with the media-button and
     * transport-control flags; its callbacks only log or call the superclass.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setMediaButtonEvent(Context context) {
        if (session != null) {
            return;
        }
        session = new MediaSession(context, "online");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                Log.d("gdyy", " ** onPlay ** ");
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                Log.d("gdyy", " ** onSkipToNext ** ");
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                Log.d("gdyy", " ** onSkipToPrevious ** ");
            }
        });

        session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setActive(true);
    }

    /**
     * Runs the poll task from the constructor until stop() or releaseMedia() cancels it.
     */
    private Timer mTimer = new Timer();
    /**
     * Written on the timer thread and read by isPlaying(); it can trail the real state by up to
     * about one second.
     */
    private boolean isPlay = false;

    /**
     * Bound to the main looper, so the timer's message is handled on the UI thread once per second
     * while playback is active.
     */
    private Handler handleProgress = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (mediaPlayer != null) {
                mediaPlayer.getDuration();
            }
        }
    };


    private TimerTask mTimerTask = new TimerTask() {
        public void run() {

            // Cleared before each check, so a null, stopped or released player reads as not
            // playing after the next poll.
            isPlay = false;
            // Read once: the main thread may null or release the player while this runs.
            MediaPlayer player = mediaPlayer;
            if (player == null) {
                return;
            }
            try {
                if (player.isPlaying()) {
                    isPlay = true;
                    handleProgress.sendEmptyMessage(0);
                }
            } catch (IllegalStateException e) {
                // Released meanwhile: not playing.
            }
        }
    };


    /**
     * Whole load sequence for one URL. It does nothing if releaseMedia() has already nulled the
     * player. A source that can't be set posts "PlayError".
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void playUrl(Context context, String url, boolean isAsync, MediaPlayer.OnCompletionListener onCompletionListener) {
        Log.d("fmbd4", " ***   MyMedia Play playUrl  isAsync = " + isAsync + "  url:" + url);
        try {
            if (mediaPlayer != null) {
                // Reset puts the player back in the idle state that setDataSource requires, and
                // PlayEnd announces the end of whatever was loaded before.
                mediaPlayer.reset();
                MyApplication.eventBus.post("PlayEnd");
                setMediaButtonEvent(context);
                // Asks for transient focus that lets other apps duck; the result is not checked,
                // so loading goes on even if focus is denied.
                audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                mediaPlayer.setDataSource(context, Uri.parse(url));
                // Async mode starts playback in the prepared callback; sync mode blocks until
                // prepared and leaves starting to the caller.
                setMpPrepareMrthod(mediaPlayer,isAsync);
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The caller's listener runs first, then focus is dropped, then PlayEnd is
                        // posted.
                        playCompletion(mp,onCompletionListener);
                        MyApplication.eventBus.post("PlayEnd");
                    }
                });

                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        audioManager.abandonAudioFocus(afChangeListener);
                        MyApplication.eventBus.post("PlayError");
                        // Returning false makes MediaPlayer also call its completion listener, so
                        // an error can be followed by playCompletion and a PlayEnd after
                        // PlayError.
                        return false;
                    }
                });
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            audioManager.abandonAudioFocus(afChangeListener);
            MyApplication.eventBus.post("PlayError");
        }
    }

    /**
     * An IllegalStateException from either prepare call is not caught here and reaches playUrl's
     * handler.
     */
    private void setMpPrepareMrthod(MediaPlayer mediaPlayer,boolean isAsync) {
        if(isAsync){
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    MyApplication.eventBus.post("PlayStart");
                }
            });
        }else{
            try {
                mediaPlayer.prepare();

            } catch (IOException e) {
                e.printStackTrace();
                audioManager.abandonAudioFocus(afChangeListener);
                MyApplication.eventBus.post("PlayError");
            }
        }
    }

    private void playCompletion(MediaPlayer mp, OnCompletionListener onCompletionListener) {
        // A null listener is allowed; focus is released either way.
        if (onCompletionListener != null){
            onCompletionListener.onCompletion(mp);
        }
        audioManager.abandonAudioFocus(afChangeListener);
    }


    /**
     * Lighter load with no focus request, listeners or events: it resets, sets the source and
     * prepares synchronously, leaving start to the caller. IOException is only printed; other
     * exceptions propagate.
     */
    public void playUrl(Context context, String url) {

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            Uri parse = Uri.parse(url);
            try {
                mediaPlayer.setDataSource(context, parse);
                mediaPlayer.prepare();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNextMediaPlayer(MediaPlayer next) {
        super.setNextMediaPlayer(next);
    }

    @Override
    public boolean isPlaying() {
        return isPlay;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Posted on every successful call, including the first start after a synchronous
            // prepare.
            MyApplication.eventBus.post("PlayReStart");
        }
    }

    @Override
    public void stop() {
        // After stop() the inner player is released and this instance is done: its timer stops
        // and the next getIntances() builds a new player for the next playUrl.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mTimer.cancel();
            myMediaPlayer = null;
        }
    }


    /**
     * Unlike stop(), this leaves the shared slot pointing at this instance, so getIntances() keeps
     * returning it with no player and a cancelled timer.
     */
    public void releaseMedia() {
        // Cancels the task and ends the Timer thread.
        mTimerTask.cancel();
        mTimer.cancel();
        // Drops progress messages the timer had already queued.
        handleProgress.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("TEST", "onCompletion");
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("HJT", "bufferingProgress:" + percent);
    }

}
