/*
 * Edits one food entry. onCreateView binds the views and fills them from the entry in the
 * fragment's arguments, or after recreation takes only date and tags back from the bundle. It then
 * wires live share labels, quick meal-size buttons and name suggestions. The pickers read and
 * replace date and tags through the DateState and TagState overrides, which work on the entryTime
 * and tags fields that onSaveInstanceState writes out. getUpdatedEntry later gathers the view text
 * and those fields back into an entry, turning any text that is not a whole number into 0.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.food

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings
import mobi.melsanex.android.bloodglucosetracker.ui.FormHelper
import mobi.melsanex.android.bloodglucosetracker.ui.common.AutoCompleteTextViewWithZeroThreshold
import mobi.melsanex.android.bloodglucosetracker.ui.common.FormFragment
import mobi.melsanex.android.bloodglucosetracker.util.Concurrency

/**
 * Form for a food entry: what was eaten, how many grams, and the carbs, fiber and sugar in it, each
 * also shown as a share of the total grams. Date and tags live in fields and are saved in instance
 * state, like the other forms.
 */
class FoodFormFragment : FormFragment<FoodEntry>(), FormHelper.DateState, FormHelper.TagState {

    /**
     * Injected in onCreate; onCreateView uses it to load past foods for the name suggestions.
     */
    @Inject
    lateinit var repo: EntryRepository

    /**
     * Supplies the gram sizes behind the four quick meal buttons.
     */
    @Inject
    lateinit var settings: BgtSettings

    lateinit var dateView: TextView
    lateinit var timeView: TextView
    lateinit var notesView: EditText
    lateinit var tagsView: View
    lateinit var foodEatenView: AutoCompleteTextViewWithZeroThreshold
    lateinit var totalGramsView: EditText
    lateinit var carbsView: EditText
    lateinit var fiberView: EditText
    lateinit var sugarView: EditText
    lateinit var carbsPercentageView: TextView
    lateinit var fiberPercentageView: TextView
    lateinit var sugarPercentageView: TextView

