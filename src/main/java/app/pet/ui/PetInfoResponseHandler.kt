/*
 * Applies a pet-info server response to the pet page. It may show a level-up dialog, stores the
 * new level, and fills the pet list on first load. It then animates the score, replaces the task
 * and weekly sign lists, and sets the sign buttons for today. Score animation is handled by
 * PetScoreEndListener and PetScoreUpdateListener, and the drop tap by SignClickListener, each
 * given this handler.
 */
package app.pet.ui

import android.animation.ValueAnimator
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.google.gson.Gson
import com.prinotec.waterpal.main.pet.PetData
import com.prinotec.waterpal.main.pet.SignData
import com.prinotec.waterpal.main.pet.TaskData
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_pet.*
import app.storage.KeyValueStore
import app.ui.CalendarEvent
import app.network.api.ApiCallback
import app.network.api.ResultData
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class PetInfoResponseHandler(val page: PetFragment, private val showLevelUpDialog: Boolean) : ApiCallback() {
    override fun onSuccess(resultData: ResultData) {
        val result = resultData.data as JSONObject

        val currentLevel = result.optInt("currentLevel")
        if (currentLevel > KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1) && showLevelUpDialog) {
            // Levels are 1-based. Level 3 reads the score at index 2, from the page's list or, if
            // that is empty, from the parsed config.
            val newPetDialog = NewPetDialog(
                page.requireMainActivity(),
                currentLevel,
                page.petList.ifEmpty { Gson().fromJson<List<PetData>>(result.optString("config"), PetListTypeToken().type) }[currentLevel -1].score
            )
            newPetDialog.setOwnerActivity(page.requireMainActivity())
            page.requireMainActivity().showDialog(newPetDialog)
            page.petRecyclerView.smoothScrollToPosition(currentLevel - 1)

            //show both arrows
            page.petRightArrowLottieView.visibility = VISIBLE
            page.petLeftArrowLottieView.visibility = VISIBLE
        }

        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_PET_CURRENT_LEVEL", currentLevel)

        // The pet list is filled only while it is empty, so later responses do not add the pets
        // twice.
        if (page.petList.isEmpty()) {
            // Lowers a selected level that is above the stored current level, then posts a
            // calendar event.
            if (KeyValueStore.getInt("MMKV_PET_SELECTED_LEVEL", 1) > KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1)) {
                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_PET_SELECTED_LEVEL", KeyValueStore.getInt("MMKV_PET_CURRENT_LEVEL", 1))
                EventBus.getDefault().post(CalendarEvent())
            }

            page.petList.addAll(Gson().fromJson<List<PetData>>(result.optString("config"), PetListTypeToken().type))
            page.petRecyclerView.adapter?.notifyDataSetChanged()
            page.petRecyclerView.scrollToPosition(getSelectedIndex())

            if (getSelectedIndex() == 0) {
                page.petLeftArrowLottieView.visibility = INVISIBLE
            }

            page.unlockedPetDescGroup.visibility = VISIBLE
            page.unlockPetDescGroup.visibility = GONE
            page.unlockedPetTextView.text = page.petList[getSelectedIndex()].name
        }

        val currentScore = result.getInt("currentScore")
        val targetScore = result.getInt("targetScore")

        // The animation runs only when the two values differ. With selectedLevel 0 and
        // currentScore 40, it counts 0 to 40 over 300 ms.
        if (page.selectedLevel != currentScore) {
            val animator = ValueAnimator.ofInt(page.selectedLevel, currentScore)
            animator.addListener(PetScoreEndListener(this, currentScore, targetScore))
            animator.addUpdateListener(PetScoreUpdateListener(this, targetScore))
            animator.duration = 300
            animator.start()
        }

        // The list is cleared before adding, so each response replaces the tasks rather than
        // appending to them.
        page.taskList.clear()
        val taskList = Gson().fromJson<List<TaskData>>(result.optString("taskList"), TaskListTypeToken().type)
        page.taskList.addAll(taskList)
        page.refreshTaskStates()

        // The sign list is also cleared first and holds one entry per weekday.
        page.signList.clear()
        val signList = Gson().fromJson<List<SignData>>(result.optString("weekList"), SignListTypeToken().type)
        page.signList.addAll(signList)
        page.currentWeek = result.optInt("currentWeekDay")
        // currentWeekDay is 1-based, so day 3 reads index 2. Status 0 means today's sign is still
        // open.
        if (page.signList[page.currentWeek - 1].status == 0) {
            page.signButton.visibility = VISIBLE
            page.signDoneButton.visibility = INVISIBLE

            // The water view animates up to today's sign score and takes SignClickListener as its
            // click listener. The host is marked busy if it is a PetHost.
            page.petScoreWaterView.animateTo(0, page.signList[page.currentWeek - 1].score, SignClickListener(this))
            (page.requireMainActivity() as? PetHost)?.setBusy(true)
        } else {
            page.signButton.visibility = INVISIBLE
            page.signDoneButton.visibility = VISIBLE
        }

        page.signRecyclerView.adapter?.notifyDataSetChanged()
    }
}
