/*
 * Wraps the app's default SharedPreferences as typed settings: concentration unit and input style,
 * event priority, per-event target ranges, enabled data types, meal gram estimates and reminders.
 * Each getter reads a key with an inline default, and each setter writes through an editor with
 * apply(). Some getters also write: the first read of the unit stores a value chosen from the
 * locale, and reading the event priority saves it again when events were missing. Construction
 * assigns prefs and then runs the legacy reminder migration.
 */
package mobi.melsanex.android.bloodglucosetracker.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.LinkedList
import java.util.Locale
import java.util.TreeMap
import javax.inject.Inject
import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry
import mobi.melsanex.android.bloodglucosetracker.data.models.ConcentrationType
import mobi.melsanex.android.bloodglucosetracker.data.models.Range
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.Event
import mobi.melsanex.android.bloodglucosetracker.data.models.food.MealQuantityEstimates
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightUnit
import mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationEditTextView
import mobi.melsanex.android.bloodglucosetracker.ui.input.ConcentrationNumberPadView
import mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.LegacyReminderStorage
import mobi.melsanex.android.bloodglucosetracker.ui.settings.reminders.Reminder
import org.json.JSONArray
import org.json.JSONException

class BgtSettings @Inject constructor(context: Context) {
    /**
     * Assigned in the init block at the end of the class; every accessor reads or writes through
     * it.
     */
    private val prefs: SharedPreferences

    /**
     * The stored value is an enum constant name, read back with valueOf; Pound is used when the
     * key is unset.
     */
    val weightUnit: WeightUnit
        get() = WeightUnit.valueOf(prefs.getString("preferredWeightUnit", WeightUnit.Pound.name))

    var concentrationType: ConcentrationType
        get() {
            // The first read stores the locale-derived choice, so a later change of the device
            // locale no longer changes the unit: Locale.US stores true (WEIGHT), and any other
            // locale stores false (MOLARITY).
            if (!prefs.contains(Keys.UNIT)) {
                prefs.edit().putBoolean(Keys.UNIT, Locale.getDefault() == Locale.US).apply()
            }
            return if (prefs.getBoolean(Keys.UNIT, Locale.getDefault() == Locale.US)) ConcentrationType.WEIGHT else ConcentrationType.MOLARITY
        }
        set(type) {
            prefs.edit().putBoolean(Keys.UNIT, type == ConcentrationType.WEIGHT).apply()
        }

    /**
     * Any value other than "numpad" makes getConcentrationInputFragmentType return the text-field
     * view.
     */
    val concentrationInputType: String
        get() = prefs.getString("concentrationInput", "text")


    var syncEnabled: Boolean
        get() = prefs.getBoolean(KEY_SYNC_ENABLED, false)
        set(enabled) {
            prefs.edit().putBoolean(KEY_SYNC_ENABLED, enabled).apply()
        }

    fun getTopEvents(): List<Event> {
        // The receiver is evaluated before the argument, so on the legacy path, where
        // eventsInPriorityOrder stores 3, topEventCount already reads 3; subList returns a view
        // backed by that fresh list.
        return eventsInPriorityOrder.subList(0, topEventCount)
    }

    var topEventCount: Int
        get() = prefs.getInt(TOP_EVENTS_COUNT, -1)
        set(count) {
            prefs.edit().putInt(TOP_EVENTS_COUNT, count).apply()
        }

    /**
     * @return a first to last ordering of the [Event]s a user is likely to care about.
     */
    val eventsInPriorityOrder: List<Event>
        get() {
            // Reads one of two formats: a JSON array of Event ordinals under EVENT_IMPORTANCE, or,
            // when that key is absent, three legacy keys that hold Event names with their own
            // defaults.
            val eventImportance = prefs.getString(EVENT_IMPORTANCE, null)
            val list = LinkedList<Event>()
            if (eventImportance == null) {
                // The three legacy events head the list and topEventCount becomes 3; if the loop
                // below appends any event, the whole ordering is saved under EVENT_IMPORTANCE, and
                // later reads take the JSON path.
                list.add(Event.valueOf(prefs.getString("topEvent1", Event.BeforeBreakfast.name)))
                list.add(Event.valueOf(prefs.getString("topEvent2", Event.BeforeDinner.name)))
                list.add(Event.valueOf(prefs.getString("topEvent3", Event.BeforeSleep.name)))
                topEventCount = 3
            } else {
                // On malformed JSON the events already parsed keep their order, and the loop below
                // appends the rest.
                try {
                    val importanceOrdering = JSONArray(eventImportance)
                    for (i in 0 until importanceOrdering.length()) {
                        // Each stored number is an Event ordinal, so reordering or removing Event
                        // constants changes which events an existing saved ordering means. One
                        // beyond the current events is skipped.
                        Event.values().getOrNull(importanceOrdering.getInt(i))?.let { list.add(it) }
                    }
                } catch (e: JSONException) {
                    //TODO Malformed JSON
                }
            }
            // Appends every Event not yet listed, in declaration order, so the result holds each
            // event at least once. Example with five events: stored [2,0] gives E2, E0, E1, E3, E4
            // and unsorted = 3.
            var unsorted = 0
            for (e in Event.values()) {
                if (!list.contains(e)) {
                    unsorted++
                    list.add(e)
                }
            }
            if (unsorted > 0) {
                //Persist the full ordering including the appended events.
                setEventsPriority(list)
            }
            return list
        }

