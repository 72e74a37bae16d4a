/*
 * Provides an on-screen keypad for typing a concentration, keeping what is typed as two lists of
 * digits rather than as text. Digit buttons append to the whole-number list until the dot button
 * switches to the decimal list, and clear resets to zero. formatValue rebuilds the display from
 * the lists after every change, valueToDigits turns a value passed to setData into the lists, and
 * getEnteredAmount turns the lists back into a number. The unit label shows a custom label when
 * one is set, otherwise the abbreviation from the concentration-type setting. saveState and
 * restoreState carry the lists, mode and label through a Parceler-wrapped SavedState.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.input;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.melsanex.android.bloodglucosetracker.R;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

import org.parceler.Parcels;

public class ConcentrationNumberPadView extends RelativeLayout implements CommonNumberInputView{
    
    /**
     * Holds the last value set or computed; typing does not update it until getEnteredAmount
     * recomputes it from the lists.
     */
    double value = 0;
    String customLabel = null;
    //body views
    TextView concentrationView;
    TextView labelUnit;
    /**
     * Each button's index in this array is the digit it enters, so the ids must stay in 0 to 9
     * order.
     */
    int[] buttons = {
        R.id.button0,
        R.id.button1,
        R.id.button2,
        R.id.button3,
        R.id.button4,
        R.id.button5,
        R.id.button6,
        R.id.button7,
        R.id.button8,
        R.id.button9,
    };
    ArrayList<Integer> digits = new ArrayList<>();
    ArrayList<Integer> decimals = new ArrayList<>();
    /**
     * True while key presses go into digits; false after the dot, so they go into decimals.
     */
    boolean processingDigits = true;
    //local objects
    BgtSettings settings;
    /**
     * Constructors
     */
    public ConcentrationNumberPadView(Context context) {
        super(context);
        init();
    }

    public ConcentrationNumberPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation must come before binding and setupButtons, since both look up views by id in the
     * inflated layout.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_input_concentration_numpad, this);
        settings = new BgtSettings(getContext());
        ButterKnife.bind(this, this);
        setupButtons(this);
    }

    @Override
    public void setData(double concentration) {
        setData(concentration, null);
        valueToDigits();
    }
    
    @Override
    public void setData(double value, String label){
        this.value = value;
        this.customLabel = label;
        formatUnits();
        valueToDigits();
    }
    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        return saveState();
    
    }
    @Override
    protected void onRestoreInstanceState(Parcelable in) {
        restoreState(in);
        super.onRestoreInstanceState(null);
    }
    
    @Override
    public Parcelable saveState() {
        SavedState state = new SavedState();
        state.value = value;
        state.customLabel = customLabel;
        state.decimals = decimals;
        state.digits = digits;
        state.processingDigits = processingDigits;
        return Parcels.wrap(state);
    }
    
    @Override
    public void restoreState(Parcelable parcel) {
        SavedState state = Parcels.unwrap(parcel);
        this.value = state.value;
        this.customLabel = state.customLabel;
        this.decimals = state.decimals;
        this.digits = state.digits;
        this.processingDigits = state.processingDigits;
        // Both the label and the number display are redrawn from the restored fields; value itself
        // is not turned into digits again.
        formatUnits();
        formatValue();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing the label on attach picks up the current concentration-type setting when no
        // custom label is set.
        formatUnits();
    }

    /**
     * <p>Sets up the number pad buttons on the provided view.</p>
     */
    private void setupButtons(View view) {
        int nextDigit = 0;
        for(final int buttonId : buttons){
            final int digit = nextDigit;
            view.findViewById(buttonId).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View clickedView) {
                    // Code here executes on main thread after user presses button
                    if(processingDigits)
                        digits.add(digit);
                    else
                        decimals.add(digit);
                    formatValue();
                }
                
            });
            nextDigit++;
        }
        view.findViewById(R.id.buttonDot).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Pressing the dot again changes nothing, and the display gains a trailing dot
                // until a decimal is typed, e.g. digits 1 and 2 show as "12.".
                processingDigits = false;
                formatValue();
            }
            
        });
        view.findViewById(R.id.buttonClear).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                processingDigits = true;
                // Zeroing value and running valueToDigits empties both lists and restores
                // whole-number mode, so the display shows 0.
                value = 0;
                valueToDigits();
                formatValue();
            }
            
        });
    }
    
    private void formatUnits(){
        // A null custom label falls back to the unit abbreviation from settings, so setLabel(null)
        // restores that fallback.
        if(customLabel == null)
            labelUnit.setText(settings.getConcentrationType().getAbbreviation());
        else
            labelUnit.setText(customLabel);
    }
    
    /**
     * <p>Shows the value on screen using the digits and/or decimal values</p>
     * 
     */
    private void formatValue(){
        // Append all digits to a string builder
        StringBuilder builder = new StringBuilder();
        if(digits.size() == 0){
            builder.append(0);
        }else
            for(Integer digit : digits){
                builder.append(digit);
            }
        // Example: no digits, decimals [5], decimal mode gives "0.5"; decimal mode with no
        // decimals yet ends in a dot.
        if(!processingDigits)
            builder.append(".");
        // Append all decimals to a string builder
        if(decimals.size()>0){
            for(Integer digit : decimals){
                builder.append(digit);
            }
        }
        concentrationView.setText(builder.toString());
    }
    
    /**
     * <p>Method for resolving the current entered value</p>
     */
    private void digitsToValue(){
        value = 0;
        //Full numbers
        for(Integer digit: digits){
            value *= 10;
            value += digit;
        }
        //Decimals
        for(int i=0, j=10; i<decimals.size(); i++, j*=10){
            value += ((double)decimals.get(i))/((double)j);
        }
    }
    
    
    private void valueToDigits(){
        digits.clear();
        decimals.clear();
        // A whole value puts the keypad back in whole-number mode.
        processingDigits = true;
        // Work in hundredths so floating point error can't produce a digit of 10
        long hundredths = Math.round(value*100);
        // Example: value 12.34 gives 1234 hundredths, so whole part 12 becomes digits [1, 2] and
        // 34 becomes decimals [3, 4]; 4.5 gives decimals [5, 0], shown as 4.50.
        long wholeValue = hundredths/100;
        long decimalValue = hundredths%100;
        // Digits are peeled off least significant first and inserted at the front; a whole part of
        // 0, or a negative value, leaves the list empty.
        while(wholeValue>0){
            digits.add(0, (int) (wholeValue%10));
            wholeValue /= 10;
        }
        // Only two decimal places are kept, so 4.005 rounds to 401 hundredths, shown as 4.01.
        if(decimalValue>=1){
            decimals.add((int) (decimalValue/10));
            decimals.add((int) (decimalValue%10));
            processingDigits = false;
        }
        formatValue();
    }

    @Override
    public double getEnteredAmount() {
        // The lists, not the stored value, are the source here: value is rebuilt from them before
        // being returned.
        digitsToValue();
        return value;
    }

    @Override
    public void setLabel(String label) {
        customLabel = label;
        formatUnits();
    }
    
    /**
     * Fields are package-visible so the parcel wrapper in this package can fill and read them
     * directly.
     */
    public static class SavedState{
        Parcelable parentState;
        ArrayList<Integer> decimals;
        ArrayList<Integer> digits;
        boolean processingDigits;
        String customLabel;
        Double value;
    }
}
