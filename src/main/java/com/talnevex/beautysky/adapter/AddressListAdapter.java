/*
 * Shows each address as a row of name, one-line address, phone and email. The Edit and Delete
 * buttons map to the matching AddressActionListener calls; the Select button and a tap anywhere
 * else on the row both select the address.
 */
package com.talnevex.beautysky.adapter;

import android.content.Context;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.AddressActionListener;
import com.talnevex.beautysky.models.Address;

import java.util.ArrayList;

public class AddressListAdapter extends RowAdapter<Address> {

    AddressActionListener listener;

    public AddressListAdapter(Context context, AddressActionListener listener, ArrayList<Address> addresses) {
        // The three ids are the buttons RowAdapter's ViewHolder wires for clicks; each must exist
        // in row_address, because each is looked up and given a listener.
        super(context, addresses, R.layout.row_address, R.id.btnSelect, R.id.btnEdit, R.id.btnDelete);
        this.listener = listener;
    }

    @Override
    void bind(ViewHolder holder, Address address) {
        holder.setText(R.id.txtName, address.getFirst_name() + " " + address.getLast_name());
        // Joined as "address1, city zip"; string concatenation prints a null part as "null".
        holder.setText(R.id.txtAddress, address.getAddress1() + ", " + address.getCity() + " " + address.getZip_postal_code());
        holder.setText(R.id.txtPhone, address.getPhone());
        holder.setText(R.id.txtEmail, address.getEmail());
    }

    /**
     * A tap on the row selects, as the Select button does.
     */
    @Override
    void onAction(Address address, int viewId) {
        switch (viewId) {
            case R.id.btnEdit:
                listener.EditAddress(address);
                break;
            case R.id.btnDelete:
                listener.DeleteAddress(address);
                break;
            default:
                listener.AddressSelected(address);
        }
    }
}
