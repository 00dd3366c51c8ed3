/*
 * Spinner adapter over strings in which the first item acts as a hint. That item cannot be
 * selected and is drawn gray in the dropdown, while every other item is black, and all items use
 * right-to-left text direction.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrefen.app.R;

import java.util.List;

public class HintSpinnerAdapter extends ArrayAdapter<String> {

    public HintSpinnerAdapter(Context context, List<String> items) {
        super(context, R.layout.textview, items);
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 is the hint, and disabling it stops the user from choosing it in the
        // dropdown.
        return position != 0;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast works only while R.layout.textview has a TextView as its root view.
        TextView tv = (TextView) view;
        // The color is set on every call because convertView may be a recycled view that was last
        // the hint.
        tv.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        tv.setTextDirection(View.TEXT_DIRECTION_RTL);
        setDropDownViewResource(R.layout.textview);
        return view;
    }
}
