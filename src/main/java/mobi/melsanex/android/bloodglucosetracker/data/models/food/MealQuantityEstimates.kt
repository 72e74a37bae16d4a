package mobi.melsanex.android.bloodglucosetracker.data.models.food

/** Gram amounts used to estimate the size of a snack and of small, medium and large meals. */
class MealQuantityEstimates( var gramsSnack: Int, var gramsSmallMeal: Int, var gramsMediumMeal: Int, var gramsLargeMeal: Int)
