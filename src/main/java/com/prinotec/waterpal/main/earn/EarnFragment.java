/*
 * Drives the earn screen: a row of daily sign-in items and a list of coin tasks, both filled from
 * server responses, plus one express ad at the bottom. onCreateView wires the two RecyclerViews to
 * adapters that share signList and taskList, then starts the check-list, task-list and ad
 * requests. Each response clears and refills its list in place before notifying its adapter, so
 * the list objects must keep their identity. Clicks, visibility changes and EventBus events re-run
 * these requests, and reward claims go through MainActivity, whose callbacks refresh the affected
 * list. The host must be a MainActivity, since onAttach casts to it.
 */
package com.prinotec.waterpal.main.earn;

import com.prinotec.waterpal.UserInfoManager;
import app.ui.PermissionDialog;
import app.ui.ItemClickListener;
import core.health.app.common.RefreshTaskEvent;
import com.prinotec.waterpal.common.UserInfoChangedEvent;
import app.shared.core.common.LoginEvent;
import core.health.app.common.UserLogoutEvent;
import core.health.app.common.WXShareSuccessEvent;
import app.log.Logger;
import core.health.app.earn.task.SignAdapter;
import core.health.app.earn.task.SignDialog;
import core.health.app.earn.task.SignItem;
import core.health.app.earn.task.SignStatus;
import core.health.app.earn.task.TaskAdapter;
import core.health.app.earn.task.TaskHelper;
import core.health.app.earn.task.TaskItem;
import core.health.app.earn.task.TaskPeriod;
import core.health.app.earn.task.TaskType;
import core.health.app.network.ApiCallback;
import com.prinotec.waterpal.request.UserRequestHelper;
import wechat.auth.WxApiHelper;
import ad.manager.AdHelper;
import app.ad.express.ExpressAdListener;
import ad.loader.AdLoadListener;
import app.ad.express.ExpressAdManager;
import app.ad.express.ExpressAd;
import app.analytics.AnalyticsTracker;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotec.cnframework.HBActivity;
import com.prinotec.waterpal.R;
import com.prinotec.waterpal.UserInfo;
import app.ui.ActivityIntent;
import com.prinotec.waterpal.main.MainActivity;
import com.prinotec.waterpal.module.login.LoginPathChooseActivity;
import com.prinotec.waterpal.module.login.PhoneNumOperationActivity;
import com.iBookStar.views.YmConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 赚钱 Fragment
 */
public final class EarnFragment extends Fragment {

    static {
        // Builds a Companion when the class loads; the instance is not stored and Companion holds
        // no state.
        new Companion(null);
    }

    /**
     * Sign-in items ordered by day after each check-list response; the same list object backs
     * signAdapter, so it is cleared and refilled rather than replaced.
     */
    public final List<SignItem> signList = new ArrayList();
    /**
     * Tasks that pass the id and ad-placement filter, sorted by TaskComparator; shared with
     * taskAdapter in the same way.
     */
    public final List<TaskItem> taskList = new ArrayList();
    public final SignAdapter signAdapter = new SignAdapter(signList);
    public final TaskAdapter taskAdapter = new TaskAdapter(taskList);
    /**
     * Set in onAttach; every read checks it and throws UninitializedPropertyAccessException while
     * it is still null.
     */
    public MainActivity activity;
    public RecyclerView signRecyclerView;
    public RecyclerView taskRecyclerView;
    public TextView coinText;
    public TextView signDaysText;
    /**
     * Consecutive sign-in count from the server's sign_days, raised locally by one after a
     * successful signIn so its dialog can show the new total.
     */
    public int signDays;
    /**
     * Day of the current sign-in cycle from current_day, starting at 1; autoSign and the sign-in
     * click handler act only on the item whose day matches it.
     */
    public int currentDay = 1;
    /**
     * Set by the first autoSign call that passes its checks; nothing in this class clears it, so
     * auto sign-in is tried at most once per fragment instance.
     */
    public boolean autoSignPending;
    public FrameLayout adContainer;
    /**
     * Most recently loaded ad, kept so onDestroyView can destroy it.
     */
    public ExpressAd adView;
    /**
     * True while a task-list request is in flight; requestTaskInfo drops calls made in the
     * meantime.
     */
    public boolean taskRequesting;
    public HashMap _$_findViewCache;

