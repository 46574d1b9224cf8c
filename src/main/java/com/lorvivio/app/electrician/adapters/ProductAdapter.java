/*
 * Shows products in a RecyclerView and lets each row's Add button put that product into a cart
 * kept as a JSON list under the "tag_cart" preference key. Binding fills the title, price and code
 * views from the Product and loads the thumbnail through Glide. The Add handler reads the values
 * back from the row's views, loads the stored cart, folds any entry with the same code into one
 * summed quantity, recomputes the line total and writes the whole list back. The cart list is a
 * single field shared by all rows, reset on every bind.
 */
package com.lorvivio.app.electrician.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvivio.app.electrician.MyCart;
import com.lorvivio.app.electrician.Product;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private Context mContext;
    private List<Product> productList;
    /**
     * Cart entries handled by the latest Add click. Each bind replaces it with an empty list, and
     * a click replaces it with the stored cart when one exists.
     */
    private List<MyCart> Mylist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, code,Tprice;
        public ImageView thumbnail;
        Button Add;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title1);
            price = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            code = (TextView) view.findViewById(R.id.code);
            Add = (Button) view.findViewById(R.id.btnAdd);
        }
    }


    public ProductAdapter(Context mContext, List<Product> productList) {

        this.mContext = mContext;
        this.productList = productList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pr_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Mylist = new ArrayList<>();
        Product product = productList.get(position);
        holder.title.setText(product.getName());
        // The price is shown as text so the Add handler can parse it back with Double.parseDouble;
        // a price of 250.0 displays as "250.0".
        holder.price.setText(String.valueOf(product.getPrice()));
        holder.code.setText(product.getCode());
        holder.code.setText(product.getCode());
        // Held as a final local so the click listener can store the thumbnail address in the cart
        // entry.
        final String uri = product.getThumbnail();


        Glide.with(mContext).load(product.getThumbnail()).into(holder.thumbnail);
        // loading album cover using Glide library


        // row click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart gets the text currently displayed in this row's views, not the fields
                // of the Product object.
                String name =holder.title.getText().toString();
                String price=holder.price.getText().toString();
                String code= holder.code.getText().toString();
                String def="1";
                // Priced for one unit here, and again below once the stored quantity is merged in.
                String Tprice=String.valueOf(Double.parseDouble(price)*Double.parseDouble(def));

                Gson gson = new Gson();
                // When the key is missing or empty, Mylist stays the empty list made in bind, so
                // the first add starts a new cart.
                String json = AppPreferences.getInstance().get(mContext,"tag_cart");
                if (json != null && !json.equals("")) {
                    // The TypeToken carries the generic List<MyCart> type, so Gson builds MyCart
                    // objects instead of generic maps.
                    Type type = new TypeToken<List<MyCart>>() {
                    }.getType();
                    Mylist = gson.fromJson(json, type);

                }
                String Qty = "1";
                // A stored entry with the same code adds its quantity to Qty and is dropped, so
                // the entry built below replaces it. For example, a stored quantity of "2" plus
                // "1" gives "3".
                for (int i = 0; i < Mylist.size(); i++) {
                    if (Mylist.get(i).getCode().equals(code)) {
                        Qty=String.valueOf(Integer.parseInt(Mylist.get(i).getQuantity())+Integer.parseInt(Qty));
                        Mylist.remove(i);
                    }
                }
                // The total is the unit price times the merged quantity, so "250.0" times "3"
                // gives "750.0".
                Tprice=String.valueOf(Double.parseDouble(price)*Double.parseDouble(Qty));
                MyCart myCart = new MyCart(name,price,code,uri,Qty,Tprice);
                Mylist.add(myCart);
                Toast.makeText(mContext,"ADDED SUCCESFULLY",Toast.LENGTH_SHORT).show();
                Gson gson1= new Gson();
                String json1=gson1.toJson(Mylist);
                // The whole list is written back and replaces the previous JSON under the same
                // key.
                AppPreferences.getInstance().set(mContext,"tag_cart",json1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


}
