/*
 * Adapter for one list of DatePickerView. It renders each string item into the picker's own row
 * layout, keeps a ViewHolder in the row's tag for reuse, and applies the FontManager typeface once
 * per inflated row.
 */
package com.lanneto.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class DateItemAdapter extends ArrayAdapter{
	final DatePickerView picker;
	List items = new ArrayList();
	public DateItemAdapter(DatePickerView picker, Context context, int layoutResourceId,
			int textViewResourceId, List objects) {
		super(context, layoutResourceId, textViewResourceId, objects);
		this.picker = picker;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View holder = convertView;
        ViewHolder hooper;
        // With day items 0 to 33 (34 entries), positions 1 to 31 show their number and positions
        // 0, 32 and 33 stay blank.
        String item = (String) items.get(position);
        if(holder == null){
            // Rows come from the picker's inflater and this fixed layout, so the layout id passed
            // to the constructor is not what appears on screen.
            holder = picker.inflater.inflate(R.layout.viewer_date_picker_item, parent,false);
            hooper = new ViewHolder(picker);
            hooper.label = (TextView) holder.findViewById(R.id.tv);
            hooper.label.setTypeface(FontManager.getTypeface(picker.context));
            holder.setTag(hooper);
        }
        else{
            hooper = (ViewHolder)holder.getTag();
        }

	    // the first and the last two rows are blank padding
	    if (position < items.size() - 2 && position != 0)
	    	hooper.label.setText(item);
	    else
	    	hooper.label.setText("");
	    return holder;
	}
	
}