    var reminders: List<Reminder>
        get() = reminderListFromJson<Reminder>(prefs.getString(REMINDERS, "[]")) ?: emptyList()
        set(reminders) {
            prefs.edit().putString(REMINDERS, gson.toJson(reminders)).apply()
        }

    /**
     * @return the default target range, used for events without a range of their own.
     */
    fun getDefaultRange(): Range<Double> {
        // Bounds are stored as floats, so a Double round-trips at float precision: 5.55 comes back
        // as about 5.550000190734863. Unset bounds default to 80 and 120.
        return Range(prefs.getFloat(KEY_MIN_DEFAULT_WEIGHT, 80f).toDouble(), prefs.getFloat(KEY_MAX_DEFAULT_WEIGHT, 120f).toDouble())
    }

    /**
     * Used to provide a view of individual range values
     */
    fun getRangesMap(): Map<Event, EventRange> {
        // TreeMap orders Event keys by their natural enum order, so iteration follows the
        // declaration order.
        val map = TreeMap<Event, EventRange>()
        val defaultRange = getDefaultRange()
        for (e in Event.values()) {
            val eventRange = EventRange()
            eventRange.event = e
            // Only the min key decides whether an event has a custom range; if its max is absent,
            // the max falls back to the default max. setRangeWeights and removeRangesFor always
            // write or remove both keys together.
            if (prefs.contains(KEY_MIN_RANGE + e.name)) {
                eventRange.range = Range<Double>(prefs.getFloat(KEY_MIN_RANGE + e.name, defaultRange.min.toFloat()).toDouble(), prefs.getFloat(KEY_MAX_RANGE + e.name, defaultRange.max.toFloat()).toDouble())
                eventRange.isDefault = false
            } else {
                // All default events share the one Range instance built above.
                eventRange.range = defaultRange
                eventRange.isDefault = true
            }
            map[e] = eventRange
        }
        return map
    }

    val enabledDataTypes: List<Class<out BaseEntry<*>>>
        get() {
            val enabledTypes = ArrayList<Class<out BaseEntry<*>>>()
            // Keeps the order of enabledDataTypeList, one entry class per enabled type.
            for (dataType in enabledDataTypeList) {
                enabledTypes.add(dataType.entryClass)
            }
            return enabledTypes
        }

    val enabledDataTypeList: List<DataType>
        get() {
        val dataTypes = DataType.values()

        val enabled = ArrayList<DataType>()
        for (dataType in dataTypes) {
            val isDefault = true
            // A type is enabled unless its own boolean is stored as false, so a DataType with no
            // stored value counts as enabled.
            if (prefs.getBoolean(dataType.preferenceName, isDefault)) {
                enabled.add(dataType)
            }
        }
        return enabled
    }

    /**
     * @return the saved meal size estimates in grams, falling back to the defaults.
     */
    fun getMealQuantityEstimates(): MealQuantityEstimates {
        // Each size falls back to its default on its own, so a partly saved set mixes stored and
        // default grams.
        return MealQuantityEstimates(
                gramsSnack = prefs.getInt(MealEstimateSizeKeys.KEY_SNACK, MealEstimateSizeDefaults.GRAMS_SNACK),
                gramsSmallMeal = prefs.getInt(MealEstimateSizeKeys.KEY_MEAL_SMALL, MealEstimateSizeDefaults.GRAMS_MEAL_SMALL),
                gramsMediumMeal = prefs.getInt(MealEstimateSizeKeys.KEY_MEAL_MEDIUM, MealEstimateSizeDefaults.GRAMS_MEAL_MEDIUM),
                gramsLargeMeal = prefs.getInt(MealEstimateSizeKeys.KEY_MEAL_LARGE, MealEstimateSizeDefaults.GRAMS_MEAL_LARGE))
    }

    fun getConcentrationInputFragmentType(context: Context): ViewGroup {
        // Builds a new view on every call.
        return if ("numpad".contentEquals(concentrationInputType)) ConcentrationNumberPadView(context) else ConcentrationEditTextView(context)
    }

    fun setEventsPriority(orderedEvents: List<Event>) {
        // Writes ordinals in the given order, which is the format eventsInPriorityOrder reads
        // back; duplicates are kept, and topEventCount is left unchanged.
        val events = JSONArray()
        for (e in orderedEvents) {
            events.put(e.ordinal)
        }
        prefs.edit().putString(EVENT_IMPORTANCE, events.toString()).apply()
    }

