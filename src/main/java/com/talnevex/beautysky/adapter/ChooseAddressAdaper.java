package com.talnevex.beautysky.adapter;

import android.content.Context;
import android.view.View;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.interfaces.AddressActionListener;
import com.talnevex.beautysky.models.Address;

import java.util.ArrayList;

/**
 * The address row without its buttons: a tap on the row selects the address.
 */
public class ChooseAddressAdaper extends AddressListAdapter {

    public ChooseAddressAdaper(Context context, AddressActionListener listener, ArrayList<Address> addresses) {
        super(context, listener, addresses);
    }

    @Override
    void bind(ViewHolder holder, Address address) {
        super.bind(holder, address);
        holder.itemView.findViewById(R.id.llButtons).setVisibility(View.GONE);
    }
}
