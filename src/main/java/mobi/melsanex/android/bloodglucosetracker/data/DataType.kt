/*
 * Maps each kind of record the app tracks to what is needed to handle it: its entry model class,
 * title and icon resources, form and list fragments, a factory for list view holders, a preference
 * key, and adapters for HTML output, reminders and sharing. Code holding an entry class finds the
 * matching constant through the companion's lookup.
 */
package mobi.melsanex.android.bloodglucosetracker.data

import android.support.v4.app.Fragment
import android.view.ViewGroup

import com.bignerdranch.android.multiselector.MultiSelector

import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.AnnotationHtmlAdapter
import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlAdapter
import mobi.melsanex.android.bloodglucosetracker.data.models.BaseEntry
import mobi.melsanex.android.bloodglucosetracker.data.models.a1c.A1cEntry
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry
import mobi.melsanex.android.bloodglucosetracker.data.reminders.A1cReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.reminders.BloodPressureReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.reminders.BloodSugarReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.reminders.FoodReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.reminders.MedicationReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.reminders.ReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.reminders.WeightReminderAdapter
import mobi.melsanex.android.bloodglucosetracker.data.share.A1cShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.BaseShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.BloodPressureShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.BloodSugarShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.FoodShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.MedicationShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.WeightShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.ui.a1c.A1cFormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.a1c.A1cListFragment
import mobi.melsanex.android.bloodglucosetracker.ui.a1c.A1cViewHolder
import mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure.BloodPressureFormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure.BloodPressureListFragment
import mobi.melsanex.android.bloodglucosetracker.ui.bloodpressure.BloodPressureViewHolder
import mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar.BloodSugarFormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar.BloodSugarListFragment
import mobi.melsanex.android.bloodglucosetracker.ui.bloodsugar.BloodSugarViewHolder
import mobi.melsanex.android.bloodglucosetracker.ui.common.FormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.common.ListItemHolder
import mobi.melsanex.android.bloodglucosetracker.ui.food.FoodFormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.food.FoodListFragment
import mobi.melsanex.android.bloodglucosetracker.ui.food.FoodViewHolder
import mobi.melsanex.android.bloodglucosetracker.ui.meds.MedicationFormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.meds.MedicationListFragment
import mobi.melsanex.android.bloodglucosetracker.ui.meds.MedicationViewHolder
import mobi.melsanex.android.bloodglucosetracker.ui.weight.WeightFormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.weight.WeightListFragment
import mobi.melsanex.android.bloodglucosetracker.ui.weight.WeightViewHolder

/**
 * Each constant is a fixed bundle of per-type collaborators; the adapter instances passed as
 * arguments are built once when the enum class initializes, so every caller reading htmlAdapter or
 * reminderAdapter for a type gets the same object for the life of the process.
 */
