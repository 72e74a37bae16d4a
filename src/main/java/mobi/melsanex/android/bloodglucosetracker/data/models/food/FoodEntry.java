/*
 * Models a logged food item with a name, weight, carb, fiber and sugar amounts, and notes. Each
 * field carries an HtmlColumn order and title for table output. Amounts are stored as long, but
 * the accessors expose int. validate checks the name and amount, while copyCustomNonTagFieldsFrom
 * and newInstance fill the hooks of the TaggableBaseEntry base.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.food;

import mobi.melsanex.android.bloodglucosetracker.data.html.adapters.HtmlColumn;
import mobi.melsanex.android.bloodglucosetracker.data.models.TaggableBaseEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.ValidationResult;

public class FoodEntry extends TaggableBaseEntry<FoodEntry> {
    @HtmlColumn(order = 2, title = "Food")
    public String foodEaten = "";
    @HtmlColumn(order = 3, title = "Grams")
    public long totalGrams = 0;
    @HtmlColumn(order = 4, title = "Carbs (g)")
    public long carbs = 0;
    @HtmlColumn(order = 5, title = "Fiber (g)")
    public long fiber = 0;
    @HtmlColumn(order = 6, title = "Sugar (g)")
    public long sugar = 0;


    @HtmlColumn(order = 7, title = "Notes")
    public String notes;

    public String getFoodEaten() {
        return foodEaten;
    }

    public void setFoodEaten(String foodEaten) {
        this.foodEaten = foodEaten;
    }

    public int getTotalGrams() {
        // Narrows the stored long to int, and each setter widens an int back to long; carbs, fiber
        // and sugar follow the same pattern.
        return (int) totalGrams;
    }

    public void setTotalGrams(int totalGrams) {
        this.totalGrams = totalGrams;
    }

    public int getCarbs() {
        return (int) carbs;
    }

    public void setCarbs(int carbs) {
        this.carbs = carbs;
    }

    public int getFiber() {
        return (int) fiber;
    }

    public void setFiber(int fiber) {
        this.fiber = fiber;
    }

    public int getSugar() {
        return (int) sugar;
    }

    public void setSugar(int sugar) {
        this.sugar = sugar;
    }

    @Override
    public ValidationResult validate() {
        // Both checks run independently, so an empty name with 0 grams gives two failures, while a
        // negative amount passes.
        ValidationResult result = new ValidationResult();

        if(foodEaten.isEmpty()) {
            result.addValidationFailure("Missing meal name");
        }

        if(totalGrams == 0) {
            result.addValidationFailure("Amount eaten cannot be zero");
        }

        return result;
    }

    @Override
    protected void copyCustomNonTagFieldsFrom(FoodEntry entry) {
        // Copies only the fields declared in this class, notes included.
        this.foodEaten = entry.foodEaten;
        this.totalGrams= entry.totalGrams;
        this.carbs = entry.carbs;
        this.fiber = entry.fiber;
        this.sugar = entry.sugar;
        this.notes = entry.notes;
    }

    @Override
    public FoodEntry newInstance() {
        return new FoodEntry();
    }

    @Override
    public String toString() {
        return getFoodEaten();
    }
}
