/*
 * Collects validation failure keys; a result is valid only while no failure has been added.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ValidationResult {

    private List<String> validationFailuresList = new ArrayList<String>();

    public boolean isValid(){
        return validationFailuresList.size() == 0;
    }

    public void addValidationFailure(String validationFailureKey) {
        validationFailuresList.add(validationFailureKey);
    }

    public List<String> getValidationFailures() {
        // A read-only view; later additions still show through it.
        return Collections.unmodifiableList(validationFailuresList);
    }

    /**
     * Throws IndexOutOfBoundsException when no failure has been added, so check isValid first.
     */
    public String getFirstValidationFailure(){
        return validationFailuresList.get(0);
    }


}
