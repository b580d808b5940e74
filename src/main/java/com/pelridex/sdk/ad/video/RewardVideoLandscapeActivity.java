/*
 * Plays a cached rewarded video ad full-screen in landscape, then swaps to an end cover with a
 * call-to-action and a close button. onCreate looks up the ad from the cache index in the intent,
 * wires the player, a countdown and a bottom bar whose content depends on ad.adType, and arms a
 * load timeout on the shared ActivityHandler. The reward is settled once, by whichever of video
 * completion or countdown finish comes first, with rewardComplete as the guard. A confirmed skip
 * also sets that flag and shows the cover, but sends no reward callbacks. Lifecycle callbacks
 * pause and resume the player and countdown unless a skip dialog is open, and report foreground
 * and background durations.
 */
package com.pelridex.sdk.ad.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotec.waterpal.R;
import com.pelridex.sdk.WNAdDownloadListener;
import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.WNRewardVideoAd;
import com.pelridex.sdk.ad.AdUtils;
import com.pelridex.sdk.ad.model.AdCacheEntry;
import com.pelridex.sdk.ad.model.AdEntity;
import com.pelridex.sdk.ad.widget.CountDownHelper;
import com.pelridex.sdk.ad.widget.DialogUtil;
import com.pelridex.sdk.ad.tracker.AdTracker;
import com.pelridex.sdk.ad.utils.ActivityHandler;
import com.pelridex.sdk.ad.utils.HttpUtil;

import java.io.File;

/**
 * 横屏视频广告
 */
