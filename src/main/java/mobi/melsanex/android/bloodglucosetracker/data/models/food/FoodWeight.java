/*
 * Declares an empty FoodWeight class with no fields or methods.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.food;

public class FoodWeight {
}
