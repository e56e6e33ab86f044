/*
 * Returns one row view per product, reusing the recycled view when the list passes one and
 * inflating a new one otherwise, then writes the model's fields into three text views. Each branch
 * that shows or hides the buyer code sets the visibility explicitly, because a recycled row still
 * carries the state left by the product it showed before.
 */
package dorlarix.hub.mobile.android.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.ProductCodeAdapterModel;

/**
 * Product lines of the assign-label screen: product code, buyer code when there is one, and the
 * quantity with its unit. The adapter shows the caller's list itself, so changes to that list
 * appear after notifyDataSetChanged().
 */
public class ProductCodeAdapter extends ArrayAdapter<ProductCodeAdapterModel> {

    /**
     * Created once from the constructor's context and used for every row that has to be inflated.
     */
    private LayoutInflater mInflater;

    public ProductCodeAdapter(Context context, ArrayList<ProductCodeAdapterModel> products) {
        // The layout id is also given to the base class, but getView inflates rows itself and
        // never calls the base class's version.
        super(context, R.layout.row_product_code, products);
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // false leaves the row unattached, because the list view adds it to the parent itself.
            row = mInflater.inflate(R.layout.row_product_code, parent, false);
        }

        ProductCodeAdapterModel product = getItem(position);

        TextView productCode = row.findViewById(R.id.rowProductCode);
        TextView buyerCode = row.findViewById(R.id.rowProductBuyerCode);
        TextView quantity = row.findViewById(R.id.rowProductQuantity);

        productCode.setText(product.getProductCode());

        // Null and empty both hide the buyer code, so no blank line is left in the row.
        if (TextUtils.isEmpty(product.getAdditionalTradeItemIdentificationBuyer())) {
            buyerCode.setVisibility(View.GONE);
        } else {
            buyerCode.setText(product.getAdditionalTradeItemIdentificationBuyer());
            // Needed because a reused row may have been hidden for an earlier product.
            buyerCode.setVisibility(View.VISIBLE);
        }

        // Without a unit the quantity is shown alone; with one it gets a space and the unit, so
        // quantity 12 with unit PCE shows as "12 PCE".
        if (TextUtils.isEmpty(product.getUOMCode())) {
            quantity.setText(product.getQuantity());
        } else {
            quantity.setText(product.getQuantity() + " " + product.getUOMCode());
        }

        return row;
    }
}
