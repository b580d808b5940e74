/*
 * Shows a full-width dialog where the user browses pets in a horizontal snapping list, with a
 * second horizontal strip of illustrated-book cards that mirrors it. Both adapters hold pets.size
 * + 1 items: positions below unlockedCount show the animated pet, later positions show a mask, and
 * the final position is an extra slot with no PetData behind it. The shared state is currentIndex.
 * Snapping the pet list or tapping a book card calls selectPet, which fades the background colour,
 * toggles the arrows and decorations, starts or stops the wobble, and refreshes the text through
 * updatePetInfo. onCreate must run first, since every step looks its views up by id in the
 * dialog's content.
 */
package app.pet.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.pet.PetData

import app.base.BaseDialog
import unnamed.PetArrowClickListener

import kotlin.math.roundToInt

class PetDialog : BaseDialog {

    /**
     * Bobs the pet list up and down. It is built in onCreate, started only by selectPet for
     * unlocked positions, and cancelled for locked ones and on dismiss.
     */
    private var wobbleAnimator: ValueAnimator? = null
    /**
     * The no-argument Handler binds to the creating thread's looper; it defers playAnimation until
     * after a bind finishes.
     */
    private val handler = Handler()

    /**
     * Selected position, read by both adapters and by selectPet. It is set from getSelectedIndex()
     * during construction, before the constructor body assigns pets and unlockedCount.
     */
    private var currentIndex = getSelectedIndex()
    private val pets: List<PetData>
    /**
     * Position p counts as unlocked when p + 1 <= unlockedCount, so a count of 3 unlocks positions
     * 0 to 2.
     */
    private val unlockedCount: Int

    constructor(context: Context, pets: List<PetData>, unlockedCount: Int) : super(context) {
        this.pets = pets
        this.unlockedCount = unlockedCount
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowParams = window?.attributes
        // Stretches the dialog window to the full screen width before the layout is set.
        windowParams?.width = context.resources.displayMetrics.widthPixels
        window?.attributes = windowParams
        setContentView(R.layout.dialog_pet)

        findViewById<AppCompatImageView>(R.id.closeImageView).setOnClickListener(PetArrowClickListener(0, this))

        // Translation goes 0 → 5dp → 0 over 2 seconds, for example 0 → 15 px → 0 at density 3, and
        // repeats until cancelled. It is only configured here, not started.
        wobbleAnimator =
            ValueAnimator.ofFloat(0f, 5f * context.resources.displayMetrics.density, 0f).apply {
                duration = 2000
                interpolator = LinearInterpolator()
                addUpdateListener {
                    findViewById<ViewGroup>(R.id.petRecyclerView).run {
                        translationY = animatedValue as Float
                    }
                }
                repeatCount = ValueAnimator.INFINITE
            }

        val petAdapter = PetAdapter()
        findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).run {
            adapter = petAdapter
            // A one-row horizontal grid lays the items side by side, and the snap helper settles
            // on one item at a time.
            layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        }

