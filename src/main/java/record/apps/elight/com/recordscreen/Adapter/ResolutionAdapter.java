/*
 * Backs a spinner of recording resolutions, using each resolution's name as its label.
 * createAdapter asks ResolutionHelper for the resolutions that fit a screen size and stores them
 * in a LinkedHashMap keyed by name. Insertion order is preserved, so spinner position i matches
 * the i-th map entry, and getPosition and getResolution convert between the two by walking the
 * entries.
 */
package record.apps.elight.com.recordscreen.Adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import record.apps.elight.com.recordscreen.Helper.Resolution;
import record.apps.elight.com.recordscreen.Helper.ResolutionHelper;
import record.apps.elight.com.recordscreen.R;

public class ResolutionAdapter extends ArrayAdapter<String> {
    private Map<String,Resolution> mapResolution;

    public ResolutionAdapter(Context context, int resource,Map<String,Resolution> map) {
        // The labels are the map's keys copied in iteration order, so they line up with the entry
        // walks below.
        super(context, resource,new ArrayList<String>(map.keySet()));
        setDropDownViewResource(R.layout.resolution_spinner_dropdown_item);
        mapResolution=map;



    }
    public static ResolutionAdapter createAdapter(Activity activity, int screenSize) {
        LinkedHashMap<String,Resolution> mapResolution= new LinkedHashMap<>();
        for (Resolution resolution : ResolutionHelper.getRecordingResolutionsForScreenSize(activity,screenSize)) {
            // If two resolutions share a name, the later one replaces the value but the key keeps
            // its first position.
            mapResolution.put(resolution.getName(),resolution);
        }
        return new ResolutionAdapter( activity, R.layout.resolution_spinner_item, mapResolution);
    }

    /**
     * Returns the position of the first entry equal to the argument, or 0 when none matches, which
     * selects the first item.
     */
    public int getPosition(Resolution resolution) {
        int position=0;
        for (Map.Entry<String,Resolution> entry : mapResolution.entrySet()) {
            if(Objects.equals(resolution,entry.getValue())) return position;
            position++;
        }
        return 0;
    }

    /**
     * Returns null for a position outside 0 to size−1, e.g. −1 or the list size.
     */
    public Resolution getResolution(int position) {
        int index=0;
        for (Map.Entry<String,Resolution> entry : mapResolution.entrySet()) {

            if(index == position ) return entry.getValue();
            index++;
        }
        return null;
    }
}