public class RewardVideoLandscapeActivity extends Activity implements ActivityHandler
.HandlerCallback {
    // ad data
    private AdEntity ad;
    /**
     * Receives show, click, reward, completion and close callbacks. Every call site checks it for
     * null, because it stays null when onCreate bails out early and is cleared in onDestroy.
     */
    private WNRewardVideoAd.InteractionListener interactionListener;
    /**
     * Passed unchanged to AdUtils.handleClick from both the bottom bar and the cover.
     */
    private WNAdDownloadListener downloadListener;
    // ui
    private UniversalVideoView videoView;
    /**
     * Made visible only if the player has not prepared within one second; onPrepared cancels that
     * delayed show.
     */
    private ProgressBar loadingBar;
    private TextView countdownText;
    /**
     * Built late in onCreate, after the player listeners are set, and started only from
     * onPrepared. It is set to null in onDestroy, so every use checks for null.
     */
    private CountDownHelper countdown;
    private ImageView muteButton;
    private ImageView coverImage;
    private RelativeLayout coverLayout;
    private View coverApp;
    private View coverInfo;
    private TextView coverAction;
    /**
     * Loaded once in showCover and reused for every replay triggered by message 2012.
     */
    private Animation coverAnimation;
    private View closeWrapper;
    private View closeButton;
    /**
     * Stays as the layout defines it until showJumpButton makes it visible once the skip threshold
     * is reached.
     */
    private View jumpButton;

    private View bottomBar;
    private View bottomBarApp;
    private View bottomBarInfo;
    private TextView bottomBarAction;

    // state
    private boolean prepared;
    /**
     * Once true, neither completion path can report the reward again, and onPause/onResume stop
     * touching the player.
     */
    private boolean rewardComplete;
    /**
     * True while the skip confirmation dialog is open; onPause and onResume leave playback and
     * countdown alone during that time.
     */
    private boolean jumping;
    /**
     * Starts false and is flipped only by the mute button; it decides whether the volume is set to
     * 0 or 1.
     */
    private boolean muted;
    /**
     * Timestamp of the last onResume or onPause, used to measure the span reported to
     * trackDuration; 0 means there is no baseline yet.
     */
    private long lastResume = 0;

    /**
     * Guard fields so each area-shown event, 0 for the bottom bar and 1 for the cover, is tracked
     * at most once per activity instance.
     */
    private boolean areaShownSendFlag;
    private boolean coverAreaShownSendFlag;


    /**
     * Delivers messages to handleMessage through HandlerCallback. It carries the load timeout
     * (201), the delayed loading-bar show, the skip-button posts and the cover animation replay
     * (2012).
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature request must come before setContentView, which comes a few lines
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the ad appear over the lock screen and switches the screen on when the activity
        // starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.ad_activity_land_reward_video);

        // Ends at once if the cached entry is gone or no longer valid. interactionListener is
        // still null at that point, so finish() sends no onAdClose.
        AdCacheEntry entry = AdUtils.findCacheEntry(getIntent().getStringExtra("ad_cache_index"));
        if (entry == null || !AdUtils.isAdValid(entry.ad)) {
            finish();
            return;
        }
        ad = entry.ad;
        interactionListener = entry.getInteractionListener();
        downloadListener = entry.getDownloadListener();

        // Converts the item duration from seconds to milliseconds; for example, 15.5 gives 15500.
        // That span is the delay for timeout message 201, which is only cancelled when the player
        // prepares.
        long videoTimeout = (long) (ad.data.items.get(0).duration * 1000.0);

        // 初始化UI
        videoView = (UniversalVideoView) findViewById(R.id.reward_ad_video);
        loadingBar = (ProgressBar) findViewById(R.id.reward_ad_loading);

        // Shows the spinner only if preparing takes longer than one second, so fast loads never
        // flash it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }, 1000);

        // Rounds the countdown up to whole seconds, for example 14.2 to 15. It is multiplied by
        // 1000 for CountDownHelper and compared in whole seconds in onTick.
        final int countdownMs = (int) Math.ceil(ad.data.items.get(0).countdownSeconds);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Clears everything queued on the handler, including the delayed loading-bar show
                // and timeout message 201. The timeout therefore fires only when the video never
                // prepares.
                handler.removeCallbacksAndMessages(null);
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    loadingBar.setVisibility(View.GONE);
                }
                // prepared is set only when the countdown exists. onResume checks it before
                // resuming the countdown in its start branch.
                if (countdown != null) {
                    countdown.start();
                    prepared = true;
                }
                if (muted) {
                    muteButton.setImageResource(R.mipmap.ad_video_mute_off);
                } else {
                    muteButton.setImageResource(R.mipmap.ad_video_mute_on);
                }
            }
        });
        // Either this listener or the countdown's onFinish settles the reward, whichever runs
        // first. The rewardComplete check makes the other a no-op.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer play) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (rewardComplete) {
                    return;
                }
                rewardComplete = true;
                showCover();

                // Reports a verified reward with code 0 and an empty message, then video
                // completion, before the tracking calls.
                if (interactionListener != null) {
                    interactionListener.onRewardVerify(true, 0, "");
                    interactionListener.onVideoComplete();
                }

                // 跟踪回调停止
                AdTracker.trackVideoComplete(ad);
                // 跟踪激励完成
                AdTracker.trackRewardComplete(ad);
            }
        });
        // Hides the spinner even when the activity is already finishing. Otherwise it reports the
        // error codes and closes the activity, which also sends onAdClose.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (isDestroyedOrFinishing()) {
                    return false;
                }

                // 跟踪错误上报
                String err = "reward video(landscape) play error: " + what + " " + extra;
                AdTracker.trackError(ad, 60009, err);
                finish();
                return false;
            }
        });
        // The same cache directory is reused below for the cover image.
        File cacheDir = new File(getApplication().getCacheDir(), "ad_cache");

        // The player is given whatever local path HttpUtil.downloadVideo returns for the first
        // item's video URL.
        String path = HttpUtil.downloadVideo(cacheDir, ad.data.items.get(0).videoUrl);
        videoView.setVideoPath(path);

        videoView.requestFocus();
        // Passes the ad's declared video size and mode to the view.
        videoView.setVideoParams(ad.videoWidth, ad.videoHeight, ad.videoMode);

        countdownText = (TextView) findViewById(R.id.reward_ad_countdown);
        countdownText.setVisibility(View.VISIBLE);
        // Total length in milliseconds; for example, countdownMs 15 gives 15000.
        countdown = new CountDownHelper(countdownMs * 1000) {
            @Override
            public void onTick(long l) {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                // l is the time remaining in milliseconds; integer division shows whole seconds,
                // so 9800 displays as 9.
                String text = String.format(getString(R.string.red_packet_dialog_timer), (l / 1000));
                countdownText.setText(text);

                // skipTime is divided by 1000, so it is read in milliseconds. For example,
                // countdownMs 15 and skipTime 5000 give a threshold of 10, and the button appears
                // when 10 seconds remain. A skipTime of 0 or less never shows it. Several ticks
                // inside the same second can post it more than once; each repeat sets the same
                // listener and visibility again.
                int skipTime = ad.data.items.get(0).skipTime;
                if (skipTime > 0) {
                    if (l / 1000 == countdownMs - skipTime / 1000) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showJumpButton();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish() {
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (rewardComplete) {
                    return;
                }
                rewardComplete = true;
                showCover();

                if (interactionListener != null) {
                    interactionListener.onRewardVerify(true, 0, "");
                    interactionListener.onVideoComplete();
                }

                // 跟踪回调停止
                AdTracker.trackVideoComplete(ad);
                // 跟踪激励完成
                AdTracker.trackRewardComplete(ad);

                try {
                    videoView.stopPlayback();
                } catch (Exception e) {
                    //ignore
                }

            }
        };

        // muted is still false here, so this always takes the else branch on creation.
        muteButton = (ImageView) findViewById(R.id.reward_ad_mute);
        if (muted) {
            muteButton.setImageResource(R.mipmap.ad_video_mute_on);
        } else {
            muteButton.setImageResource(R.mipmap.ad_video_mute_off);
        }
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles muted and applies volume 0 or 1 to both channels; a player failure is
                // swallowed so the tap never crashes.
                float vol = 0;
                if (muted) {
                    muted = false;
                    vol = 1;
                    muteButton.setImageResource(R.mipmap.ad_video_mute_on);
                } else {
                    muted = true;
                    muteButton.setImageResource(R.mipmap.ad_video_mute_off);
                }

                try {
                    videoView.setVolume(vol, vol);
                } catch (Exception e) {
                    // ignore
                }
            }
        });

        // adType picks the bottom bar layout. Type 5 fills the app row with icon, name, star score
        // and comment count. Types 9, 10, 11 and 12 fill the same row with a fixed icon, a label
        // and the accountId, each with its own action text and colour. Any other value shows the
        // info row with title and description.
        int adType = ad.adType;
        bottomBar = findViewById(R.id.reward_ad_bottom_bar);
        bottomBarApp = bottomBar.findViewById(R.id.reward_ad_bottom_bar_app);
        bottomBarInfo = bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info);
        bottomBarAction = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_action);

        // Tracks area 0 for the bottom bar; showCover tracks area 1 for the cover.
        if (!areaShownSendFlag) {
            AdTracker.trackAreaShown(ad,0);
            areaShownSendFlag = true;
        }

        if (adType == 5) {
            // app download
            ImageView icon = (ImageView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            // With no icon URL the icon is hidden rather than left blank.
            String iconUrl = ad.data.items.get(0).iconUrl;
            if (TextUtils.isEmpty(iconUrl)) {
                icon.setVisibility(View.GONE);
            } else {
                HttpUtil.loadImage(iconUrl, new File(getApplicationContext().getCacheDir(), "ad_cache"), icon);
                icon.setVisibility(View.VISIBLE);
            }
            TextView name = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            name.setText(ad.data.appInfo.name);
            ImageView score = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            // The score is truncated before picking the star drawable, so 4.7 becomes 4.
            score.setImageResource(AdUtils.getStarDrawable((int) ad.data.items.get(0).score));
            score.setVisibility(View.VISIBLE);
            TextView comment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            comment.setText(String.format(getString(R.string.ad_comment_number), ad.data.items.get(0).commentCount));
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            bottomBarAction.setText(R.string.free_download);
            bottomBarAction.setTextColor(getResources().getColor(R.color.sdk_primary_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_download_bg);
        } else if (adType == 9) {
            // wechat
            ImageView icon = (ImageView) bottomBar.findViewById(R.id
                    .reward_ad_bottom_bar_app_icon);
            icon.setImageResource(R.mipmap.ad_video_app_wechat);
            icon.setVisibility(View.VISIBLE);
            TextView name = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            name.setText(R.string.ad_video_wechat_number);
            ImageView score = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            score.setVisibility(View.GONE);
            TextView comment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            comment.setText(ad.data.items.get(0).accountId);
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            bottomBarAction.setText(R.string.add_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.wechat_primary_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_wechat_bg);
        } else if (adType == 12) {
            // wechat public account
            ImageView icon = (ImageView) bottomBar.findViewById(R.id
                    .reward_ad_bottom_bar_app_icon);
            icon.setImageResource(R.mipmap.ad_video_app_wechat);
            icon.setVisibility(View.VISIBLE);
            TextView name = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            name.setText(R.string.ad_video_wepub_number);
            ImageView score = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            score.setVisibility(View.GONE);
            TextView comment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            comment.setText(ad.data.items.get(0).accountId);
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            bottomBarAction.setText(R.string.follow_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.wechat_primary_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_wechat_bg);
        } else if (adType == 10) {
            // alipay
            ImageView icon = (ImageView) bottomBar.findViewById(R.id
                    .reward_ad_bottom_bar_app_icon);
            icon.setImageResource(R.mipmap.ad_video_app_alipay);
            icon.setVisibility(View.VISIBLE);
            TextView name = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            name.setText(R.string.ad_video_alipay_number);
            ImageView score = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            score.setVisibility(View.GONE);
            TextView comment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            comment.setText(ad.data.items.get(0).accountId);
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            bottomBarAction.setText(R.string.follow_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.alipay_primary_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_alipay_bg);
        } else if (adType == 11) {
            // qq
            ImageView icon = (ImageView) bottomBar.findViewById(R.id
                    .reward_ad_bottom_bar_app_icon);
            icon.setImageResource(R.mipmap.ad_video_app_qq);
            icon.setVisibility(View.VISIBLE);
            TextView name = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            name.setText(R.string.ad_video_qq_number);
            ImageView score = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            score.setVisibility(View.GONE);
            TextView comment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            comment.setText(ad.data.items.get(0).accountId);
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            bottomBarAction.setText(R.string.inquire_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.qq_primary_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_qq_bg);
        } else {
            // web page
            TextView title = (TextView) bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_title);
            TextView desc = (TextView) bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_description);
            // The source tag, or "(ADX)" when the source is empty, is appended to the text only
            // when WNAdSdk.isDebug() is true.
            String debugInfo = "";
            if (!TextUtils.isEmpty(ad.source)) {
                debugInfo = "(" + ad.source + ")";
            } else {
                debugInfo = "(ADX)";
            }
            // With no title, the description moves into the title slot and the description line
            // shows only the ad label.
            if(!TextUtils.isEmpty(ad.data.items.get(0).title)) {
                title.setText(ad.data.items.get(0).title);
                desc.setText("(" + getString(R.string.ad_text) + ")" + ad.data.items.get(0).description + (WNAdSdk.isDebug() ? debugInfo : ""));
            }else{
                title.setText(ad.data.items.get(0).description);
                desc.setText( getString(R.string.ad_text) + (WNAdSdk.isDebug() ? debugInfo : ""));

            }

            bottomBarApp.setVisibility(View.GONE);
            bottomBarInfo.setVisibility(View.VISIBLE);

            bottomBarAction.setText(R.string.view_detail);
            bottomBarAction.setTextColor(getResources().getColor(R.color.sdk_primary_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_download_bg);
        }

        // Notifies onAdClick before handing off to AdUtils.handleClick with area 0, the same area
        // number used for the bottom bar's area-shown event.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(interactionListener != null){
                    interactionListener.onAdClick();
                }
                AdUtils.handleClick(bottomBar, ad,0, downloadListener);
            }
        });

        jumpButton = findViewById(R.id.reward_ad_jump);
        // 配置落地页
        coverImage = (ImageView) findViewById(R.id.reward_ad_cover_img);
        // The cover image is loaded now, while the video plays; showCover later makes it visible.
        String coverUrl = ad.data.items.get(0).coverUrl;
        if (!TextUtils.isEmpty(coverUrl)) {
            HttpUtil.loadImage(coverUrl, cacheDir, coverImage);
        }

        // The show is tracked and announced only after the whole UI is built. A listener exception
        // is caught so it cannot abort onCreate.
        AdTracker.trackShow(ad);
        if (interactionListener != null) {
            try {
                interactionListener.onAdShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 超时处理
        handler.sendEmptyMessageDelayed(201, videoTimeout);
    }

     @Override
    public void finish() {
        if (interactionListener != null) {
            try {
                interactionListener.onAdClose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.finish();
        lastResume = 0;
    }

    @Override
    protected void onResume() {
        // Landscape is requested before super.onResume on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onResume();
        // Playback is left alone once the reward is settled or while the skip dialog is deciding.
        if (!rewardComplete) {
            if(!jumping){
                // state 4: paused
                if (videoView.getCurrentState() == 4) {
                    try {
                        videoView.resume();
                    } catch (Exception e) {
                        // ignore
                    }
                    if (countdown != null) {
                        countdown.resume();
                    }
                } else {
                    if (countdown != null && prepared) {
                        countdown.resume();
                    }
                    try {
                        videoView.start();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        // Reports, with arguments 1 and 1, the time since the last onPause; for example, a resume
        // 5000 ms after pausing reports 5000.
        if (lastResume != 0) {
            AdTracker.trackDuration(1,1, System.currentTimeMillis() - lastResume);
        }
        lastResume = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing video is paused. In any other state the player is suspended. The countdown is
        // paused in both cases so it cannot finish while the activity is hidden.
        if (!rewardComplete) {
            if(!jumping){
                // state 3: playing
                if (videoView.getCurrentState() == 3) {
                    try {
                        videoView.pause();
                    } catch (Exception e) {
                        // ignore
                    }
                    if (countdown != null) {
                        countdown.pause();
                    }
                } else {
                    try {
                        videoView.suspend();
                    } catch (Exception e) {
                        // ignore
                    }
                    if (countdown != null) {
                        countdown.pause();
                    }
                }
            }
        }

        // Reports, with arguments 1 and 0, the time since the last onResume; for example, pausing
        // 8000 ms after resuming reports 8000.
        if (lastResume != 0) {
            AdTracker.trackDuration(1,0, System.currentTimeMillis() - lastResume);
        }
        lastResume = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped first, so neither the timeout nor the cover animation replay
        // can run against released views.
        handler.removeCallbacksAndMessages(null);
        if (countdown != null) {
            countdown.cancel();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (coverAction != null) {
            coverAction.clearAnimation();
        }

        // References are dropped so late callbacks find null. The cover would be rebuilt if
        // showCover ran again.
        countdown = null;
        videoView = null;
        ad = null;
        coverLayout = null;
        interactionListener = null;
        downloadListener = null;
    }

    /**
     * The back key is ignored; the activity closes only through the cover's close button, a play
     * error or the timeout.
     */
    @Override
    public void onBackPressed(){
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Replays the cover button wobble; the animation's end listener schedules this message
            // again, making a loop that onDestroy breaks.
            case 2012: {
                // replay the cover button animation
                if (coverAction != null && coverAnimation != null) {
                    coverAction.startAnimation(coverAnimation);
                }
                break;
            }
            // Reached only if onPrepared never ran, since that callback clears the handler. It
            // reports the timeout, tells the user, and closes with onAdClose.
            case 201: {
                String err = "视频加载超时";
                // 跟踪错误上报
                AdTracker.trackError(ad, 60012, err);
                Toast.makeText(RewardVideoLandscapeActivity.this, getString(R.string.ad_video_timeout),
                        Toast.LENGTH_LONG).show();
                finish();
                break;
            }
        }
    }



    private boolean isDestroyedOrFinishing() {
        // isDestroyed exists only from API 17; on older devices only isFinishing is checked.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    /**
     * Called from video completion, countdown finish and skip confirmation. It builds the cover on
     * the first call and reveals it; later calls only re-show the cover image.
     */
    private void showCover() {
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }

        // The cover's content and listeners are set up once; coverLayout becomes non-null here and
        // is cleared only in onDestroy.
        if (coverLayout == null) {
            int adType = ad.adType;
            coverLayout = (RelativeLayout) findViewById(R.id.reward_ad_cover);
            coverApp = coverLayout.findViewById(R.id.reward_ad_cover_app);
            coverInfo = coverLayout.findViewById(R.id.reward_ad_cover_info);
            coverAction = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_action);

            // Area 1 is the cover, matching the area passed to handleClick from the cover click.
            if (!coverAreaShownSendFlag) {
                AdTracker.trackAreaShown(ad,1);
                coverAreaShownSendFlag = true;
            }
            // Mirrors the bottom bar's type branches, but the four account types put label and
            // accountId together in the name and show the title in the comment line.
            if (adType == 5) {
                // app download
                ImageView icon = (ImageView) coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                String iconUrl = ad.data.items.get(0).iconUrl;
                if (TextUtils.isEmpty(iconUrl)) {
                    icon.setVisibility(View.GONE);
                } else {
                    File cacheDir = new File(getApplicationContext().getCacheDir(), "ad_cache");
                    HttpUtil.loadImage(iconUrl, cacheDir, icon);
                }
                TextView name = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                name.setText(ad.data.appInfo.name);
                ImageView score = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                score.setImageResource(AdUtils.getStarDrawable((int) ad.data.items.get(0).score));
                score.setVisibility(View.VISIBLE);
                TextView comment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                comment.setText(String.format(getString(R.string.ad_comment_number), ad.data.items.get(0).commentCount));
                coverApp.setVisibility(View.VISIBLE);

                coverAction.setText(R.string.free_download);
                coverAction.setBackgroundResource(R.drawable.ad_btn_download_select_bg);
            } else if (adType == 9) {
                // wechat
                ImageView icon = (ImageView) coverLayout.findViewById(R.id
                        .reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_wechat);
                TextView name = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                // The name reads as the label, a space, then the accountId.
                name.setText(getResources().getString(R.string.ad_video_wechat_number) + " "+ ad.data.items.get(0).accountId);
                ImageView score = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                score.setVisibility(View.GONE);
                TextView comment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                comment.setText(ad.data.items.get(0).title);
                coverApp.setVisibility(View.VISIBLE);

                coverAction.setText(R.string.add_now);
                coverAction.setBackgroundResource(R.drawable.ad_btn_open_wechat_select_bg);
            } else if (adType == 12) {
                // wechat public account
                ImageView icon = (ImageView) coverLayout.findViewById(R.id
                        .reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_wechat);
                TextView name = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                name.setText(getResources().getString(R.string.ad_video_wepub_number) + " "+ ad.data.items.get(0).accountId);
                ImageView score = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                score.setVisibility(View.GONE);
                TextView comment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                comment.setText(ad.data.items.get(0).title);
                coverApp.setVisibility(View.VISIBLE);

                coverAction.setText(R.string.follow_now);
                coverAction.setBackgroundResource(R.drawable.ad_btn_open_wechat_select_bg);
            } else if (adType == 10) {
                // alipay
                ImageView icon = (ImageView) coverLayout.findViewById(R.id
                        .reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_alipay);
                TextView name = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                name.setText(getResources().getString(R.string.ad_video_alipay_number) + " "+ ad.data.items.get(0).accountId);
                ImageView score = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                score.setVisibility(View.GONE);
                TextView comment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                comment.setText(ad.data.items.get(0).title);
                coverApp.setVisibility(View.VISIBLE);

                coverAction.setText(R.string.follow_now);
                coverAction.setBackgroundResource(R.drawable.ad_btn_open_alipay_select_bg);
            } else if (adType == 11) {
                // qq
                ImageView icon = (ImageView) coverLayout.findViewById(R.id
                        .reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_qq);
                TextView name = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                name.setText(getResources().getString(R.string.ad_video_qq_number) + " "+ ad.data.items.get(0).accountId);
                ImageView score = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                score.setVisibility(View.GONE);
                TextView comment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                comment.setText(ad.data.items.get(0).title);
                coverApp.setVisibility(View.VISIBLE);

                coverAction.setText(R.string.inquire_now);
                coverAction.setBackgroundResource(R.drawable.ad_btn_open_qq_select_bg);
            } else {
                // web page
                coverApp.setVisibility(View.GONE);
                coverInfo.setVisibility(View.VISIBLE);
                TextView desc = (TextView) coverInfo.findViewById(R.id.reward_ad_cover_info_detail);
                desc.setText(!TextUtils.isEmpty(ad.data.items.get(0).title) ? ad.data.items.get(0).title : ad.data.items.get(0).description);

                coverAction.setText(R.string.view_detail);
                coverAction.setBackgroundResource(R.drawable.ad_btn_download_select_bg);
            }

            // Each time the wobble ends, message 2012 is scheduled 3000 ms later to replay it; the
            // loop repeats until onDestroy clears the handler.
            coverAnimation = AnimationUtils.loadAnimation(this, R.anim.wobble);
            coverAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.sendEmptyMessageDelayed(2012, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            coverAction.startAnimation(coverAnimation);

            closeWrapper = findViewById(R.id.reward_ad_close_wrapper);
            // An empty handler makes the wrapper consume its own taps, so they trigger nothing.
            closeWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            closeButton = findViewById(R.id.reward_ad_close);
            // Tracking errors are swallowed so a close tap always reaches finish().
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跟踪关闭事件
                    try {
                        AdTracker.trackClose(ad);
                    } catch (Exception e) {
                        //ignore
                    }
                    finish();
                }
            });
            // The cover click notifies onAdClick, then passes bottomBarAction as the view and area
            // 1 to handleClick.
            coverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(interactionListener != null){
                        interactionListener.onAdClick();
                    }

                    AdUtils.handleClick(bottomBarAction, ad,1, downloadListener);
                }
            });
        }

        // The playback controls are hidden and the cover shown only while the cover is still GONE,
        // so repeated calls change nothing here.
        if ((coverLayout != null) && (coverLayout.getVisibility() == View.GONE)) {
            countdownText.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if the jump view is missing; otherwise it installs the skip handler and shows
     * the button.
     */
    private void showJumpButton() {
        if (jumpButton != null) {
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback and countdown are halted before the dialog opens. jumping then
                    // keeps lifecycle callbacks from restarting them while the user decides.
                    if (videoView != null) {
                        // state 3: playing
                        if (videoView.getCurrentState() == 3) {
                            try {
                                videoView.pause();
                            } catch (Exception e) {
                                // ignore
                            }
                            if (countdown != null) {
                                countdown.pause();
                            }
                        } else {
                            try {
                                videoView.stopPlayback();
                            } catch (Exception e) {
                                // ignore
                            }
                            if (countdown != null) {
                                countdown.pause();
                            }
                        }
                    }
                    jumping = true;
                    DialogUtil.showConfirm(RewardVideoLandscapeActivity.this, getString(R.string
                            .ad_video_jump_hint), getString(R.string.ad_video_jump_confirm),
                            getString(R.string.ad_video_jump_cancel), new DialogUtil
                                    .DialogListener() {
                        @Override
                        public void onConfirm() {
                            // Skipping ends playback and the countdown for good. Setting
                            // rewardComplete without onRewardVerify means no reward is reported,
                            // and any later completion or countdown callback is ignored.
                            try {
                                videoView.stopPlayback();
                            } catch (Exception e) {
                                // ignore
                            }
                            if (countdown != null) {
                                countdown.cancel();
                            }
                            rewardComplete = true;
                            jumping = false;
                            // 展示落地页
                            showCover();

                            //跳过跟踪
                            AdTracker.trackJump(ad);
                        }

                        @Override
                        public void onCancel() {
                            if (videoView != null) {
                                // state 4: paused
                                if (videoView.getCurrentState() == 4) {
                                    try {
                                        videoView.resume();
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                    if (countdown != null) {
                                        countdown.resume();
                                    }
                                } else {
                                    if (countdown != null) {
                                        countdown.resume();
                                    }
                                    try {
                                        videoView.start();
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                            }
                            jumping = false;
                        }
                    });
                }
            });
            jumpButton.setVisibility(View.VISIBLE);
        }
    }
}
