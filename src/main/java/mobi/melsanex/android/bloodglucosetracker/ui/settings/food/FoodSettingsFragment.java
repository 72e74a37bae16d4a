/*
 * Lets the user edit the gram estimates for a snack and for small, medium and large meals, keeping
 * them in ascending order. onCreate injects the settings store, and onCreateView binds the four
 * fields, attaches a focus-loss listener to each, then loads the stored estimates and fills the
 * fields. Each listener parses its field and checks the value against its neighbours in the shared
 * estimates object. On success it saves the whole object, otherwise it shows a toast, and in both
 * cases it rewrites the field with the stored value.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.settings.food;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.MealQuantityEstimates;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public class FoodSettingsFragment extends Fragment {
    EditText editTextSnackSize;
    EditText editTextSmallMealSize;
    EditText editTextMediumMealSize;
    EditText editTextLargeMealSize;
    @Inject
    BgtSettings settings;
    /**
     * Working copy of the stored estimates, shared by all four listeners. It is assigned after the
     * listeners are attached, which works because they only read it once a field loses focus.
     */
    MealQuantityEstimates estimates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, since settings is read there to load the estimates.
        BgtApp.get().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_settings, container, false);
        ButterKnife.bind(this, view);

        editTextSnackSize.setOnFocusChangeListener(((v, hasFocus) -> {
            if (!hasFocus) {
                // A blank field counts as 0. For the snack, 0 passes the check whenever the small
                // meal is above 0, so the snack is saved as 0.
                Integer value = Integer.parseInt(editTextSnackSize.getText().toString().trim().isEmpty() ? "0" : editTextSnackSize.getText().toString().trim());
                // The snack must be strictly below the small meal, while the other fields accept a
                // value equal to a neighbour.
                if (value < estimates.getGramsSmallMeal()) {
                    estimates.setGramsSnack(value);
                    settings.setDefaultMealQuantityEstimates(estimates);
                } else
                    Toast.makeText(getContext(), "Value of snack greater than small meal", Toast.LENGTH_SHORT).show();
                // Runs on both branches, so a rejected entry is replaced by the last stored snack
                // size.
                editTextSnackSize.setText(String.valueOf(estimates.getGramsSnack()));
            }
        }));
        editTextSmallMealSize.setOnFocusChangeListener(((v, hasFocus) -> {
            if (!hasFocus) {
                Integer value = Integer.parseInt(editTextSmallMealSize.getText().toString().trim().isEmpty() ? "0" : editTextSmallMealSize.getText().toString().trim());
                // Example: with snack 50, small 100 and medium 200, typing 250 fails the upper
                // check, so the toast shows and the field goes back to 100.
                if (value < estimates.getGramsSnack())
                    Toast.makeText(getContext(), "Value of small meal can't be less than snack", Toast.LENGTH_SHORT).show();
                else if (value > estimates.getGramsMediumMeal())
                    Toast.makeText(getContext(), "Value of small meal can't be greater than medium meal", Toast.LENGTH_SHORT).show();
                else {
                    estimates.setGramsSmallMeal(value);
                    // The whole estimates object is written back, so the other three sizes are
                    // saved again unchanged.
                    settings.setDefaultMealQuantityEstimates(estimates);
                }
                editTextSmallMealSize.setText(String.valueOf(estimates.getGramsSmallMeal()));
            }
        }));
        editTextMediumMealSize.setOnFocusChangeListener(((v, hasFocus) -> {
            if (!hasFocus) {
                Integer value = Integer.parseInt(editTextMediumMealSize.getText().toString().trim().isEmpty() ? "0" : editTextMediumMealSize.getText().toString().trim());
                if (value < estimates.getGramsSmallMeal())
                    Toast.makeText(getContext(), "Value of medium meal can't be less than small meal", Toast.LENGTH_SHORT).show();
                else if (value > estimates.getGramsLargeMeal())
                    Toast.makeText(getContext(), "Value of medium meal can't be greater than large meal", Toast.LENGTH_SHORT).show();
                else {
                    estimates.setGramsMediumMeal(value);
                    settings.setDefaultMealQuantityEstimates(estimates);
                }
                editTextMediumMealSize.setText(String.valueOf(estimates.getGramsMediumMeal()));
            }
        }));
        editTextLargeMealSize.setOnFocusChangeListener(((v, hasFocus) -> {
            if (!hasFocus) {
                Integer value = Integer.parseInt(editTextLargeMealSize.getText().toString().trim().isEmpty() ? "0" : editTextLargeMealSize.getText().toString().trim());
                // The large meal has only a lower bound, the medium meal.
                if (value < estimates.getGramsMediumMeal())
                    Toast.makeText(getContext(), "Value of large meal can't be less than medium meal", Toast.LENGTH_SHORT).show();
                else {
                    estimates.setGramsLargeMeal(value);
                    settings.setDefaultMealQuantityEstimates(estimates);
                }
                editTextLargeMealSize.setText(String.valueOf(estimates.getGramsLargeMeal()));
            }
        }));

        // Loads the stored estimates that the listeners compare against and update, then shows
        // each size in its field.
        estimates = settings.getMealQuantityEstimates();
        editTextSnackSize.setText(String.valueOf(estimates.getGramsSnack()));
        editTextSmallMealSize.setText(String.valueOf(estimates.getGramsSmallMeal()));
        editTextMediumMealSize.setText(String.valueOf(estimates.getGramsMediumMeal()));
        editTextLargeMealSize.setText(String.valueOf(estimates.getGramsLargeMeal()));


        return view;
    }
}