enum class DataType(
    val entryClass: Class<out BaseEntry<*>>,
    val title: Int,
    val drawable: Int,
    val formClass: Class<out FormFragment<*>>,
    val listClass: Class<out Fragment>,
    val viewHolderCreator: (parent: ViewGroup, selector: MultiSelector) -> ListItemHolder<out BaseEntry<*>>,
    val preferenceName: String,

    val htmlAdapter: HtmlAdapter<*> = AnnotationHtmlAdapter(entryClass),

    val reminderAdapter: ReminderAdapter<*>,

    val shareDescriptorType: Class<out BaseShareDescriptor<*>>
) {
    /**
     * Every constant passes htmlAdapter explicitly, built from the same class as its entryClass,
     * so the constructor default is not used by these constants; a new constant that leaves the
     * argument out would still get an equivalent adapter.
     */
    BloodSugar(
        entryClass = BloodSugarEntry::class.java,
        title = R.string.form_blood_sugar,
        drawable = R.drawable.white_icon_sugar_reading,
        formClass = BloodSugarFormFragment::class.java,
        listClass = BloodSugarListFragment::class.java,
        viewHolderCreator = { parent, selector ->
            BloodSugarViewHolder(parent, selector)
        },
        preferenceName = "typeEnabledBloodSugar",
        htmlAdapter = AnnotationHtmlAdapter(BloodSugarEntry::class.java),
        reminderAdapter = BloodSugarReminderAdapter(),
        shareDescriptorType = BloodSugarShareDescriptor::class.java
    ),
    /**
     * Each viewHolderCreator builds a fresh holder on every call, handing the parent ViewGroup and
     * the given MultiSelector straight to the type's view holder constructor.
     */
    Medication(
        entryClass = MedicationEntry::class.java,
        title = R.string.form_meds,
        drawable = R.drawable.white_icon_med_tablet,
        formClass = MedicationFormFragment::class.java,
        listClass = MedicationListFragment::class.java,
        viewHolderCreator = { parent, selector ->
            MedicationViewHolder(parent, selector)
        },
        preferenceName = "typeEnabledMedication",
        htmlAdapter = AnnotationHtmlAdapter(MedicationEntry::class.java),
        reminderAdapter = MedicationReminderAdapter(),
        shareDescriptorType = MedicationShareDescriptor::class.java
    ),
    /**
     * The preferenceName strings are distinct across constants, so each type has its own key; two
     * constants sharing a string would share whatever is stored under it.
     */
    BloodPressure(
        entryClass = BloodPressureEntry::class.java,
        title = R.string.blood_pressure_title,
        drawable = R.drawable.white_icon_chart,
        formClass = BloodPressureFormFragment::class.java,
        listClass = BloodPressureListFragment::class.java,
        viewHolderCreator = { parent, selector ->
            BloodPressureViewHolder(parent, selector)
        },
        preferenceName = "typeEnabledBloodPressure",
        htmlAdapter = AnnotationHtmlAdapter(BloodPressureEntry::class.java),
        reminderAdapter = BloodPressureReminderAdapter(),
        shareDescriptorType = BloodPressureShareDescriptor::class.java
    ),
    /**
     * title and drawable hold Android resource ids from R.string and R.drawable as plain Int, so
     * nothing checks at compile time that a string id is not passed where a drawable is expected.
     */
    Weight(
        entryClass = WeightEntry::class.java,
        title = R.string.weight_title,
        drawable = R.drawable.white_icon_weight_reading,
        formClass = WeightFormFragment::class.java,
        listClass = WeightListFragment::class.java,
        viewHolderCreator = { parent, selector ->
            WeightViewHolder(parent, selector)
        },
        preferenceName = "typeEnabledWeight",
        htmlAdapter = AnnotationHtmlAdapter(WeightEntry::class.java),
        reminderAdapter = WeightReminderAdapter(),
        shareDescriptorType = WeightShareDescriptor::class.java
    ),
    /**
     * The constant is spelled A1C while its classes and preference key use A1c; it is fifth in
     * values() order, which the first-match lookup below follows.
     */
    A1C(
        entryClass = A1cEntry::class.java,
        title = R.string.form_a1c,
        drawable = R.drawable.white_icon_med_ml,
        formClass = A1cFormFragment::class.java,
        listClass = A1cListFragment::class.java,
        viewHolderCreator = { parent, selector ->
            A1cViewHolder(parent, selector)
        },
        preferenceName = "typeEnabledA1c",
        htmlAdapter = AnnotationHtmlAdapter(A1cEntry::class.java),
        reminderAdapter = A1cReminderAdapter(),
        shareDescriptorType = A1cShareDescriptor::class.java
    ),
    /**
     * The semicolon after this last constant ends the entry list so the companion object can
     * follow.
     */
    Food(
        entryClass = FoodEntry::class.java,
        title = R.string.food_title,
        drawable = R.drawable.white_icon_food,
        formClass = FoodFormFragment::class.java,
        listClass = FoodListFragment::class.java,
        viewHolderCreator = { parent, selector ->
            FoodViewHolder(parent, selector)
        },
        preferenceName = "typeEnabledFood",
        htmlAdapter = AnnotationHtmlAdapter(FoodEntry::class.java),
        reminderAdapter = FoodReminderAdapter(),
        shareDescriptorType = FoodShareDescriptor::class.java
    );

    @Suppress("UNCHECKED_CAST")
    companion object {

        /**
         * Scans values() in declaration order and returns the first constant whose entryClass
         * equals the given class exactly, so a subclass of an entry model does not match. For
         * example, WeightEntry::class.java is checked against BloodSugar, Medication and
         * BloodPressure, then matches Weight. When nothing matches, first throws
         * NoSuchElementException instead of returning null, so callers must pass one of the six
         * entry classes.
         */
        fun dataTypeForEntryClass(entryClass: Class<*>): DataType {
            return DataType.values().first {
                entryClass == it.entryClass
            }
        }
    }
}
