/*
 * A NumberPicker whose rows show the "info" entry of each map in a list, and whose current row
 * maps back to that same map's "id" entry.
 */
package org.cocos2dx.education.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;
import java.util.Map;

/**
 * 滚轮:显示每项的info,选中项的id由getSelectedId取得
 */
public class WheelView extends NumberPicker {

    private List<Map<String, String>> data;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
        String[] infos = new String[data.size()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = data.get(i).get("info");
        }
        // The old labels are cleared before the range changes, so the new range is never paired
        // with the previous, possibly shorter, label array. An empty list gives a maximum of -1,
        // which NumberPicker rejects.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(infos.length - 1);
        setDisplayedValues(infos);
    }

    public void setDefault(int index) {
        setValue(index);
    }

    public String getSelectedId() {
        return data.get(getValue()).get("id");
    }
}