    /**
     * Returns the attached MainActivity, or throws UninitializedPropertyAccessException before
     * onAttach has run; the ad and click callbacks use it instead of repeating the null check.
     */
    private MainActivity requireMainActivity() {
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            return mainActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }

    /**
     * 自动签到
     */
    public final void autoSign() {
        // Returns early when the check list has not arrived, currentDay is 0 or below (optInt
        // yields 0 when current_day is missing), currentDay is past the end of the list, or an
        // attempt was already made. Example: with 7 items for days 1 to 7 and currentDay 3, index
        // 2 is picked, which is the day-3 item.
        if (signList.isEmpty() || currentDay <= 0 || signList.size() < currentDay || autoSignPending) {
            return;
        }
        // The flag is set before the status check, so a day that is already signed still uses up
        // the single attempt.
        autoSignPending = true;
        SignItem signItem = signList.get(currentDay - 1);
        // Only an unsigned item is submitted; signIn's success path then shows the reward dialog.
        if (signItem.getStatus() == SignStatus.NOT_CHECKED) {
            signIn(signItem);
        }
    }

    /**
     * Runs when the page becomes visible; it does not re-fetch the check list, so autoSign works
     * on whatever the last check-list response left.
     */
    public final void refreshData() {
        autoSign();
        requestTaskInfo();
    }

    /**
     * Loads the MainBottom express ad into adContainer and reports the load, view, click and
     * failure steps to AnalyticsTracker under that same placement.
     */
    public final void loadAd() {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
        MainActivity mainActivity = activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        analyticsTracker.track(mainActivity, "ad", "MainBottom", "load");
        AdLoadListener<ExpressAd> adLoadListener = new AdLoadListener<ExpressAd>() {

            @Override
            public void onAdLoaded(ExpressAd ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                // Clearing the container first keeps a reload from stacking a second ad view on
                // top of the old one.
                FrameLayout frameLayout = adContainer;
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                FrameLayout frameLayout2 = adContainer;
                if (frameLayout2 != null) {
                    // 0 is View.VISIBLE; the container is shown only once an ad has arrived.
                    frameLayout2.setVisibility(0);
                }
                // Stored before showing so that onDestroyView destroys this ad even if showing it
                // fails.
                EarnFragment.this.adView = ad;
                ExpressAd adView2 = EarnFragment.this.adView;
                if (adView2 != null) {
                    FrameLayout frameLayout3 = adContainer;
                    // A missing container here throws NullPointerException instead of showing the
                    // ad.
                    if (frameLayout3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    adView2.show(frameLayout3, new ExpressAdListener() {

                        @Override
                        public void onAdViewed() {
                            Logger.INSTANCE.log("EarnFragment", "广告展示");
                            AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "ad", "MainBottom", "ad_viewed");
                        }

                        @Override
                        public void onAdClicked() {
                            Logger.INSTANCE.log("EarnFragment", "广告被点击");
                            AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "ad", "MainBottom", "ad_clicked");
                        }

                        @Override
                        public void onAdFailed(String message) {
                            Intrinsics.checkParameterIsNotNull(message, "message");
                            Logger.INSTANCE.log("EarnFragment", "message: " + message);
                            AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "ad", "MainBottom", "ad_failed");
                        }
                    }, EarnFragment.this.requireMainActivity());
                }
            }

