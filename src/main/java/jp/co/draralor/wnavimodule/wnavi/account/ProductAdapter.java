/*
 * Lists purchasable digital products, each row showing a title, a description and a button
 * labelled with the price. Pressing the button passes the product bound to that row to a
 * registered ProductClickedListener. Data arrives through update, which swaps in the list
 * reference and rebinds every row. Until update is first called, the adapter reports no items.
 */
package jp.co.draralor.wnavimodule.wnavi.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.account.DigitalProduct;

class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    /**
     * Stored by reference, not copied, and null until update is called.
     */
    private ArrayList<DigitalProduct> adapterData;
    private ProductClickedListener mListener;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data is
        // loaded.
        return adapterData != null ? adapterData.size() : 0;
    }

    /**
     * Can be set or replaced at any time, because the click handler reads mListener when the click
     * happens.
     */
    void setListener(ProductClickedListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        DigitalProduct product = adapterData.get(position);

        // Drop the parenthesized suffix from the product title
        holder.titleTextView.setText(product.getTitle().replaceFirst(" \\(.+\\)",""));
        holder.descriptionTextView.setText(product.getDescription());
        // getPrice is shown as the button label, so the price itself is what the user taps to buy.
        holder.purchaseButton.setText(product.getPrice());
        // The tag is overwritten on every bind, so a recycled holder reports the product it
        // currently shows, not the one it showed first.
        holder.purchaseButton.setTag(product);
        holder.purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while no listener is set.
                if (mListener != null) {
                    mListener.onProductClicked((DigitalProduct) view.getTag());
                }
            }
        });
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_ticket_item, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every visible row. Passing null empties the list through
     * getItemCount.
     */
    void update(ArrayList<DigitalProduct> data) {
        adapterData = data;
        notifyDataSetChanged();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView descriptionTextView;
        private Button purchaseButton;

        ProductViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.product_title);
            descriptionTextView = itemView.findViewById(R.id.product_description);
            purchaseButton = itemView.findViewById(R.id.product_purchase);
        }
    }

    /**
     * Receives the exact DigitalProduct that was stored on the pressed button's tag.
     */
    interface ProductClickedListener {
        void onProductClicked(DigitalProduct product);
    }
}
