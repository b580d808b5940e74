/*
 * Handles the gender and exercise-level choices on the setting guide screen. Indices 0 and 1 store
 * gender codes 200 and 201 under MMKV_USER_GENDER. Indices 2 to 5 store exercise codes 500 to 503
 * under MMKV_EXERCISE_LEVEL. A branch writes only when the stored code differs, then notifies
 * observers of that key and calls the request helper's refresh. Every branch then redraws the
 * matching buttons on the activity and logs an analytics event.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.base.AppContextHolder;
import app.analytics.AnalyticsTracker;
import app.storage.KeyValueStore;
import com.prinotec.waterpal.request.UserRequestHelper;
import com.prinotec.cnframework.mmkv.HBMMKVProvider;
import com.prinotec.waterpal.module.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;

public final class SettingGuideClickListener implements View.OnClickListener {
    /**
     * 0 and 1 pick a gender and 2 to 5 pick an exercise level, so this index covers both groups.
     */
    public final int selectedLevel;
    public final Object guideActivity;

    @Override
    public final void onClick(View view) {
        switch (this.selectedLevel) {
            case 0:
                // The default 200 equals the female code, so with nothing stored a female click
                // writes nothing and does not call refresh. With 201 stored, 201 differs from 200,
                // so 200 is written.
                if (200 != KeyValueStore.getInt("MMKV_USER_GENDER", 200)) {
                    // Mode 2 opens this file in MMKV's multi-process mode, so a write here is
                    // shared across processes that open it the same way.
                    MMKV femaleMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    femaleMmkv.putInt("MMKV_USER_GENDER", 200);
                    Context femaleContext = AppContextHolder.getContext();
                    // The notified URI is the provider URI plus the file id and key, so observers
                    // can watch this one key.
                    femaleContext.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(femaleContext) + "/hbmmkv_file_default/MMKV_USER_GENDER"), null);
                    // Refresh is called only after a real change, so clicking the current choice
                    // again never calls it.
                    UserRequestHelper.INSTANCE.refresh();
                }
                ((SettingGuideActivity) this.guideActivity).updateGenderSelection();
                AnalyticsTracker.logEvent((SettingGuideActivity) this.guideActivity, "guide", "setting", "female_clicked");
                return;
            case 1:
                // A missing gender reads as 200, so the first male click always writes 201.
                if (201 != KeyValueStore.getInt("MMKV_USER_GENDER", 200)) {
                    MMKV maleMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    maleMmkv.putInt("MMKV_USER_GENDER", 201);
                    Context maleContext = AppContextHolder.getContext();
                    maleContext.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(maleContext) + "/hbmmkv_file_default/MMKV_USER_GENDER"), null);
                    UserRequestHelper.INSTANCE.refresh();
                }
                ((SettingGuideActivity) this.guideActivity).updateGenderSelection();
                AnalyticsTracker.logEvent((SettingGuideActivity) this.guideActivity, "guide", "setting", "male_clicked");
                return;
            case 2:
                // The exercise default 500 equals the hardly code, so this branch writes nothing
                // when no level is stored.
                if (500 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV hardlyMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    hardlyMmkv.putInt("MMKV_EXERCISE_LEVEL", 500);
                    Context hardlyContext = AppContextHolder.getContext();
                    hardlyContext.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(hardlyContext) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null);
                    UserRequestHelper.INSTANCE.refresh();
                }
                ((SettingGuideActivity) this.guideActivity).updateExerciseButtons();
                AnalyticsTracker.logEvent((SettingGuideActivity) this.guideActivity, "guide", "setting", "hardly_exercise_clicked");
                return;
            case 3:
                // Codes 500 to 503 follow indices 2 to 5 in order; each exercise branch differs
                // only in its code, its redraw target and its event label.
                if (501 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV seldomMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    seldomMmkv.putInt("MMKV_EXERCISE_LEVEL", 501);
                    Context seldomContext = AppContextHolder.getContext();
                    seldomContext.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(seldomContext) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null);
                    UserRequestHelper.INSTANCE.refresh();
                }
                ((SettingGuideActivity) this.guideActivity).updateExerciseButtons();
                AnalyticsTracker.logEvent((SettingGuideActivity) this.guideActivity, "guide", "setting", "seldom_exercise_clicked");
                return;
            case 4:
                if (502 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV moderateMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    moderateMmkv.putInt("MMKV_EXERCISE_LEVEL", 502);
                    Context moderateContext = AppContextHolder.getContext();
                    moderateContext.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(moderateContext) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null);
                    UserRequestHelper.INSTANCE.refresh();
                }
                ((SettingGuideActivity) this.guideActivity).updateExerciseButtons();
                AnalyticsTracker.logEvent((SettingGuideActivity) this.guideActivity, "guide", "setting", "moderate_exercise_clicked");
                return;
            case 5:
                if (503 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV heavyMmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
                    heavyMmkv.putInt("MMKV_EXERCISE_LEVEL", 503);
                    Context heavyContext = AppContextHolder.getContext();
                    heavyContext.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(heavyContext) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null);
                    UserRequestHelper.INSTANCE.refresh();
                }
                ((SettingGuideActivity) this.guideActivity).updateExerciseButtons();
                AnalyticsTracker.logEvent((SettingGuideActivity) this.guideActivity, "guide", "setting", "heavy_exercise_clicked");
                return;
            default:
                // Any index outside 0 to 5 throws a NullPointerException.
                throw null;
        }
    }

    public SettingGuideClickListener(int index, Object target) {
        this.selectedLevel = index;
        this.guideActivity = target;
    }
}