    /**
     * The same list instance is returned by getInitialTags, so editing that list edits this one;
     * applyNewTags swaps in another list instead.
     */
    var tags: ArrayList<String> = ArrayList()
    /**
     * Changed by the pickers through applyNewDate and copied into the entry by getUpdatedEntry.
     */
    private var entryTime: Date = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so repo and settings are set before onCreateView
        // reads them; reading a lateinit field before it is set throws.
        BgtApp.get().component.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onCreateView.
        outState.putLong("date", entryTime.time)
        outState.putStringArrayList("tags", tags)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_form_food, container, false)
        dateView = root.findViewById(R.id.date)
        timeView = root.findViewById(R.id.time)
        notesView = root.findViewById(R.id.notes)
        tagsView = root.findViewById(R.id.tags)
        foodEatenView = root.findViewById(R.id.foodEaten)
        totalGramsView = root.findViewById(R.id.totalGrams)
        carbsView = root.findViewById(R.id.carbs)
        fiberView = root.findViewById(R.id.fiber)
        sugarView = root.findViewById(R.id.sugar)
        carbsPercentageView = root.findViewById(R.id.carbsPercentage)
        fiberPercentageView = root.findViewById(R.id.fiberPercentage)
        sugarPercentageView = root.findViewById(R.id.sugarPercentage)

        val entry = getEntryFromArgs()

        // On recreation the text fields keep their own state; only the date and tags come back from
        // the bundle.
        if (savedInstanceState != null) {
            // A missing list falls back to an empty one rather than null.
            tags = savedInstanceState.getStringArrayList("tags") ?: ArrayList()
            entryTime = Date(savedInstanceState.getLong("date"))
        } else {
            // Wrapped in a new ArrayList, so tag edits act on this list and not on the list the
            // entry returned.
            tags = ArrayList(entry.getTags())
            entryTime = entry.date
            notesView.setText(entry.notes)
            showFood(entry)
        }

        // Every change to an amount recomputes the three shares of the total.
        val percentageWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updatePercentages()
            }
        }
        // The watcher is attached only after showFood has set the amounts, so the call below
        // computes the shares for that starting text; after that every edit recomputes them,
        // including the button and suggestion fills.
        listOf(totalGramsView, carbsView, fiberView, sugarView).forEach { it.addTextChangedListener(percentageWatcher) }
        updatePercentages()

        // Quick sizes fill the total grams from the meal estimates set in settings.
        val estimates = settings.getMealQuantityEstimates()
        // setText goes through the watcher, so the shares refresh against the new total.
        root.findViewById<View>(R.id.buttonSnack).setOnClickListener { totalGramsView.setText(estimates.gramsSnack.toString()) }
        root.findViewById<View>(R.id.buttonSmallMeal).setOnClickListener { totalGramsView.setText(estimates.gramsSmallMeal.toString()) }
        root.findViewById<View>(R.id.buttonMediumMeal).setOnClickListener { totalGramsView.setText(estimates.gramsMediumMeal.toString()) }
        root.findViewById<View>(R.id.buttonLargeMeal).setOnClickListener { totalGramsView.setText(estimates.gramsLargeMeal.toString()) }

        // Past foods are suggested once per name, newest first; picking one copies its amounts.
        object : AsyncTask<Void, Void, List<FoodEntry>>() {
            override fun doInBackground(vararg params: Void?): List<FoodEntry> {
                // Runs on the database executor, off the UI thread, and returns at most 100 foods.
                return repo.allWith(FoodEntry::class.java) { ql -> ql.groupBy("foodEaten").orderBy("date DESC").limit(100) }.toList()
            }

            override fun onPostExecute(foods: List<FoodEntry>) {
                // If the fragment was detached before the query finished there is no activity, and
                // the results are dropped.
                val context = activity ?: return
                // ArrayAdapter shows each FoodEntry in the dropdown by its toString text.
                foodEatenView.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, foods))
            }
        }.executeOnExecutor(Concurrency.Database.executor)

        // Picking a suggestion replaces the name and the four amounts but leaves notes, date and
        // tags as they are.
        foodEatenView.setOnItemClickListener { parent, _, position, _ ->
            showFood(parent.adapter.getItem(position) as FoodEntry)
            foodEatenView.clearFocus()
        }

        return root
    }

    /**
     * Fills the name and amounts from an entry; zero amounts leave their fields blank.
     */
    private fun showFood(food: FoodEntry) {
        foodEatenView.setText(food.foodEaten)
        // The test is > 0, so a negative stored amount is blanked too.
        totalGramsView.setText(if (food.totalGrams > 0) food.totalGrams.toString() else "")
        carbsView.setText(if (food.carbs > 0) food.carbs.toString() else "")
        fiberView.setText(if (food.fiber > 0) food.fiber.toString() else "")
        sugarView.setText(if (food.sugar > 0) food.sugar.toString() else "")
    }

    /**
     * Each share is amount × 100 / total in integer division, so it rounds down: 33 g of 200 g
     * gives 3300 / 200 = 16, shown as (16%). A share is blank when either text is not a whole
     * number or the total is 0 or less, so the division never sees a zero total.
     */
    private fun updatePercentages() {
        val total = totalGramsView.text.toString()
        for ((amountView, percentageView) in listOf(carbsView to carbsPercentageView, fiberView to fiberPercentageView, sugarView to sugarPercentageView)) {
            val amount = amountView.text.toString()
            if (isInt(total) && isInt(amount) && Integer.parseInt(total) > 0) {
                setPercentage(percentageView, Integer.parseInt(amount) * 100 / Integer.parseInt(total))
            } else {
                percentageView.text = ""
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment is handed over as its own TagState, whose getInitialTags and applyNewTags
        // below work on the tags field.
        FormHelper.onActivityResultForTags(requestCode, resultCode, data, tagsView, this)
    }

    override fun onResume() {
        super.onResume()
        // The pickers are set up again on every resume.
        FormHelper.setupTagsPickerButton(this, tagsView, this)
        FormHelper.setupDateAndTimePickerButtons(fragmentManager, dateView, timeView, this)
    }

    /**
     * An amount that is not a whole number is stored as 0, so a blank total is refused by
     * FoodEntry.validate rather than failing here.
     */
    override fun getUpdatedEntry(): FoodEntry {
        // Starts from the entry in the arguments and overwrites every field the form edits, so
        // values held in the views and state fields win.
        val entry = getEntryFromArgs()
        entry.foodEaten = foodEatenView.text.toString()
        entry.totalGrams = intOrZero(totalGramsView).toLong()
        entry.carbs = intOrZero(carbsView).toLong()
        entry.fiber = intOrZero(fiberView).toLong()
        entry.sugar = intOrZero(sugarView).toLong()
        entry.notes = notesView.text.toString()
        entry.date = entryTime
        entry.setTags(tags)
        return entry.copy()
    }

    /**
     * Text such as "", "12.5" or "abc" gives 0, the same value a cleared field stands for.
     */
    private fun intOrZero(view: TextView): Int {
        val text = view.text.toString()
        return if (isInt(text)) Integer.parseInt(text) else 0
    }

    override fun getInitialDate(): Date {
        return entryTime
    }

    override fun applyNewDate(newDate: Date) {
        entryTime = newDate
    }

    override fun getInitialTags(): ArrayList<String> {
        return tags
    }

    /**
     * The new list is the one written to the bundle on the next save and set on the entry by
     * getUpdatedEntry.
     */
    override fun applyNewTags(newTags: ArrayList<String>) {
        tags = newTags
    }
}

/**
 * Integer.parseInt accepts an optional sign but rejects blank text, decimals such as "12.5" and
 * values beyond the Int range, so each of those counts as not a number; the parsed value is
 * discarded and callers parse again.
 */
private fun isInt(s: String): Boolean {
    return try {
        Integer.parseInt(s)
        true
    } catch (nfe: NumberFormatException) {
        return false
    }
}

/**
 * "%-6s" left-aligns and pads with spaces to six characters: "(5%)" gets two spaces, "(25%)" one
 * and "(100%)" none, so the label keeps one width for shares up to 100%.
 */
private fun setPercentage(view: TextView, value: Int) {
    view.text = String.format("%-6s", "($value%)")
}
