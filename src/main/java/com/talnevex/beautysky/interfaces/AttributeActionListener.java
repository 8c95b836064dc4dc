/*
 * Callbacks fired when a product attribute, or one of its values, is chosen; the first one also
 * passes the value picked.
 */
package com.talnevex.beautysky.interfaces;

import com.talnevex.beautysky.models.Attribute;
import com.talnevex.beautysky.models.AttributeValues;

public interface AttributeActionListener {

    void AttributeSelected(Attribute attribute , AttributeValues attributeValues);

    void AttributeValueSelected(AttributeValues attributeValues);
}
