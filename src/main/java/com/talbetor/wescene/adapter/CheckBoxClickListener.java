/*
 * Records a check box's new checked state in the video adapter's checkedStates at the row position
 * given at construction; the cast requires the clicked view to be a CheckBox.
 */
package com.talbetor.wescene.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener
{
    private final CollectedVideoAdapter adapter;
    private final int position;
    
    CheckBoxClickListener(CollectedVideoAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        CheckBox cb = (CheckBox) v;
        
        adapter.checkedStates.set(position, cb.isChecked());
        
    }
}