        // Snapping the pet list scrolls the book strip to the same position and rebinds every
        // card, so the highlighted card follows the selection.
        findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).setSnapListener(object : GravitySnapHelper.SnapListener {
            override fun onSnap(position: Int) {
                findViewById<RecyclerView>(R.id.illustratedBookRecyclerView).run {
                    smoothScrollToPosition(position)
                    adapter!!.notifyDataSetChanged()
                }
                selectPet(position)
            }
        })

        // Both lists start at the stored index. The left arrow is hidden at position 0 because
        // nothing lies before it.
        findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).scrollToPosition(currentIndex)

        if (currentIndex == 0) {
            findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).visibility = View.INVISIBLE
        }

        // The three PetArrowClickListener instances differ only in their first argument: 0 for the
        // close icon, 1 for the left arrow and 2 for the right arrow.
        findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView)
            .setOnClickListener(PetArrowClickListener(1, this))
        findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).playAnimation()
        findViewById<LottieAnimationView>(R.id.petRightArrowLottieView)
            .setOnClickListener(PetArrowClickListener(2, this))
        findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).playAnimation()

        val illustratedBookAdapter = IllustratedBookAdapter()
        findViewById<RecyclerView>(R.id.illustratedBookRecyclerView).run {
            adapter = illustratedBookAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        findViewById<RecyclerView>(R.id.illustratedBookRecyclerView).scrollToPosition(currentIndex)

        // Only the text is filled for the initial index. selectPet is not called here, so the
        // background fade, the right-arrow check and the wobble do not run until the first snap or
        // tap.
        updatePetInfo()

        // Stops the looping Lottie arrows and the infinite wobble so they do not keep running
        // after the dialog closes.
        setOnDismissListener {
            findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).cancelAnimation()

            wobbleAnimator?.cancel()
        }
    }

    /** The arrows' press: PetArrowClickListener plays it before the list moves. */
    fun playPulseAnimation(targetView: View) {
        ValueAnimator.ofFloat(1f, 0.85f, 1f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                targetView.scaleX = scale
                targetView.scaleY = scale
            }
            duration = 200
        }.start()
    }

    /**
     * Reads the colour for the old index, stores the new index, then animates the background
     * between the two colours over 100 ms. A colour maps index + 1 to fish_level_1..5 only when
     * that index is unlocked; locked indices and levels above 5 use fish_level_default. For
     * example, with unlockedCount 3, moving from 1 to 4 fades from fish_level_2 to the default.
     */
    private fun selectPet(position: Int) {
        val currentColor =
            context.resources.getColor(
                if (currentIndex + 1 <= unlockedCount) {
                    when (currentIndex + 1) {
                        1 -> R.color.fish_level_1
                        2 -> R.color.fish_level_2
                        3 -> R.color.fish_level_3
                        4 -> R.color.fish_level_4
                        5 -> R.color.fish_level_5
                        else -> R.color.fish_level_default
                    }
                } else {
                    R.color.fish_level_default
                }
            )
        // This must come after currentColor is read, because both colours are derived from
        // currentIndex.
        currentIndex = position

        val targetColor =
            context.resources.getColor(
                if (currentIndex + 1 <= unlockedCount) {
                    when (currentIndex + 1) {
                        1 -> R.color.fish_level_1
                        2 -> R.color.fish_level_2
                        3 -> R.color.fish_level_3
                        4 -> R.color.fish_level_4
                        5 -> R.color.fish_level_5
                        else -> R.color.fish_level_default
                    }
                } else {
                    R.color.fish_level_default
                }
            )
        ValueAnimator.ofArgb(currentColor, targetColor).apply {
            addUpdateListener {
                val evaluatedColor = it.animatedValue as Int
                findViewById<View>(R.id.petBgView).setBackgroundColor(evaluatedColor)
            }
            duration = 100
        }.start()

        if (currentIndex == 0) {
            findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).visibility = View.INVISIBLE
        } else {
            findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).visibility = View.VISIBLE
        }

        // The last position is pets.size, the extra slot, so the right arrow is hidden only there.
        if (currentIndex > pets.size - 1) {
            findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).visibility = View.INVISIBLE
        } else {
            findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).visibility = View.VISIBLE
        }

        // Locked positions hide the plants and bubbles and stop the wobble. Unlocked positions
        // show them and start it.
        if (currentIndex > unlockedCount - 1) {
            findViewById<AppCompatImageView>(R.id.aquaticPlantsImageView).visibility = View.INVISIBLE
            findViewById<AppCompatImageView>(R.id.aquaticBubbleImageView).visibility = View.INVISIBLE
            wobbleAnimator?.cancel()
        } else {
            findViewById<AppCompatImageView>(R.id.aquaticPlantsImageView).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.aquaticBubbleImageView).visibility = View.VISIBLE
            wobbleAnimator?.start()
        }

        updatePetInfo()
    }

    /**
     * Writes the name, description and score for currentIndex. A real pet looks its strings up by
     * a built name, so index 2 reads fish_level3_name and fish_level3_desc. A score of 0 shows a
     * fixed literal instead of the formatted pet_sicong_score string.
     */
    private fun updatePetInfo() {
        if (currentIndex < pets.size) {
            val resIdName =
                context.resources.getIdentifier(
                    "fish_level${currentIndex + 1}_name",
                    "string",
                    context.packageName
                )
            findViewById<AppCompatTextView>(R.id.petNameTextView).text =
                context.getString(resIdName)

            val resIdDesc =
                context.resources.getIdentifier(
                    "fish_level${currentIndex + 1}_desc",
                    "string",
                    context.packageName
                )
            findViewById<AppCompatTextView>(R.id.introDescTextView).text =
                context.getString(resIdDesc)

            if (pets[currentIndex].score == 0) {
                findViewById<AppCompatTextView>(R.id.petScoreTextView).text = "第一只宠物"
            } else {
                findViewById<AppCompatTextView>(R.id.petScoreTextView).text =
                    context.getString(R.string.pet_sicong_score, pets[currentIndex].score.toString())
            }
        } else {
            // the extra last slot stands for a pet that is not available yet
            findViewById<AppCompatTextView>(R.id.petNameTextView).text = context.getString(R.string.waitting)

            findViewById<AppCompatTextView>(R.id.introDescTextView).text =
                context.getString(R.string.desc_per_300_xml)

            findViewById<AppCompatTextView>(R.id.petScoreTextView).text =
                context.getString(R.string.pet_sicong_score, "?")
        }
    }

    /**
     * Binds the snapping pet list. The item count is pets.size + 1 so that it includes the extra
     * slot.
     */
    private inner class PetAdapter : RecyclerView.Adapter<PetAdapter.PetViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetViewHolder {
            val itemView: View =
                LayoutInflater.from(context).inflate(R.layout.item_pet, parent, false).apply {
                    // Each item is the screen width minus 48dp, with height at 0.56 of that width.
                    // For example, 1080 px at density 3 gives 1080 − 144 = 936 wide and 524 high.
                    val w =
                        context.resources.displayMetrics.widthPixels -
                            (48 * context.resources.displayMetrics.density).roundToInt()
                    layoutParams = ConstraintLayout.LayoutParams(w, (w * 0.56F).toInt())
                }
            return PetViewHolder(itemView)
        }

        override fun getItemCount(): Int = pets.size + 1

        override fun onBindViewHolder(
            holder: PetViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Runs the full bind first. Then, for unlocked positions whose first payload is 100,
            // it posts playAnimation so the animation runs after this bind pass rather than during
            // it.
            onBindViewHolder(holder, position)
            if (payloads.isNotEmpty()) {
                if (position + 1 <= unlockedCount) {
                    // payload 100 asks to replay the pet animation
                    if (payloads[0] as Int == 100) {
                        handler.post { holder.lottieView.playAnimation() }
                    }
                }
            }
        }

        override fun onBindViewHolder(
            holder: PetViewHolder,
            position: Int
        ) {
            // Unlocked positions show the Lottie view. The animation for fish_level(n) is loaded
            // only when the current asset folder differs, so rebinding the same holder does not
            // reload it.
            if (position + 1 <= unlockedCount) {
                holder.maskView.visibility = View.INVISIBLE
                holder.lottieView.visibility = View.VISIBLE
                if (holder.lottieView.getImageAssetsFolder() != "lottie/fish_level${position + 1}/images") {
                    holder.lottieView.setAnimation("lottie/fish_level${position + 1}/fish_level${position + 1}.json")
                    holder.lottieView.setImageAssetsFolder("lottie/fish_level${position + 1}/images")
                }
            } else {
                // Positions past the last pet are the extra slot, which uses a shared mask raised
                // by 15dp. Real locked pets use their own mask and reset the offset to 0, because
                // a recycled holder may still carry the raised one.
                if (position + 1 > pets.size) {
                    holder.maskView.setImageResource(R.drawable.ic_replace_fish_mask)
                    holder.maskView.translationY = -15f * context.resources.displayMetrics.density
                } else {
                    val resId = context.resources.getIdentifier(
                        "fish_level${position + 1}_mask",
                        "drawable",
                        context.packageName
                    )
                    holder.maskView.setImageResource(resId)
                    holder.maskView.translationY = 0f
                }
                holder.maskView.visibility = View.VISIBLE
                holder.lottieView.visibility = View.INVISIBLE
            }
        }

        /**
         * Holds the Lottie pet view and its static mask; onBindViewHolder shows exactly one of the
         * two.
         */
        inner class PetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val lottieView: LottieAnimationView = itemView.findViewById(R.id.petLottieView)
            val maskView: ImageView = itemView.findViewById(R.id.petMaskImageView)
        }
    }

    /**
     * Binds the book strip, with one card per pet plus the extra slot. Tapping a card drives the
     * pet list the same way a snap does.
     */
    private inner class IllustratedBookAdapter : RecyclerView.Adapter<IllustratedBookAdapter.BookViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BookViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_rv_illustrated_book, parent, false)
            return BookViewHolder(itemView)
        }

        override fun getItemCount(): Int = pets.size + 1

        override fun onBindViewHolder(
            holder: BookViewHolder,
            position: Int
        ) {
            // Scrolls the pet list to this card, sends payload 100 to that item, and selects it.
            // selectPet does not notify this adapter, so the card highlight is redrawn only by the
            // notifyDataSetChanged in the pet list's onSnap.
            holder.itemView.setOnClickListener {
                findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).run {
                    smoothScrollToPosition(position)
                    adapter!!.notifyItemChanged(position, 100)
                }
                selectPet(position)
            }

            // An unlocked card shows the big image, with its own level card when selected and the
            // level0 card otherwise. The extra slot hides the image and uses the level7 card, or
            // its lock variant when not selected. A locked pet shows its mask, with the level8
            // card when selected and level0 otherwise.
            if (position + 1 <= unlockedCount) {
                val resId = context.resources.getIdentifier(
                    "fish_level${position + 1}_big",
                    "drawable",
                    context.packageName
                )
                holder.petImage.setImageResource(resId)
                holder.petImage.visibility = View.VISIBLE
                if (currentIndex == position) {
                    holder.cardBgImage.setImageResource(
                        context.resources.getIdentifier(
                            "ic_level${position + 1}_pet_illustrated_book_card_bg",
                            "drawable",
                            context.packageName
                        )
                    )
                } else {
                    holder.cardBgImage.setImageResource(R.drawable.ic_level0_pet_illustrated_book_card_bg)
                }
            } else {
                if (position + 1 > pets.size) {
                    holder.petImage.visibility = View.INVISIBLE
                    if (currentIndex == position) {
                        holder.cardBgImage.setImageResource(R.drawable.ic_level7_pet_illustrated_book_card_bg)
                    } else {
                        holder.cardBgImage.setImageResource(R.drawable.ic_level7_pet_illustrated_book_card_bg_lock)
                    }
                } else {
                    val resId = context.resources.getIdentifier(
                        "fish_level${position + 1}_mask",
                        "drawable",
                        context.packageName
                    )
                    holder.petImage.setImageResource(resId)
                    holder.petImage.visibility = View.VISIBLE
                    if (currentIndex == position) {
                        holder.cardBgImage.setImageResource(R.drawable.ic_level8_pet_illustrated_book_card_bg)
                    } else {
                        holder.cardBgImage.setImageResource(R.drawable.ic_level0_pet_illustrated_book_card_bg)
                    }
                }
            }
        }

        /**
         * Holds the pet image and the card background drawn behind it.
         */
        inner class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val petImage: ImageView = itemView.findViewById(R.id.petImageView)
            val cardBgImage: ImageView = itemView.findViewById(R.id.cardBgImageView)
        }
    }
}
