package dorlarix.hub.mobile.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.AvailableContainerToTruckModel;

/**
 * Containers that may go on the current outbound trailer: the SSCC and a tick when it is already
 * on the trailer. The adapter shows the caller's list itself, so rows added to that list appear
 * after notifyDataSetChanged().
 */
public class AvailableOutboundsToTruckAdapter extends ArrayAdapter<AvailableContainerToTruckModel> {

    private LayoutInflater mInflater;

    public AvailableOutboundsToTruckAdapter(Context context, ArrayList<AvailableContainerToTruckModel> containers) {
        super(context, R.layout.row_available_outbound_to_truck, containers);
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = mInflater.inflate(R.layout.row_available_outbound_to_truck, parent, false);
        }

        AvailableContainerToTruckModel container = getItem(position);

        TextView sscc = row.findViewById(R.id.rowContainerSSCC);
        CheckBox onTruck = row.findViewById(R.id.rowContainerOnTruck);

        sscc.setText(container.getContainer());
        // OnTruck is a Boolean that may be unset; unset means not on the trailer.
        onTruck.setChecked(Boolean.TRUE.equals(container.getOnTruck()));

        return row;
    }
}
