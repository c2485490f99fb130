/* Stand-in for IGAWorks commerce's product attributes. */
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductAttrModel {
    public final Map<String, String> attributes;

    public IgawCommerceProductAttrModel(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