    fun setDefaultRangeWeights(range: Range<Double>) {
        // Both bounds go through one editor and one apply.
        prefs.edit().putFloat(KEY_MIN_DEFAULT_WEIGHT, range.min.toFloat()).putFloat(KEY_MAX_DEFAULT_WEIGHT, range.max.toFloat()).apply()
    }

    fun removeRangesFor(events: Collection<Event>) {
        // With both keys gone, getRangesMap gives these events the default range and isDefault =
        // true.
        val editor = prefs.edit()
        for (e in events) {
            editor.remove(KEY_MIN_RANGE + e.name)
            editor.remove(KEY_MAX_RANGE + e.name)
        }
        editor.apply()
    }

    fun setRangeWeights(min: Double?, max: Double?, events: Collection<Event>) {
        val editor = prefs.edit()
        for (e in events) {
            // min and max must be non-null whenever events is non-empty; !! throws before apply,
            // so no key from this call is written.
            editor.putFloat(KEY_MIN_RANGE + e.name, min!!.toFloat())
            editor.putFloat(KEY_MAX_RANGE + e.name, max!!.toFloat())
        }
        editor.apply()
    }

    fun setDefaultMealQuantityEstimates(estimates: MealQuantityEstimates) {
        setDefaultMealQuantityEstimates(gramsSnack = estimates.gramsSnack,
                gramsSmallMeal = estimates.gramsSmallMeal,
                gramsMediumMeal = estimates.gramsMediumMeal,
                gramsLargeMeal = estimates.gramsLargeMeal)
    }

    fun setDefaultMealQuantityEstimates(gramsSnack: Int, gramsSmallMeal: Int, gramsMediumMeal: Int, gramsLargeMeal: Int) {
        // All four sizes are committed by a single apply, so readers of prefs see either all of
        // the new values or none of them.
        val edit = prefs.edit()
        edit.putInt(MealEstimateSizeKeys.KEY_SNACK, gramsSnack)
        edit.putInt(MealEstimateSizeKeys.KEY_MEAL_SMALL, gramsSmallMeal)
        edit.putInt(MealEstimateSizeKeys.KEY_MEAL_MEDIUM, gramsMediumMeal)
        edit.putInt(MealEstimateSizeKeys.KEY_MEAL_LARGE, gramsLargeMeal)
        edit.apply()
    }

    private object Keys {
        /**
         * Shared by the getter and the setter of concentrationType, and checked with contains() to
         * detect the first read.
         */
        const val UNIT = "concentration_unit"

        private const val INPUT_TYPE = "concentration_input_type"
    }

    private object MealEstimateSizeKeys {

        private fun key(suffix: String): String {
            // Example: key("Snack") gives "mealEstimateSizeSnack".
            return "mealEstimateSize$suffix"
        }

        val KEY_SNACK: String = key("Snack")
        val KEY_MEAL_SMALL: String = key("SmallMeal")
        val KEY_MEAL_MEDIUM: String = key("MediumMeal")
        val KEY_MEAL_LARGE: String = key("LargeMeal")

    }

    private object MealEstimateSizeDefaults {

        /**
         * Fallbacks for getMealQuantityEstimates when a size key is absent.
         */
        const val GRAMS_SNACK = 250
        const val GRAMS_MEAL_SMALL = 500
        const val GRAMS_MEAL_MEDIUM = 1000
        const val GRAMS_MEAL_LARGE = 1750
    }


    /**
     * Used to store range values
     */
    inner class EventRange {
        /**
         * getRangesMap sets all three fields; isDefault is true when the range came from
         * getDefaultRange.
         */
        var event: Event? = null
        var range: Range<Double>? = null
        var isDefault: Boolean = false
    }

    init {
        // prefs is assigned first because migrateIfNecessary receives this object, and every
        // accessor on it reads prefs.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context)
        LegacyReminderStorage(prefs).migrateIfNecessary(this)
    }

    companion object {
        /**
         * One Gson instance is shared by all BgtSettings instances, for both reading and writing
         * reminders.
         */
        private val gson = Gson()

        private const val TOP_EVENTS_COUNT = "topEventsCount"
        private const val REMINDERS = "reminders"
        private const val EVENT_IMPORTANCE = "eventImportance"
        private const val KEY_MIN_DEFAULT_WEIGHT = "targetMinDefault"
        private const val KEY_MAX_DEFAULT_WEIGHT = "targetMaxDefault"
        private const val KEY_MIN_RANGE = "targetMin_"
        private const val KEY_MAX_RANGE = "targetMax_"
        private const val KEY_SYNC_ENABLED = "syncEnabled"

        private fun <T> reminderListFromJson(json: String): List<T>? {
            // The TypeToken always names ArrayList<Reminder>, so elements are deserialized as
            // Reminder whatever T is. A null result becomes an empty list in the reminders getter.
            val listType = object : TypeToken<ArrayList<Reminder>>() {

            }.type
            return gson.fromJson<List<T>>(json, listType)
        }
    }
}
