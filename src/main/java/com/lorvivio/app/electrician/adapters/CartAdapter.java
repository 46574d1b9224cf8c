/*
 * Shows the cart lines as list rows and keeps three things in step after each edit: each line's
 * total, the JSON copy of the list in preferences, and the grand total in Cart.Total. The
 * constructor takes over the caller's list and prices every line. The row buttons then either call
 * changeQuantity or remove a line, and both paths end in save, which persists the list, redraws
 * the total and refreshes the rows.
 */
package com.lorvivio.app.electrician.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvivio.app.electrician.MyCart;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.fragments.Cart;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart lines of the "tag_cart" preference. Plus/minus change a line's quantity (at least 1),
 * Remove drops it; every change recomputes the line total, is written back to "tag_cart" and
 * notified, so Cart's observer recomputes Cart.Total.
 */
public class CartAdapter extends BaseAdapter {

    /** The list Cart passes in (Cart sums the same instance and clears it after a redemption). */
    public static List<MyCart> cartList = new ArrayList<>();
    private final Context mContext;

    public CartAdapter(Context context, List<MyCart> list) {
        this.mContext = context;
        // The static field is replaced on every construction, so the newest adapter's list is the
        // one any reader of CartAdapter.cartList sees; a null list becomes an empty one, giving
        // zero rows and a total of 0.0.
        cartList = list != null ? list : new ArrayList<MyCart>();
        // Line totals are recomputed here rather than taken from the stored value, e.g. price
        // "12.5" and quantity "2" give "25.0".
        for (MyCart line : cartList) {
            line.setTprice(lineTotal(line));
        }
        showTotal();
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public MyCart getItem(int position) {
        return cartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.cart_items, parent, false);
        TextView name = row.findViewById(R.id.txtCartName);
        TextView price = row.findViewById(R.id.txtCartPrice);
        TextView qty = row.findViewById(R.id.txtCartQty);
        TextView tprice = row.findViewById(R.id.txtCartTprice);
        ImageView thumb = row.findViewById(R.id.imgCart);
        Button plus = row.findViewById(R.id.btnCartPlus);
        Button minus = row.findViewById(R.id.btnCartMinus);
        Button remove = row.findViewById(R.id.btnCartRemove);

        // The listeners capture this line object, not the position, so a click acts on the line
        // this row showed when it was bound.
        final MyCart line = cartList.get(position);
        name.setText(line.getName());
        price.setText(line.getPrice());
        qty.setText(line.getQuantity());
        tprice.setText(line.getTprice());
        Glide.with(mContext).load(line.getThumbnailUrl()).into(thumb);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(line, 1);
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(line, -1);
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops the first line equal to this one, then the shortened
                // list is saved.
                cartList.remove(line);
                save();
            }
        });
        return row;
    }

    private void changeQuantity(MyCart line, int delta) {
        // Minus on a quantity of 1 gives 0, which returns before any write, so a line never drops
        // below 1; only the Remove button takes it out.
        int qty = Integer.parseInt(line.getQuantity()) + delta;
        if (qty < 1) {
            return;
        }
        line.setQuantity(String.valueOf(qty));
        line.setTprice(lineTotal(line));
        save();
    }

    /** Writes the whole list back as the readers read it (a Gson List<MyCart>) and refreshes. */
    private void save() {
        // The whole list is rewritten each time, so a removed line disappears from the stored JSON
        // as well.
        AppPreferences.getInstance().set(mContext, AppPreferences.TAG_CART, new Gson().toJson(cartList));
        showTotal();
        notifyDataSetChanged();
    }

    private void showTotal() {
        // Cart.Total is null until the Cart screen has set it; the sum is then skipped and only
        // the list is saved.
        if (Cart.Total == null) {
            return;
        }
        double total = 0;
        for (MyCart line : cartList) {
            // Sums the string line totals, e.g. "25.0" and "10.0" give 35.0, shown as "35.0".
            total += Double.parseDouble(line.getTprice());
        }
        Cart.Total.setText(String.valueOf(total));
    }

    private static String lineTotal(MyCart line) {
        // Price is parsed as a double and quantity as an int; non-numeric text throws
        // NumberFormatException.
        return String.valueOf(Double.parseDouble(line.getPrice()) * Integer.parseInt(line.getQuantity()));
    }
}
