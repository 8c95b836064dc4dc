/*
 * Callbacks for address events: picking, editing or deleting an existing Address, and submitting a
 * create or update form as separate field values.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.Address;

public interface AddressActionListener {

    void AddressSelected(Address address);

    void NewAddress(String firstName, String lastName, String email,
                    String phone, String addressDetails, String city, String zipCode, int country, int province,String countryName,String stateName);

    /**
     * Takes the same form fields as NewAddress, with the id of the address being changed placed
     * first.
     */
    void UpdateAddress(int addressId, String firstName, String lastName, String email,
                       String phone, String addressDetails, String city, String zipCode, int country, int province,String countryName,String stateName);

    void EditAddress(Address address);

    void DeleteAddress(Address address);

}