            @Override
            public void onAdLoadFailed(String message) {
                Logger.INSTANCE.log("EarnFragment", "message " + message);
                // A load failure is tracked as ad_failed, the same as a show failure, and the
                // container is left as it was.
                AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "ad", "MainBottom", "ad_failed");
            }
        };
        MainActivity mainActivity2 = activity;
        if (mainActivity2 != null) {
            ExpressAdManager.load(mainActivity2, "MainBottom", adLoadListener, null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    /**
     * Fetches the sign-in cycle and rebuilds signList, the sign-days label and the next-reward
     * coin label from it.
     */
    public final void requestCheckInfo() {
        Logger.INSTANCE.log("requestCheckInfo start");
        UserRequestHelper.INSTANCE.getCheckList(new ApiCallback("getCheckList") {

            @Override
            public void onSuccess(Object data) throws JSONException {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // A payload that is not an object is treated as null: signList stays untouched,
                // signDays becomes 0 and currentDay becomes 1.
                if (!(data instanceof JSONObject)) {
                    data = null;
                }
                JSONObject jSONObject = (JSONObject) data;
                // getJSONArray throws JSONException when sign_info is absent, which ends the
                // handler here and leaves both labels as they were.
                JSONArray jSONArray = jSONObject != null ? jSONObject.getJSONArray("sign_info") : null;
                if (jSONArray != null) {
                    signList.clear();
                    int length = jSONArray.length();
                    int i = 0;
                    while (i < length) {
                        int taskId = jSONArray.getJSONObject(i).optInt("task_id");
                        int taskType = jSONArray.getJSONObject(i).optInt("task_type");
                        int day = jSONArray.getJSONObject(i).optInt("sign_day");
                        int isSign = jSONArray.getJSONObject(i).optInt("isSign");
                        // isSign 0 means not yet signed and any other value means signed;
                        // is_double must be exactly 1 to allow doubling.
                        signList.add(new SignItem(day, isSign == 0 ? SignStatus.NOT_CHECKED : SignStatus.CHECKED, jSONArray.getJSONObject(i).optInt("coins"), taskId, taskType, jSONArray.getJSONObject(i).optInt("is_double") == 1));
                        Logger.INSTANCE.log("signList: " + signList.get(i));
                        i++;
                    }
                }
                List list = signList;
                if (list.size() > 1) {
                    // Sorting by day puts today's item at index currentDay - 1 and the next day's
                    // item at index currentDay.
                    CollectionsKt.sortWith(list, new SignDayComparator());
                }
                signDays = jSONObject != null ? jSONObject.optInt("sign_days") : 0;
                TextView daysText = signDaysText;
                if (daysText != null) {
                    daysText.setText(signDays + "天");
                }
                // If the object exists but has no current_day key, optInt yields 0; the fallback
                // of 1 applies only when the payload was not an object.
                currentDay = jSONObject != null ? jSONObject.optInt("current_day") : 1;
                // 第 7 天时显示第 1 天的金币，否则显示下一天的金币
                int nextIndex = currentDay == 7 ? 0 : currentDay;
                // Example: currentDay 3 gives index 3, the day-4 item in a day-sorted 7-day list,
                // and currentDay 7 wraps to index 0. An index outside the list leaves coins null,
                // so the coin label is not changed.
                Integer coins = nextIndex >= 0 && nextIndex < signList.size() ? Integer.valueOf(((SignItem) signList.get(nextIndex)).getCoins()) : null;
                // The adapter receives the new current day and is reset, then a full refresh
                // redraws every item from the rebuilt list.
                signAdapter.setCurrentDay(currentDay);
                signAdapter.reset();
                signAdapter.notifyDataSetChanged();
                TextView coinTextView = coinText;
                if (coinTextView != null && coins != null) {
                    coinTextView.setText(coins + "金币");
                }
            }
        });
    }

    /**
     * Fetches the task list and rebuilds taskList; the in-flight flag merges overlapping calls
     * from resume, events and reward callbacks into one request.
     */
    public final void requestTaskInfo() {
        if (taskRequesting) {
            return;
        }
        taskRequesting = true;
        Logger.INSTANCE.log("requestTaskInfo start");
        UserRequestHelper.INSTANCE.getTaskList(new ApiCallback("getTaskList") {

            @Override
            public void onSuccess(Object data) throws JSONException {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // A payload that is not an array leaves taskList and the adapter unchanged.
                if (!(data instanceof JSONArray)) {
                    data = null;
                }
                JSONArray jSONArray = (JSONArray) data;
                if (jSONArray != null) {
                    taskList.clear();
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        int id = jSONArray.getJSONObject(i).optInt("id");
                        // Keeps only ids that TaskHelper knows; the watch-video task is kept only
                        // while the RewardVideo placement is enabled.
                        if (TaskHelper.getIds().contains(id) && (TaskType.WATCH_VIDEO_AD.getId() != id || AdHelper.INSTANCE.isPlacementEnabled("RewardVideo"))) {
                            String title = jSONArray.getJSONObject(i).optString("big_title");
                            String desc = jSONArray.getJSONObject(i).optString("small_title");
                            String iconUrl = jSONArray.getJSONObject(i).optString("icon_url");
                            int isDouble = jSONArray.getJSONObject(i).optInt("is_double");
                            int taskType = jSONArray.getJSONObject(i).optInt("task_type");
                            int coins = jSONArray.getJSONObject(i).optInt("coins");
                            int status = jSONArray.getJSONObject(i).optInt("status");
                            int seconds = jSONArray.getJSONObject(i).optInt("seconds");
                            // Raw server values are mapped through TaskHelper: id to type, status
                            // to state and task_type to period.
                            taskList.add(new TaskItem(TaskHelper.getType(id), title, desc, iconUrl, coins, TaskHelper.getState(status), TaskHelper.getPeriod(taskType), isDouble, seconds));
                        }
                    }
                    // Orders tasks by state id, then by coins from high to low.
                    CollectionsKt.sortWith(taskList, new TaskComparator());
                    taskAdapter.reset();
                    taskAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                super.onResponse(call, response);
                // Cleared here and in onFailure so the next requestTaskInfo can proceed; without
                // this, a single finished request would block every later refresh.
                taskRequesting = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                super.onFailure(call, throwable);
                taskRequesting = false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // The cast fixes the host as MainActivity; any other host throws ClassCastException here.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.main_fragment_earn, (ViewGroup) null);
        // Registered here and unregistered in onDestroyView, so the pair stays balanced when the
        // view is re-created; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        signRecyclerView = (RecyclerView) inflate.findViewById(R.id.sign_recycler_view);
        taskRecyclerView = inflate.findViewById(R.id.task_recycler_view);
        coinText = (TextView) inflate.findViewById(R.id.coin_text);
        signDaysText = (TextView) inflate.findViewById(R.id.sign_days_text);
        adContainer = (FrameLayout) inflate.findViewById(R.id.ad_container);
        ViewGroup viewGroup2 = signRecyclerView;
        if (viewGroup2 != null) {
            // Posted so the RecyclerView has been laid out and getWidth returns its real width,
            // not 0, before the adapter takes that width.
            viewGroup2.post(new Runnable() {

                @Override
                public final void run() {
                    RecyclerView recyclerView = signRecyclerView;
                    if (recyclerView != null) {
                        // Horizontal layout (orientation 0) with scrolling turned off in both
                        // directions, so the sign-in items sit in one fixed row.
                        recyclerView.setLayoutManager(new LinearLayoutManager(requireMainActivity(), 0, false) {

                            @Override
                            public boolean canScrollHorizontally() {
                                return false;
                            }

                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    }
                    SignAdapter signAdapter = EarnFragment.this.signAdapter;
                    // The width is handed to the adapter before the adapter is attached.
                    signAdapter.setWidth(signRecyclerView.getWidth());
                    RecyclerView recyclerView2 = signRecyclerView;
                    if (recyclerView2 != null) {
                        recyclerView2.setAdapter(signAdapter);
                    }
                    signAdapter.setOnItemClickListener(new ItemClickListener() {

                        @Override
                        public void onItemClick(View view, int index) {
                            Intrinsics.checkParameterIsNotNull(view, "view");
                            // The index comes from the adapter and is read straight from signList,
                            // which the adapter shares.
                            SignItem signItem = (SignItem) signList.get(index);
                            // Only today's item reacts; taps on past or future days do nothing.
                            if (signItem.getDay() != currentDay) {
                                return;
                            }
                            if (signItem.getStatus() == SignStatus.NOT_CHECKED) {
                                signIn(signItem);
                            } else if (signItem.isDouble()) {
                                requireMainActivity().showAdThen(() -> {
                                    requireMainActivity().claimTaskReward(signItem.getTaskType(), signItem.getTaskId(), true, null,
                                            Integer.valueOf(signItem.getDay()), value -> {
                                                requestCheckInfo();
                                                return Unit.INSTANCE;
                                            });
                                    return Unit.INSTANCE;
                                }, signItem.getTaskId());
                                AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "check_in", "list", "double_button_clicked");
                            }
                        }
                    });
                }
            });
        }
        RecyclerView recyclerView3 = taskRecyclerView;
        if (recyclerView3 != null) {
            MainActivity mainActivity = activity;
            if (mainActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            recyclerView3.setLayoutManager(new FullyLinearLayoutManager(mainActivity));
        }
        recyclerView3 = taskRecyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(taskAdapter);
        }
        taskAdapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                TaskItem item = (TaskItem) taskList.get(index);
                switch (item.getState()) {
                    case TODO:
                        handleTask(item);
                        AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "task", "clicked", "todo");
                        break;
                    case CAN_GET:
                        // Claims with the task's period id and type id and no doubling; the
                        // callback re-fetches tasks so the claimed item moves to its new state and
                        // sort position.
                        requireMainActivity().claimTaskReward(item.getPeriod().getId(), item.getType().getId(), false, null, null, value -> {
                            requestTaskInfo();
                            return Unit.INSTANCE;
                        });
                        AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "task", "clicked", "can_get");
                        break;
                    case DONE:
                        AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "task", "clicked", "done");
                        break;
                    case WAITING_TODO:
                        AnalyticsTracker.INSTANCE.track(EarnFragment.this.requireMainActivity(), "task", "clicked", "waiting");
                        break;
                    default:
                        break;
                }
            }
        });
        // Initial loads for a fresh view; later refreshes come from visibility changes, clicks and
        // events.
        requestCheckInfo();
        requestTaskInfo();
        loadAd();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching the handlers once the views are gone; the next onCreateView
        // registers again.
        EventBus.getDefault().unregister(this);
        // The adapters are fields that outlive the view, and the next onCreateView attaches the
        // same instances again.
        taskAdapter.reset();
        signAdapter.reset();
        ExpressAd adView = this.adView;
        if (adView != null) {
            // Releases the last loaded ad together with the view.
            adView.destroy();
        }
        clearViewCache();
    }

    /**
     * Task-list refresh requests from elsewhere arrive on the main thread, so the adapter can be
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshTaskEvent(RefreshTaskEvent refreshTaskEvent) {
        Intrinsics.checkParameterIsNotNull(refreshTaskEvent, "event");
        requestTaskInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment can be resumed while it is not the one shown to the user; the hint check
        // limits the refresh to the shown case, and setUserVisibleHint covers a resumed fragment
        // that becomes shown later.
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUserDataChangedEvent(UserInfoChangedEvent userDataChangedEvent) {
        Intrinsics.checkParameterIsNotNull(userDataChangedEvent, "event");
        requestTaskInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUserLoginEvent(LoginEvent userLoginEvent) {
        Intrinsics.checkParameterIsNotNull(userLoginEvent, "event");
        requestCheckInfo();
        requestTaskInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUserLogoutEvent(UserLogoutEvent userLogoutEvent) {
        Intrinsics.checkParameterIsNotNull(userLogoutEvent, "event");
        requestCheckInfo();
        requestTaskInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onWXShareSuccessEvent(WXShareSuccessEvent wxShareSuccessEvent) {
        Intrinsics.checkParameterIsNotNull(wxShareSuccessEvent, "event");
        MainActivity mainActivity = activity;
        // A successful share becomes a claim of the daily share-to-friend reward; the callback
        // refreshes the task list.
        if (mainActivity != null) {
            mainActivity.claimTaskReward(TaskPeriod.EVERY_DAY.getId(), TaskType.SHARE_TO_FRIEND.getId(), false, null, null, value -> {
                requestTaskInfo();
                return Unit.INSTANCE;
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // The isVisible check keeps a hint that arrives before the fragment is shown from
        // triggering a refresh.
        if (z && isVisible()) {
            refreshData();
        }
    }

    /**
     * 分享到微信
     * @param scene 分享场景
     */
    public final void shareToWeChat(int scene) {
        // Without the WeChat app installed nothing is shared; a dialog shows a message that
        // includes the user's invitation code instead.
        if (!WxApiHelper.INSTANCE.getApi().isWXAppInstalled()) {
            MainActivity mainActivity = activity;
            String str = null;
            if (mainActivity != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("好友下载“喝水宝宝”并输入您的邀请码：");
                UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                if (userInfo != null) {
                    str = userInfo.getInvitationCode();
                }
                stringBuilder.append(str);
                stringBuilder.append("，您即可获得金币。");
                new PermissionDialog(mainActivity, stringBuilder.toString(), "确定", null).show();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Otherwise the share link, title, description and image come from the server and are
        // passed to shareWebPage together with the given scene.
        UserRequestHelper.INSTANCE.getWxShareInfo(new ApiCallback("getWXShareInfo") {

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // A payload that is not an object turns every field into an empty string, and the
                // share still goes ahead.
                Object obj2 = !(data instanceof JSONObject) ? null : data;
                JSONObject jSONObject = (JSONObject) obj2;
                String optString = jSONObject != null ? jSONObject.optString("url") : null;
                if (optString == null) {
                    optString = "";
                }
                String title = jSONObject != null ? jSONObject.optString("title") : null;
                if (title == null) {
                    title = "";
                }
                String optString2 = jSONObject != null ? jSONObject.optString("description") : null;
                if (optString2 == null) {
                    optString2 = "";
                }
                String optString3 = jSONObject != null ? jSONObject.optString("img_url") : null;
                if (optString3 == null) {
                    optString3 = "";
                }
                WxApiHelper.INSTANCE.shareWebPage(requireMainActivity(), scene, optString, title, optString2, optString3);
            }
        });
    }

    /**
     * Empties _$_findViewCache when it exists; a null map is left as it is.
     */
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * 签到
     * @param signItem 签到子项
     */
    public final void signIn(SignItem signItem) {
        UserRequestHelper.INSTANCE.submitCheck(signItem.getTaskType(), signItem.getTaskId(), signItem.getDay(), 0, new ApiCallback("check") {

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // On success the local coin balance grows by the item's coins before the check
                // list is fetched again.
                UserInfoManager.INSTANCE.setCoins(UserInfoManager.INSTANCE.getCoins() + signItem.getCoins());
                requestCheckInfo();
                MainActivity requireMainActivity = requireMainActivity();
                // signDays is raised locally so the dialog shows the new streak at once; the
                // check-list response requested above later replaces it with the server's
                // sign_days.
                signDays = signDays + 1;
                SignDialog signDialog = new SignDialog(requireMainActivity, signItem, signDays, signItem.isDouble());
                signDialog.setOwnerActivity(requireMainActivity());
                // The dialog's double button plays an ad keyed by the task id, then claims the
                // doubled reward for this day and refreshes the check list.
                signDialog.setOnDoubleClick(() -> {
                    requireMainActivity().showAdThen(() -> {
                        requireMainActivity().claimTaskReward(signItem.getTaskType(), signItem.getTaskId(), true, null,
                                Integer.valueOf(signItem.getDay()), value -> {
                                    requestCheckInfo();
                                    return Unit.INSTANCE;
                                });
                        return Unit.INSTANCE;
                    }, signItem.getTaskId());
                    return Unit.INSTANCE;
                });
                signDialog.show();
            }
        });
    }

    public final void handleTask(TaskItem task) {
        // First pass: the bind-phone, bind-WeChat, invite-code and reading tasks need a logged-in
        // user. When no one is logged in, a prompt that can open LoginPathChooseActivity is shown
        // and the method returns. Logged-in users, and every other task type, fall through to the
        // second switch.
        switch (task.getType()) {
            case BIND_PHONE:
            case BIND_WEIXIN:
            case INPUT_INVITE_CODE:
            case READ_YUEMENG:
                if (UserInfoManager.INSTANCE.isLoggedIn()) {
                    break;
                }
                MainActivity mainActivity = activity;
                if (mainActivity != null) {
                    PermissionDialog confirmDialog = new PermissionDialog(mainActivity, "需要登录后才能做该任务哦~", "去登录", "取消");
                    confirmDialog.setOnConfirm(() -> {
                        requireMainActivity().startActivity(new ActivityIntent(requireMainActivity(), LoginPathChooseActivity.class));
                        return Unit.INSTANCE;
                    });
                    HBActivity hBActivity = activity;
                    if (hBActivity != null) {
                        hBActivity.showDialog(confirmDialog);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            default:
                break;
        }
        // Second pass starts the task itself; types not listed here do nothing.
        switch (task.getType()) {
            case BIND_PHONE: {
                Activity activity = this.activity;
                if (activity != null) {
                    if (activity != null) {
                        activity.startActivity(new ActivityIntent(activity, PhoneNumOperationActivity.class).putExtra("EXTRA_BIND_PHONE_NUM", true));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            case BIND_WEIXIN: {
                WxApiHelper bindAccountHelper = WxApiHelper.INSTANCE;
                MainActivity mainActivity2 = activity;
                if (mainActivity2 != null) {
                    bindAccountHelper.bindWeChat(mainActivity2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
            }
            case INPUT_INVITE_CODE: {
                MainActivity mainActivity3 = activity;
                if (mainActivity3 != null) {
                    startActivity(new ActivityIntent(mainActivity3, InviteCodeActivity.class));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
            }
            case INVITE_FRIEND:
                // Inviting and sharing both go through shareToWeChat and differ only in the scene
                // value passed on.
                shareToWeChat(100);
                return;
            case SHARE_TO_FRIEND:
                shareToWeChat(101);
                return;
            case WATCH_VIDEO_AD: {
                MainActivity mainActivity4 = activity;
                if (mainActivity4 != null) {
                    // The reward is claimed only inside the callback that showAdThen runs, keyed
                    // by the task type id; the task list is then refreshed.
                    mainActivity4.showAdThen(() -> {
                        requireMainActivity().claimTaskReward(task.getPeriod().getId(), task.getType().getId(), false, null, null, value -> {
                            requestTaskInfo();
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    }, task.getType().getId());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
            }
            case READ_YUEMENG: {
                // The reader gets title bar colours and the user's id as a string before it opens.
                YmConfig.setTitleBarColors(-1, -16777216);
                UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                YmConfig.setOutUserId(String.valueOf(userInfo != null ? Integer.valueOf(userInfo.getId()) : null));
                YmConfig.openReader();
                return;
            }
            default:
                break;
        }
    }


    /**
     * Has no members of its own; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
