/*
 * Adapts a list of Product objects to RecyclerView rows built from a layout id given by the
 * caller. onCreateViewHolder delegates to inflateHolder, and onBindViewHolder delegates to
 * bindProduct. bindProduct sets the name, loads the image through Picasso with a placeholder, and
 * adds a click handler. The handler opens viewProductDetailsActivity with the product's id, name,
 * image, description and model number as extras.
 */
package com.raltano.snp.rmscustomerservices.app.getProducts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.app.viewProductDetails.viewProductDetailsActivity;
import com.raltano.snp.rmscustomerservices.model.product.Product;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the reference passed in. getItemCount and every bind read from it directly.
     */
    private List<Product> products;
    /**
     * Inflated for every row. It must contain title_text, relative_click and image, which
     * ProductViewHolder looks up.
     */
    private int layoutId;
    /**
     * Used both for Picasso loads and to start the details activity.
     */
    private Context context;

    public ProductsAdapter(List<Product> products, int layoutId, Context context) {
        this.products = products;
        this.layoutId = layoutId;
        this.context = context;
    }

    // Number of products
    @Override
    public int getItemCount() {
        return products.size();
    }

    // Creates a row holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    // Binds a row holder to its product
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only creator of holders and returns a
        // ProductViewHolder for every viewType.
        bindProduct((ProductViewHolder) holder, position);
    }

    /**
     * The position is captured as final for the listener. For example, a tap on the row bound at
     * position 2 sends the fields of products.get(2).
     */
    public void bindProduct(ProductViewHolder holder, final int position) {
        holder.titleText.setText(products.get(position).getName());

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, viewProductDetailsActivity.class);
                intent.putExtra("pro_id", products.get(position).getId());
                intent.putExtra("pro_name", products.get(position).getName());
                intent.putExtra("avatar_url", products.get(position).getImage());
                intent.putExtra("des", products.get(position).getDescription());
                intent.putExtra("m_number", products.get(position).getModelNo());
                // Callers here pass getApplicationContext(). Starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The "load" drawable is shown until Picasso finishes fetching the product image.
        Picasso.with(context).load(products.get(position).getImage()).placeholder(R.drawable.load).into(holder.image);
    }

    /**
     * viewType is ignored, so every row uses layoutId. The row is inflated with attachToRoot false
     * because RecyclerView attaches it itself.
     */
    public ProductViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Finds the three row views once per holder, so rebinding does not search the layout again.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView image;
        private RelativeLayout clickArea;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.title_text);
            this.clickArea = (RelativeLayout) itemView.findViewById(R.id.relative_click);
            this.image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
