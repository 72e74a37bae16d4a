package mobi.melsanex.android.bloodglucosetracker.ui;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public final class ListSelectionHelper {

    /**
     * Get items of selected entries in list
     *
     * @return a list containing all the items of the selected entries in the provided {@code listView}
     */
    public static <T> List<T> getSelectedItems(AbsListView listView){
        List<T> retList = new ArrayList<T>();
        for(int i = 0, size = listView.getCount(); i < size; ++i){
            if(listView.isItemChecked(i)){
                // This is an unchecked cast, so a wrong T only fails where the caller uses the
                // item.
                T item = (T)listView.getItemAtPosition(i);
                retList.add(item);
            }
        }
        return retList;
    }

    /**
     * Reset the selection mode of listView to {@link AbsListView#CHOICE_MODE_NONE}
     */
    public static void resetMode(AbsListView listView){
        int count = listView.getCount();
        for(int i = 0; i < count; ++i) {
                listView.setItemChecked(i, false);
        }
        // The mode change is posted so it runs after the uncheck calls above have been handled.
        listView.post(()->listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE));
    }
}
